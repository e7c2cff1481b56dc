/*
 * Drives the body-part and motion statistics cards. It loads either random sample entries or real
 * history from TrainManager into three WeightTrendView charts, and shows the selected entry's
 * weight and date beside each chart. Choosing a body part, at start or from the dialog, reloads
 * that part's history in pages of 100 and then loads its motions; the chosen motion feeds the two
 * motion charts. Scrolling a chart near the end of its loaded entries asks for the next page.
 * Request counters and loading flags keep late replies from an earlier selection out of the lists,
 * and every reply callback runs on the UI thread executor.
 */
package com.solnevik.ironnote.pages.statistics;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.trainData.MonthCount;
import com.solnevik.ironnote.data.trainData.TrainDetailData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.dialog.BodyPartSelectDialog;
import com.solnevik.ironnote.dialog.MotionSwitchDialog;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.ironnote.views.StatisticsBodyIndicator;
import com.solnevik.ironnote.views.WeightTrendView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BodyHelper {

    WeightTrendView trendView;
    TextView bodyWeight;
    TextView bodyWeightUnit;
    TextView bodyDate;

    WeightTrendView motionTotalTrendView;
    TextView motionTotalWeight;
    TextView motionTotalWeightUnit;
    TextView motionTotalDate;

    TextView mMotionBodyTitle;
    StatisticsBodyIndicator mTitleIndicator;
    StatisticsBodyIndicator mIndicatorMotionTitle;
    TextView mMotionTitle;
    WeightTrendView motionMaxTrendView;
    TextView motionMaxWeight;
    TextView motionMaxWeightUnit;
    TextView motionMaxDate;

    /**
     * Accumulated history of the current body part, appended a page at a time and cleared on each
     * forced reload.
     */
    List<TrainDetailData> bodyDetails = new ArrayList<>();
    List<TrainDetailData> motionDetails = new ArrayList<>();
    /**
     * Starts true, so the constructor shows sample data until setSampleMode(false) is called.
     */
    private boolean sampleMode = true;

    /**
     * Ids returned by TrainManager, kept for the body part dialog; bodyPartId is the one shown and
     * stays 0 until the first load.
     */
    private List<Integer> bodyPartIds;
    private int bodyPartId;
    /**
     * allBodyDetailsLoaded is set once a page returns fewer than 100 entries; bodyDetailsLoading
     * blocks a second request while one is pending.
     */
    private boolean allBodyDetailsLoaded = false;
    private boolean bodyDetailsLoading = false;
    /**
     * Bumped on every forced reload. A reply whose captured id differs is dropped, so a slow reply
     * for the previous body part cannot append to the new list.
     */
    private int bodyRequestId = 0;
    private Motion motion;
    List<Motion> motions = null;
    /**
     * Orders motions by ascending Id with Id 0 placed last: ids 0, 5, 2 sort to 2, 5, 0. A null on
     * either side compares equal.
     */
    Comparator<Motion> motionComparator = new Comparator<Motion>() {
        @Override
        public int compare(Motion o1, Motion o2) {
            if (o1 == null || o2 == null)
                return 0;
            if (o1.Id == o2.Id)
                return 0;
            if (o1.Id == 0 || (o2.Id != 0 && o1.Id > o2.Id))
                return 1;
            return -1;
        }
    };
    /**
     * Same paging and stale-reply scheme as the body fields, applied to the selected motion.
     */
    private boolean allMotionDetailsLoaded = false;
    private boolean motionDetailsLoading = false;
    private int motionRequestId = 0;

    private View view;

    public BodyHelper(View view) {
        this.view = view;
        // Fills the bound view fields; it must run before the typeface calls below, which use
        // them.
        ButterKnife.bind(this, view);

        Typeface tf = Typeface.createFromAsset(view.getResources().getAssets(), "font/DINPro-Medium.otf");
        motionTotalWeight.setTypeface(tf);
        motionTotalDate.setTypeface(tf);
        motionTotalDate.setTypeface(tf);
        motionMaxWeight.setTypeface(tf);
        motionMaxDate.setTypeface(tf);
        bodyWeight.setTypeface(tf);
        bodyDate.setTypeface(tf);

        motionMaxTrendView.setTotalMode(false);
        motionMaxTrendView.setMaxStepWith100(false);

        // Runs last so every view is bound and configured before data arrives.
        loadData();
    }

    WeightTrendView.SelectItemListener bodySelectListener = new WeightTrendView.SelectItemListener() {
        @Override
        public void onItemSelected(TrainDetailData item, int index) {
            showBodyWeight(item);
            // Asks for the next page once the selection is within the last 13 entries: with 100
            // entries, index 87 or higher triggers it. loadBodyPart returns early while a page is
            // pending or after all pages are loaded.
            if (index > bodyDetails.size() - 14) {
                // 获取更多
                loadBodyPart(bodyPartId, false);
            }
        }

        @Override
        public void onDragFinished() {
            Analytics.sendEvent("Ana.body.SLIDE", null, new String[0]);
        }
    };

    WeightTrendView.SelectItemListener motionTotalSelectListener = new WeightTrendView.SelectItemListener() {
        @Override
        public void onItemSelected(TrainDetailData item, int index) {
            showMotionTotal(item);
            if (index > motionDetails.size() - 14) {
                // 获取更多
                long previousStart = TrainManager.getPreviousDayStartMillis(motionDetails.get(motionDetails.size()-1).timestamp);
                loadMotionTrend(motion, previousStart, false);
            }
        }

        @Override
        public void onDragFinished() {
            Analytics.sendEvent("Ana.move.SLIDE", null, new String[0]);
        }
    };

    WeightTrendView.SelectItemListener motionMaxSelectListener = new WeightTrendView.SelectItemListener() {
        @Override
        public void onItemSelected(TrainDetailData item, int index) {
            showMotionMax(item);
            if (index > motionDetails.size() - 14) {
                // This chart shares motionDetails with the total chart, so scrolling near the end
                // of either one fetches the same next page.
                long previousStart = TrainManager.getPreviousDayStartMillis(motionDetails.get(motionDetails.size()-1).timestamp);
                loadMotionTrend(motion, previousStart, false);
            }
        }

        @Override
        public void onDragFinished() {
            Analytics.sendEvent("Ana.move.SLIDE", null, new String[0]);
        }
    };

    /**
     * Reads the unit setting on each call (0 means kg, anything else lb) and shows the entry's
     * total weight in that unit. The date uses the pattern M.d, so March 5 shows as 3.5.
     */
    public void showBodyWeight(TrainDetailData item) {
        final String unit;
        if (AppSetting.getWeightUnit() == 0)
            unit = "kg";
        else
            unit = "lb";
        bodyWeight.setText(Utils.formatDecimal(item.getTotalWeight(unit)));
        bodyWeightUnit.setText(String.format("训练重量(%s)", unit));
        bodyDate.setText(new SimpleDateFormat("M.d", Locale.getDefault()).format(item.timestamp));
    }

    public void showMotionTotal(TrainDetailData item) {
        final String unit;
        if (AppSetting.getWeightUnit() == 0)
            unit = "kg";
        else
            unit = "lb";
        motionTotalWeight.setText(Utils.formatDecimal(item.getTotalWeight(unit)));
        motionTotalWeightUnit.setText(String.format("训练重量(%s)", unit));
        motionTotalDate.setText(new SimpleDateFormat("M.d", Locale.getDefault()).format(item.timestamp));
    }

    /**
     * Same as showMotionTotal, but shows the entry's max weight rather than its total.
     */
    public void showMotionMax(TrainDetailData item) {
        final String unit;
        if (AppSetting.getWeightUnit() == 0)
            unit = "kg";
        else
            unit = "lb";
        motionMaxWeight.setText(Utils.formatDecimal(item.getMaxWeight(unit)));
        motionMaxWeightUnit.setText(String.format("训练重量(%s)", unit));
        motionMaxDate.setText(new SimpleDateFormat("M.d", Locale.getDefault()).format(item.timestamp));
    }

    /**
     * Reloads at once. When leaving sample mode, the sample entries are replaced only when real
     * data arrives.
     */
    public void setSampleMode(boolean isSample) {
        sampleMode = isSample;
        loadData();
    }

    /**
     * Builds seven entries, one per day going back from now, with random totals of 20 to 69 and
     * maxima of 5 to 24. The same list goes to all three charts, and no select listeners are
     * installed.
     */
    private void loadSampleData() {
        List<TrainDetailData> items = new ArrayList<>();
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        Random r = new Random();
        for (int i = 0; i < 7; ++i) {
            TrainDetailData item = new TrainDetailData();
            item.timestamp = c.getTimeInMillis();
            item.totalWeight = r.nextInt(50) + 20;
            item.maxWeight = r.nextInt(20) + 5;
            items.add(item);

            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        motionTotalTrendView.setItems(items);
        motionMaxTrendView.setItems(items);
        trendView.setItems(items);
    }

    private void loadData() {
        if (sampleMode) {
            loadSampleData();
        } else {
            // An empty or null id list leaves the charts untouched.
            TrainManager.getInstance().getBodyPartIds().continueWith(task -> {
                if (task != null) {
                    List<Integer> bodyPartIds = task.getResult();
                    if (bodyPartIds != null && !bodyPartIds.isEmpty()) {
                        this.bodyPartIds = bodyPartIds;

                        // Keeps the previous body part if it still exists; since bodyPartId starts
                        // at 0, the first load takes the first id.
                        if (bodyPartId > 0 && this.bodyPartIds.contains(bodyPartId)) {
                            loadBodyPart(bodyPartId, true);
                        } else {
                            loadBodyPart(bodyPartIds.get(0), true);
                        }
                    }
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    // 选择部位后

    private void loadBodyPart(int bodyPartId, boolean forceReload) {
        // A fresh load starts from now; a load-more call moves the start back using the last
        // loaded entry.
        long previousStart = System.currentTimeMillis();
        // A forced reload resets paging and bumps the request id, so any pending reply is dropped
        // and the guard below always lets the new request through. It also starts loading this
        // part's motions.
        if (forceReload) {
            this.bodyPartId = bodyPartId;
            updateTitleAndColors(bodyPartId);

            allBodyDetailsLoaded = false;
            bodyDetailsLoading = false;
            bodyRequestId++;
            bodyDetails.clear();

            loadMotions(bodyPartId);
        } else if (!bodyDetails.isEmpty()) {
            // 如果是加载更多，需要取最后一天的前一天
            previousStart = TrainManager.getPreviousDayStartMillis(bodyDetails.get(bodyDetails.size()-1).timestamp);
        }

        // Load-more calls stop here when the history is complete or a page is still pending.
        if (allBodyDetailsLoaded || bodyDetailsLoading) {
            // goto: no data more
            return;
        }
        bodyDetailsLoading = true;
        // Captured so the reply can tell whether a forced reload happened in the meantime.
        final int requestId = bodyRequestId;
        TrainManager.getInstance().getTrainDetailHistory(bodyPartId, 100, previousStart)
                .continueWith(new Continuation<List<TrainDetailData>, Object>() {
                    @Override
                    public Object then(Task<List<TrainDetailData>> task) throws Exception {
                        // For a stale reply the flags are left alone, since the newer request now
                        // owns them.
                        if (requestId != bodyRequestId) {
                            return null;
                        }
                        bodyDetailsLoading = false;
                        if (task != null) {
                            List<TrainDetailData> items = task.getResult();
                            bodyDetails.addAll(items);
                            // A short page means the history is exhausted; a full page of 100
                            // leaves paging open.
                            if (items.size() < 100) {
                                // goto: no data more
                                allBodyDetailsLoaded = true;
                            }
                        }
                        trendView.setItems(bodyDetails);
                        // The listener and the first-entry display are set only on a fresh load;
                        // load-more pages just extend the chart.
                        if (forceReload) {
                            trendView.setSelectItemListener(bodySelectListener);
                            showBodyWeight(bodyDetails.get(0));
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void updateTitleAndColors(int bodyPartId) {

        // The title reads this.bodyPartId, which loadBodyPart sets before calling here; the
        // colours use the parameter.
        String bodyPartName = MotionManagerCenter.getBodyPartName(this.bodyPartId);

        mMotionBodyTitle.setText(String.format("%s部训练", bodyPartName));

        int mainColor = MonthCount.getColorByType(view.getResources(), bodyPartId);
        int backColor = MonthCount.getBarColorByType(view.getResources(), bodyPartId);

        mIndicatorMotionTitle.setColor(mainColor);
        mTitleIndicator.setColor(mainColor);
        // The body chart takes the main colour, and both motion charts take the bar colour.
        trendView.setBarColor(mainColor);
        motionMaxTrendView.setBarColor(backColor);
        motionTotalTrendView.setBarColor(backColor);
    }

    // 重新定位动作

    private void loadMotions(int bodyPartId) {
        // With no motions, nothing is reloaded and the motion charts keep their current entries.
        TrainManager.getInstance().getMotionsOfBodyPart(bodyPartId).continueWith(task -> {
            if (task != null) {
                List<Motion> motions = task.getResult();
                if (motions != null && !motions.isEmpty()) {
                    Collections.sort(motions, motionComparator);
                    this.motions = motions;
                    // If a motion is already selected and the new list holds one with the same
                    // body part id and name, the selected motion object is reloaded. Otherwise the
                    // first motion after sorting is used.
                    if (motion != null) {
                        for (int i = 0; i < this.motions.size(); ++i) {
                            Motion item = this.motions.get(i);
                            if (item.BodyPartId == motion.BodyPartId && item.Name.equals(motion.Name)) {
                                loadMotionTrend(motion, System.currentTimeMillis(), true);
                                return null;
                            }
                        }
                    }

                    loadMotionTrend(motions.get(0), System.currentTimeMillis(), true);
                }
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Loads one page of history for a motion, ending at timestamp. A forced reload switches to
     * that motion, clears its list, sets the title and bumps the request id before the guards run.
     */
    private void loadMotionTrend(Motion motion, long timestamp, boolean forceReload) {

        if (forceReload) {
            this.motion = motion;
            allMotionDetailsLoaded = false;
            motionDetails.clear();
            mMotionTitle.setText(motion.Name);
            motionDetailsLoading = false;
            motionRequestId++;
        }

        if (motionDetailsLoading) {
            return;
        }

        if (allMotionDetailsLoaded) {
            // goto: no data more
            return;
        }
        motionDetailsLoading = true;
        final int requestId = motionRequestId;

        TrainManager.getInstance().getMotionDetailHistory(motion, 100, timestamp).continueWith(task -> {
            // Drops a reply that was sent before the latest forced reload.
            if (requestId != motionRequestId) {
                return null;
            }
            if (task != null) {
                List<TrainDetailData> items = task.getResult();
                if (items != null && !items.isEmpty()) {
                    // Each page is appended, so the last entry is the oldest day fetched so far.
                    motionDetails.addAll(items);
                    motionTotalTrendView.setItems(motionDetails);
                    motionMaxTrendView.setItems(motionDetails);
                    // Only a fresh load installs both listeners and shows the first entry in both
                    // text areas.
                    if (forceReload) {
                        motionTotalTrendView.setSelectItemListener(motionTotalSelectListener);
                        showMotionTotal(motionDetails.get(0));
                        motionMaxTrendView.setSelectItemListener(motionMaxSelectListener);
                        showMotionMax(motionDetails.get(0));
                    }
                    // Fewer than 100 entries means no earlier page exists.
                    if (items.size() < 100) {
                        motionDetailsLoading = false;
                        allMotionDetailsLoaded = true;
                        //goto: no data more ahead
                        return null;
                    }
                    motionDetailsLoading = false;
                    return null;
                }
            }
            // Reached when no page came back. Both flags are set, so further calls
            // return early until a forced reload.
            motionDetailsLoading = false;
            allMotionDetailsLoaded = true;
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Recomputes each chart's max value and redraws the text for each selected entry. The show
     * methods read the unit setting on every call, so the text follows the current unit.
     */
    public void refreshSelectedItems() {
        trendView.refreshMaxValue();
        motionTotalTrendView.refreshMaxValue();
        motionMaxTrendView.refreshMaxValue();

        TrainDetailData selectedBody = trendView.getSelectItem();
        if (selectedBody != null) {
            showBodyWeight(selectedBody);
        }

        TrainDetailData selectedTotal = motionTotalTrendView.getSelectItem();
        if (selectedTotal != null) {
            showMotionTotal(selectedTotal);
        }

        TrainDetailData selectedMax = motionMaxTrendView.getSelectItem();
        if (selectedMax != null) {
            showMotionMax(selectedMax);
        }
    }

    /**
     * Shared click handler for the three views bound in BodyHelper_ViewBinding, told apart by view
     * id; the parameter shadows the view field.
     */
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.body_switch_group:
                Analytics.sendEvent("Ana.body.SWITCH", null, new String[0]);
                // The dialog gets the loaded ids and the current id; picking a part forces a full
                // reload of that part and its motions.
                new BodyPartSelectDialog(view.getContext())
                        .setSelection(bodyPartIds, bodyPartId)
                        .setOnSelectCallback(new BodyPartSelectDialog.OnSelectCallback() {
                            @Override
                            public void onPartSelected(int bodyPartId) {
                                loadBodyPart(bodyPartId, true);
                            }
                        })
                        .show();
                break;
            case R.id.motion_switch_group:
                Analytics.sendEvent("Ana.move.SWITCH", null, new String[0]);
                // Picking a motion forces a reload of that motion's trend from now and leaves the
                // body chart as it is.
                new MotionSwitchDialog(view.getContext())
                        .setData(motions, motion)
                        .setOnSelectCallback(new MotionSwitchDialog.OnSelectCallback() {
                            @Override
                            public void onSelect(Motion m) {
                                loadMotionTrend(m, System.currentTimeMillis(), true);
                            }
                        })
                        .show();
                break;
            // Only records an analytics event.
            case R.id.body_view:
                Analytics.sendEvent("Ana.body.CK", null, new String[0]);
                break;
        }
    }
}
