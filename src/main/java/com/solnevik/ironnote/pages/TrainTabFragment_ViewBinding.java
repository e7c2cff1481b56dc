/*
 * Looks up the fragment's views in an inflated layout and assigns them to its fields. It also
 * wires three of them (the calendar icon, the no-data group and the word group) to the fragment's
 * onViewClicked. The constructor does every lookup at once and fails fast if an id is missing or
 * has the wrong type. unbind reverses each assignment and uses the target field to tell whether it
 * has already run, so it must be called once, after construction.
 */
package com.solnevik.ironnote.pages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;

public class TrainTabFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value there is the sign that the bindings are already cleared.
   */
  private TrainTabFragment target;

  /**
   * Click-wired views are also held here so that unbind can still detach their listeners after it
   * has nulled the fragment's own fields.
   */
  private View viewCalendarIcon;

  private View viewNoDataGroup;

  private View viewWordGroup;

  public TrainTabFragment_ViewBinding(final TrainTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method from the
    // description string, when the id is absent from source. A changed layout therefore fails here
    // rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.calendar_icon, "field 'mCalendarIcon' and method 'onViewClicked'");
    target.mCalendarIcon = Utils.castView(view, R.id.calendar_icon, "field 'mCalendarIcon'", ImageView.class);
    viewCalendarIcon = view;
    // The anonymous listener captures target, so this view keeps the fragment reachable until
    // unbind removes the listener. DebouncingOnClickListener filters rapid repeat clicks before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType finds and type-checks in one step and throws if the view is missing
    // or is not the given class.
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mCountTitle = Utils.findRequiredViewAsType(source, R.id.count_title, "field 'mCountTitle'", TextView.class);
    target.mTrainWeight = Utils.findRequiredViewAsType(source, R.id.train_weight, "field 'mTrainWeight'", TextView.class);
    target.mTrainWeightTitle = Utils.findRequiredViewAsType(source, R.id.train_weight_title, "field 'mTrainWeightTitle'", TextView.class);
    target.mNoDataToastWord = Utils.findRequiredViewAsType(source, R.id.no_data_toast_word, "field 'mNoDataToastWord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_data_group, "field 'mNoDataGroup' and method 'onViewClicked'");
    target.mNoDataGroup = Utils.castView(view, R.id.no_data_group, "field 'mNoDataGroup'", ViewGroup.class);
    viewNoDataGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
    // The word_group id is stored in mHasDataGroup; the description string carries that field name
    // for any error message.
    view = Utils.findRequiredView(source, R.id.word_group, "field 'mHasDataGroup' and method 'onViewClicked'");
    target.mHasDataGroup = Utils.castView(view, R.id.word_group, "field 'mHasDataGroup'", ViewGroup.class);
    viewWordGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TrainTabFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarIcon = null;
    target.mCount = null;
    target.mCountTitle = null;
    target.mTrainWeight = null;
    target.mTrainWeightTitle = null;
    target.mNoDataToastWord = null;
    target.mNoDataGroup = null;
    target.mRecycler = null;
    target.mPullToRefresh = null;
    target.mHasDataGroup = null;

    // Detaching the listeners drops each view's reference to the fragment, which its click
    // callback captured.
    viewCalendarIcon.setOnClickListener(null);
    viewCalendarIcon = null;
    viewNoDataGroup.setOnClickListener(null);
    viewNoDataGroup = null;
    viewWordGroup.setOnClickListener(null);
    viewWordGroup = null;
  }
}
