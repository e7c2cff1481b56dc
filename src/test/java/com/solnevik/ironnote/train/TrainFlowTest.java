/*
 * Exercises the training flow end to end under Robolectric. It covers choosing body parts and
 * motions, managing custom motions against a sync server, entering sets with the app's own
 * keyboard, agenda mode, the rest timer, finishing a training and editing a saved one. The static
 * helpers at the top drive the UI by clicks, taps, key tags and drawn frames, each moving the main
 * looper's clock a little so posted work runs. Most tests first call loadCatalogue and poll with
 * SyncServerRule.waitFor while background threads store data.
 */
package com.solnevik.ironnote.train;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.MotionAddDialog;
import com.solnevik.ironnote.dialog.MotionHistoryDialog;
import com.solnevik.ironnote.dialog.RestTimerDialog;
import com.solnevik.ironnote.dialog.TimerSelectDialog;
import com.solnevik.ironnote.event.TrainDataChangeEvent;
import com.solnevik.ironnote.pages.train.MotionSelectActivity;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.pages.train.TrainRecordActivity;
import com.solnevik.ironnote.pages.train.share.TrainFinishActivity;
import com.solnevik.ironnote.pages.trainrecord.detail.TrainDetailEditActivity;
import com.solnevik.ironnote.views.EditCardTrainGroupView;
import com.solnevik.ironnote.views.EditCardView;
import com.solnevik.ironnote.views.RestTimerProgressView;
import com.solnevik.ironnote.views.pagerView.TrainPagerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainFlowTest {

    final List<TrainDataChangeEvent> changes = new ArrayList<>();

    @Subscribe
    public void onTrainDataChange(TrainDataChangeEvent event) {
        // With EventBus's default thread mode, the event is added on whichever thread posts it.
        changes.add(event);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    // ---- helpers -------------------------------------------------------------------------

    static void idle() {
        // Runs tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the main looper's clock forward by the given time, running each task that falls
        // due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(View view) {
        // performClick returns true only when a click listener ran, so clicking a view without one
        // fails the test. The following 20 ms lets short delayed posts run.
        assertTrue(view.performClick());
        idleFor(20);
    }

    /**
     * Draws the window's views for that long, a frame each 16 ms, as the display would: scrolls
     * and view animations move on while the views are drawn.
     */
    static void frames(View decor, long millis) {
        // The bitmap matches the decor size, but is at least 1x1 because Bitmap.createBitmap
        // rejects a zero width or height from a view not laid out yet.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Example: 500 ms gives 32 passes (t = 0, 16, …, 496), so the clock moves 512 ms and the
        // views are drawn 32 times.
        for (long t = 0; t < millis; t += 16) {
            idleFor(16);
            decor.draw(canvas);
        }
    }

    /**
     * A tap on a field: it takes the focus and its touch listener sees the finger go up.
     */
    static void tap(View field) {
        // Focus comes first, so the field is already the focused one when its touch listener
        // handles the finger going up.
        field.requestFocus();
        long now = SystemClock.uptimeMillis();
        // Down and up land at point (5, 5) in the field's own coordinates, 50 ms apart, forming a
        // short tap.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(20);
    }

    /**
     * Presses keys of the app's keyboard, found by their codes.
     */
    static void keys(Activity activity, String... codes) {
        for (String code : codes) {
            // Each key carries its code as its view tag, for example "2", ".", "next", "done" or
            // "delete". isShown fails with the code as the message when the keyboard is hidden.
            View key = activity.getWindow().getDecorView().findViewWithTag(code);
            assertTrue(code, key.isShown());
            click(key);
        }
    }

    static void dialogKeys(Dialog dialog, String... codes) {
        for (String code : codes) {
            // Keys in the dialog's window are clicked without the isShown check.
            click(dialog.getWindow().getDecorView().findViewWithTag(code));
        }
    }

    public static TextView findText(View root, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the string
        // exactly, or null. Children are tried in index order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView waitForText(final View root, final String text) throws Exception {
        // Each poll moves the main looper 20 ms so results posted from background work reach the
        // views, then searches again. Once the condition holds, the matching view is looked up
        // once more and returned.
        SyncServerRule.waitFor(() -> {
            idleFor(20);
            return findText(root, text) != null;
        });
        return findText(root, text);
    }

    /**
     * The server's catalogue of body parts and motions, as a logged-in app gets it.
     */
    static void loadCatalogue() throws Exception {
        // Nothing happens when the bench press is already stored. Otherwise the method logs in and
        // starts a sync so the catalogue is downloaded.
        if (MotionManagerCenter.getInstance().findMotionByName("杠铃卧推") == null) {
            SyncServerRule.login("train-flow");
            SyncCenter.startImmediateSync();
            // the catalogue's last motion: the ones before it are stored by then
            SyncServerRule.waitFor(() -> MotionManagerCenter.getInstance().findMotionByName("跳绳") != null);
        }
    }

    static Motion motion(String name) {
        return MotionManagerCenter.getInstance().findMotionByName(name);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static TrainRecordActivity record(Motion motion) {
        // Opens the record screen for one motion in MODE_MOTION, the same extras the motion list
        // sends.
        Intent intent = new Intent(app(), TrainRecordActivity.class)
                .putExtra("data", motion)
                .putExtra("train_mode", TrainRecordActivity.MODE_MOTION);
        TrainRecordActivity record = Robolectric.buildActivity(TrainRecordActivity.class, intent).setup().get();
        // Gives the screen 20 ms for work it posts during setup.
        idleFor(20);
        return record;
    }

    static EditCardView card(Activity record) {
        // The current card is the page the TrainPagerView shows. The cast relies on its pages
        // being EditCardViews.
        return (EditCardView) ((TrainPagerView) record.findViewById(R.id.train_detail_pager)).getCurrentView();
    }

    static EditCardTrainGroupView set(EditCardView card, int index) {
        // Set rows are the children of item_groups in order, with index 0 being the first set.
        return (EditCardTrainGroupView) ((LinearLayout) card.findViewById(R.id.item_groups)).getChildAt(index);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // ---- jobs -----------------------------------------------------------------------------

    @Test
    public void navStartLeadsThroughBodyPartsAndMotionsToTheRecordScreen() throws Exception {
        loadCatalogue();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.nav_start));
        click(main.findViewById(R.id.button_group).findViewById(R.id.start));
        Intent parts = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainPartSelectActivity.class.getName(), parts.getComponent().getClassName());

        TrainPartSelectActivity partSelect = Robolectric.buildActivity(TrainPartSelectActivity.class, parts).setup().get();
        View chest = partSelect.findViewById(R.id.item1);
        View back = partSelect.findViewById(R.id.item2);
        assertEquals("胸", text(chest, R.id.item_name));
        // Chest is tapped once and back twice, which selects then deselects it, so only chest
        // stays selected and the picker passes only part 200.
        click(chest);
        click(back);
        click(back);
        assertTrue(chest.findViewById(R.id.item_group).isSelected());
        assertFalse(back.findViewById(R.id.item_group).isSelected());
        assertEquals("开始训练", text(partSelect.getWindow().getDecorView(), R.id.start));
        click(partSelect.findViewById(R.id.start));
        Intent motions = shadowOf(partSelect).getNextStartedActivity();
        assertEquals(MotionSelectActivity.class.getName(), motions.getComponent().getClassName());
        // The chosen parts go to the motion list as string ids under "position".
        assertEquals(Arrays.asList("200"), motions.getStringArrayListExtra("position"));

        MotionSelectActivity select = Robolectric.buildActivity(MotionSelectActivity.class, motions).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler);
        TextView bench = waitForText(list, "杠铃卧推");
        // the chosen part's details first, the others behind "更多"
        View parts1 = select.findViewById(R.id.level1_bar);
        // The first bar shows only the chosen part's tab until the "更多" item is tapped. After
        // that, the back tab appears too.
        assertNotNull(findText(parts1, "胸部"));
        assertNull(findText(parts1, "背部"));
        // The click listener is on the label's parent, not on the TextView itself.
        click((View) findText(parts1, "更多").getParent());
        assertNotNull(findText(parts1, "背部"));
        assertNotNull(findText(list, "全部动作"));

        click((View) bench.getParent());
        Intent recordIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(TrainRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        assertEquals("杠铃卧推", ((Motion) recordIntent.getSerializableExtra("data")).Name);
        assertEquals(TrainRecordActivity.MODE_MOTION, recordIntent.getIntExtra("train_mode", -1));
        // The record screen also receives a "train_time" extra; only its presence is checked.
        assertTrue(recordIntent.hasExtra("train_time"));
        EditCardView card = card(Robolectric.buildActivity(TrainRecordActivity.class, recordIntent).setup().get());
        assertEquals("杠铃卧推", text(card, R.id.train_name));

        // a picked motion is listed among the common motions from then on
        SyncServerRule.waitFor(() -> motion("杠铃卧推").IsCommon);
        // A second list built from the same intent must show the common section once the bench
        // press is marked common.
        MotionSelectActivity again = Robolectric.buildActivity(MotionSelectActivity.class, motions).setup().get();
        waitForText(again.findViewById(R.id.recycler), "常用动作");
    }

    @Test
    public void customMotionIsAddedRenamedAndDeleted() throws Exception {
        loadCatalogue();
        Intent intent = new Intent(app(), MotionSelectActivity.class)
                .putStringArrayListExtra("position", new ArrayList<>(Arrays.asList("200")));
        MotionSelectActivity select = Robolectric.buildActivity(MotionSelectActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler);
        waitForText(list, "杠铃卧推");

        click(list.findViewById(R.id.add_motion));
        MotionAddDialog add = (MotionAddDialog) ShadowDialog.getLatestDialog();
        EditText name = add.findViewById(R.id.edit_text);
        // Confirming is refused with a toast in two cases: an empty name, and a name equal to a
        // stored motion, which also keeps the dialog open. A name with spaces around it is
        // accepted and stored trimmed, as the later lookup by the bare name shows.
        click(add.findViewById(R.id.confirm));
        assertEquals("请输入动作名称", ShadowToast.getTextOfLatestToast());
        name.setText("杠铃卧推");
        click(add.findViewById(R.id.confirm));
        assertEquals("该动作已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        name.setText(" 窄距卧推 ");
        click(add.findViewById(R.id.confirm));
        assertFalse(add.isShowing());
        TextView row = waitForText(list, "窄距卧推");
        Motion stored = motion("窄距卧推");
        assertTrue(stored.IsCustom);
        // The new motion takes part 200 from the intent, and detail 201 is stored with it.
        assertEquals(200, stored.BodyPartId);
        assertEquals(201, stored.BodyPartDetailsId);
        // each change's upload is applied before the next change
        SyncServerRule.waitFor(() -> motion("窄距卧推").isUpdate);

        // Each row's more icon opens a popup with edit and delete, read through the application's
        // latest popup.
        click(((View) row.getParent()).findViewById(R.id.more_icon));
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.edit));
        MotionAddDialog rename = (MotionAddDialog) ShadowDialog.getLatestDialog();
        // The rename dialog opens with the current name filled in.
        assertEquals("窄距卧推", ((EditText) rename.findViewById(R.id.edit_text)).getText().toString());
        ((EditText) rename.findViewById(R.id.edit_text)).setText("窄距上斜卧推");
        click(rename.findViewById(R.id.confirm));
        row = waitForText(list, "窄距上斜卧推");
        SyncServerRule.waitFor(() -> motion("窄距上斜卧推") != null);
        // Renaming replaces the stored motion: the old name no longer resolves.
        assertNull(motion("窄距卧推"));

        // the stored row has the server Id, the list's motion not
        SyncServerRule.waitFor(() -> motion("窄距上斜卧推").isUpdate);
        // The Id is read only after the rename's upload is applied, so it is the value the server
        // holds.
        int serverId = motion("窄距上斜卧推").Id;
        click(((View) row.getParent()).findViewById(R.id.more_icon));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.delete));
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.confirm));
        // The row leaves the list at once, before the stored motion is removed in the background.
        assertNull(findText(list, "窄距上斜卧推"));
        SyncServerRule.waitFor(() -> motion("窄距上斜卧推") == null);
        // once the upload is applied, the server has it marked deleted
        SyncServerRule.waitFor(() -> MotionManagerCenter.getInstance().getUnsyncedMotions() == null);
        // Fetches the server's body-part data synchronously with the current login token. The
        // deleted motion is expected as the last entry of its Motion array.
        JSONArray atServer = Api.getBodyPart("0", UserCenter.getInstance().getUser().LoginToken).executeSync()
                .data.getJSONObject("data").getJSONArray("Motion");
        JSONObject deleted = atServer.getJSONObject(atServer.size() - 1);
        assertEquals(serverId, deleted.getIntValue("Id"));
        assertTrue(deleted.getBooleanValue("IsDeleted"));
    }

    @Test
    public void setsAreEnteredWithTheAppKeyboardCopiedAndDeleted() throws Exception {
        loadCatalogue();
        // Unit setting 0 shows weights in kg, which the label check below relies on.
        AppSetting.setWeightUnit(0);
        AppSetting.setTimerEnable(true);
        TrainRecordActivity record = record(motion("杠铃卧推"));
        EditCardView card = card(record);
        assertEquals("重量(kg)", text(card, R.id.unit_text));
        // A fresh card starts with three empty sets.
        assertEquals(3, ((LinearLayout) card.findViewById(R.id.item_groups)).getChildCount());
        EditCardTrainGroupView first = set(card, 0);

        tap(first.findViewById(R.id.weight_size));
        // Types 20.5 into the weight, moves to the count with next, types 10, and done completes
        // the set.
        keys(record, "2", "0", ".", "5", "next", "1", "0", "done");
        assertEquals(20.5f, first.trainingData.Weight, 0.001f);
        assertEquals(10, first.trainingData.Num);
        assertTrue(first.trainingData.isComplete);
        // the timer is on: the rest timer opens; the next set is being entered
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(timer instanceof RestTimerDialog);
        // Skip starts the dialog's closing, and 500 ms of drawn frames lets it finish before the
        // dialog is checked.
        click(timer.findViewById(R.id.skip));
        frames(timer.getWindow().getDecorView(), 500);
        assertFalse(timer.isShowing());
        EditCardTrainGroupView second = set(card, 1);
        // Focus has moved to the second set's weight field.
        assertTrue(second.findViewById(R.id.weight_size).isFocused());

        // copy the first set into the second one, which completes it
        AppSetting.setTimerEnable(false);
        // With the timer off, copying completes the second set without a rest dialog, and focus
        // moves on to the third set's weight.
        click(first.findViewById(R.id.disable_edit_copy));
        assertEquals(20.5f, second.trainingData.Weight, 0.001f);
        assertEquals(10, second.trainingData.Num);
        assertTrue(second.trainingData.isComplete);
        assertTrue(set(card, 2).findViewById(R.id.weight_size).isFocused());

        // edit mode: delete the third set; the hidden keyboard is not in the way
        click(card.findViewById(R.id.edit));
        // Edit mode shows each set's delete control.
        EditCardTrainGroupView third = set(card, 2);
        click(third.findViewById(R.id.item_delete_show));
        // 400 ms passes before the confirm is clicked, so the delete confirm has come into place.
        idleFor(400);
        click(third.findViewById(R.id.item_delete_confirm));
        assertEquals(2, ((LinearLayout) card.findViewById(R.id.item_groups)).getChildCount());
        // The screen's confirm leaves edit mode: the edit button shows again and the delete
        // control is hidden.
        click(record.findViewById(R.id.confirm));
        assertEquals(View.VISIBLE, card.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.show_delete).getVisibility());
    }

    @Test
    public void pastedWeightTooLongIsRejectedAndTheSetKeepsItsWeight() throws Exception {
        loadCatalogue();
        AppSetting.setTimerEnable(false);
        EditCardTrainGroupView first = set(card(record(motion("杠铃卧推"))), 0);
        EditText weight = first.findViewById(R.id.weight_size);
        weight.setText("12");
        // The six-digit paste is refused as a whole. The field keeps "12" and the set keeps 12,
        // not a cut-down value.
        weight.setText("123456");
        assertEquals("12", weight.getText().toString());
        assertEquals(12f, first.trainingData.Weight, 0.001f);
    }

    @Test
    public void agendaModeTakesTheAgendasMotionsInOrderAndAddsReplacesAndDeletes() throws Exception {
        loadCatalogue();
        AgendaData agenda = new AgendaData();
        agenda.title = "推的一天";
        agenda.action = new ArrayList<>();
        // Each action copies its name, Id, part and detail part from the stored motion, in the
        // order the agenda should show.
        for (String name : new String[]{"杠铃卧推", "哑铃飞鸟", "俯卧撑"}) {
            Motion m = motion(name);
            AgendaData.ActionBean action = new AgendaData.ActionBean();
            action.name = m.Name;
            action.MotionId = m.Id;
            action.BodyPartId = m.BodyPartId;
            action.BodyPartDetailsId = m.BodyPartDetailsId;
            agenda.action.add(action);
        }
        Intent intent = new Intent(app(), TrainRecordActivity.class)
                .putExtra("train_mode", TrainRecordActivity.MODE_AGENDA)
                .putExtra("agenda_data", agenda);
        TrainRecordActivity record = Robolectric.buildActivity(TrainRecordActivity.class, intent).setup().get();
        idleFor(20);
        assertEquals("杠铃卧推", text(card(record), R.id.train_name));
        // The first card shows 1/3 with no previous button. Adding a motion is hidden while the
        // agenda still has motions ahead.
        assertEquals("1/3", text(card(record), R.id.motion_index));
        assertEquals(View.GONE, record.findViewById(R.id.pre_motion).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.add_train).getVisibility());

        click(record.findViewById(R.id.next_motion));
        // 500 ms of frames lets the pager's scroll to the next card finish, so card() reads the
        // new page.
        frames(record.getWindow().getDecorView(), 500);
        assertEquals("哑铃飞鸟", text(card(record), R.id.train_name));
        click(record.findViewById(R.id.next_motion));
        frames(record.getWindow().getDecorView(), 500);
        assertEquals("俯卧撑", text(card(record), R.id.train_name));
        // On the agenda's last motion, next is hidden.
        assertEquals(View.GONE, record.findViewById(R.id.next_motion).getVisibility());
        click(record.findViewById(R.id.pre_motion));
        frames(record.getWindow().getDecorView(), 500);
        assertEquals("哑铃飞鸟", text(card(record), R.id.train_name));

        // replace the motion in edit mode
        click(card(record).findViewById(R.id.edit));
        click(card(record).findViewById(R.id.exchange));
        Intent replace = shadowOf(record).getNextStartedActivity();
        // Replace mode passes the current motion's part, 200, to the picker.
        assertEquals(MotionSelectActivity.MODE_REPLACE, replace.getIntExtra("motion_select_mode", 0));
        assertEquals(Arrays.asList("200"), replace.getStringArrayListExtra("position"));
        // Delivers a result as if the picker had returned the chosen motion.
        shadowOf(record).receiveResult(replace, Activity.RESULT_OK, new Intent().putExtra("data", motion("哑铃推举")));
        idleFor(20);
        assertEquals("哑铃推举", text(card(record), R.id.train_name));

        // delete it
        click(card(record).findViewById(R.id.show_delete));
        idleFor(400);
        // Deleting the second of three motions leaves two. After leaving edit mode, the pager
        // shows the former third motion as 2/2.
        click(card(record).findViewById(R.id.delete_group_confirm));
        frames(record.getWindow().getDecorView(), 500);
        click(record.findViewById(R.id.confirm));
        assertEquals("2/2", text(card(record), R.id.motion_index));
        assertEquals("俯卧撑", text(card(record), R.id.train_name));

        // past the agenda's last motion: asked first, then another motion is added
        click(record.findViewById(R.id.add_train));
        // Past the agenda's end, add_train first asks for confirmation and then opens the picker
        // in part-picking mode.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Intent add = shadowOf(record).getNextStartedActivity();
        assertEquals(MotionSelectActivity.MODE_PICK_PART, add.getIntExtra("motion_select_mode", 0));
        shadowOf(record).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("data", motion("杠铃深蹲")));
        frames(record.getWindow().getDecorView(), 500);
        assertEquals("杠铃深蹲", text(card(record), R.id.train_name));
        // The picked motion is appended as the third of three.
        assertEquals("3/3", text(card(record), R.id.motion_index));
    }

    @Test
    public void restTimerIsSetUpCountsDownStepsAndSkips() throws Exception {
        loadCatalogue();
        // animations move with the test's clock, so the countdown can be watched
        ShadowChoreographer.setPaused(true);
        // Fixed starting settings: timer off, 90 s, no custom value, not set by the user, and a 15
        // s step stored under "step_size".
        AppSetting.setTimerEnable(false);
        AppSetting.setTimerTime(90);
        AppSetting.setTimerTimeCustomSet(0);
        AppSetting.setTimerSetWithUser(false);
        AppSetting.getInstance().putInt2("step_size", 15);
        TrainRecordActivity record = record(motion("杠铃卧推"));
        TextView time = record.findViewById(R.id.time);
        // With the timer off, the label shows "off".
        assertEquals("off", time.getText().toString());

        click(time);
        TimerSelectDialog settings = (TimerSelectDialog) ShadowDialog.getLatestDialog();
        // While the timer is off, picking 60 changes nothing. After the switch turns it on,
        // picking 60 stores it, and the dialog closes within a second.
        click(settings.findViewById(R.id.time60));
        assertEquals(90, AppSetting.getTimerTime());
        click(settings.findViewById(R.id.time_switch));
        assertTrue(AppSetting.isTimerEnable());
        click(settings.findViewById(R.id.time60));
        idleFor(1000);
        assertFalse(settings.isShowing());
        assertEquals(60, AppSetting.getTimerTime());
        assertEquals("60s", time.getText().toString());

        // custom seconds with the app keyboard: 1 to 600
        click(time);
        settings = (TimerSelectDialog) ShadowDialog.getLatestDialog();
        click(settings.findViewById(R.id.time_self));
        EditText custom = settings.findViewById(R.id.time_edit);
        // 700 is over the 600 limit, so done keeps "700" in the field and shows the range toast.
        // Three deletes clear it, and 45 is stored as both the time and the custom value, marked
        // as set by the user.
        dialogKeys(settings, "7", "0", "0", "done");
        assertEquals("700s", custom.getText().toString());
        assertEquals("有效时间范围：1~600s", ShadowToast.getTextOfLatestToast());
        dialogKeys(settings, "delete", "delete", "delete", "4", "5", "done");
        idleFor(1000);
        assertFalse(settings.isShowing());
        assertEquals(45, AppSetting.getTimerTime());
        assertEquals(45, AppSetting.getTimerTimeCustomSet());
        assertTrue(AppSetting.isTimerSetWithUser());
        assertEquals("45s", time.getText().toString());

        // finishing a set starts the rest
        tap(set(card(record), 0).findViewById(R.id.weight_size));
        keys(record, "5", "0", "next", "8", "done");
        // Completing a set with the timer on opens the rest dialog, starting from 45 s.
        RestTimerDialog rest = (RestTimerDialog) ShadowDialog.getLatestDialog();
        RestTimerProgressView progress = rest.findViewById(R.id.progress);
        assertEquals(45, progress.getTotalTime());
        idleFor(10_000);
        // After 10 s, 45 − 10 = 35 s remain, within 1.
        assertEquals(35, progress.getShowTime(), 1);
        click(rest.findViewById(R.id.add_icon));
        // add_icon adds the 15 s step to both values: the total goes from 45 to 60, and the
        // remaining time from 35 to 50.
        assertEquals(60, progress.getTotalTime());
        assertEquals(50, progress.getShowTime(), 1);
        click(rest.findViewById(R.id.add_step));
        // item4 sets the step to 30 s and stores it.
        click(rest.findViewById(R.id.item4));
        assertEquals(30, AppSetting.getInstance().getInt("step_size", 0));
        click(rest.findViewById(R.id.reduce_icon));
        // Reducing now subtracts the 30 s step: 50 − 30 = 20.
        assertEquals(20, progress.getShowTime(), 1);
        click(rest.findViewById(R.id.skip));
        frames(rest.getWindow().getDecorView(), 500);
        assertFalse(rest.isShowing());
    }

    @Test
    public void reducingTheRestToExactlyZeroEndsIt() throws Exception {
        loadCatalogue();
        // a frame each 5 s, so the countdown stands on whole seconds
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused and a 5 s frame delay, the countdown only moves on whole
        // frames.
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(5));
        AppSetting.setTimerEnable(true);
        AppSetting.setTimerTime(30);
        AppSetting.getInstance().putInt2("step_size", 15);
        TrainRecordActivity record = record(motion("杠铃卧推"));
        tap(set(card(record), 0).findViewById(R.id.weight_size));
        keys(record, "5", "0", "next", "8", "done");
        RestTimerDialog rest = (RestTimerDialog) ShadowDialog.getLatestDialog();
        // Twenty one-second steps; the shown time is then expected at exactly 15, with no
        // tolerance.
        for (int second = 0; second < 20; second++) {
            idleFor(1000);
        }
        assertEquals(15, ((RestTimerProgressView) rest.findViewById(R.id.progress)).getShowTime(), 0);
        // Reducing by the 15 s step brings the remaining time to exactly zero.
        click(rest.findViewById(R.id.reduce_icon));
        for (int second = 0; second < 20; second++) {
            idleFor(1000);
        }
        // The following 20 s must end the rest and close the dialog.
        assertFalse(rest.isShowing());
    }

    @Test
    public void agendaActionsRemarkReachesTheFinishedTraining() throws Exception {
        loadCatalogue();
        AppSetting.setTimerEnable(false);
        Motion squat = motion("杠铃深蹲");
        AgendaData agenda = new AgendaData();
        agenda.title = "腿";
        agenda.action = new ArrayList<>();
        AgendaData.ActionBean action = new AgendaData.ActionBean();
        action.name = squat.Name;
        action.MotionId = squat.Id;
        action.BodyPartId = squat.BodyPartId;
        action.BodyPartDetailsId = squat.BodyPartDetailsId;
        // The remark is set on the agenda action only. The test checks it appears on the finished
        // training's first motion.
        action.remark = "慢放";
        agenda.action.add(action);
        TrainRecordActivity record = Robolectric.buildActivity(TrainRecordActivity.class,
                new Intent(app(), TrainRecordActivity.class).putExtra("train_mode", TrainRecordActivity.MODE_AGENDA)
                        .putExtra("agenda_data", agenda)).setup().get();
        idleFor(20);
        tap(set(card(record), 0).findViewById(R.id.weight_size));
        keys(record, "1", "0", "0", "next", "5", "done");
        // Finishing with a done set asks for confirmation, and confirming starts the next screen
        // with the training.
        click(record.findViewById(R.id.finish_train));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        TrainData training = (TrainData) shadowOf(record).getNextStartedActivity().getSerializableExtra("data");
        assertEquals("慢放", training.TrainingDetails.get(0).remark);
    }

    @Test
    public void finishedTrainingKeepsItsDoneSetsIsSavedWithItsFeelAndStartsTheUpload() throws Exception {
        loadCatalogue();
        AppSetting.setWeightUnit(0);
        AppSetting.setTimerEnable(false);
        // Registered so the change event posted after saving is collected in changes.
        EventBus.getDefault().register(this);
        TrainRecordActivity record = record(motion("杠铃深蹲"));
        tap(set(card(record), 0).findViewById(R.id.weight_size));
        keys(record, "1", "0", "0", "next", "5", "done");

        click(record.findViewById(R.id.finish_train));
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认完成本次训练？", text(confirm.getWindow().getDecorView(), R.id.toast_word));
        click(confirm.findViewById(R.id.confirm));
        Intent finishIntent = shadowOf(record).getNextStartedActivity();
        assertEquals(TrainFinishActivity.class.getName(), finishIntent.getComponent().getClassName());
        assertTrue(record.isFinishing());
        TrainData training = (TrainData) finishIntent.getSerializableExtra("data");
        assertEquals(1, training.TrainingDetails.size());
        assertEquals(1, training.TrainingDetails.get(0).Data.size());
        // Of the card's sets, only the one completed is carried, and the training is recorded
        // under part "400".
        assertEquals("400", training.BodyPartId);

        TrainFinishActivity finish = Robolectric.buildActivity(TrainFinishActivity.class, finishIntent).setup().get();
        assertEquals("1", text(finish.getWindow().getDecorView(), R.id.count));
        // Volume: 100 kg × 5 reps = 500, with one set over one motion.
        assertEquals("500", text(finish.getWindow().getDecorView(), R.id.weight));
        assertEquals("kg", text(finish.getWindow().getDecorView(), R.id.unit));
        assertEquals("1", text(finish.getWindow().getDecorView(), R.id.time));
        // The feel starts at normal. Choosing good moves the selection.
        assertTrue(finish.findViewById(R.id.feel_normal).isSelected());
        click(finish.findViewById(R.id.feel_good));
        assertTrue(finish.findViewById(R.id.feel_good).isSelected());
        assertFalse(finish.findViewById(R.id.feel_normal).isSelected());

        click(finish.findViewById(R.id.finish));
        assertTrue(finish.isFinishing());
        // saved in the background, then the change is posted and the upload starts
        boolean upload = false;
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the looper each time. Every
        // started service intent is drained until one carries the upload sync type.
        for (int i = 0; i < 500 && !upload; i++) {
            Thread.sleep(10);
            idle();
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                upload |= service.getIntExtra(SyncCenter.EXTRA_SYNC_TYPE, -1) == SyncCenter.SYNC_TYPE_UPLOAD;
            }
        }
        assertTrue(upload);
        // Exactly one change event is posted, carrying the saved training with its new LocalId.
        assertEquals(1, changes.size());
        TrainData saved = changes.get(0).trainData;
        assertTrue(saved.LocalId > 0);
        TrainData stored = null;
        // The saved training is looked up by LocalId among this month's stored ones.
        for (TrainData data : TrainManager.getInstance().getTrainDataOfMonth(System.currentTimeMillis())) {
            if (data.LocalId == saved.LocalId) {
                stored = data;
            }
        }
        // Choosing good is stored as Feel 3, together with the single motion.
        assertEquals(3, stored.Feel);
        assertEquals(1, stored.TrainingDetails.size());

        // the motion now has a history on the record screen (known once its query returns)
        EditCardView card = card(record(motion("杠铃深蹲")));
        // The history button is clicked up to 100 times, 10 ms apart, until the latest dialog is
        // the history dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof MotionHistoryDialog); i++) {
            Thread.sleep(10);
            click(card.findViewById(R.id.show_history));
        }
        MotionHistoryDialog history = (MotionHistoryDialog) ShadowDialog.getLatestDialog();
        // The history lists the saved set as group 1 with its weight and count.
        waitForText(history.getWindow().getDecorView(), "第1组  100kg × 5次");
    }

    @Test
    public void nothingChosenOrDoneIsRefused() throws Exception {
        loadCatalogue();
        AppSetting.setTimerEnable(false);
        // Built without an intent, the part picker refuses to start with nothing chosen, and no
        // activity is started.
        TrainPartSelectActivity partSelect = Robolectric.buildActivity(TrainPartSelectActivity.class).setup().get();
        click(partSelect.findViewById(R.id.start));
        assertEquals("请选择部位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(partSelect).getNextStartedActivity());

        // finishing without a done set: asked to do one; ending leaves without saving
        TrainRecordActivity record = record(motion("杠铃卧推"));
        click(record.findViewById(R.id.finish_train));
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("请至少完成一组动作", text(confirm.getWindow().getDecorView(), R.id.toast_word));
        // Cancelling in this dialog ends the training: the screen finishes and starts nothing, so
        // nothing is saved.
        click(confirm.findViewById(R.id.cancel));
        assertTrue(record.isFinishing());
        assertNull(shadowOf(record).getNextStartedActivity());

        // a set without a count is not done
        record = record(motion("杠铃卧推"));
        tap(set(card(record), 0).findViewById(R.id.weight_size));
        // Done with only a weight shows the empty-count toast and leaves the set not done.
        keys(record, "4", "0", "done");
        assertEquals("训练次数不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(set(card(record), 0).trainingData.isComplete);
    }

    @Test
    public void editingATrainingTypesIntoTheCountTappedLast() {
        TrainData.TrainingDetailsBean bench = new TrainData.TrainingDetailsBean();
        bench.MotionId = 1;
        bench.MotionName = "杠铃卧推";
        bench.BodyPartId = 200;
        bench.Data = new ArrayList<>();
        // Two sets at 60 kg with no count, so the counts typed below are the only values.
        for (int group = 1; group <= 2; group++) {
            TrainData.TrainingDetailsBean.DataBean set = new TrainData.TrainingDetailsBean.DataBean();
            set.Group = group;
            set.Weight = 60;
            set.Unit = "kg";
            bench.Data.add(set);
        }
        TrainData data = new TrainData();
        data.TrainName = "胸";
        data.TrainingDetails = new ArrayList<>();
        data.TrainingDetails.add(bench);
        TrainDetailEditActivity edit = Robolectric.buildActivity(TrainDetailEditActivity.class,
                new Intent(app(), TrainDetailEditActivity.class).putExtra("data", data)).setup().get();
        EditCardView card = (EditCardView) ((LinearLayout) edit.findViewById(R.id.train_detail_group)).getChildAt(0);

        // Each tap moves where keys go: 8 lands in the first set's count, and 1 then 2 land in the
        // second's as 12. The first set keeps 8 in both its data and its field.
        tap(set(card, 0).findViewById(R.id.train_count));
        keys(edit, "8");
        tap(set(card, 1).findViewById(R.id.train_count));
        keys(edit, "1", "2");
        assertEquals(8, set(card, 0).trainingData.Num);
        assertEquals(12, set(card, 1).trainingData.Num);
        assertEquals("8", text(set(card, 0), R.id.train_count));
    }
}
