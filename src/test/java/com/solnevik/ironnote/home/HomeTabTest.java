/*
 * Drives the home tab of MainActivity under Robolectric and checks what it shows and where its
 * taps lead. Before each test the privacy flag is set, a fresh activity is set up, and the test
 * waits until the professional card is shown and the news list holds more than its head row; after
 * each test the activity is paused, stopped and destroyed. The tests cover the date header, the
 * recommended-agenda card, paging the news list with a pull-up gesture, the two buttons that open
 * the agenda list, and the offer to save a finished training as an agenda. That offer is driven by
 * posting a TrainDataChangeEvent on the default EventBus. pullUp and text are static so other test
 * classes can reuse them.
 */
package com.solnevik.ironnote.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.dialog.SaveToAgendaDialog;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.pages.main.AgendaListActivity;
import com.solnevik.ironnote.pages.main.detail.AgendaDetailActivity;
import com.solnevik.ironnote.pages.main.detail.ProfessionalDetailActivity;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;
import com.solnevik.ironnote.web.WebActivity;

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

import static com.solnevik.ironnote.train.TrainFlowTest.click;
import static com.solnevik.ironnote.train.TrainFlowTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Built in openHomeTab and torn down in close, so each test gets its own activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** A finger pulling the view's content up from its lower edge. */
    public static void pullUp(View view) {
        // Every event in the gesture shares this down time so the view reads them as one touch
        // stream; event times then advance 16 ms per move.
        long now = SystemClock.uptimeMillis();
        // Starts at mid-width, 10 px above the bottom edge; twenty moves of 30 px carry the finger
        // 600 px up, e.g. on a view 1000 px high from y=990 to y=390.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        // The release at 400 ms lands where the last move ended (y - 20 * 30 = y - 600), so no
        // extra jump is added when the finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y - 600, 0));
        // Runs main-looper work for half a second so whatever the release starts has been posted
        // before the caller checks.
        idleFor(500);
    }

    /**
     * Casts without checking: a view id that is not a TextView under parent fails the test with an
     * exception rather than an assertion.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Before
    public void openHomeTab() throws Exception {
        // Set before the activity is built, so MainActivity starts with the privacy agreement
        // already recorded.
        AppSetting.getInstance().putBoolean2("agree_privacy", true);
        // setup() carries the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final RecyclerView news = main.findViewById(R.id.recycler_view);
        // Polls until the card is shown and the adapter has more than one item; item 0 is the
        // list's head row, so this waits for at least one news entry.
        SyncServerRule.waitFor(() -> {
            idleFor(20);
            return main.findViewById(R.id.main_professional_view).isShown() && news.getAdapter().getItemCount() > 1;
        });
    }

    @After
    public void close() {
        // Ends the lifecycle that setup() started, so no activity outlives its test.
        controller.pause().stop().destroy();
    }

    @Test
    public void homeTabShowsTodayTheProfessionalCardAndTheNewsWhichOpenTheirPages() throws Exception {
        Calendar today = Calendar.getInstance();
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array;
        // a Wednesday gives 4 and picks index 3. The month and day are formatted without leading
        // zeros.
        assertEquals(new SimpleDateFormat("M月d日").format(today.getTime()) + " " + weekDays[today.get(Calendar.DAY_OF_WEEK) - 1],
                text(main.getWindow().getDecorView(), R.id.date));

        // The first recommended agenda leads the card; the other three follow as rows, the PRO one marked.
        View card = main.findViewById(R.id.main_professional_view);
        assertEquals("胸部入门计划", text(card, R.id.main_title));
        ViewGroup rows = card.findViewById(R.id.last_group_item);
        assertEquals(3, rows.getChildCount());
        assertEquals("腿部进阶计划", text(rows.getChildAt(1), R.id.title));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.pro_indicator).getVisibility());
        // INVISIBLE rather than GONE: rows without PRO keep the marker's space, so titles line up.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.pro_indicator).getVisibility());
        // Tapping the card's main group opens the detail of the leading agenda, passed as a
        // serialized AgendaData under "data".
        click(card.findViewById(R.id.main_group));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfessionalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("rec-chest", ((AgendaData) detail.getSerializableExtra("data")).code);

        // A full first page of ten news (after the list's head row); pulling up at the end loads
        // the catalogue's last two, a short page: the list ends and pulling up stops.
        RecyclerView news = main.findViewById(R.id.recycler_view);
        PullToRefreshLayout pull = main.findViewById(R.id.pull_to_refresh);
        // One head row plus a full page of ten news items.
        assertEquals(11, news.getAdapter().getItemCount());
        assertFalse(main.findViewById(R.id.no_more_data).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        NestedScrollView scroll = main.findViewById(R.id.nested_scroll_view);
        // Scrolls to the bottom of the content so the following pull-up counts as reaching the end
        // of the list.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pullUp(pull);
        // Loading runs asynchronously; polls until the two extra items arrive, 11 + 2 = 13.
        SyncServerRule.waitFor(() -> {
            idleFor(20);
            return news.getAdapter().getItemCount() == 13;
        });
        assertTrue(main.findViewById(R.id.no_more_data).isShown());
        // Two items is fewer than a full page of ten, which clears the layout's has-more flag.
        assertFalse(pull.getHasMore());
        // With has-more cleared, a second pull must not load again, so the count stays at 13.
        pullUp(pull);
        assertEquals(13, news.getAdapter().getItemCount());

        // Adapter position 1 is the first news item, because position 0 is the head row.
        View first = news.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("新手如何安排一周训练", text(first, R.id.title));
        click(first);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/1.html", page.getStringExtra("url"));
    }

    @Test
    public void cardAndPlanButtonOpenTheAgendaListOnRecommendedAndOnMine() {
        // more_professional opens the agenda list on page 0 and train_schedule on page 1; the -1
        // default makes a missing extra fail the equality check.
        click(main.findViewById(R.id.more_professional));
        Intent recommended = shadowOf(main).getNextStartedActivity();
        assertEquals(AgendaListActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals(0, recommended.getIntExtra("page", -1));
        click(main.findViewById(R.id.train_schedule));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("page", -1));
    }

    /**
     * Builds a two-exercise training; IsSavePlan is the flag the save offer depends on. The first
     * detail gets motion 1 and body part ids 200/201, the second motion 4 and 100/101.
     */
    static TrainData finishedTraining(int isSavePlan) {
        TrainData training = new TrainData();
        training.TrainName = "周一胸背";
        training.IsSavePlan = isSavePlan;
        training.TrainingDetails = new ArrayList<>();
        String[] names = {"杠铃卧推", "引体向上"};
        for (int i = 0; i < names.length; i++) {
            TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
            detail.MotionId = i == 0 ? 1 : 4;
            detail.MotionName = names[i];
            detail.BodyPartId = i == 0 ? 200 : 100;
            detail.BodyPartDetailsId = i == 0 ? 201 : 101;
            training.TrainingDetails.add(detail);
        }
        return training;
    }

    @Test
    public void aFinishedTrainingMarkedToSaveIsOfferedAsANewAgenda() throws Exception {
        // Clears the dialogs Robolectric has recorded so the null check below sees only what this
        // test caused.
        ShadowDialog.reset();
        // Not marked, or not a finished (updated) training: nothing is offered.
        EventBus.getDefault().post(new TrainDataChangeEvent(finishedTraining(0), true));
        EventBus.getDefault().post(new TrainDataChangeEvent(finishedTraining(1), false));
        // Gives any delayed dialog 600 ms to appear before asserting that none did.
        idleFor(600);
        assertNull(ShadowDialog.getLatestDialog());

        TrainData training = finishedTraining(1);
        EventBus.getDefault().post(new TrainDataChangeEvent(training, true));
        idleFor(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveToAgendaDialog && dialog.isShowing());
        // Confirming dismisses the dialog and starts AgendaDetailActivity in create mode with the
        // built agenda.
        click(dialog.findViewById(R.id.confirm));
        assertFalse(dialog.isShowing());

        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(AgendaDetailActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getBooleanExtra("isCreate", false));
        AgendaData agenda = (AgendaData) create.getSerializableExtra("agenda_data");
        // The new agenda takes the training's getTitle(), and its actions keep the details' order.
        assertEquals(training.getTitle(), agenda.title);
        assertEquals(2, agenda.action.size());
        assertEquals("引体向上", agenda.action.get(1).name);
        // sort follows list position, so the second action gets 1, and its BodyPartId is copied
        // from the detail (100).
        assertEquals(1, agenda.action.get(1).sort);
        assertEquals(100, agenda.action.get(1).BodyPartId);

        // The detail screen stores it as a new agenda of the user's.
        Robolectric.buildActivity(AgendaDetailActivity.class, create).setup();
        // Storing happens in the background; polls until AgendaTest.stored finds the agenda's
        // code.
        SyncServerRule.waitFor(() -> AgendaTest.stored(agenda.code) != null);
        assertEquals("周一胸背", AgendaTest.stored(agenda.code).title);
    }
}
