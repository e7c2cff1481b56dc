/*
 * Connects AddHistoryTrainActivity to its layout: the constructor looks up each view by id and
 * stores it in the activity's fields. It also attaches a click listener to four of those views
 * that forwards to the activity's onViewClicked. The clickable views are kept here as well, so
 * unbind can still detach their listeners after the activity fields are cleared. A binding is
 * single-use: unbind drops the target, and a second call fails.
 */
package com.solnevik.ironnote.pages.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.StatusBarFrameLayout;

public class AddHistoryTrainActivity_ViewBinding implements Unbinder {
  private AddHistoryTrainActivity target;

  private View viewFinish;

  private View viewTimeSelectGroup;

  private View viewSelectAgenda;

  private View viewFastStart;

  /**
   * Uses the window's decor view as the search root, so every id must be found somewhere in the
   * activity's content.
   */
  public AddHistoryTrainActivity_ViewBinding(AddHistoryTrainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddHistoryTrainActivity_ViewBinding(final AddHistoryTrainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in the message, so
    // a layout missing any of these views fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    viewFinish = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views are only bound to fields; they get no click handling.
    target.statuBar = Utils.findRequiredViewAsType(source, R.id.statu_bar, "field 'statuBar'", StatusBarFrameLayout.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", FrameLayout.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_select_group, "field 'timeSelectGroup' and method 'onViewClicked'");
    target.timeSelectGroup = Utils.castView(view, R.id.time_select_group, "field 'timeSelectGroup'", LinearLayout.class);
    viewTimeSelectGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_agenda, "field 'selectAgenda' and method 'onViewClicked'");
    target.selectAgenda = Utils.castView(view, R.id.select_agenda, "field 'selectAgenda'", TextView.class);
    viewSelectAgenda = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fast_start, "field 'fastStart' and method 'onViewClicked'");
    target.fastStart = Utils.castView(view, R.id.fast_start, "field 'fastStart'", TextView.class);
    viewFastStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddHistoryTrainActivity target = this.target;
    // Guards against a second unbind, when the bound views have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.statuBar = null;
    target.card = null;
    target.mDate = null;
    target.timeSelectGroup = null;
    target.selectAgenda = null;
    target.fastStart = null;

    // The saved view references are needed here because the activity fields were nulled above.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewTimeSelectGroup.setOnClickListener(null);
    viewTimeSelectGroup = null;
    viewSelectAgenda.setOnClickListener(null);
    viewSelectAgenda = null;
    viewFastStart.setOnClickListener(null);
    viewFastStart = null;
  }
}
