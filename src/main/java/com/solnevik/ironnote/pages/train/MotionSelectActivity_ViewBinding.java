/*
 * Connects MotionSelectActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. It routes clicks on the confirm group and the finish
 * button to onViewClicked through a debouncing listener. unbind reverses this, clearing the fields
 * and both listeners.
 */
package com.solnevik.ironnote.pages.train;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.MotionSelectLevel1View;

public class MotionSelectActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private MotionSelectActivity target;

  /**
   * Kept only so unbind can remove the click listener again.
   */
  private View viewConfirmGroup;

  private View viewFinish;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public MotionSelectActivity_ViewBinding(MotionSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MotionSelectActivity_ViewBinding(final MotionSelectActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws, naming the field, if the id is missing or the view has the
    // wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.level1Bar = Utils.findRequiredViewAsType(source, R.id.level1_bar, "field 'level1Bar'", MotionSelectLevel1View.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mConfirmGroup = Utils.findRequiredViewAsType(source, R.id.create_agenda_confirm, "field 'mConfirmGroup'", FrameLayout.class);
    // confirm_group is both stored as mConfirmGroup1 and given a click listener, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.confirm_group, "field 'mConfirmGroup1' and method 'onViewClicked'");
    target.mConfirmGroup1 = Utils.castView(view, R.id.confirm_group, "field 'mConfirmGroup1'", ViewGroup.class);
    viewConfirmGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mConfirmText = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmText'", TextView.class);
    target.mAgendaSelectCount = Utils.findRequiredViewAsType(source, R.id.select_motion_count, "field 'mAgendaSelectCount'", TextView.class);
    // The finish view is bound only for clicks; no field receives it.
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
    MotionSelectActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.level1Bar = null;
    target.mRecycler = null;
    target.mConfirmGroup = null;
    target.mConfirmGroup1 = null;
    target.mConfirmText = null;
    target.mAgendaSelectCount = null;

    viewConfirmGroup.setOnClickListener(null);
    viewConfirmGroup = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
