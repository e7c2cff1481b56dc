/*
 * Drives StatisticsFragment inside a bare FragmentActivity, against a store emptied before each
 * test. Trainings are inserted through TrainManager and the fragment is opened; assertions then
 * read its TextViews once SyncServerRule.waitFor has run the main looper until the expected text
 * shows. Clicks, scroll frames and EventBus events move it between months, body parts and motions.
 * The AppSetting share flag decides whether real or sample figures show, and the weight unit
 * decides which unit they use. The last test checks WeightManager's choice of equivalent object
 * directly.
 */
package com.solnevik.ironnote.analysis;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.dialog.BodyPartSelectDialog;
import com.solnevik.ironnote.dialog.MotionSwitchDialog;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.event.TrainDataDeleteEvent;
import com.solnevik.ironnote.event.UnitChangeEvent;
import com.solnevik.ironnote.pages.statistics.StatisticsFragment;
import com.solnevik.ironnote.pages.statistics.WeightManager;
import com.solnevik.ironnote.pages.train.StatisticsShareActivity;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.share.ShareDialog;
import com.solnevik.ironnote.views.WeightTrendView;

import bolts.Task;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * Set by open() and torn down in closeHost; stays null in the test that never opens the
     * fragment.
     */
    private ActivityController<FragmentActivity> host;
    private View root;

    /**
     * The data layer and settings are process-wide singletons: start each test from an empty store.
     */
    @Before
    public void emptyStore() throws Exception {
        // The clear runs in the background, so the wait below polls the total count until it reads
        // zero.
        TrainManager.getInstance().clearAllTrainData();
        SyncServerRule.waitFor(() -> {
            Task<Integer> count = TrainManager.getInstance().getTotalTrainCount();
            // Bounded at five seconds; an unfinished task has no result yet, which fails the
            // equals and lets the loop try again.
            count.waitForCompletion(5, TimeUnit.SECONDS);
            return Integer.valueOf(0).equals(count.getResult());
        });
        AppSetting.getInstance().putBoolean2("statistics_shared", false);
        // Unit 0 shows weights as kg; the first test switches to 1 and expects lb.
        AppSetting.setWeightUnit(0);
    }

    /** Idles first: ButterKnife's click debounce is re-enabled by a posted runnable. */
    @After
    public void closeHost() {
        idle();
        // Runs the host's lifecycle down in order rather than leaving it resumed for the next
        // test.
        if (host != null) host.pause().stop().destroy();
    }

    /** One training of finishTime (seconds) with one set per motion: {partId, motionId, weight, reps}. */
    static TrainData training(long finishTime, String[] names, int[][] sets) {
        // names[i] names the motion of sets[i]; names[0] and the first set's part also name the
        // whole training. For {200, 1, 60, 10} the training lies in part 200, with motion 1 done
        // once as 60 kg by 10 reps, a volume of 600.
        TrainData data = new TrainData();
        data.TrainName = names[0];
        data.BodyPartId = String.valueOf(sets[0][0]);
        data.TotalTime = "600";
        data.FinishTime = finishTime;
        // Creation and finish share the one time, so the training falls in the month and day of
        // finishTime.
        data.CreateTime = finishTime;
        data.TrainingDetails = new ArrayList<>();
        for (int i = 0; i < sets.length; i++) {
            TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
            detail.BodyPartId = sets[i][0];
            detail.MotionId = sets[i][1];
            detail.MotionName = names[i];
            detail.Data = new ArrayList<>();
            TrainData.TrainingDetailsBean.DataBean set = new TrainData.TrainingDetailsBean.DataBean();
            set.Group = 1;
            set.Weight = sets[i][2];
            set.Unit = "kg";
            set.Num = sets[i][3];
            detail.Data.add(set);
            data.TrainingDetails.add(detail);
        }
        return data;
    }

    static TrainData insert(long finishTime, String[] names, int[][] sets) throws Exception {
        TrainData data = training(finishTime, names, sets);
        // waitForCompletion returns false on timeout, so a slow insert fails here instead of
        // racing the fragment's first load.
        assertTrue(TrainManager.getInstance().insertTrainData(data).waitForCompletion(5, TimeUnit.SECONDS));
        return data;
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000 - 1;
    }

    static long previousMonthSeconds() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // Day 15 is set after the month step, so the time lands in the middle of the previous
        // month whatever the month lengths. On 31 March the step gives the end of February and the
        // set then gives 15 February.
        c.set(Calendar.DAY_OF_MONTH, 15);
        return c.getTimeInMillis() / 1000;
    }

    /** The analysis tab as the app shows it, in a plain host activity. */
    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so its views can be looked up as soon as
        // open() returns.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StatisticsFragment()).commitNow();
        root = host.get().findViewById(android.R.id.content);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // Advancing a second first lets the posted runnable that ends the previous click's
        // debounce run; performClick must then report a handled click.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(root.findViewById(id).performClick());
    }

    /** Runs the frames of a scroll; the draw pass that computes scrolls does not run here. */
    private static void frames(View view) {
        // Twenty frames of 16 ms, 320 ms in all, each followed by computeScroll to move the
        // scroller on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            view.computeScroll();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monthFiguresOfTheChosenMonthAndItsEquivalentObject() throws Exception {
        long now = nowSeconds();
        insert(now, new String[]{"卧推"}, new int[][]{{200, 1, 60, 10}});
        insert(now, new String[]{"划船", "深蹲"}, new int[][]{{100, 3, 40, 10}, {400, 5, 100, 10}});
        insert(previousMonthSeconds(), new String[]{"卧推"}, new int[][]{{200, 1, 50, 10}});
        open();
        // Two of the three trainings fall in this month, so the count reads 2 once the fragment
        // has loaded.
        SyncServerRule.waitFor(() -> "2".equals(text(R.id.train_count)));

        long nowMillis = now * 1000;
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(nowMillis), text(R.id.month_title));
        // 60×10 + 40×10 + 100×10 = 2000 kg for this month; the previous month's 50×10 = 500 shows
        // after pre_month is clicked.
        assertEquals("2000", text(R.id.month_weight));
        assertEquals("kg", text(R.id.month_weight_unit));
        // With data present, the month mask is not in the view tree at all, not merely hidden.
        assertNull(root.findViewById(R.id.top_mask_group));
        // Three parts once each: the first gets the remainder of the per-mille split.
        assertEquals("33.4%", text(root.findViewById(R.id.month_item_1), R.id.detail));
        assertEquals("33.3%", text(root.findViewById(R.id.month_item_3), R.id.detail));
        assertEquals("--", text(root.findViewById(R.id.month_item_4), R.id.detail));
        // The equivalent object is picked once per month and kept.
        String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(nowMillis);
        int pick = AppSetting.getInstance().getInt(month, -1);
        // For 2000 kg the pick lies in 2..8 and is stored in AppSetting under the yyyy-MM key of
        // the month.
        assertTrue(pick >= 2 && pick <= 8);
        String object = WeightManager.weightModes[pick].getLabel();
        assertEquals(object, text(R.id.month_weight_detail_type));
        assertEquals(WeightManager.weightModes[pick].formatWeight(2000), text(R.id.month_weight_detail));

        // The older month is on the pre_month arrow; choosing it moves the figures there.
        long before = previousMonthSeconds() * 1000;
        assertEquals(new SimpleDateFormat("M月", Locale.getDefault()).format(before), text(R.id.pre_month));
        // On the current month the forward arrow is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.next_month).getVisibility());
        click(R.id.pre_month);
        // The month change scrolls the trend view; the frames let that scroll finish before the
        // figures are read.
        frames(root.findViewById(R.id.month_trend_view));
        assertEquals("1", text(R.id.train_count));
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(before), text(R.id.month_title));
        assertEquals("500", text(R.id.month_weight));
        assertEquals(View.VISIBLE, root.findViewById(R.id.next_month).getVisibility());

        // Back to this month, in pounds: the weight follows the unit, the object stays.
        click(R.id.next_month);
        frames(root.findViewById(R.id.month_trend_view));
        assertEquals("2", text(R.id.train_count));
        AppSetting.setWeightUnit(1);
        EventBus.getDefault().post(new UnitChangeEvent());
        // Runs whatever the event handling posted to the main looper before the text is read.
        idle();
        // 2000 kg becomes 4410 lb, a factor of 2.205.
        assertEquals("4410", text(R.id.month_weight));
        assertEquals("lb", text(R.id.month_weight_unit));
        assertEquals(object, text(R.id.month_weight_detail_type));
    }

    @Test
    public void bodyPartAndMotionSwitchMoveTheWeightTrends() throws Exception {
        // Marked shared so the body card shows real figures instead of the masked sample.
        AppSetting.markStatisticsShared();
        long now = nowSeconds();
        // Yesterday, part 200: motion 1 at 60×10 = 600 and motion 2 at 20×12 = 240, 840 for the
        // part. Today, part 100: motion 3 at 40×10 = 400.
        insert(now - 86400, new String[]{"卧推", "飞鸟"}, new int[][]{{200, 1, 60, 10}, {200, 2, 20, 12}});
        insert(now, new String[]{"划船"}, new int[][]{{100, 3, 40, 10}});
        open();
        // The body card opens on part 200 and its motion card on motion 1.
        SyncServerRule.waitFor(() -> "840".equals(text(R.id.body_weight)) && "600".equals(text(R.id.motion_total_weight)));
        assertEquals("胸部训练", text(R.id.body_title));
        assertEquals("840", text(R.id.body_weight));
        assertEquals("600", text(R.id.motion_total_weight));
        assertEquals("60", text(R.id.motion_max_weight));

        // Switch motion: the dialog lists the part's motions with the current one marked.
        click(R.id.motion_switch_group);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MotionSwitchDialog);
        ViewGroup list = dialog.findViewById(R.id.motion_list);
        assertEquals(2, list.getChildCount());
        // Child 0 is the motion on show, motion 1; child 1 is motion 2.
        assertTrue(list.getChildAt(0).isSelected());
        assertEquals("飞鸟", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        SyncServerRule.waitFor(() -> "240".equals(text(R.id.motion_total_weight)));
        assertEquals("飞鸟", text(R.id.motion_title));
        assertEquals("20", text(R.id.motion_max_weight));
        assertTrue(!dialog.isShowing());

        // Switch body part: a part without data is refused, one with data moves every trend.
        click(R.id.body_switch_group);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BodyPartSelectDialog);
        assertTrue(dialog.findViewById(R.id.item_xiong).isSelected());
        // Advances past the click debounce before tapping inside the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        dialog.findViewById(R.id.item_tui).performClick();
        idle();
        // item_tui has no trainings, so the dialog stays open and the card keeps part 200.
        assertTrue(dialog.isShowing());
        assertEquals("胸部训练", text(R.id.body_title));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        dialog.findViewById(R.id.item_bei).performClick();
        // item_bei has today's part-100 training, so both the body total and its only motion read
        // 400.
        SyncServerRule.waitFor(() -> "400".equals(text(R.id.body_weight)) && "400".equals(text(R.id.motion_total_weight)));
        assertEquals("背部训练", text(R.id.body_title));
        assertEquals("划船", text(R.id.motion_title));
    }

    @Test
    public void motionCardsOpenOnTheLowestIdMotionOfThePart() throws Exception {
        AppSetting.markStatisticsShared();
        // Motion 2 is listed first in the training, yet the card opens on motion 1.
        insert(nowSeconds(), new String[]{"飞鸟", "卧推"}, new int[][]{{200, 2, 20, 12}, {200, 1, 60, 10}});
        open();
        SyncServerRule.waitFor(() -> !text(R.id.motion_title).isEmpty());
        assertEquals("卧推", text(R.id.motion_title));
    }

    @Test
    public void motionTrendPagesBackThroughEveryTrainingDayNewestFirst() throws Exception {
        AppSetting.markStatisticsShared();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.SECOND, -1);
        List<String> dates = new ArrayList<>();
        // One training per calendar day for 101 days, newest first, each at the current time of
        // day less a second; dates records the label each day should show.
        for (int i = 0; i < 101; i++) {
            insert(day.getTimeInMillis() / 1000, new String[]{"卧推"}, new int[][]{{200, 1, 60, 10}});
            dates.add(new SimpleDateFormat("M.d", Locale.getDefault()).format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        open();
        WeightTrendView trend = root.findViewById(R.id.motion_total_weight_view);
        for (String date : dates) {
            // Each step waits for the next older date, then scrolls one point back and lets the
            // scroll animate.
            SyncServerRule.waitFor(() -> date.equals(text(R.id.motion_total_date)));
            trend.scrollNext();
            frames(trend);
        }
    }

    @Test
    public void monthTrendStillDrawsWhenTheDataShrinksBelowTheSelectedMonth() throws Exception {
        Calendar c = Calendar.getInstance();
        // Nine months back, so the current month shows a count of 0.
        c.add(Calendar.MONTH, -9);
        TrainData data = insert(c.getTimeInMillis() / 1000, new String[]{"卧推"}, new int[][]{{200, 1, 60, 10}});
        open();
        SyncServerRule.waitFor(() -> "0".equals(text(R.id.train_count)));
        View trend = root.findViewById(R.id.month_trend_view);
        long t = SystemClock.uptimeMillis();
        // A drag from x 0 to x 10000 at y 10, all at one timestamp, moves the selection to the
        // month that holds the training, as the count of 1 then shows.
        trend.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        trend.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10000, 10, 0));
        trend.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10000, 10, 0));
        frames(trend);
        assertEquals("1", text(R.id.train_count));

        // Empties the store again and reports the deletion, so the trend's data drops below the
        // month still selected; the mask's return shows the reload has happened.
        emptyStore();
        EventBus.getDefault().post(new TrainDataDeleteEvent(data, 0));
        SyncServerRule.waitFor(() -> root.findViewById(R.id.top_mask_group) != null);
        // Drawing into a bitmap of the view's size must complete without throwing.
        trend.draw(new Canvas(Bitmap.createBitmap(trend.getWidth(), trend.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void sampleFiguresUnderAMaskUntilThereIsDataAndTheAppWasShared() throws Exception {
        open();
        // Runs the posted work of the first load.
        idle();
        // No trainings: both cards show samples under masks; the month mask leads to a training.
        View topMask = root.findViewById(R.id.top_mask_group);
        View bottomMask = root.findViewById(R.id.bottom_mask_group);
        assertEquals(View.VISIBLE, topMask.getVisibility());
        assertEquals(View.VISIBLE, bottomMask.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.share).getVisibility());
        int sampleCount = Integer.parseInt(text(R.id.train_count));
        // The sample count is random, so only its range 2..21 is checked.
        assertTrue(sampleCount >= 2 && sampleCount <= 21);
        ImageView icon1 = root.findViewById(R.id.bottom_mask_icon1);
        // getCreatedFromResId tells which drawable resource the icon was set from.
        assertEquals(R.drawable.button_home_2, shadowOf(icon1.getDrawable()).getCreatedFromResId());
        click(R.id.top_mask_icon);
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(TrainPartSelectActivity.class.getName(), started.getComponent().getClassName());

        // A training: the month turns real, the body card stays a sample until the app is shared.
        TrainData data = insert(nowSeconds(), new String[]{"卧推"}, new int[][]{{200, 1, 60, 10}});
        EventBus.getDefault().post(new TrainDataChangeEvent(data, false));
        SyncServerRule.waitFor(() -> "1".equals(text(R.id.train_count)));
        assertEquals(View.GONE, topMask.getVisibility());
        assertEquals(View.VISIBLE, bottomMask.getVisibility());
        assertEquals(R.drawable.button_home_4, shadowOf(icon1.getDrawable()).getCreatedFromResId());
        // The masked body card still shows sample figures, not the real 600.
        assertNotEquals("600", text(R.id.body_weight));
        // Its icons offer the app share; with WeChat absent nothing is shared and the mask stays.
        click(R.id.bottom_mask_icon1);
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board instanceof ShareDialog);
        idle();
        board.findViewById(R.id.share_wexin).performClick();
        idle();
        assertEquals(View.VISIBLE, bottomMask.getVisibility());
        board.dismiss();

        // Once shared, the real body figures show and the snapshot share button appears.
        AppSetting.markStatisticsShared();
        EventBus.getDefault().post(new TrainDataChangeEvent(data, false));
        SyncServerRule.waitFor(() -> "600".equals(text(R.id.body_weight)));
        assertEquals(View.GONE, bottomMask.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.share).getVisibility());
        click(R.id.share);
        started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(StatisticsShareActivity.class.getName(), started.getComponent().getClassName());
        // The click leaves a snapshot in this static field for the share page.
        assertNotNull(StatisticsShareActivity.sharedBitmap);
    }

    @Test
    public void equivalentObjectFollowsTheWeightBands() {
        long time = System.currentTimeMillis();
        // 0 and 10 kg both give mode 0, 100 gives mode 1 and 2,000,000 gives mode 12: fixed bands
        // at the ends.
        assertEquals(0, WeightManager.selectWeightMode(0, time, false).id);
        assertEquals(0, WeightManager.selectWeightMode(10, time, false).id);
        assertEquals(1, WeightManager.selectWeightMode(100, time, false).id);
        assertEquals(12, WeightManager.selectWeightMode(2000000, time, false).id);
        // The middle bands draw at random, so the 300 kg case is repeated twenty times and each
        // draw must lie in 2..4.
        for (int i = 0; i < 20; i++) {
            int id = WeightManager.selectWeightMode(300, time, false).id;
            assertTrue(id >= 2 && id <= 4);
        }
        // A month's kept pick stays while it fits the band, and is drawn afresh when it does not.
        String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(time);
        AppSetting.getInstance().putInt2(month, 4);
        // 4 lies in the 2..5 band for 800 kg, so it comes back unchanged.
        assertEquals(4, WeightManager.selectWeightMode(800, time, true).id);
        AppSetting.getInstance().putInt2(month, 11);
        int fresh = WeightManager.selectWeightMode(800, time, true).id;
        assertTrue(fresh >= 2 && fresh <= 5);
        // The fresh draw replaces the out-of-band 11 under the month key.
        assertEquals(fresh, AppSetting.getInstance().getInt(month, -1));
        assertEquals("8.3", WeightManager.weightModes[1].formatWeight(100));
        // A weight of 0 formats as 0.1, not 0.
        assertEquals("0.1", WeightManager.weightModes[1].formatWeight(0));
    }
}
