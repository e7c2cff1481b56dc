/*
 * Binds the membership screen's views by id into MemberCenterActivity's fields and routes seven
 * click targets to the activity's onViewClicked, each through a debouncing listener. The
 * one-argument constructor binds against the window's decor view, so ids are looked up across the
 * whole window. The two-argument form accepts any root. unbind reverses the work once: it clears
 * the activity's fields, removes every listener and drops the stored views. Six click targets are
 * also fields. finish is click-only, so viewFinish is the only reference to it.
 */
package com.solnevik.ironnote.pages.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.StatusBarFrameLayout;

public class MemberCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which marks the bindings as cleared.
   */
  private MemberCenterActivity target;

  /**
   * Click-target views kept so unbind can detach their listeners, each of which captures the
   * activity.
   */
  private View viewCardStart;

  private View viewItemGroup1;

  private View viewItemGroup2;

  private View viewItemGroup3;

  private View viewItemGroup4;

  private View viewStart;

  private View viewFinish;

  public MemberCenterActivity_ViewBinding(MemberCenterActivity target) {
    // The decor view is the window's root, so this form only finds the ids after setContentView
    // has attached the layout, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id or a wrong view class throws from Utils, with the field
   * or method name in the message, so no field is left silently null. These ids must match the
   * cases in the activity's onViewClicked, or a click does nothing.
   */
  public MemberCenterActivity_ViewBinding(final MemberCenterActivity target, View source) {
    this.target = target;

    View view;
    // Field-only views such as the status bar, card name, card date and card are fetched and
    // type-checked in one call, and they get no listener.
    target.mStatuBar = Utils.findRequiredViewAsType(source, R.id.statu_bar, "field 'mStatuBar'", StatusBarFrameLayout.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'mCardName'", TextView.class);
    target.mCardDate = Utils.findRequiredViewAsType(source, R.id.card_date, "field 'mCardDate'", TextView.class);
    // Views that are both a field and a click target are fetched untyped, cast, and kept in a
    // private field for unbind.
    view = Utils.findRequiredView(source, R.id.card_start, "field 'mCardStart' and method 'onViewClicked'");
    target.mCardStart = Utils.castView(view, R.id.card_start, "field 'mCardStart'", TextView.class);
    viewCardStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.item_group1, "field 'mItemGroup1' and method 'onViewClicked'");
    target.mItemGroup1 = Utils.castView(view, R.id.item_group1, "field 'mItemGroup1'", FrameLayout.class);
    viewItemGroup1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_group2, "field 'mItemGroup2' and method 'onViewClicked'");
    target.mItemGroup2 = Utils.castView(view, R.id.item_group2, "field 'mItemGroup2'", FrameLayout.class);
    viewItemGroup2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_group3, "field 'mItemGroup3' and method 'onViewClicked'");
    target.mItemGroup3 = Utils.castView(view, R.id.item_group3, "field 'mItemGroup3'", FrameLayout.class);
    viewItemGroup3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_group4, "field 'mItemGroup4' and method 'onViewClicked'");
    target.mItemGroup4 = Utils.castView(view, R.id.item_group4, "field 'mItemGroup4'", FrameLayout.class);
    viewItemGroup4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onViewClicked'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // finish has no activity field. The activity closes itself when this id reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MemberCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatuBar = null;
    target.mCardName = null;
    target.mCardDate = null;
    target.mCardStart = null;
    target.mCard = null;
    target.mItemGroup1 = null;
    target.mItemGroup2 = null;
    target.mItemGroup3 = null;
    target.mItemGroup4 = null;
    target.mStart = null;

    // Clearing each listener removes the reference from the view tree back to the activity that
    // the anonymous listeners hold.
    viewCardStart.setOnClickListener(null);
    viewCardStart = null;
    viewItemGroup1.setOnClickListener(null);
    viewItemGroup1 = null;
    viewItemGroup2.setOnClickListener(null);
    viewItemGroup2 = null;
    viewItemGroup3.setOnClickListener(null);
    viewItemGroup3 = null;
    viewItemGroup4.setOnClickListener(null);
    viewItemGroup4 = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
