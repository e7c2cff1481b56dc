/*
 * Connects TrainFinishActivity's view fields to the views in its layout and routes clicks on the
 * close icon, the three rating labels and the complete button to its onViewClicked. The
 * constructor looks up every view by id and stores it in the activity. The five clickable views
 * are also kept here so unbind can detach their listeners. unbind clears the activity's fields and
 * those listeners, and it can run only once.
 */
package com.solnevik.ironnote.pages.train.share;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.banner.Indicator;

public class TrainFinishActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TrainFinishActivity target;

  private View viewFinish;

  private View viewFeelBad;

  private View viewFeelGood;

  private View viewFeelNormal;

  private View viewComplete;

  /**
   * For an activity the search starts at the window's decor view, which holds the content from
   * setContentView, so the layout must be set before binding, as onCreate does.
   */
  public TrainFinishActivity_ViewBinding(TrainFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainFinishActivity_ViewBinding(final TrainFinishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing, so every id bound
    // here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    viewFinish = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
    // which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are bound by type only and are not kept in this class.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", Indicator.class);
    view = Utils.findRequiredView(source, R.id.feel_bad, "field 'mFeelBad' and method 'onViewClicked'");
    target.mFeelBad = Utils.castView(view, R.id.feel_bad, "field 'mFeelBad'", TextView.class);
    viewFeelBad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feel_normal, "field 'mFeelNormal' and method 'onViewClicked'");
    target.mFeelNormal = Utils.castView(view, R.id.feel_normal, "field 'mFeelNormal'", TextView.class);
    viewFeelNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feel_good, "field 'mFeelGood' and method 'onViewClicked'");
    target.mFeelGood = Utils.castView(view, R.id.feel_good, "field 'mFeelGood'", TextView.class);
    viewFeelGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "field 'mComplete' and method 'onViewClicked'");
    target.mComplete = Utils.castView(view, R.id.complete, "field 'mComplete'", TextView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTotalTime'", TextView.class);
    target.mGroup2 = Utils.findRequiredViewAsType(source, R.id.group2, "field 'mGroup2'", ViewGroup.class);
    target.mWeightExample = Utils.findRequiredViewAsType(source, R.id.weight_example, "field 'mWeightExample'", TextView.class);
  }

  @Override
  public void unbind() {
    TrainFinishActivity target = this.target;
    // Clearing target before the rest makes any later call throw here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.mPager = null;
    target.mIndicator = null;
    target.mFeelBad = null;
    target.mFeelNormal = null;
    target.mFeelGood = null;
    target.mComplete = null;
    target.mCount = null;
    target.mWeight = null;
    target.mUnit = null;
    target.mTotalTime = null;
    target.mGroup2 = null;
    target.mWeightExample = null;

    // Removing the listeners drops their captured reference to the activity from the views.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewFeelBad.setOnClickListener(null);
    viewFeelBad = null;
    viewFeelNormal.setOnClickListener(null);
    viewFeelNormal = null;
    viewFeelGood.setOnClickListener(null);
    viewFeelGood = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
