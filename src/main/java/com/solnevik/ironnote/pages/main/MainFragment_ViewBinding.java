/*
 * Finds MainFragment's views inside its inflated layout and assigns them to the fragment's fields.
 * The train-schedule button, the back-to-top button and the retry view all forward clicks to
 * MainFragment.onViewClicked, which switches on the view id. The constructor runs from
 * ButterKnife.bind in onCreateView, before onViewCreated uses the fields. unbind, called from
 * onDestroyView, nulls every field and detaches the listeners, and throws if it is called again.
 */
package com.solnevik.ironnote.pages.main;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as cleared, and unbind checks it first.
   */
  private MainFragment target;

  /**
   * Click-wired views are kept separately so their listeners can be removed after the fragment's
   * fields are nulled.
   */
  private View viewTrainSchedule;

  private View viewScrollToTop;

  private View viewRetry;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and type-checks the view, throwing with the field name when
    // it is missing or is of another class.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.train_schedule, "field 'mTrainSchedule' and method 'onViewClicked'");
    target.mTrainSchedule = Utils.castView(view, R.id.train_schedule, "field 'mTrainSchedule'", TextView.class);
    viewTrainSchedule = view;
    // The callback captures target, so this view holds the fragment until unbind detaches it.
    // Debouncing filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    target.mProfessionalView = Utils.findRequiredViewAsType(source, R.id.main_professional_view, "field 'mProfessionalView'", ProfessionalCardView.class);
    view = Utils.findRequiredView(source, R.id.scroll_to_top, "field 'mBackTop' and method 'onViewClicked'");
    target.mBackTop = Utils.castView(view, R.id.scroll_to_top, "field 'mBackTop'", ImageView.class);
    viewScrollToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mNoDataGroup = Utils.findRequiredViewAsType(source, R.id.no_data_group, "field 'mNoDataGroup'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.retry, "field 'mRetry' and method 'onViewClicked'");
    // retry is stored as a plain View, so no type check is made for it.
    target.mRetry = view;
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
    target.mNoreMoreData = Utils.findRequiredViewAsType(source, R.id.no_more_data, "field 'mNoreMoreData'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A repeated unbind throws here rather than failing on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mTrainSchedule = null;
    target.mRecyclerView = null;
    target.mPullToRefresh = null;
    target.mRoot = null;
    target.mProfessionalView = null;
    target.mBackTop = null;
    target.mNestedScrollView = null;
    target.mNoDataGroup = null;
    target.mRetry = null;
    target.mLoading = null;
    target.mNoreMoreData = null;

    // Detaching the listeners drops each view's captured reference to the fragment, so the
    // fragment's fields are not the only link being cut.
    viewTrainSchedule.setOnClickListener(null);
    viewTrainSchedule = null;
    viewScrollToTop.setOnClickListener(null);
    viewScrollToTop = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
