/*
 * Robolectric tests of the records tab in MainActivity, the training detail and edit screens, and
 * the date picker for adding a past training. Static helpers seed the TrainManager store: motion
 * builds one completed set, training wraps motions into a stored record, and day gives the times.
 * fresh resets the store and the tip settings before a test. recordsTab, list, card, pullUp and
 * tap drive the UI, and idleUntil polls a condition while idling the main looper and letting
 * background work run. Activities the app starts are read from the shadow with next and then built
 * by hand, so their own lifecycle runs under the test.
 */
package com.solnevik.ironnote.records;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.dialog.CalendarDialog;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.DatePickerDialog;
import com.solnevik.ironnote.dialog.SaveToAgendaDialog;
import com.solnevik.ironnote.event.LogoutEvent;
import com.solnevik.ironnote.pages.TrainTabFragment;
import com.solnevik.ironnote.pages.main.AgendaListActivity;
import com.solnevik.ironnote.pages.main.detail.AgendaDetailActivity;
import com.solnevik.ironnote.pages.me.AddHistoryTrainActivity;
import com.solnevik.ironnote.pages.train.MotionSelectActivity;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.pages.train.share.ShareTrainActivity;
import com.solnevik.ironnote.pages.trainrecord.detail.TrainDetailActivity;
import com.solnevik.ironnote.pages.trainrecord.detail.TrainDetailEditActivity;
import com.solnevik.ironnote.views.EditCardView;
import com.solnevik.ironnote.views.timepicker.DatePickerView;
import com.solnevik.ironnote.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

