/*
 * Checks the sync bookkeeping of the data managers against the sync server's replacement. It
 * covers what deleting a training, agenda or custom motion does depending on whether the server
 * already has it, how agendas page by body part, and the default title of an empty agenda. It also
 * checks that an edit made during an upload keeps the agenda unsynced, and that motions downloaded
 * twice are stored once by server id. Managers return bolts Tasks, which await() blocks on, and
 * work that is not awaited is polled with SyncServerRule.waitFor.
 */
package com.solnevik.ironnote.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.partConfig.Motion;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.data.user.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    static <T> T await(Task<T> task) throws Exception {
        // Blocks with no timeout, so a task that never ends hangs the test.
        task.waitForCompletion();
        return task.getResult();
    }

    static TrainData notUpdated(String name) {
        // Searches the trainings still waiting for upload by name; null means that training has
        // nothing pending.
        for (TrainData data : TrainManager.getInstance().getNotUpdatedTrainData()) {
            if (name.equals(data.TrainName)) {
                return data;
            }
        }
        return null;
    }

    @Test
    public void deletingANeverSyncedTrainingRemovesItAndASyncedOneWaitsForUpload() throws Exception {
        Motion squat = new Motion();
        squat.Id = 7;
        squat.BodyPartId = 400;
        squat.BodyPartDetailsId = 401;
        squat.Name = "杠铃深蹲";
        TrainData local = SyncTest.training("本地训练", squat);
        TrainData synced = SyncTest.training("已同步训练", squat);
        // A server Id and isUpdate 1 make this one count as already on the server; local has
        // neither.
        synced.Id = 77;
        synced.isUpdate = 1;
        await(TrainManager.getInstance().insertTrainData(local));
        await(TrainManager.getInstance().insertTrainData(synced));

        TrainManager.getInstance().deleteTrainData(local.LocalId);
        TrainManager.getInstance().deleteTrainData(synced.LocalId);
        // The deletes are not awaited, so the wait polls until the local training has left the
        // upload list and the synced one has joined it.
        SyncServerRule.waitFor(() -> notUpdated("本地训练") == null && notUpdated("已同步训练") != null);
        // The synced one stays pending as a deletion for the server to carry out, yet
        // SyncTest.find no longer returns it.
        assertTrue(notUpdated("已同步训练").isDelete);
        assertNull(SyncTest.find("已同步训练"));
    }

    static AgendaData agenda(String title, int bodyPartId) {
        AgendaData agenda = new AgendaData();
        agenda.code = AgendaManager.generateId();
        agenda.title = title;
        AgendaData.ActionBean action = new AgendaData.ActionBean();
        action.BodyPartId = bodyPartId;
        action.name = title + "动作";
        agenda.action = new ArrayList<>(Collections.singletonList(action));
        return agenda;
    }

    static List<String> titles(List<AgendaData> agendas) {
        List<String> titles = new ArrayList<>();
        // A null list reads as empty.
        for (AgendaData agenda : agendas == null ? Collections.<AgendaData>emptyList() : agendas) {
            titles.add(agenda.title);
        }
        return titles;
    }

    @Test
    public void agendasArePagedPerBodyPartAndDeletedAsTheirSyncStateSays() throws Exception {
        AgendaData chest = agenda("练胸", 200);
        AgendaData back = agenda("练背", 100);
        await(AgendaManager.getInstance().saveAgendaAsync(chest));
        await(AgendaManager.getInstance().saveAgendaAsync(back));
        // Page 0 of part 200 holds the part-200 agenda but not the part-100 one, while part 0
        // returns both.
        assertTrue(titles(await(AgendaManager.getInstance().loadAgendaPage(200, 0))).contains("练胸"));
        assertFalse(titles(await(AgendaManager.getInstance().loadAgendaPage(200, 0))).contains("练背"));
        assertTrue(titles(await(AgendaManager.getInstance().loadAgendaPage(0, 0))).containsAll(titles(java.util.Arrays.asList(chest, back))));

        // One the server already has, as a download stores it.
        AgendaData downloaded = agenda("下载的计划", 300);
        AgendaManager.getInstance().saveAgendaList(Collections.singletonList(downloaded));
        // saveAgendaList is not awaited, so the wait polls until the agenda can be loaded.
        SyncServerRule.waitFor(() -> await(AgendaManager.getInstance().loadAgenda(downloaded.code)) != null);

        await(AgendaManager.getInstance().deleteAgenda(chest.code));
        await(AgendaManager.getInstance().deleteAgenda(downloaded.code));
        List<String> unsynced = titles(AgendaManager.getInstance().getUnsyncedAgendas());
        // The local-only agenda is gone outright, while the downloaded one stays unsynced so its
        // deletion can be uploaded.
        assertFalse(unsynced.contains("练胸"));
        assertTrue(unsynced.contains("下载的计划"));
        assertFalse(titles(await(AgendaManager.getInstance().loadAgendaPage(0, 0))).contains("练胸"));
    }

    @Test
    public void agendaWithNoActionsAndNoTitleIsSavedUnderTheDefaultTitle() throws Exception {
        AgendaData empty = new AgendaData();
        empty.code = AgendaManager.generateId();
        empty.action = new ArrayList<>();
        // With no title and no actions getTitle falls back to the default, and saving stores it
        // without an error.
        assertEquals("训练计划", empty.getTitle());
        Task<Object> save = AgendaManager.getInstance().saveAgendaAsync(empty);
        save.waitForCompletion();
        assertNull(save.getError());
        assertEquals("训练计划", await(AgendaManager.getInstance().loadAgenda(empty.code)).getTitle());
    }

    @Test
    public void agendaEditedDuringItsUploadStaysUnsynced() throws Exception {
        AgendaData agenda = agenda("上传中修改", 200);
        await(AgendaManager.getInstance().saveAgendaAsync(agenda));
        List<AgendaData> upload = AgendaManager.getInstance().getUnsyncedAgendas();
        assertTrue(titles(upload).contains("上传中修改"));

        // Keeps the re-save at least a second after the snapshot taken for upload.
        Thread.sleep(1000);
        await(AgendaManager.getInstance().saveAgendaAsync(agenda));
        // Marks only the stale snapshot synced; the agenda saved since must still be listed.
        AgendaManager.getInstance().markSynced(upload);
        assertTrue(titles(AgendaManager.getInstance().getUnsyncedAgendas()).contains("上传中修改"));
    }

    static int countByName(String name) throws Exception {
        int count = 0;
        for (Motion motion : await(MotionManagerCenter.getInstance().loadMotionsAsync())) {
            count += name.equals(motion.Name) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void motionsAreStoredByServerIdAndCustomOnesDeletedAsTheirSyncStateSays() throws Exception {
        SyncServerRule.login("data-rules");
        // Two full syncs of the same account, each waiting for the downloaded motion; the count of
        // 1 afterwards shows the second did not add a copy.
        for (int i = 0; i < 2; i++) {
            SyncCenter.startImmediateSync();
            SyncServerRule.waitFor(() -> MotionManagerCenter.getInstance().findMotionByName("引体向上") != null);
        }
        assertEquals(1, countByName("引体向上"));
        Motion pullUp = MotionManagerCenter.getInstance().findMotionByName("引体向上");
        assertEquals(pullUp.Id, MotionManagerCenter.getInstance().findMotion(100, pullUp.BodyPartDetailsId, "引体向上").Id);
        // Lookup needs the matching body part: part 100 finds the motion, part 200 does not.
        assertNull(MotionManagerCenter.getInstance().findMotion(200, pullUp.BodyPartDetailsId, "引体向上"));

        // Logged out once the login's syncs are done, so no upload runs in between.
        SyncServerRule.settle();
        UserCenter.getInstance().clearUser();

        Motion neverSynced = new Motion();
        neverSynced.BodyPartId = 100;
        neverSynced.Name = "未同步动作";
        await(MotionManagerCenter.getInstance().addMotion(neverSynced));
        MotionManagerCenter.getInstance().deleteMotion(neverSynced);
        Motion synced = new Motion();
        synced.BodyPartId = 100;
        synced.Name = "已同步动作";
        await(MotionManagerCenter.getInstance().addMotion(synced));
        JSONArray ids = new JSONArray();
        ids.add(new JSONObject().fluentPut("LocalId", synced.localId).fluentPut("Id", 901));
        // Maps the motion's localId to server Id 901, as a finished upload would; the local object
        // gets the same Id by hand below.
        MotionManagerCenter.getInstance().applySyncResult(ids);
        synced.Id = 901;
        MotionManagerCenter.getInstance().deleteMotion(synced);

        // deleteMotion is not awaited either, so the wait polls until both names are gone from the
        // loaded motions.
        SyncServerRule.waitFor(() -> countByName("未同步动作") == 0 && countByName("已同步动作") == 0);
        JSONArray upload = MotionManagerCenter.getInstance().getUnsyncedMotions();
        // Only the motion with server id 901 remains to upload, flagged as a deletion; the
        // never-synced one left nothing behind.
        assertEquals(1, upload.size());
        assertEquals(901, upload.getJSONObject(0).getIntValue("Id"));
        assertTrue(upload.getJSONObject(0).getBooleanValue("isDelete"));
    }
}
