/*
 * Runs one sync job per start request, chosen by the integer "sync_type" extra. Type 2 downloads
 * motions, trainings and agendas and then uploads, type 1 uploads pending trainings and motions,
 * and type 3 uploads pending agendas. Downloads hand off to uploads: the training pull calls
 * uploadTrainings once its import finishes, and the agenda pull always ends in uploadAgendas.
 * Server watermarks are stored in UserCenter and AppSetting as responses are applied, so the next
 * pull asks only for newer records. A 401 status posts LogOverdueEvent on the default EventBus
 * instead of retrying.
 */
package com.solnevik.ironnote.data.sync;

import android.app.Service;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.event.LogOverdueEvent;
import com.solnevik.ironnote.event.TrainDownloadSuccess;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class SyncService extends Service {


    /**
     * Only started use is supported; a bindService call reaches this throw.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default result from super can let the system restart the service with a null intent,
        // which syncByType ignores.
        syncByType(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void syncByType(Intent intent) {
        // A restart can deliver a null intent, and nothing is synced then.
        if (intent == null) {
            return;
        }
        // A missing extra reads as 0, which matches no branch, so the start does nothing; any
        // value other than 1, 2 or 3 behaves the same.
        int syncType = intent.getIntExtra("sync_type", 0);
        if (syncType == 2) {
            // Motions are asked to sync from the server before the training and agenda requests
            // below are sent.
            MotionManagerCenter.getInstance().syncFromServer();
            syncFromServer();
        } else if (syncType == 1) {
            uploadTrainings();
        } else if (syncType == 3) {
            uploadAgendas();
        }
    }

    private void syncFromServer() {
        // Without a logged-in user there is no token, so neither the training pull nor the agenda
        // pull is sent, and no upload follows.
        if (!UserCenter.getInstance().isLoggedIn()) {
            return;
        }
        // 先同步训练，再同步备忘
        Api.getTrainingData(String.valueOf(UserCenter.getInstance().getUser().TrainingLastModificationTime)
                , UserCenter.getInstance().getUser().LoginToken)
                .observe(new Observer<HttpResp<JSONObject>>() {
                    // The stored training watermark is sent as a string so the server returns only
                    // trainings changed after it.
                    @Override
                    public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                        // A transport failure or an empty body stops here without an upload, and
                        // the next sync retries with the unchanged watermark.
                        if (resp == null || !resp.success || resp.data == null) {
                            return;
                        }
                        JSONObject result = resp.data;
                        int status = result.getIntValue("status");
                        // HTTP success is separate from the status field in the body. Only 200
                        // applies data, 401 ends the session, and any other status is ignored.
                        if (status == 200) {
                            JSONObject data = result.getJSONObject("data");
                            if (data != null) {
                                long newLastModifyTime = data.getLongValue("TrainingLastModificationTime");
                                JSONArray jsonArray = data.getJSONArray("Training");
                                // When there is nothing new, the watermark still moves forward and
                                // pending local trainings are then uploaded.
                                if (jsonArray == null || jsonArray.isEmpty()) {
                                    UserCenter.getInstance().setTrainingLastModificationTime(newLastModifyTime);
                                } else {
                                    // saveTrainings calls uploadTrainings itself after the import.
                                    // Returning here keeps an upload from starting before the
                                    // downloaded trainings are stored.
                                    saveTrainings(jsonArray, newLastModifyTime);
                                    return;
                                }
                            }
                            // Also reached when status is 200 but the data object is missing.
                            uploadTrainings();
                        } else if (status == 401) {
                            EventBus.getDefault().post(new LogOverdueEvent());
                        }
                    }
                });
        // The agenda pull sends no watermark or token, and it runs alongside the training pull
        // rather than after it.
        Api.getBigKLSince()
                .observe(new Observer<HttpResp<JSONObject>>() {
                    @Override
                    public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                        if (resp != null && resp.success && resp.data != null) {
                            JSONObject result = resp.data;
                            JSONArray array = result.getJSONArray("data");
                            if (array != null && !array.isEmpty()) {
                                // Only the first element's timestamp becomes the new agenda
                                // watermark.
                                JSONObject item = array.getJSONObject(0);
                                if (item != null) {
                                    long newLastModify = item.getLongValue("timestamp");
                                    AppSetting.setLastAgendaModifyTime(newLastModify);
                                }
                                // The whole array, first element included, is mapped to AgendaData
                                // by field name and saved.
                                List<AgendaData> dataList = array.toJavaList(AgendaData.class);
                                AgendaManager.getInstance().saveAgendaList(dataList);
                            }
                        }
                        // Unlike the training path, the agenda upload runs whether or not the pull
                        // succeeded.
                        uploadAgendas();
                    }
                });
    }

    /**
     * The continuation runs on the background executor. The training watermark advances only when
     * the import task yields true, so a failed import is requested again next time with the old
     * watermark. The success event and the upload follow in that order.
     */
    private void saveTrainings(final JSONArray array, final long newLastModifyTime) {
        TrainManager.getInstance().importTrainData(array)
                .continueWith(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) throws Exception {
                        if (task != null && task.getResult()) {
                            UserCenter.getInstance().setTrainingLastModificationTime(newLastModifyTime);
                            EventBus.getDefault().post(new TrainDownloadSuccess());
                            uploadTrainings();
                        }
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
    }

    private void uploadTrainings() {
        Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // Builds the payload {"Training": [...], "Motion": [...]}. A key is left
                        // out when it has nothing to send, and no request is made if both keys are
                        // absent.
                        List<TrainData> datas = TrainManager.getInstance().getNotUpdatedTrainData();
                        JSONObject result = null;
                        if (datas != null && !datas.isEmpty()) {
                            result = new JSONObject();
                            JSONArray array = new JSONArray();
                            result.put("Training", array);
                            array.addAll(datas);
                        }
                        JSONArray motions = MotionManagerCenter.getInstance().getUnsyncedMotions();
                        // An empty but non-null motion array still adds the key, so it still sends
                        // a request.
                        if (motions != null) {
                            if (result == null) {
                                result = new JSONObject();
                            }
                            result.put("Motion", motions);
                        }
                        if (result == null) {
                            return null;
                        }
                        Api.synchronousData(result, UserCenter.getInstance().getUser().LoginToken)
                                .observe(new Observer<HttpResp<JSONObject>>() {
                                    @Override
                                    public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                                        if (resp == null || !resp.success || resp.data == null) {
                                            return;
                                        }
                                        JSONObject result = resp.data;
                                        int status = result.getIntValue("status");
                                        // Server ids are merged before watermarks move, and each
                                        // watermark advances only when its merge reports success.
                                        // A failed merge keeps the old watermark.
                                        if (status == 200) {
                                            JSONObject data = result.getJSONObject("data");
                                            if (data != null) {
                                                long newTrainingLastModifyTime = data.getLongValue("TrainingLastModificationTime");
                                                long newMotionLastModifyTime = data.getLongValue("MotionLastModificationTime");
                                                JSONArray trainingIds = data.getJSONArray("TrainingId");
                                                JSONArray motionIds = data.getJSONArray("MotionId");
                                                boolean success = TrainManager.getInstance().mergeUploadResult(trainingIds);
                                                if (success) {
                                                    UserCenter.getInstance().setTrainingLastModificationTime(newTrainingLastModifyTime);
                                                }
                                                // After motion ids are applied, trainings and
                                                // agendas are updated by their managers, and the
                                                // motion watermark is stored last.
                                                success = MotionManagerCenter.getInstance().applySyncResult(motionIds);
                                                if (success) {
                                                    TrainManager.getInstance().updateMotionIds();
                                                    AgendaManager.getInstance().backfillMotionIds();
                                                    UserCenter.getInstance().setMotionLastModificationTime(newMotionLastModifyTime);
                                                }
                                            }
                                        } else if (status == 401) {
                                            EventBus.getDefault().post(new LogOverdueEvent());
                                        }
                                    }
                                });
                        return null;
                    }
                },
                Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Sends every agenda the manager reports as unsynced in one request. On success it calls
     * itself again, and the chain ends when that list comes back null or empty.
     */
    private void uploadAgendas() {
        Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        final List<AgendaData> agendas = AgendaManager.getInstance().getUnsyncedAgendas();
                        if (agendas == null || agendas.isEmpty()) {
                            return null;
                        }
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < agendas.size(); i++) {
                            AgendaData data = agendas.get(i);
                            // Null action lists are replaced before serialization so each agenda
                            // carries an array; fastjson drops null fields by default.
                            if (data.action == null) {
                                data.action = new ArrayList<>();
                            }
                            JSONObject.toJSONString(data);
                            // Serializing and parsing back gives a mutable JSONObject, so planId
                            // can be added with the value of code.
                            JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(data));
                            object.put("planId", data.code);
                            jsonArray.add(object);
                        }
                        Api.addPlan(jsonArray, UserCenter.getInstance().getUser().LoginToken)
                                .observe(new Observer<HttpResp<JSONObject>>() {
                                    @Override
                                    public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                                        if (resp == null || !resp.success || resp.data == null) {
                                            return;
                                        }
                                        JSONObject result = resp.data;
                                        JSONObject data = result.getJSONObject("data");
                                        if (data != null) {
                                            // If isOk is false or missing, the agendas stay
                                            // unsynced and the chain stops; they are sent again on
                                            // the next sync.
                                            boolean isOk = data.getBooleanValue("isOk");
                                            long newTimestamp = data.getLongValue("timestamp");
                                            if (isOk) {
                                                // The captured list is marked synced, so only
                                                // agendas added or changed while the request was in
                                                // flight remain for the next round.
                                                AppSetting.setLastAgendaModifyTime(newTimestamp);
                                                AgendaManager.getInstance().markSynced(agendas);
                                                uploadAgendas(); // 上传完成再触发一次
                                            }
                                        }
                                    }
                                });
                        return null;
                    }
                },
                Task.BACKGROUND_EXECUTOR);
    }

}
