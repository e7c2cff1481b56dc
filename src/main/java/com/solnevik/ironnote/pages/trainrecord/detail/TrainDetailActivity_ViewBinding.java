/*
 * Wires TrainDetailActivity's view fields to the views in its layout, and unwires them again. The
 * constructor looks up each view by id under the given root, checks its type and stores it in the
 * matching field. The back, edit, share, delete and create-agenda views also get click listeners
 * that forward to onViewClicked. These five views are kept in fields so that unbind can detach
 * their listeners after it clears every view field. A view that is missing or of the wrong type
 * makes binding fail at once with an exception naming the field.
 */
package com.solnevik.ironnote.pages.trainrecord.detail;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.StatusBarFrameLayout;

public class TrainDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private TrainDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to it.
   */
  private View backClickView;
  private View editClickView;
  private View shareClickView;
  private View deleteClickView;
  private View createAgendaClickView;

  /**
   * Uses the window's decor view as the search root, so the content view must be set before this
   * runs, as onCreate does by calling setContentView first.
   */
  public TrainDetailActivity_ViewBinding(TrainDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainDetailActivity_ViewBinding(final TrainDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is absent. Clicks go
    // through DebouncingOnClickListener, so rapid repeated taps on bound views are dropped until
    // the first click has been handled.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handlers are looked up and type-checked in a single call.
    target.mTrainPosition = Utils.findRequiredViewAsType(source, R.id.train_position, "field 'mTrainPosition'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mDateTotal = Utils.findRequiredViewAsType(source, R.id.date_total, "field 'mDateTotal'", TextView.class);
    target.mCountTotal = Utils.findRequiredViewAsType(source, R.id.count_total, "field 'mCountTotal'", TextView.class);
    target.mFeeling = Utils.findRequiredViewAsType(source, R.id.feeling, "field 'mFeeling'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onViewClicked'");
    target.mEdit = Utils.castView(view, R.id.edit, "field 'mEdit'", TextView.class);
    editClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClicked'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", TextView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitalWeight = Utils.findRequiredViewAsType(source, R.id.total_weight, "field 'mTitalWeight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_icon, "field 'mDeleteView' and method 'onViewClicked'");
    target.mDeleteView = Utils.castView(view, R.id.delete_icon, "field 'mDeleteView'", ImageView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mSource = Utils.findRequiredViewAsType(source, R.id.source, "field 'mSource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_agenda, "field 'mCreateAgenda' and method 'onViewClicked'");
    target.mCreateAgenda = Utils.castView(view, R.id.create_agenda, "field 'mCreateAgenda'", TextView.class);
    createAgendaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.timePre = Utils.findRequiredViewAsType(source, R.id.time_pre, "field 'timePre'", TextView.class);
    target.weightPre = Utils.findRequiredViewAsType(source, R.id.weight_pre, "field 'weightPre'", TextView.class);
    target.countPre = Utils.findRequiredViewAsType(source, R.id.count_pre, "field 'countPre'", TextView.class);
    target.feelingPre = Utils.findRequiredViewAsType(source, R.id.feeling_pre, "field 'feelingPre'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", StatusBarFrameLayout.class);
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", ViewGroup.class);
    // Every lookup here is required, so a layout variant that lacks any of these ids cannot be
    // bound.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    TrainDetailActivity target = this.target;
    // A second unbind throws instead of running again, because the listener views below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this object no longer holds the activity.
    this.target = null;

    target.mBack = null;
    target.mTrainPosition = null;
    target.mDate = null;
    target.mDateTotal = null;
    target.mCountTotal = null;
    target.mFeeling = null;
    target.mEdit = null;
    target.mShare = null;
    target.mTitalWeight = null;
    target.mRecyclerView = null;
    target.mDeleteView = null;
    target.mSource = null;
    target.mCreateAgenda = null;
    target.timePre = null;
    target.weightPre = null;
    target.countPre = null;
    target.feelingPre = null;
    target.top = null;
    target.mStatusBar = null;
    target.mNestedScrollView = null;

    // The listeners are removed so the detached views no longer call back into the activity after
    // unbinding.
    backClickView.setOnClickListener(null);
    backClickView = null;
    editClickView.setOnClickListener(null);
    editClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    createAgendaClickView.setOnClickListener(null);
    createAgendaClickView = null;
  }
}
