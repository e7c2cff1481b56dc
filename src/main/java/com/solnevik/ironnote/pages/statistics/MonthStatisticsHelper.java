/*
 * Drives the monthly statistics card. It loads month summaries, either random samples or
 * TrainManager data, into a MonthTrendView. Whenever a month is shown, it fills the body-part
 * rows, the proportion view, the session count, the total weight and the neighbouring month
 * labels. The helper registers itself as the chart's select listener, so chart selection ends in
 * showMonth, and the arrow clicks only scroll the chart. The neighbour labels treat a higher index
 * in monthDataList as an earlier month, matching the sample list, which is built from the current
 * month backwards.
 */
package com.solnevik.ironnote.pages.statistics;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.trainData.MonthCount;
import com.solnevik.ironnote.data.trainData.MonthData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.ironnote.views.ItemMonthLayout;
import com.solnevik.ironnote.views.MonthProportionView;
import com.solnevik.ironnote.views.MonthTrendView;
import com.solnevik.util.ClickUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MonthStatisticsHelper implements MonthTrendView.SelectItemListener {

    MonthTrendView trendView;
    TextView preMonthView;
    TextView nextMonthView;
    TextView trainCount;
    TextView monthWeight;
    TextView monthWeightUnit;
    MonthProportionView proportionView;
    TextView monthTitle;
    TextView monthWeightTitle;
    TextView monthWeightDetail;
    ImageView mDengyuView;
    TextView monthWeightDetailType;
    /**
     * One row per sorted body-part count; showMonth indexes it in step with that list.
     */
    ItemMonthLayout[] itemMonth;

    List<MonthData> monthDataList = new ArrayList<>();
    /**
     * Starts true, so the constructor shows sample months until setSampleMode(false) is called.
     */
    private boolean sampleMode = true;
    private View view;

    public MonthStatisticsHelper(View view) {
        // Binding must come first, because the typeface and listener calls below use the bound
        // fields.
        ButterKnife.bind(this, view);
        Typeface tf = Typeface.createFromAsset(view.getResources().getAssets(), "font/DINPro-Medium.otf");
        trainCount.setTypeface(tf);
        monthWeight.setTypeface(tf);
        monthWeightDetail.setTypeface(tf);
        this.view = view;

        trendView.setSelectItemListener(this);
        loadMonths();
    }

    /**
     * showMonth reads the unit setting on every call, so this picks up a changed unit. It does
     * nothing when no month is selected.
     */
    public void refreshSelectedMonth() {
        MonthData m = trendView.getSelectItem();
        if (m == null) {
            return;
        }
        showMonth(m);
    }

    private void showMonth(MonthData m) {
        // Ratios are computed before the counts are sorted and bound to the rows.
        m.computeRatios();
        List<MonthCount> sortedCounts = m.getSortedCounts();
        for (int i = 0; i < sortedCounts.size(); i++) {
            itemMonth[i].bindData(m, sortedCounts.get(i));
        }

        proportionView.setMonthData(m);
        trainCount.setText(String.valueOf(m.sessionCount));
        monthTitle.setText(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(m.time));
        monthWeightTitle.setText(new SimpleDateFormat("M月训练总重量", Locale.getDefault()).format(m.time));
        final String unit;
        if (AppSetting.getWeightUnit() == 0)
            unit = "kg";
        else
            unit = "lb";
        float totalWeight = m.getWeightIn(unit);
        // 0.5 is added before formatting with the integer pattern #, so 1234.6 is passed as
        // 1235.1.
        monthWeight.setText(Utils.formatDecimalWithPattern(0.5f + totalWeight, "#"));
        monthWeightUnit.setText(unit);

        // A zero total hides the detail row. Otherwise a mode chosen from the kilogram total and
        // the month formats that kilogram total, whatever the display unit.
        if(totalWeight==0){
            mDengyuView.setVisibility(View.INVISIBLE);
            monthWeightDetail.setVisibility(View.INVISIBLE);
            monthWeightDetailType.setVisibility(View.INVISIBLE);
        }else{
            mDengyuView.setVisibility(View.VISIBLE);
            monthWeightDetail.setVisibility(View.VISIBLE);
            monthWeightDetailType.setVisibility(View.VISIBLE);
            WeightManager.WeightMode weightMode = WeightManager.selectWeightMode((int) m.getWeightIn("kg"), m.time, true);
            monthWeightDetail.setText(weightMode.formatWeight(m.getWeightIn("kg")));
            monthWeightDetailType.setText(weightMode.getLabel());
        }

        // The neighbour labels need the month's position; a month not in the list leaves the
        // labels as they were.
        final int index = monthDataList.indexOf(m);
        if (index == -1) {
            return;
        }
        // index + 1 is the earlier month and index - 1 the later one. With index 0 selected in a
        // list of seven, the earlier label shows the month at index 1 and the later label is
        // hidden.
        int pre = index + 1;
        SimpleDateFormat sdf = new SimpleDateFormat("M月", Locale.getDefault());
        if (pre >= monthDataList.size()) {
            preMonthView.setVisibility(View.GONE);
        } else {
            preMonthView.setText(sdf.format(monthDataList.get(pre).time));
            preMonthView.setVisibility(View.VISIBLE);
        }
        int next = index - 1;
        if (next < 0) {
            nextMonthView.setVisibility(View.GONE);
        } else {
            nextMonthView.setText(sdf.format(monthDataList.get(next).time));
            nextMonthView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the earlier month by scrolling the chart to its next item, once ClickUtil allows the
     * click.
     */
    public void onClickPreMonth() {

        if (!ClickUtil.canClick()) {
            return;
        }

        Analytics.sendEvent("Ana.month.SWITCH", null, new String[0]);
        trendView.scrollToNext();
    }

    public void onClickNextMonth() {

        if (!ClickUtil.canClick()) {
            return;
        }

        Analytics.sendEvent("Ana.month.SWITCH", null, new String[0]);
        trendView.scrollToPrevious();
    }

    public void onCardClick() {
        Analytics.sendEvent("Ana.month.CK", null, new String[0]);
    }

    public void setSampleMode(boolean isSample) {
        sampleMode = isSample;
        loadMonths();
    }

    public void loadMonths() {
        if (sampleMode) {
            loadSampleMonths();
        } else {
            // The callback runs on the UI thread; a null or empty result keeps the current list
            // and display.
            TrainManager.getInstance().getMonthDataList().continueWith(new Continuation<List<MonthData>, Object>() {
                @Override
                public Object then(Task<List<MonthData>> task) throws Exception {

                    if (task != null) {
                        List<MonthData> result = task.getResult();
                        if (result != null && !result.isEmpty()) {
                            monthDataList = result;

                            // Shows the first month, then hands the list to the chart and selects
                            // index 0.
                            showMonth(monthDataList.get(0));
                            trendView.setItems(monthDataList);
                            trendView.setSelectItem(0);
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Seven months going back from the current one, with random part counts of 0 to 9, 2 to 21
     * sessions and a fixed total weight of 9999.
     */
    private void loadSampleMonths() {
        List<MonthData> list = new ArrayList<>();
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        Random r = new Random();
        for (int i = 0; i < 7; ++i) {
            MonthData m = new MonthData();
            m.time = c.getTimeInMillis();
            m.chest.count = r.nextInt(10);
            m.back.count = r.nextInt(10);
            m.leg.count = r.nextInt(10);
            m.shoulder.count = r.nextInt(10);
            m.arm.count = r.nextInt(10);
            m.abdomen.count = r.nextInt(10);
            m.hips.count = r.nextInt(10);
            m.totalWeight = 9999;
            m.sessionCount = 2 + r.nextInt(20);
            list.add(m);

            c.add(Calendar.MONTH, -1);
        }
        monthDataList = list;
        MonthData m = list.get(0);
        showMonth(m);
        trendView.setItems(list);
    }

    /**
     * Chart selection callback, registered in the constructor.
     */
    @Override
    public void onItemSelected(MonthData item) {
        showMonth(item);
    }
}
