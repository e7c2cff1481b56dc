/*
 * Robolectric UI tests for the agenda screens: the recommended and personal lists, the
 * professional detail, and creating, editing, starting and deleting an agenda. Activities are
 * built by hand with Robolectric. To follow a navigation, a test reads the intent from
 * shadowOf(...).getNextStartedActivity, checks its target and extras, and then builds that
 * activity from the intent, often after passing it through parcelled. loadCatalogue syncs the
 * built-in motions once, and storeAgenda writes an agenda made from those motions directly to
 * storage. page, tabs and row locate views inside the list's nested fragments. Waits go through
 * SyncServerRule.waitFor and idleFor, so async storage, sync and animations can settle between
 * steps.
 */
package com.solnevik.ironnote.home;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.CreateAgendaNameInputDialog;
import com.solnevik.ironnote.pages.main.AgendaListActivity;
import com.solnevik.ironnote.pages.main.detail.AgendaDetailActivity;
import com.solnevik.ironnote.pages.main.detail.MyAgendaFragment;
import com.solnevik.ironnote.pages.main.detail.ProfessionalDetailActivity;
import com.solnevik.ironnote.pages.main.detail.RecommendAgendaFragment;
import com.solnevik.ironnote.pages.train.MotionSelectActivity;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.pages.train.TrainRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solnevik.ironnote.train.TrainFlowTest.click;
import static com.solnevik.ironnote.train.TrainFlowTest.findText;
import static com.solnevik.ironnote.train.TrainFlowTest.idleFor;
import static com.solnevik.ironnote.train.TrainFlowTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    // ---- helpers -------------------------------------------------------------------------

    static Application app() {
        // The application context that every test intent is built on.
        return RuntimeEnvironment.getApplication();
    }

    /** The list row (its root) that shows the text. */
    static View row(View root, String text) throws Exception {
        View view = waitForText(root, text);
        // Climbs the parents of the matched text until it reaches the first ancestor with the id
        // root, which is the row that is clicked or searched for its add button.
        while (view.getId() != R.id.root) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view of the page for one body part of the recommended or the user's list. */
    static View page(FragmentActivity activity, Class<? extends Fragment> list, int bodyId) {
        // Looks two levels deep: first the outer fragment of the given class, then its child
        // fragments, matched by their body_id argument. A page whose view the pager has not
        // created yet counts as missing. In the tests, body id 0 is the all tab, 100 back, 200
        // chest and 400 legs.
        for (Fragment outer : activity.getSupportFragmentManager().getFragments()) {
            if (list.isInstance(outer)) {
                for (Fragment inner : outer.getChildFragmentManager().getFragments()) {
                    if (inner.getArguments().getInt("body_id") == bodyId && inner.getView() != null) {
                        return inner.getView();
                    }
                }
            }
        }
        return null;
    }

    /** The tab strip of the recommended or the user's list. */
    static View tabs(FragmentActivity activity, Class<? extends Fragment> list) {
        for (Fragment outer : activity.getSupportFragmentManager().getFragments()) {
            if (list.isInstance(outer)) {
                // The indicator belongs to the outer fragment's view, not to a page.
                return outer.getView().findViewById(R.id.pager_indicator);
            }
        }
        return null;
    }

    static View waitForPage(FragmentActivity activity, Class<? extends Fragment> list, int bodyId) throws Exception {
        SyncServerRule.waitFor(() -> {
            // Idling inside the check lets the main looper create fragments and load pages between
            // polls.
            idleFor(20);
            return page(activity, list, bodyId) != null;
        });
        return page(activity, list, bodyId);
    }

    /** The agenda as stored on this device, or null when it is not (or is deleted). */
    static AgendaData stored(String code) throws Exception {
        bolts.Task<AgendaData> task = AgendaManager.getInstance().loadAgenda(code);
        task.waitForCompletion();
        AgendaData data = task.getResult();
        // An agenda flagged isDelete counts as absent too, so the deletion checks hold whether a
        // record is removed or only flagged.
        return data == null || data.isDelete ? null : data;
    }

    static List<String> names(AgendaData agenda) {
        List<String> names = new ArrayList<>();
        for (AgendaData.ActionBean action : agenda.action) {
            names.add(action.name);
        }
        return names;
    }

    static void loadCatalogue() throws Exception {
        // Skips the login and sync once the catalogue is already present.
        if (MotionManagerCenter.getInstance().findMotionByName("杠铃卧推") == null) {
            SyncServerRule.login("agenda-catalogue");
            SyncCenter.startImmediateSync();
            // the catalogue's last motion: the ones before it are stored by then
            SyncServerRule.waitFor(() -> MotionManagerCenter.getInstance().findMotionByName("跳绳") != null);
        }
    }

    /** A chest agenda of the user's with the given built-in motions, stored on the device. */
    static AgendaData storeAgenda(String title, String... motions) throws Exception {
        // Each motion name must already exist (loadCatalogue first), because its Id and body part
        // ids are copied into the action.
        AgendaData agenda = new AgendaData();
        agenda.code = AgendaManager.generateId();
        agenda.title = title;
        agenda.action = new ArrayList<>();
        for (String name : motions) {
            Motion motion = MotionManagerCenter.getInstance().findMotionByName(name);
            AgendaData.ActionBean action = new AgendaData.ActionBean();
            action.MotionId = motion.Id;
            action.BodyPartId = motion.BodyPartId;
            action.BodyPartDetailsId = motion.BodyPartDetailsId;
            action.name = motion.Name;
            agenda.action.add(action);
        }
        // The save is awaited, and the agenda is read back through stored, so the caller gets what
        // a load returns.
        AgendaManager.getInstance().saveAgendaWithResult(agenda).waitForCompletion();
        return stored(agenda.code);
    }

    static AgendaDetailActivity openDetail(AgendaData agenda) {
        Intent intent = new Intent(app(), AgendaDetailActivity.class).putExtra("agenda_data", agenda);
        // setup takes the activity through create, start and resume; idleFor then runs the work it
        // posted.
        AgendaDetailActivity detail = Robolectric.buildActivity(AgendaDetailActivity.class, intent).setup().get();
        idleFor(20);
        return detail;
    }

    static AgendaListActivity openList(int page) {
        Intent intent = new Intent(app(), AgendaListActivity.class).putExtra("page", page);
        // The page extra picks the pager's first page: 0 shows the recommended list and 1 the
        // personal one, as the tests assert.
        AgendaListActivity list = Robolectric.buildActivity(AgendaListActivity.class, intent).setup().get();
        idleFor(400);
        return list;
    }

    /**
     * The intent as another activity receives it: through a parcel, so its extras are copies (a
     * started intent here still holds the sender's objects).
     */
    static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise the read would start after the written
        // data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The text of the latest toast, the app's own (a custom view) or a plain one. */
    static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // When the toast's view is a TextView, its text is read directly; otherwise Robolectric's
        // recorded toast text is used.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Lists the adapter's view type for each position in order, so a test can compare the whole
     * layout against one array.
     */
    static int[] rowTypes(RecyclerView recycler) {
        int[] types = new int[recycler.getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = recycler.getAdapter().getItemViewType(i);
        }
        return types;
    }

    /** Presses a row's drag handle and moves the finger down by the given number of rows. */
    static void dragDown(RecyclerView list, int position, float rows) {
        View handle = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.paixu);
        int[] listAt = new int[2];
        int[] handleAt = new int[2];
        list.getLocationInWindow(listAt);
        handle.getLocationInWindow(handleAt);
        // The finger lands on the centre of the handle, with coordinates relative to the list
        // because the events are dispatched to the list.
        float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
        // Distance is measured in handle heights: a handle 40 px high with rows 1.2 gives 48 px,
        // covered in ten moves of 4.8 px each, 20 ms apart.
        float distance = handle.getHeight() * rows;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y + distance * step / 10, 0));
            // Idling after each move lets the drag logic handle it before the next one arrives.
            idleFor(20);
        }
        // The finger lifts at the full distance, 240 ms after touching down, and the long idle
        // lets the drop settle.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x, y + distance, 0));
        idleFor(400);
    }

    // ---- jobs -----------------------------------------------------------------------------

    @Test
    public void agendaListShowsRecommendedAndMinePerBodyPartAndSwitches() throws Exception {
        loadCatalogue();
        storeAgenda("我的胸部计划", "杠铃卧推", "俯卧撑");
        AgendaListActivity list = openList(0);
        ViewPager pager = list.findViewById(R.id.fragment_pager);
        assertEquals(0, pager.getCurrentItem());

        // Recommended: "all" plus one tab per body part but cardio, each page from the server.
        View all = waitForPage(list, RecommendAgendaFragment.class, 0);
        row(all, "胸部入门计划");
        row(all, "腿部进阶计划");
        View tabs = tabs(list, RecommendAgendaFragment.class);
        // The recommended strip has no cardio tab, while the personal strip below does.
        assertNull(findText(tabs, "有氧"));
        click(findText(tabs, "腿"));
        View legs = waitForPage(list, RecommendAgendaFragment.class, 400);
        row(legs, "腿部进阶计划");
        // The legs page shows only leg agendas.
        assertNull(findText(legs, "胸部入门计划"));

        // Mine: the stored agenda, under "all" and its body part only.
        click(list.findViewById(R.id.my_agenda));
        idleFor(400);
        assertEquals(1, pager.getCurrentItem());
        // The selected tab is marked by its text colour.
        assertEquals(app().getResources().getColor(R.color.agenda_select_color),
                ((TextView) list.findViewById(R.id.my_agenda)).getCurrentTextColor());
        View mine = waitForPage(list, MyAgendaFragment.class, 0);
        View mineRow = row(mine, "我的胸部计划");
        // The row's count shows the two motions of the stored agenda.
        assertEquals("2个动作", ((TextView) mineRow.findViewById(R.id.action_count)).getText().toString());
        row(waitForPage(list, MyAgendaFragment.class, 200), "我的胸部计划");
        View mineTabs = tabs(list, MyAgendaFragment.class);
        assertNotNull(findText(mineTabs, "有氧"));
        click(findText(mineTabs, "背"));
        View back = waitForPage(list, MyAgendaFragment.class, 100);
        // The back page shows its empty view, because the only stored agenda is a chest agenda.
        SyncServerRule.waitFor(() -> {
            idleFor(20);
            return back.findViewById(R.id.no_data_group).isShown();
        });

        click(mineRow);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AgendaDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("我的胸部计划", ((AgendaData) open.getSerializableExtra("agenda_data")).title);

        click(list.findViewById(R.id.recommend_agenda));
        idleFor(400);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void professionalAgendaIsViewedAddedToMineStartedAndDeleted() throws Exception {
        SyncServerRule.login("agenda-professional");
        AgendaListActivity list = openList(0);
        View all = waitForPage(list, RecommendAgendaFragment.class, 0);
        click(row(all, "胸部入门计划"));
        // The intent is parcelled so the detail works on copies, and the list's later label change
        // has to come from its own refresh.
        Intent open = parcelled(shadowOf(list).getNextStartedActivity());
        assertEquals(ProfessionalDetailActivity.class.getName(), open.getComponent().getClassName());
        ProfessionalDetailActivity detail = Robolectric.buildActivity(ProfessionalDetailActivity.class, open).setup().get();
        idleFor(100);

        RecyclerView rows = detail.findViewById(R.id.recycler);
        // The exact sequence of row types for a member; the non-member test expects type 4 in
        // place of the last two type 2 rows.
        assertTrue(Arrays.equals(new int[]{1, 2, 2, 2, 3}, rowTypes(rows)));
        assertNotNull(waitForText(rows, "杠铃卧推"));
        assertNotNull(findText(rows, "4组 x 10次"));
        View addText = detail.findViewById(R.id.add_text);
        View start = detail.findViewById(R.id.start);
        SyncServerRule.waitFor(() -> addText.isShown());
        assertFalse(start.isShown());

        // Added: stored on the device, synced, and the open list marks it saved.
        click(detail.findViewById(R.id.add_to_my_agenda));
        // Adding is asynchronous, so the test waits for both the button change and the stored
        // copy.
        SyncServerRule.waitFor(() -> start.isShown() && stored("rec-chest") != null);
        assertEquals("添加成功", toastText());
        assertTrue(detail.findViewById(R.id.delete).isShown());
        assertTrue(stored("rec-chest").isRecommend);
        // A null from getUnsyncedAgendas means nothing is left to upload; the idle then lets the
        // open list refresh its label.
        SyncServerRule.waitFor(() -> AgendaManager.getInstance().getUnsyncedAgendas() == null);
        idleFor(400);
        assertEquals("立即开练", ((TextView) row(all, "胸部入门计划").findViewById(R.id.add)).getText().toString());

        // Started with the same button.
        click(detail.findViewById(R.id.add_to_my_agenda));
        Intent train = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrainRecordActivity.class.getName(), train.getComponent().getClassName());
        assertEquals(2, train.getIntExtra("train_mode", -1));
        assertEquals("rec-chest", ((AgendaData) train.getSerializableExtra("agenda_data")).code);

        // Deleted after confirming; the screen goes back to offering to add it.
        click(detail.findViewById(R.id.delete));
        // Deleting first shows a ConfirmDialog, and the agenda is only removed once confirm is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        click(confirm.findViewById(R.id.confirm));
        SyncServerRule.waitFor(() -> addText.isShown() && stored("rec-chest") == null);
        assertFalse(detail.findViewById(R.id.delete).isShown());
        idleFor(400);
        assertEquals("加入我的计划", ((TextView) row(all, "胸部入门计划").findViewById(R.id.add)).getText().toString());
    }

    @Test
    public void proAgendaShowsOnlyItsFirstActionToNonMembers() throws Exception {
        SyncServerRule.login("agenda-non-member");
        assertFalse(UserCenter.getInstance().getUser().isMember);
        AgendaListActivity list = openList(0);
        View pro = row(waitForPage(list, RecommendAgendaFragment.class, 0), "腿部进阶计划");
        TextView add = pro.findViewById(R.id.add);
        assertEquals("PRO会员专享", add.getText().toString());
        // The list's button opens the detail instead of adding it.
        click(add);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ProfessionalDetailActivity.class.getName(), open.getComponent().getClassName());
        // The list's button did not store the agenda.
        assertNull(stored("rec-legs-pro"));

        ProfessionalDetailActivity detail = Robolectric.buildActivity(ProfessionalDetailActivity.class, open).setup().get();
        idleFor(100);
        RecyclerView rows = detail.findViewById(R.id.recycler);
        // A non-member gets a different layout without the add button, and the later actions such
        // as 腿举 are not listed.
        assertTrue(Arrays.equals(new int[]{1, 2, 4, 4, 3}, rowTypes(rows)));
        assertEquals(View.GONE, detail.findViewById(R.id.add_to_my_agenda).getVisibility());
        assertNull(findText(rows, "腿举"));

        // A member sees every action and may add it.
        UserCenter.getInstance().getUser().isMember = true;
        ProfessionalDetailActivity member = Robolectric.buildActivity(ProfessionalDetailActivity.class, open).setup().get();
        idleFor(100);
        assertTrue(Arrays.equals(new int[]{1, 2, 2, 2, 3}, rowTypes((RecyclerView) member.findViewById(R.id.recycler))));
        assertEquals(View.VISIBLE, member.findViewById(R.id.add_to_my_agenda).getVisibility());
    }

    @Test
    public void agendaIsCreatedFromBodyPartsMotionsAndAName() throws Exception {
        loadCatalogue();
        Intent intent = new Intent(app(), TrainPartSelectActivity.class).putExtra("create_agenda", true);
        TrainPartSelectActivity parts = Robolectric.buildActivity(TrainPartSelectActivity.class, intent).setup().get();
        // Chest is picked on the body part screen, which is opened in create mode.
        click(parts.findViewById(R.id.item1));
        click(parts.findViewById(R.id.start));
        Intent motions = shadowOf(parts).getNextStartedActivity();
        assertEquals(MotionSelectActivity.class.getName(), motions.getComponent().getClassName());
        assertEquals(MotionSelectActivity.MODE_CREATE_AGENDA, motions.getIntExtra("motion_select_mode", -1));

        MotionSelectActivity select = Robolectric.buildActivity(MotionSelectActivity.class, motions).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler);
        // The text sits inside the clickable item, so its parent is clicked. The click order sets
        // the stored order checked below.
        click((View) waitForText(list, "俯卧撑").getParent());
        click((View) findText(list, "杠铃卧推").getParent());
        click(select.findViewById(R.id.confirm_group));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CreateAgendaNameInputDialog && dialog.isShowing());
        EditText name = dialog.findViewById(R.id.edit);
        // The name field is prefilled with a title made from the chosen body part.
        assertEquals("胸部训练计划", name.getText().toString());
        name.setText("周三练胸");
        click(dialog.findViewById(R.id.confirm));

        Intent create = shadowOf(select).getNextStartedActivity();
        assertEquals(AgendaDetailActivity.class.getName(), create.getComponent().getClassName());
        String code = ((AgendaData) create.getSerializableExtra("agenda_data")).code;
        AgendaDetailActivity detail = Robolectric.buildActivity(AgendaDetailActivity.class, create).setup().get();
        // The new agenda is stored asynchronously after the detail opens.
        SyncServerRule.waitFor(() -> stored(code) != null);
        idleFor(20);
        assertEquals("创建成功", toastText());
        assertEquals("周三练胸", stored(code).title);
        assertEquals(Arrays.asList("俯卧撑", "杠铃卧推"), names(stored(code)));
        assertEquals("周三练胸", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("动作数量：2个", ((TextView) detail.findViewById(R.id.motion_count)).getText().toString());
    }

    @Test
    public void agendaIsEditedRenamedReorderedAndItsMotionsDeletedAndAdded() throws Exception {
        loadCatalogue();
        AgendaData agenda = storeAgenda("练胸", "杠铃卧推", "哑铃飞鸟");
        AgendaDetailActivity detail = openDetail(agenda);
        RecyclerView list = detail.findViewById(R.id.motion_group);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.indicator)).getText().toString());

        // Edit mode shows the title field and adds a row, so three rows show for two motions.
        click(detail.findViewById(R.id.edit));
        EditText title = detail.findViewById(R.id.title_edit);
        assertTrue(title.isShown());
        assertEquals(3, list.getAdapter().getItemCount());

        // Add a motion through the motion picker.
        click(findText(list, "+ 添加动作"));
        // The picker is started for a result; its intent is parcelled before the picker is built
        // from it.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MotionSelectActivity.MODE_ADD_TO_AGENDA, pick.getIntExtra("motion_select_mode", -1));
        MotionSelectActivity select = Robolectric.buildActivity(MotionSelectActivity.class, parcelled(pick)).setup().get();
        click((View) waitForText(select.findViewById(R.id.level1_bar), "胸部").getParent());
        click((View) waitForText(select.findViewById(R.id.recycler), "俯卧撑").getParent());
        click(select.findViewById(R.id.confirm_group));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Hands the picker's result back to the detail under the intent that started it, since the
        // two activities were built separately.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, parcelled(shadowOf(select).getResultIntent()));
        idleFor(100);
        // Three motions plus the add row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "俯卧撑"));
        List<String> order = new ArrayList<>();
        // Records the names of the three motions in order, as the expected list for the final
        // check.
        for (int i = 0; i < 3; i++) {
            order.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.motion_name)).getText().toString());
        }

        // Drag the first motion one row down.
        dragDown(list, 0, 1.2f);
        // Mirrors the swap in the expected list, so A, B, C becomes B, A, C.
        order.add(1, order.remove(0));

        // Delete the last motion.
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        click(last.findViewById(R.id.delete));
        // The delete button only reveals delete_confirm, and the idle lets that reveal finish.
        idleFor(400);
        assertTrue(last.findViewById(R.id.delete_confirm).isShown());
        click(last.findViewById(R.id.delete_confirm));
        // Drops the third name, so B, A, C becomes B, A.
        order.remove(2);
        assertEquals("动作数量：2个", ((TextView) detail.findViewById(R.id.motion_count)).getText().toString());

        title.setText("周五练胸");
        click(detail.findViewById(R.id.confirm_edit));
        assertFalse(title.isShown());
        SyncServerRule.waitFor(() -> "周五练胸".equals(stored(agenda.code).title));
        assertEquals("保存成功", toastText());
        assertEquals(order, names(stored(agenda.code)));
        assertEquals("周五练胸", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void agendaOpenedForAPastTrainingKeepsItsTimeAfterAMotionIsAdded() throws Exception {
        loadCatalogue();
        AgendaData agenda = storeAgenda("补练", "杠铃卧推");
        // One day earlier, in seconds, the same unit as the other times.
        long past = System.currentTimeMillis() / 1000 - 86400;
        Intent open = new Intent(app(), AgendaDetailActivity.class).putExtra("agenda_data", agenda).putExtra("train_time", past);
        AgendaDetailActivity detail = Robolectric.buildActivity(AgendaDetailActivity.class, open).setup().get();
        idleFor(20);
        click(detail.findViewById(R.id.edit));
        click(findText(detail.findViewById(R.id.motion_group), "+ 添加动作"));
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        MotionSelectActivity select = Robolectric.buildActivity(MotionSelectActivity.class, parcelled(pick)).setup().get();
        click((View) waitForText(select.findViewById(R.id.level1_bar), "胸部").getParent());
        click((View) waitForText(select.findViewById(R.id.recycler), "俯卧撑").getParent());
        click(select.findViewById(R.id.confirm_group));
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, parcelled(shadowOf(select).getResultIntent()));
        idleFor(100);
        click(detail.findViewById(R.id.confirm_edit));

        click(detail.findViewById(R.id.start_train));
        Intent train = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrainRecordActivity.class.getName(), train.getComponent().getClassName());
        // The past time is passed on unchanged even after the agenda was edited.
        assertEquals(past, train.getLongExtra("train_time", 0L));
    }

    @Test
    public void agendaStartsATrainingAndIsDeletedWithItsLastMotionOnlyAfterConfirming() throws Exception {
        loadCatalogue();
        AgendaData agenda = storeAgenda("单练", "俯卧撑");

        AgendaDetailActivity starting = openDetail(agenda);
        click(starting.findViewById(R.id.start_train));
        Intent train = shadowOf(starting).getNextStartedActivity();
        assertEquals(TrainRecordActivity.class.getName(), train.getComponent().getClassName());
        assertEquals(2, train.getIntExtra("train_mode", -1));
        assertEquals(agenda.code, ((AgendaData) train.getSerializableExtra("agenda_data")).code);
        // Starting a training closes the detail, so a second one is opened below.
        assertTrue(starting.isFinishing());

        AgendaDetailActivity detail = openDetail(agenda);
        // An empty name falls back to the title made from the body parts.
        click(detail.findViewById(R.id.edit));
        ((EditText) detail.findViewById(R.id.title_edit)).setText("");
        // An empty title falls back to the title made from the body parts.
        click(detail.findViewById(R.id.confirm_edit));
        assertEquals("胸部训练计划", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        // Removing the only motion asks to delete the whole agenda; cancelling keeps it.
        click(detail.findViewById(R.id.edit));
        RecyclerView list = detail.findViewById(R.id.motion_group);
        View only = list.findViewHolderForAdapterPosition(0).itemView;
        click(only.findViewById(R.id.delete));
        click(only.findViewById(R.id.delete_confirm));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
        click(ask.findViewById(R.id.cancel));
        assertNotNull(stored(agenda.code));
        // Cancelling keeps the motion, so its row and the add row remain.
        assertEquals(2, list.getAdapter().getItemCount());

        click(detail.findViewById(R.id.confirm_edit));
        click(detail.findViewById(R.id.delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // Confirming removes the agenda and closes the detail.
        SyncServerRule.waitFor(() -> detail.isFinishing());
        assertNull(stored(agenda.code));
    }
}
