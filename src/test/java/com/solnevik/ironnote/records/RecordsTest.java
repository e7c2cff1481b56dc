package com.solnevik.ironnote.records;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.pages.TrainTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    static <T> T await(Task<T> task) throws Exception {
        task.waitForCompletion();
        return task.getResult();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idleFor(20);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idleFor(20);
    }

    /** No trainings stored. */
    static void clearTrainings() throws Exception {
        TrainManager.getInstance().clearAllTrainData();
        idleUntil(() -> await(TrainManager.getInstance().loadTrainDataUntil(System.currentTimeMillis())) == null);
    }

    /** A stored training with one set of weight x count, finished at the given time (ms). */
    static TrainData training(String name, long finishMillis, float weight, int count) throws Exception {
        TrainData data = new TrainData();
        data.TrainName = name;
        data.BodyPartId = "200";
        data.TotalTime = "600";
        data.FinishTime = finishMillis / 1000;
        data.CreateTime = data.FinishTime;
        data.IsSavePlan = 1;
        TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
        detail.MotionId = 1;
        detail.MotionName = "杠铃卧推";
        detail.BodyPartId = 200;
        detail.BodyPartDetailsId = 201;
        detail.Data = new ArrayList<>();
        TrainData.TrainingDetailsBean.DataBean set = new TrainData.TrainingDetailsBean.DataBean();
        set.Group = 1;
        set.Weight = weight;
        set.Unit = "kg";
        set.Num = count;
        set.isComplete = true;
        detail.Data.add(set);
        data.TrainingDetails = new ArrayList<>();
        data.TrainingDetails.add(detail);
        assertTrue(await(TrainManager.getInstance().insertTrainData(data)));
        return data;
    }

    /** 08:00 on the given day of the month that is monthOffset months from now. */
    static long dayOfMonth(int monthOffset, int day, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The records tab as the app shows it: the second tab of MainActivity. */
    static View recordsTab() {
        AppSetting.getInstance().putBoolean2("agree_privacy", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.nav_item2));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrainTabFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no records tab");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger pulling the view's content up from its lower part. */
    static void pullUp(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y - 600, 0));
        idleFor(500);
    }

    @Test
    public void recordsTabShowsMonthsWithTheirTotalsAndPullingUpLoadsTheEarlierMonth() throws Exception {
        clearTrainings();
        AppSetting.setWeightUnit(1);
        // no tip above the month's totals: the operating content was opened, no motivational text
        AppSetting.getInstance().putString2("operation_click", "op-1");
        AppSetting.setMotivational("");
        AppSetting.getInstance().putLong2("LastModificationTime", 1700000000L);
        for (int i = 0; i < 50; i++) {
            training("本月" + i, dayOfMonth(0, 1, i), 50, 2);
        }
        training("三个月前", dayOfMonth(-3, 10, 0), 40, 5);

        View tab = recordsTab();
        RecyclerView list = tab.findViewById(R.id.recycler);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(51, list.getAdapter().getItemCount());
        assertEquals("50", text(tab, R.id.count));
        System.out.println(text(tab, R.id.train_weight) + " / " + text(tab, R.id.train_weight_title));

        list.scrollToPosition(50);
        idleFor(100);
        com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout ptr = tab.findViewById(R.id.pull_to_refresh);
        System.out.println("ptr " + ptr.getWidth() + "x" + ptr.getHeight() + " canScroll=" + list.canScrollVertically(1) + " off=" + ptr.getOffsetToRefresh() + " hasMore=" + ptr.getHasMore() + " children=" + ptr.getChildCount() + " shown=" + ptr.isShown()+ " lastVisible=" + ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        pullUp(ptr);
        System.out.println("after: " + list.getTranslationY() + " footer=" + ptr.getChildAt(2).getTranslationY());
        idleUntil(() -> list.getAdapter().getItemCount() > 51);
        assertEquals(53, list.getAdapter().getItemCount());
    }
}
