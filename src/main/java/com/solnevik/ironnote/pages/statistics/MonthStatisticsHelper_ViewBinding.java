/*
 * Connects the month statistics card's views to a MonthStatisticsHelper. The constructor looks up
 * each required view in the source hierarchy, assigns it to the helper's fields and wires three
 * click listeners to helper methods. unbind later detaches all of these. The constructor must run
 * before the helper touches any of its view fields. unbind may run only once: it nulls the target,
 * so a second call throws.
 */
package com.solnevik.ironnote.pages.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.ItemMonthLayout;
import com.solnevik.ironnote.views.MonthProportionView;
import com.solnevik.ironnote.views.MonthTrendView;

public class MonthStatisticsHelper_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which treats null as the sign that the bindings
   * were already cleared.
   */
  private MonthStatisticsHelper target;

  /**
   * Kept only so unbind can remove the previous-month view's click listener; the next-month and
   * card fields below serve the same purpose.
   */
  private View viewPreMonth;

  private View viewNextMonth;

  private View viewMonthCard;

  public MonthStatisticsHelper_ViewBinding(final MonthStatisticsHelper target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws IllegalStateException if the id is missing from
    // source or the view is not of the given class, so a broken layout fails here rather than
    // later with a null field.
    target.proportionView = Utils.findRequiredViewAsType(source, R.id.proportion_view, "field 'proportionView'", MonthProportionView.class);
    target.trendView = Utils.findRequiredViewAsType(source, R.id.month_trend_view, "field 'trendView'", MonthTrendView.class);
    target.trainCount = Utils.findRequiredViewAsType(source, R.id.train_count, "field 'trainCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_month, "field 'preMonthView' and method 'onClickPreMonth'");
    target.preMonthView = Utils.castView(view, R.id.pre_month, "field 'preMonthView'", TextView.class);
    viewPreMonth = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // being handled, so a rapid double tap does not call onClickPreMonth twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPreMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonthView' and method 'onClickNextMonth'");
    target.nextMonthView = Utils.castView(view, R.id.next_month, "field 'nextMonthView'", TextView.class);
    viewNextMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextMonth();
      }
    });
    target.monthTitle = Utils.findRequiredViewAsType(source, R.id.month_title, "field 'monthTitle'", TextView.class);
    target.monthWeightDetail = Utils.findRequiredViewAsType(source, R.id.month_weight_detail, "field 'monthWeightDetail'", TextView.class);
    target.mDengyuView = Utils.findRequiredViewAsType(source, R.id.dengyu, "field 'mDengyuView'", ImageView.class);
    target.monthWeightDetailType = Utils.findRequiredViewAsType(source, R.id.month_weight_detail_type, "field 'monthWeightDetailType'", TextView.class);
    target.monthWeight = Utils.findRequiredViewAsType(source, R.id.month_weight, "field 'monthWeight'", TextView.class);
    target.monthWeightUnit = Utils.findRequiredViewAsType(source, R.id.month_weight_unit, "field 'monthWeightUnit'", TextView.class);
    target.monthWeightTitle = Utils.findRequiredViewAsType(source, R.id.month_weight_title, "field 'monthWeightTitle'", TextView.class);
    // The card gets only a listener and no helper field, so viewMonthCard is its only reference,
    // used by unbind.
    view = Utils.findRequiredView(source, R.id.month_card, "method 'onCardClick'");
    viewMonthCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardClick();
      }
    });
    // The seven item layouts are collected in id order, so itemMonth[0] is month_item_1 and
    // itemMonth[6] is month_item_7; reordering these lines changes which layout each index refers
    // to.
    target.itemMonth = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.month_item_1, "field 'itemMonth'", ItemMonthLayout.class),
        Utils.findRequiredViewAsType(source, R.id.month_item_2, "field 'itemMonth'", ItemMonthLayout.class),
        Utils.findRequiredViewAsType(source, R.id.month_item_3, "field 'itemMonth'", ItemMonthLayout.class),
        Utils.findRequiredViewAsType(source, R.id.month_item_4, "field 'itemMonth'", ItemMonthLayout.class),
        Utils.findRequiredViewAsType(source, R.id.month_item_5, "field 'itemMonth'", ItemMonthLayout.class),
        Utils.findRequiredViewAsType(source, R.id.month_item_6, "field 'itemMonth'", ItemMonthLayout.class),
        Utils.findRequiredViewAsType(source, R.id.month_item_7, "field 'itemMonth'", ItemMonthLayout.class));
  }

  @Override
  public void unbind() {
    MonthStatisticsHelper target = this.target;
    // The field is copied to a local and nulled first, so a repeated unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proportionView = null;
    target.trendView = null;
    target.trainCount = null;
    target.preMonthView = null;
    target.nextMonthView = null;
    target.monthTitle = null;
    target.monthWeightDetail = null;
    target.mDengyuView = null;
    target.monthWeightDetailType = null;
    target.monthWeight = null;
    target.monthWeightUnit = null;
    target.monthWeightTitle = null;
    target.itemMonth = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the helper, after unbinding.
    viewPreMonth.setOnClickListener(null);
    viewPreMonth = null;
    viewNextMonth.setOnClickListener(null);
    viewNextMonth = null;
    viewMonthCard.setOnClickListener(null);
    viewMonthCard = null;
  }
}