import static com.solnevik.ironnote.train.TrainFlowTest.click;
import static com.solnevik.ironnote.train.TrainFlowTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    // ---- helpers -------------------------------------------------------------------------

    static <T> T await(Task<T> task) throws Exception {
        // waitForCompletion blocks the test thread until the task has ended, so the result read
        // next is final.
        task.waitForCompletion();
        return task.getResult();
    }

    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Each round idles 20 through idleFor and sleeps 10 ms of real time so background threads
        // can progress, for at most 500 rounds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idleFor(20);
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so exhausting every round fails with
        // "timed out" instead of returning quietly.
        assertTrue("timed out", condition.call());
    }

    static String text(View root, int id) {
        // The view must exist and be a TextView; a missing id or another view type throws here.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<TrainData> stored() throws Exception {
        // Loads every training up to the current moment; a null result becomes an empty list so
        // callers can iterate and call isEmpty safely.
        List<TrainData> all = await(TrainManager.getInstance().loadTrainDataUntil(System.currentTimeMillis()));
        return all == null ? new ArrayList<TrainData>() : all;
    }

    static TrainData stored(String name) throws Exception {
        // Linear scan returning the first training whose name matches exactly, or null when none
        // does; tests use the null to wait for a deletion.
        for (TrainData data : stored()) {
            if (name.equals(data.TrainName)) {
                return data;
            }
        }
        return null;
    }

    /** No trainings stored, no tip above the records: the operating content opened, no motivational text. */
    static void fresh() throws Exception {
        TrainManager.getInstance().clearAllTrainData();
        // The store is polled until it reads empty, so the settings below and the seeding that
        // follows start from a cleared store.
        idleUntil(() -> stored().isEmpty());
        AppSetting.getInstance().putBoolean2("agree_privacy", true);
        // The privacy flag and an operation_click value give the tip state described above; the
        // tip test overwrites these keys afterwards.
        AppSetting.getInstance().putString2("operation_click", "op-1");
        AppSetting.setMotivational("");
        AppSetting.getInstance().putLong2("LastModificationTime", 1700000000L);
        // Unit 0 is the kg setting, per UnitChangeTest; tests wanting lb set 1 after calling
        // fresh.
        AppSetting.setWeightUnit(0);
    }

    static TrainData.TrainingDetailsBean motion(int id, String name, int bodyPartId, float weight, int count) {
        TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
        detail.MotionId = id;
        detail.MotionName = name;
        detail.BodyPartId = bodyPartId;
        // The detail id is the part id plus one, e.g. 200 gives 201, the same pair the edit test
        // uses for its replacement motion.
        detail.BodyPartDetailsId = bodyPartId + 1;
        detail.Data = new ArrayList<>();
        // Exactly one set, marked complete and in kg; weight times count is what each motion adds
        // to the totals, e.g. 60 x 10 = 600.
        TrainData.TrainingDetailsBean.DataBean set = new TrainData.TrainingDetailsBean.DataBean();
        set.Group = 1;
        set.Weight = weight;
        set.Unit = "kg";
        set.Num = count;
        set.isComplete = true;
        detail.Data.add(set);
        return detail;
    }

    /** A stored 25-minute training of the given motions, finished at finishMillis. */
    static TrainData training(String name, long finishMillis, TrainData.TrainingDetailsBean... motions) throws Exception {
        TrainData data = new TrainData();
        data.TrainName = name;
        // The body part is taken from the first motion, so at least one motion must be passed or
        // motions[0] throws.
        data.BodyPartId = String.valueOf(motions[0].BodyPartId);
        data.TotalTime = "0:25:00";
        // Times are stored in seconds: finishMillis / 1000, with the creation time equal to it.
        data.FinishTime = finishMillis / 1000;
        data.CreateTime = data.FinishTime;
        // IsSavePlan 1 is the state in which the detail screen offers saving as an agenda; the
        // agenda test sets 0 to hide that button.
        data.IsSavePlan = 1;
        data.Feel = 2;
        data.TrainingDetails = new ArrayList<>();
        for (TrainData.TrainingDetailsBean motion : motions) {
            data.TrainingDetails.add(motion);
        }
        // The insert must report success, so a failed seed stops the test here rather than showing
        // up as a wrong count later.
        assertTrue(await(TrainManager.getInstance().insertTrainData(data)));
        return data;
    }

    static TrainData bench(String name, long finishMillis) throws Exception {
        // One set of 50 kg x 2 gives 100 kg per training, the figure behind the monthly weight
        // checked in the first test.
        return training(name, finishMillis, motion(1, "杠铃卧推", 200, 50, 2));
    }

    /** 08:00 plus minute on the given day of the month monthOffset months from now. */
    static long day(int monthOffset, int day, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 before adding months keeps the shift from clamping, e.g. on 31 March,
        // day(-1, 10, 0) goes 1 March, then 1 Feb, then 10 Feb 08:00.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        // The minute makes seeded times distinct: i from 0 to 49 gives 08:00 to 08:49 on one day.
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The records tab as the app shows it: the second tab of MainActivity. */
    static TrainTabFragment recordsTab() {
        // Each call builds a new MainActivity, so a second call shows the tab as a later visit
        // would, with settings changed since the first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.nav_item2));
        // The fragment manager is scanned after the click on the second item, and the first
        // TrainTabFragment found is returned.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrainTabFragment) {
                return (TrainTabFragment) fragment;
            }
        }
        throw new AssertionError("no records tab");
    }

    static RecyclerView list(TrainTabFragment tab) throws Exception {
        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        // Waits for at least one row, so calling this with nothing stored would time out.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The card of the training at the list position (laid out once scrolled to). */
    static View card(RecyclerView list, int position) {
        // The holder exists only once the position is laid out, so the list is scrolled and idled
        // first; an unbound position would return null.
        list.scrollToPosition(position);
        idleFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root);
    }

    static Intent next(Activity activity, Class<?> expected) {
        // The shadow hands out each started intent once, so every started activity is checked and
        // read exactly once, in start order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger pulling the view's content up from its lower edge. */
    static void pullUp(View view) {
        long now = SystemClock.uptimeMillis();
        // Starts at the horizontal centre, 10 px above the lower edge.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 16 ms apart and 30 px further up each, then release 600 px above the
        // start, a drag steep enough to pull the content up.
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y - 600, 0));
        idleFor(500);
    }

    /** A tap at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, so it counts as a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(20);
    }

    // ---- jobs -----------------------------------------------------------------------------

    @Test
    public void recordsTabShowsTheMonthsTotalsInTheChosenUnitAndPullingUpLoadsTheEarlierMonth() throws Exception {
        fresh();
        // Unit 1 shows weights in lb for this test.
        AppSetting.setWeightUnit(1);
        // a full first page (50) of this month, and one training three months ago
        for (int i = 0; i < 50; i++) {
            bench("本月" + i, day(0, 1, i));
        }
        bench("三个月前", day(-3, 10, 0));

        TrainTabFragment tab = recordsTab();
        RecyclerView list = list(tab);
        // this month's (hidden) title and its 50 cards
        assertEquals(51, list.getAdapter().getItemCount());
        assertEquals("50", text(tab.getView(), R.id.count));
        assertEquals("11025", text(tab.getView(), R.id.train_weight)); // 50 x 100 kg in lb
        // Calendar.MONTH is zero-based, so one is added for the month number in the titles.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals(month + "月重量(lb)", text(tab.getView(), R.id.train_weight_title));
        assertEquals(month + "月次数", text(tab.getView(), R.id.count_title));

        // The pull only loads older data once the list is at its end, so the last card, position
        // 50, is brought into view first.
        list.scrollToPosition(50);
        idleFor(50);
        pullUp(tab.getView().findViewById(R.id.pull_to_refresh));
        // 53 rows: the 51 before, plus the earlier month's title at 51 and its single card at 52.
        idleUntil(() -> list.getAdapter().getItemCount() == 53);
        Calendar earlier = Calendar.getInstance();
        earlier.setTimeInMillis(day(-3, 10, 0));
        assertEquals(String.format("%d年%d月", earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH) + 1),
                text(list.findViewHolderForAdapterPosition(51).itemView, R.id.date));
        // that page was short: nothing earlier to load
        list.scrollToPosition(52);
        idleFor(50);
        pullUp(tab.getView().findViewById(R.id.pull_to_refresh));
        idleFor(200);
        // The earlier page held a single training, so a further pull must leave the count at 53.
        assertEquals(53, list.getAdapter().getItemCount());
    }

    @Test
    public void tipShowsTheOperatingContentThatOpensItsPageThenTheMotivationalTextThenTheGreeting() throws Exception {
        fresh();
        // Both operation keys are cleared and the modification time zeroed, so the tip starts from
        // the operating content.
        AppSetting.getInstance().putString2("operation_click", "");
        AppSetting.getInstance().putString2("operation_shown", "");
        AppSetting.getInstance().putLong2("LastModificationTime", 0L);

        TrainTabFragment tab = recordsTab();
        View tip = tab.getView().findViewById(R.id.no_data_group);
        idleUntil(() -> "本周训练挑战开始了".equals(text(tip, R.id.no_data_toast_word)));
        assertTrue(tip.isShown());
        // A tap on the operating content opens its page in WebActivity, and the tip then falls
        // back to the greeting.
        click(tip);
        Intent page = next(tab.getActivity(), WebActivity.class);
        assertTrue(page.toUri(0).contains("activity.html"));
        // nothing else to tell yet: the greeting
        assertEquals("耶巴蒂！老铁，今天练啥？", text(tip, R.id.no_data_toast_word));

        // the motivational text fetched meanwhile shows on the next visit, above the greeting
        idleUntil(() -> !AppSetting.getMotivational().isEmpty());
        // A new MainActivity stands for the next visit; here the tip shows the motivational text.
        TrainTabFragment again = recordsTab();
        View tip2 = again.getView().findViewById(R.id.no_data_group);
        assertEquals("坚持训练，遇见更好的自己", text(tip2, R.id.no_data_toast_word));
        click(tip2);
        assertEquals("耶巴蒂！老铁，今天练啥？", text(tip2, R.id.no_data_toast_word));
        // A tap on the motivational text only switches to the greeting; it starts no page.
        assertNull(shadowOf(again.getActivity()).getNextStartedActivity());
    }

    @Test
    public void calendarMarksTrainedDaysAndATapScrollsTheListToThatDay() throws Exception {
        fresh();
        // This month gets 50 trainings; last month gets one on the 10th and ten on the 2nd, eleven
        // in all.
        for (int i = 0; i < 50; i++) {
            bench("本月" + i, day(0, 1, i));
        }
        bench("上月十日", day(-1, 10, 0));
        for (int i = 0; i < 10; i++) {
            bench("上月二日" + i, day(-1, 2, i));
        }
        TrainTabFragment tab = recordsTab();
        RecyclerView list = list(tab);
        // Only this month loads at first: one title and its 50 cards.
        assertEquals(51, list.getAdapter().getItemCount());

        click(tab.getView().findViewById(R.id.calendar_icon));
        CalendarDialog dialog = (CalendarDialog) ShadowDialog.getLatestDialog();
        CalendarView calendar = dialog.findViewById(R.id.calendarView);
        // last month: its trainings load into the list, its trained days get marks
        click(dialog.findViewById(R.id.last_month));
        // 63 rows: 51 plus last month's title and its 11 cards; index 9 of the month's days is the
        // 10th.
        idleUntil(() -> list.getAdapter().getItemCount() == 63
                && calendar.getCurrentMonthCalendars().get(9).getScheme() != null);
        // The expected mark "200" equals the body part id of the bench training, while the 11th,
        // index 10, has none.
        assertEquals("200", calendar.getCurrentMonthCalendars().get(9).getScheme());
        assertNull(calendar.getCurrentMonthCalendars().get(10).getScheme());
        // the calendar goes back no further than the month of the earliest training
        String shown = text(dialog.getWindow().getDecorView(), R.id.date);
        // Last month holds the earliest training, so a further click must leave the shown month
        // unchanged.
        click(dialog.findViewById(R.id.last_month));
        assertEquals(shown, text(dialog.getWindow().getDecorView(), R.id.date));

        // a tap on the 10th
        View grid = calendar.getChildAt(1);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(day(-1, 1, 0));
        // The grid is taken to start weeks on Sunday, so offset is the 1st's column, counted from
        // 0.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int length = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The 10th sits at cell offset + 9; rows are (offset + length) rounded up to weeks. For a
        // 1st on Wednesday in a 31-day month: offset 3, cell 12, 5 rows, tapped at column 5, row
        // 1.
        int cell = offset + 9, lines = (offset + length + 6) / 7;
        float width = grid.getWidth() / 7f, height = grid.getHeight() / (float) lines;
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Before the tap, the list shows only this month, above position 52.
        assertTrue(rows.findLastVisibleItemPosition() < 52);
        tap(grid, (cell % 7 + 0.5f) * width, (cell / 7 + 0.5f) * height);
        // The tap on a trained day closes the dialog at once.
        assertFalse(dialog.isShowing());
        idleFor(100);
        // last month's title is at 51, the 10th's training right below it
        assertTrue(rows.findFirstVisibleItemPosition() <= 52 && 52 <= rows.findLastVisibleItemPosition());
        // Within last month, the newer training on the 10th is expected to come before the ten on
        // the 2nd.
        assertEquals("上月十日", text(list.findViewHolderForAdapterPosition(52).itemView, R.id.title));
    }

    @Test
    public void trainingDetailShowsTotalsAndSetsAndDeletingItUpdatesTheList() throws Exception {
        fresh();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Only the hour is set, so both trainings fall on yesterday, the second 1,800,000 ms (30
        // minutes) after the first.
        yesterday.set(Calendar.HOUR_OF_DAY, 8);
        bench("较早", yesterday.getTimeInMillis());
        training("腿和胸", yesterday.getTimeInMillis() + 1800000, motion(1, "杠铃卧推", 200, 60, 10), motion(2, "杠铃深蹲", 400, 100, 5));
        TrainTabFragment tab = recordsTab();
        RecyclerView list = list(tab);
        // One day title plus two cards.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 1 holds the later of the two trainings, and its date starts with the label for
        // yesterday.
        assertTrue(text(card(list, 1), R.id.detail_date).startsWith("昨天 "));

        click(card(list, 1));
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class,
                next(tab.getActivity(), TrainDetailActivity.class)).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("腿和胸", text(page, R.id.train_position));
        // The 25 minutes come from the stored total time "0:25:00".
        assertEquals("25分钟", text(page, R.id.date_total));
        assertEquals("2个", text(page, R.id.count_total));
        // 1100 kg = 60 x 10 + 100 x 5.
        assertEquals("1100kg", text(page, R.id.total_weight));
        RecyclerView sets = detail.findViewById(R.id.recycler);
        // Motions keep their stored order, so the squat is the second row.
        View squat = sets.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("杠铃深蹲", text(squat, R.id.train_name));
        assertEquals("100", text(squat, R.id.weight_size));
        assertEquals("5", text(squat, R.id.train_count));

        // delete asks first; the never-synced training is removed and leaves the list
        click(detail.findViewById(R.id.delete_icon));
        // The confirm dialog asks before deleting anything.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除整个训练？", text(confirm.getWindow().getDecorView(), R.id.toast_word));
        click(confirm.findViewById(R.id.confirm));
        // The detail screen finishes at once, while removal from the store is asynchronous and is
        // polled next.
        assertTrue(detail.isFinishing());
        idleUntil(() -> stored("腿和胸") == null);
        // The list drops the deleted card without a reload: the title and the earlier training are
        // left.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, stored().size());
    }

    @Test
    public void trainingDetailSavesAsAgendaAndShares() throws Exception {
        fresh();
        TrainData data = training("胸背", day(0, 1, 0), motion(1, "杠铃卧推", 200, 60, 10), motion(3, "引体向上", 100, 0, 8));
        // The detail screen is opened directly with the training as its "data" extra, without
        // going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class).putExtra("data", data);
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class, intent).setup().get();

        click(detail.findViewById(R.id.share));
        // The share screen receives the whole training as a serializable extra.
        assertEquals("胸背", ((TrainData) next(detail, ShareTrainActivity.class).getSerializableExtra("data")).TrainName);

        click(detail.findViewById(R.id.create_agenda));
        SaveToAgendaDialog save = (SaveToAgendaDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog opens the agenda editor in create mode and closes the detail
        // screen.
        click(save.findViewById(R.id.confirm));
        Intent agenda = next(detail, AgendaDetailActivity.class);
        assertTrue(agenda.getBooleanExtra("isCreate", false));
        AgendaData created = (AgendaData) agenda.getSerializableExtra("agenda_data");
        assertEquals("胸背", created.title);
        // Each motion becomes one agenda action, in stored order.
        assertEquals(2, created.action.size());
        assertEquals("引体向上", created.action.get(1).name);
        assertTrue(detail.isFinishing());

        // a training kept as an agenda before offers no saving
        data.IsSavePlan = 0;
        // The same intent is reused; putting the extra again replaces the training it carries.
        intent.putExtra("data", data);
        TrainDetailActivity saved = Robolectric.buildActivity(TrainDetailActivity.class, intent).setup().get();
        // With IsSavePlan 0, the create_agenda button is GONE.
        assertEquals(View.GONE, saved.findViewById(R.id.create_agenda).getVisibility());
    }

    @Test
    public void editingATrainingSavesTitleFeelAndMotionsToTheRowAndTheList() throws Exception {
        fresh();
        training("原来的", day(0, 1, 0), motion(1, "杠铃卧推", 200, 60, 10), motion(2, "杠铃深蹲", 400, 100, 5));
        TrainTabFragment tab = recordsTab();
        RecyclerView list = list(tab);
        click(card(list, 1));
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class,
                next(tab.getActivity(), TrainDetailActivity.class)).setup().get();
        // The edit screen gets the training from the intent the detail screen starts.
        click(detail.findViewById(R.id.edit));
        TrainDetailEditActivity edit = Robolectric.buildActivity(TrainDetailEditActivity.class,
                next(detail, TrainDetailEditActivity.class)).setup().get();
        LinearLayout cards = edit.findViewById(R.id.train_detail_group);
        // One card per stored motion.
        assertEquals(2, cards.getChildCount());

        ((EditText) edit.findViewById(R.id.title)).setText("周五力量");
        // The bad-feel choice is saved as Feel 1 (the seed used 2).
        click(edit.findViewById(R.id.feel_bad));
        // delete the squat card
        EditCardView squat = (EditCardView) cards.getChildAt(1);
        // The delete control is shown first, and the UI is idled before its confirmation is
        // clicked.
        click(squat.findViewById(R.id.show_delete));
        idleFor(400);
        click(squat.findViewById(R.id.delete_group_confirm));
        assertEquals(1, cards.getChildCount());
        // replace the bench press by another motion
        Motion incline = new Motion();
        // The replacement keeps body part 200, so the saved training's part id stays "200".
        incline.Id = 5;
        incline.Name = "上斜卧推";
        incline.BodyPartId = 200;
        incline.BodyPartDetailsId = 201;
        click(cards.getChildAt(0).findViewById(R.id.exchange));
        // Swapping a motion starts MotionSelectActivity for a result in mode 5; the result is
        // handed back through the shadow below.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MotionSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(5, pick.intent.getIntExtra("motion_select_mode", -1));
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", incline));
        assertEquals("上斜卧推", text(cards.getChildAt(0), R.id.train_name));
        // add a motion; with no set done it is not kept
        click(edit.findViewById(R.id.add_train));
        // Adding starts the same picker in mode 2.
        pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(2, pick.intent.getIntExtra("motion_select_mode", -1));
        Motion pullUp = new Motion();
        pullUp.Id = 3;
        pullUp.Name = "引体向上";
        pullUp.BodyPartId = 100;
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", pullUp));
        // The new motion shows as a card, but with no completed set it is not stored on save.
        assertEquals(2, cards.getChildCount());

        click(edit.findViewById(R.id.confirm));
        // Saving completes in the background, so the test waits for the screen to finish before
        // reading the store.
        idleUntil(edit::isFinishing);
        TrainData saved = stored("周五力量");
        assertEquals(1, saved.Feel);
        assertEquals(1, saved.TrainingDetails.size());
        assertEquals("上斜卧推", saved.TrainingDetails.get(0).MotionName);
        assertEquals("200", saved.BodyPartId);
        // The list card shows the new title without the tab being rebuilt.
        assertEquals("周五力量", text(card(list, 1), R.id.title));
    }

    @Test
    public void editingAwayEverySetOffersToDeleteTheTraining() throws Exception {
        fresh();
        // A single set of 0 kg x 0 counts as no training data.
        TrainData data = training("空训练", day(0, 1, 0), motion(1, "杠铃卧推", 200, 0, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainDetailEditActivity.class).putExtra("data", data);
        TrainDetailEditActivity edit = Robolectric.buildActivity(TrainDetailEditActivity.class, intent).setup().get();
        click(edit.findViewById(R.id.confirm));
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("无任何训练数据，是否删除本次训练？", text(ask.getWindow().getDecorView(), R.id.toast_word));
        assertEquals("删除训练", text(ask.getWindow().getDecorView(), R.id.cancel));
        // The dialog's cancel button is the one that deletes; the screen then finishes and the
        // store empties.
        click(ask.findViewById(R.id.cancel));
        assertTrue(edit.isFinishing());
        idleUntil(() -> stored().isEmpty());

        // a training without any motion list asks the same
        data.TrainingDetails = null;
        // A null motion list must bring up the same prompt as an empty training.
        TrainDetailEditActivity bare = Robolectric.buildActivity(TrainDetailEditActivity.class,
                intent.putExtra("data", data)).setup().get();
        click(bare.findViewById(R.id.confirm));
        assertEquals("无任何训练数据，是否删除本次训练？",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.toast_word));
    }

    @Test
    public void pastTrainingRefusesAFutureDateAndCarriesThePickedOneOn() throws Exception {
        AddHistoryTrainActivity add = Robolectric.buildActivity(AddHistoryTrainActivity.class).setup().get();
        // The picker is expected to start at yesterday.
        click(add.findViewById(R.id.time_select_group));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ViewGroup month = picker.findViewById(R.id.month);
        // a month on from yesterday lies in the future
        click(month.getChildAt(0));
        int toasts = ShadowToast.shownToastCount();
        click(picker.findViewById(R.id.tv_confirm));
        assertTrue(picker.isShowing());
        // Confirming a future date is refused: the dialog stays open and exactly one toast is
        // added.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // two months back: a month ago
        click(month.getChildAt(2));
        // Two taps on the third month control move back two months, from a month ahead to a month
        // ago.
        click(month.getChildAt(2));
        GregorianCalendar picked = ((DatePickerView) picker.findViewById(R.id.date_picker)).getDate();
        assertTrue(picked.getTimeInMillis() < System.currentTimeMillis());
        click(picker.findViewById(R.id.tv_confirm));
        assertFalse(picker.isShowing());

        click(add.findViewById(R.id.fast_start));
        // Both start paths pass the picked time in seconds as "train_time".
        assertEquals(picked.getTimeInMillis() / 1000, next(add, TrainPartSelectActivity.class).getLongExtra("train_time", 0));
        click(add.findViewById(R.id.select_agenda));
        assertEquals(picked.getTimeInMillis() / 1000, next(add, AgendaListActivity.class).getLongExtra("train_time", 0));
    }

    @Test
    public void scrollingTheMonthFromTheThirtyFirstToFebruaryKeepsFebruary() throws Exception {
        AddHistoryTrainActivity add = Robolectric.buildActivity(AddHistoryTrainActivity.class).setup().get();
        click(add.findViewById(R.id.time_select_group));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePickerView view = picker.findViewById(R.id.date_picker);
        // 31 January is fixed so that moving a month forward has to handle a shorter month.
        view.setDate(new GregorianCalendar(2023, Calendar.JANUARY, 31, 8, 0));
        click(((ViewGroup) picker.findViewById(R.id.month)).getChildAt(0));
        // 2023 is not a leap year, so the 31st clamps to 28 February at the same time of day.
        assertEquals(new GregorianCalendar(2023, Calendar.FEBRUARY, 28, 8, 0).getTimeInMillis(), view.getDate().getTimeInMillis());
    }

    @Test
    public void reloadingWithNoTrainingsLeftHidesTheListAndShowsTheGreeting() throws Exception {
        fresh();
        bench("唯一", day(0, 1, 0));
        TrainTabFragment tab = recordsTab();
        // Waits until the single training is listed.
        list(tab);
        assertTrue(tab.getView().findViewById(R.id.has_data_group).isShown());

        TrainManager.getInstance().clearAllTrainData();
        idleUntil(() -> stored().isEmpty());
        // Posting LogoutEvent makes the tab reload from the now-empty store.
        EventBus.getDefault().post(new LogoutEvent());
        // The pull-to-refresh area hiding marks the reload as done; the greeting tip then replaces
        // the list.
        idleUntil(() -> !tab.getView().findViewById(R.id.pull_to_refresh).isShown());
        assertTrue(tab.getView().findViewById(R.id.no_data_group).isShown());
        assertFalse(tab.getView().findViewById(R.id.has_data_group).isShown());
        assertEquals("耶巴蒂！老铁，今天练啥？", text(tab.getView(), R.id.no_data_toast_word));
    }
}
