/*
 * Tests the app's sync against the test server that SyncServerRule runs, using Robolectric. Each
 * test logs in a user of its own and writes a training record, a custom motion or an agenda
 * through the managers. It then waits for the upload and simulates a fresh install with reinstall,
 * to check that the server returns the data under the same server Id. The last test swaps in an
 * expired token and expects a LogOverdueEvent on the default EventBus instead of an upload.
 */
package com.solnevik.ironnote.data;

import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.event.LogOverdueEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Builds an unsynced record (isUpdate 0) with one detail for the given motion and one set of
     * 10 reps at 60 kg. FinishTime is the current time in seconds, so the record falls in the
     * current month, which is the only month find searches.
     */
    static TrainData training(String name, Motion motion) {
        TrainData data = new TrainData();
        data.TrainName = name;
        data.BodyPartId = "200";
        data.TotalTime = "600";
        data.FinishTime = System.currentTimeMillis() / 1000;
        data.CreateTime = data.FinishTime;
        data.isUpdate = 0;
        TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
        detail.MotionId = motion.Id;
        detail.MotionName = motion.Name;
        detail.BodyPartId = motion.BodyPartId;
        detail.BodyPartDetailsId = motion.BodyPartDetailsId;
        detail.Data = new ArrayList<>();
        TrainData.TrainingDetailsBean.DataBean set = new TrainData.TrainingDetailsBean.DataBean();
        set.Group = 1;
        set.Weight = 60;
        set.Unit = "kg";
        set.Num = 10;
        detail.Data.add(set);
        data.TrainingDetails = new ArrayList<>();
        data.TrainingDetails.add(detail);
        return data;
    }

    /**
     * Scans the records of the current month and returns the first whose TrainName equals name, or
     * null when none does.
     */
    static TrainData find(String name) {
        for (TrainData data : TrainManager.getInstance().getTrainDataOfMonth(System.currentTimeMillis())) {
            if (name.equals(data.TrainName)) {
                return data;
            }
        }
        return null;
    }

    /**
     * A fresh install: no local data, and sync marks from the start. The clearing runs in the
     * background, and a reply still under way would move a mark again, so both are waited for first.
     */
    static void reinstall(User user) throws Exception {
        SyncCenter.reloadLocalData();
        SyncServerRule.settle();
        user.TrainingLastModificationTime = 0;
        user.MotionLastModificationTime = 0;
        AppSetting.setLastAgendaModifyTime(0);
        // With all three marks at 0, this sync pulls everything the server holds for the user;
        // callers wait for the result with waitFor.
        SyncCenter.startImmediateSync();
    }

    @Test
    public void trainingGoesUpComesBackOnAnotherInstallAndIsDeletedThere() throws Exception {
        User user = SyncServerRule.login("sync-training");
        // A built-in motion of the server's catalogue.
        Motion benchPress = new Motion();
        benchPress.Id = 1;
        benchPress.BodyPartId = 200;
        benchPress.BodyPartDetailsId = 201;
        benchPress.Name = "杠铃卧推";
        TrainData data = training("胸部训练", benchPress);
        // Waiting here makes sure the record is stored before the upload starts, so the upload
        // includes it.
        TrainManager.getInstance().insertTrainData(data).waitForCompletion();
        SyncCenter.startUploadSync();
        // The local Id stays 0 until the server assigns one, so a non-zero Id means the upload
        // finished.
        SyncServerRule.waitFor(() -> find("胸部训练").Id != 0);
        int serverId = find("胸部训练").Id;

        reinstall(user);
        SyncServerRule.waitFor(() -> find("胸部训练") != null);
        TrainData back = find("胸部训练");
        // A matching server Id shows that the record was rebuilt from the server's copy after the
        // local data was cleared.
        assertEquals(serverId, back.Id);
        assertEquals("杠铃卧推", TrainManager.getInstance().getMotionDetailsByParent(back.LocalId).get(0).MotionName);

        TrainManager.getInstance().deleteTrainData(back.LocalId);
        // The test waits until no record is left unsent, so the server has the deletion before
        // reinstall clears local data.
        SyncServerRule.waitFor(() -> find("胸部训练") == null && TrainManager.getInstance().getNotUpdatedTrainData().isEmpty());
        reinstall(user);
        // A non-zero mark means a pull has completed, so the record's absence afterwards reflects
        // what the server returned.
        SyncServerRule.waitFor(() -> user.TrainingLastModificationTime != 0);
        assertEquals(null, find("胸部训练"));
    }

    @Test
    public void customMotionAndAgendaGoUpAndComeBack() throws Exception {
        User user = SyncServerRule.login("sync-motion");
        Motion motion = new Motion();
        motion.BodyPartId = 200;
        motion.BodyPartDetailsId = 1;
        motion.Name = "绳索夹胸";
        MotionManagerCenter.getInstance().addMotion(motion).waitForCompletion();
        AgendaData agenda = new AgendaData();
        agenda.code = AgendaManager.generateId();
        agenda.title = "我的胸部计划";
        agenda.action = new ArrayList<>();
        AgendaData.ActionBean action = new AgendaData.ActionBean();
        action.BodyPartId = 200;
        action.BodyPartDetailsId = 1;
        action.name = "绳索夹胸";
        agenda.action.add(action);
        AgendaManager.getInstance().saveAgendaAsync(agenda).waitForCompletion();
        // The agenda's action takes the motion's server Id once the motion is synced.
        SyncServerRule.waitFor(() -> loadAgenda(agenda.code).action.get(0).MotionId != 0
                && AgendaManager.getInstance().getUnsyncedAgendas() == null);
        int motionId = MotionManagerCenter.getInstance().findMotionByName("绳索夹胸").Id;
        assertEquals(motionId, loadAgenda(agenda.code).action.get(0).MotionId);

        reinstall(user);
        SyncServerRule.waitFor(() -> MotionManagerCenter.getInstance().findMotionByName("绳索夹胸") != null
                && loadAgenda(agenda.code) != null);
        assertEquals(motionId, MotionManagerCenter.getInstance().findMotionByName("绳索夹胸").Id);
        assertEquals("我的胸部计划", loadAgenda(agenda.code).title);
    }

    /**
     * Blocks until the load finishes; the result is null when no agenda has that code.
     */
    static AgendaData loadAgenda(String code) throws Exception {
        bolts.Task<AgendaData> task = AgendaManager.getInstance().loadAgenda(code);
        task.waitForCompletion();
        return task.getResult();
    }

    /**
     * Collects every LogOverdueEvent that the default EventBus delivers while it is registered.
     */
    public static class Overdue {
        final List<LogOverdueEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(LogOverdueEvent event) {
            events.add(event);
        }
    }

    @Test
    public void anExpiredLoginPostsLogOverdue() throws Exception {
        User user = SyncServerRule.login("sync-expired");
        // The token is replaced so that the server rejects the sync that addMotion triggers.
        user.LoginToken = "expired";
        UserCenter.getInstance().setUser(user);
        Overdue subscriber = new Overdue();
        // The subscriber is registered before the motion is added, so the event from the resulting
        // sync is not missed.
        EventBus.getDefault().register(subscriber);
        Motion motion = new Motion();
        motion.BodyPartId = 500;
        motion.Name = "过期动作";
        MotionManagerCenter.getInstance().addMotion(motion).waitForCompletion();
        SyncServerRule.waitFor(() -> !subscriber.events.isEmpty());
        // The subscriber is unregistered so that it does not stay on the shared default bus.
        EventBus.getDefault().unregister(subscriber);
        // An Id of 0 shows that the server never accepted the motion.
        assertEquals(0, MotionManagerCenter.getInstance().findMotionByName("过期动作").Id);
    }
}
