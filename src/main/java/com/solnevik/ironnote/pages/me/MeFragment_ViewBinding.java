/*
 * Looks up the views of the fragment's layout by id, stores them into MeFragment's fields, and
 * hooks eleven of them to the fragment's single onViewClicked handler, each through a debouncing
 * click listener. The constructor does all binding at once from a root view that the caller passes
 * in. unbind undoes that work by nulling the fragment's fields and removing each listener. The
 * private view fields exist only so unbind can reach the clicked views again, including two that
 * have no matching fragment field. unbind may run only once per instance.
 */
package com.solnevik.ironnote.pages.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MeFragment target;

  /**
   * Views kept only so unbind can detach their click listeners. Each anonymous listener captures
   * the fragment, so a listener left attached keeps the fragment reachable through the view tree.
   */
  private View viewHeadView;

  private View viewToast1;

  private View viewWeightSwitch;

  private View viewShareApp;

  private View viewFeedBack;

  private View viewAbout;

  private View viewLogOut;

  private View viewMessageEnter;

  private View viewProEnter;

  private View viewMeRoot;

  private View viewAddHistoryTrain;

  /**
   * Every lookup is required. A missing id or a view of the wrong class makes ButterKnife's Utils
   * throw, with the field or method from the description string in the message. So the constructor
   * never finishes with some fields left unset. source must be a root that contains all of these
   * ids.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is fetched untyped first and then cast. The
    // same reference can then be kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.head_view, "field 'mHeadView' and method 'onViewClicked'");
    target.mHeadView = Utils.castView(view, R.id.head_view, "field 'mHeadView'", ImageView.class);
    viewHeadView = view;
    // All click targets share one callback, so onViewClicked must tell them apart by v.getId().
    // The debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toast1, "field 'mToast1' and method 'onViewClicked'");
    target.mToast1 = Utils.castView(view, R.id.toast1, "field 'mToast1'", TextView.class);
    viewToast1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // toast2 is bound as a field only and gets no listener, so it is fetched and type-checked in
    // one call.
    target.mToast2 = Utils.findRequiredViewAsType(source, R.id.toast2, "field 'mToast2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weight_switch, "field 'mWeightSwitch' and method 'onViewClicked'");
    target.mWeightSwitch = Utils.castView(view, R.id.weight_switch, "field 'mWeightSwitch'", LinearLayout.class);
    viewWeightSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app, "field 'mShareApp' and method 'onViewClicked'");
    target.mShareApp = Utils.castView(view, R.id.share_app, "field 'mShareApp'", FrameLayout.class);
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back, "field 'mFeedBack' and method 'onViewClicked'");
    target.mFeedBack = Utils.castView(view, R.id.feed_back, "field 'mFeedBack'", ViewGroup.class);
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'mAbout' and method 'onViewClicked'");
    target.mAbout = Utils.castView(view, R.id.about, "field 'mAbout'", FrameLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out, "field 'mLogOut' and method 'onViewClicked'");
    target.mLogOut = Utils.castView(view, R.id.log_out, "field 'mLogOut'", FrameLayout.class);
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_enter, "field 'mMessageEnter' and method 'onViewClicked'");
    target.mMessageEnter = Utils.castView(view, R.id.message_enter, "field 'mMessageEnter'", FrameLayout.class);
    viewMessageEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMessageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'mMessageCount'", TextView.class);
    // pro_enter is stored into mMemberEnter as a plain View with no cast, so any view class is
    // accepted. Its listener view is tracked as viewProEnter.
    view = Utils.findRequiredView(source, R.id.pro_enter, "field 'mMemberEnter' and method 'onViewClicked'");
    target.mMemberEnter = view;
    viewProEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // unit and vip_log are field-only bindings, and vip_log is also kept untyped.
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
    target.mVipLog = Utils.findRequiredView(source, R.id.vip_log, "field 'mVipLog'");
    // me_root and add_history_train are click targets with no fragment field. The private fields
    // are the only references unbind has to them.
    view = Utils.findRequiredView(source, R.id.me_root, "method 'onViewClicked'");
    viewMeRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_history_train, "method 'onViewClicked'");
    viewAddHistoryTrain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be collected even if the fragment instance
    // outlives its view.
    target.mHeadView = null;
    target.mToast1 = null;
    target.mToast2 = null;
    target.mWeightSwitch = null;
    target.mShareApp = null;
    target.mFeedBack = null;
    target.mAbout = null;
    target.mLogOut = null;
    target.mMessageEnter = null;
    target.mMessageCount = null;
    target.mMemberEnter = null;
    target.mUnit = null;
    target.mVipLog = null;

    // Detaching each listener breaks the reference from the view back to the fragment held by the
    // anonymous listeners.
    viewHeadView.setOnClickListener(null);
    viewHeadView = null;
    viewToast1.setOnClickListener(null);
    viewToast1 = null;
    viewWeightSwitch.setOnClickListener(null);
    viewWeightSwitch = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
    viewMessageEnter.setOnClickListener(null);
    viewMessageEnter = null;
    viewProEnter.setOnClickListener(null);
    viewProEnter = null;
    viewMeRoot.setOnClickListener(null);
    viewMeRoot = null;
    viewAddHistoryTrain.setOnClickListener(null);
    viewAddHistoryTrain = null;
  }
}
