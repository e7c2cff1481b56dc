/*
 * Butter Knife binding for BodyHelper. The constructor looks up each required view in the source
 * hierarchy, stores it in the matching BodyHelper field, and attaches debounced click listeners
 * that forward to BodyHelper.onClick. unbind reverses this by clearing the fields and listeners;
 * it may be called once, and a second call throws IllegalStateException.
 */
package com.solnevik.ironnote.pages.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.StatisticsBodyIndicator;
import com.solnevik.ironnote.views.WeightTrendView;

public class BodyHelper_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as released.
   */
  private BodyHelper target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View bodySwitchGroupView;

  private View motionSwitchGroupView;

  private View bodyView;

  public BodyHelper_ViewBinding(final BodyHelper target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.trendView = Utils.findRequiredViewAsType(source, R.id.body_weight_view, "field 'trendView'", WeightTrendView.class);
    target.bodyWeight = Utils.findRequiredViewAsType(source, R.id.body_weight, "field 'bodyWeight'", TextView.class);
    target.bodyWeightUnit = Utils.findRequiredViewAsType(source, R.id.body_weight_unit, "field 'bodyWeightUnit'", TextView.class);
    target.bodyDate = Utils.findRequiredViewAsType(source, R.id.body_date, "field 'bodyDate'", TextView.class);
    target.motionTotalTrendView = Utils.findRequiredViewAsType(source, R.id.motion_total_weight_view, "field 'motionTotalTrendView'", WeightTrendView.class);
    target.motionTotalWeight = Utils.findRequiredViewAsType(source, R.id.motion_total_weight, "field 'motionTotalWeight'", TextView.class);
    target.motionTotalWeightUnit = Utils.findRequiredViewAsType(source, R.id.motion_total_weight_unit, "field 'motionTotalWeightUnit'", TextView.class);
    target.motionTotalDate = Utils.findRequiredViewAsType(source, R.id.motion_total_date, "field 'motionTotalDate'", TextView.class);
    target.mMotionBodyTitle = Utils.findRequiredViewAsType(source, R.id.body_title, "field 'mMotionBodyTitle'", TextView.class);
    target.mTitleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTitleIndicator'", StatisticsBodyIndicator.class);
    target.mIndicatorMotionTitle = Utils.findRequiredViewAsType(source, R.id.indicator_motion_title, "field 'mIndicatorMotionTitle'", StatisticsBodyIndicator.class);
    target.mMotionTitle = Utils.findRequiredViewAsType(source, R.id.motion_title, "field 'mMotionTitle'", TextView.class);
    target.motionMaxTrendView = Utils.findRequiredViewAsType(source, R.id.motion_max_weight_view, "field 'motionMaxTrendView'", WeightTrendView.class);
    target.motionMaxWeight = Utils.findRequiredViewAsType(source, R.id.motion_max_weight, "field 'motionMaxWeight'", TextView.class);
    target.motionMaxWeightUnit = Utils.findRequiredViewAsType(source, R.id.motion_max_weight_unit, "field 'motionMaxWeightUnit'", TextView.class);
    target.motionMaxDate = Utils.findRequiredViewAsType(source, R.id.motion_max_date, "field 'motionMaxDate'", TextView.class);
    // All three clicks go to the same onClick, which switches on the view id.
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.body_switch_group, "method 'onClick'");
    bodySwitchGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.motion_switch_group, "method 'onClick'");
    motionSwitchGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_view, "method 'onClick'");
    bodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BodyHelper target = this.target;
    // Copying target to a local and nulling the field first makes a repeat call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so BodyHelper no longer holds them after unbind.
    target.trendView = null;
    target.bodyWeight = null;
    target.bodyWeightUnit = null;
    target.bodyDate = null;
    target.motionTotalTrendView = null;
    target.motionTotalWeight = null;
    target.motionTotalWeightUnit = null;
    target.motionTotalDate = null;
    target.mMotionBodyTitle = null;
    target.mTitleIndicator = null;
    target.mIndicatorMotionTitle = null;
    target.mMotionTitle = null;
    target.motionMaxTrendView = null;
    target.motionMaxWeight = null;
    target.motionMaxWeightUnit = null;
    target.motionMaxDate = null;

    // Listeners are removed before the references are dropped, so the views stop forwarding clicks
    // to BodyHelper.
    bodySwitchGroupView.setOnClickListener(null);
    bodySwitchGroupView = null;
    motionSwitchGroupView.setOnClickListener(null);
    motionSwitchGroupView = null;
    bodyView.setOnClickListener(null);
    bodyView = null;
  }
}
