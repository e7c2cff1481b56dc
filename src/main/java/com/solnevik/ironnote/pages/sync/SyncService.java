/*
 * Service that runs sync work each time it is started, choosing between download and upload from
 * the intent's sync type. A download fetches training changed since the user's stored modification
 * time and starts the motion download as well. Received training is saved first and uploaded only
 * after the save succeeds; otherwise the upload starts at once. The upload sends unsynced training
 * and motions as one JSON body, then passes the returned server ids to the managers and stores the
 * new modification times. A 401 status from either request posts a LogOverdueEvent.
 */
package com.solnevik.ironnote.pages.sync;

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
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.event.LogOverdueEvent;
import com.solnevik.ironnote.event.TrainDownloadSuccess;
import com.solnevik.ironnote.pages.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.user.UserCenter;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class SyncService extends Service {

    public SyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleSyncIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleSyncIntent(Intent intent) {
        // A null intent is ignored; Android may pass null when it restarts a service.
        if (intent == null) return;

        // A missing extra falls back to syncTypeNone, which matches neither branch, so that start
        // does nothing.
        int syncType = intent.getIntExtra(SyncCenter.syncTypeKey, SyncCenter.syncTypeNone);
        if (syncType == SyncCenter.syncTypeDownload) {
            // Training and motion downloads start one after the other without waiting for each
            // other. Here, only the training path leads on to an upload.
            downloadTraining();
            MotionManagerCenter.getInstance().downloadMotions();
        } else if (syncType == SyncCenter.syncTypeUpload) {
            uploadLocalData();
        }
    }

    private void downloadTraining() {
        if (UserCenter.getInstance().isLoggedIn()) {
            // Sends the stored training modification time as a string together with the login
            // token. The response arrives later through the observer.
            Api.getTraining(String.valueOf(UserCenter.getInstance().getUser().TrainingLastModificationTime), UserCenter.getInstance().getUser().LoginToken)
                    .subscribe(new Observer<HttpResp<JSONObject>>() {
                @Override
                public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                    if (resp != null && resp.success && resp.body != null) {
                        JSONObject body = resp.body;
                        int status = body.getIntValue("status");
                        // The status is read from the JSON body, separately from the HTTP-level
                        // success flag. Only 200 and 401 are handled; any other status does
                        // nothing.
                        if (status == 200) {
                            JSONObject data = body.getJSONObject("data");
                            if (data != null) {
                                long lastModifyTime = data.getLongValue("TrainingLastModificationTime");
                                JSONArray array     = data.getJSONArray("Training");
                                // When there are records, the method returns early because
                                // saveDownloadedTraining starts the upload after saving. An empty
                                // or missing array only stores the new time, and a missing data
                                // object skips even that. Both of these cases then fall through to
                                // upload local changes.
                                if (array != null && !array.isEmpty()) {
                                    saveDownloadedTraining(array, lastModifyTime);
                                    return;
                                } else {
                                    UserCenter.getInstance().setTrainingLastModificationTime(lastModifyTime);
                                }
                            }

                            uploadLocalData();
                        } else if (status == 401) {
                            EventBus.getDefault().post(new LogOverdueEvent());
                        }
                    }
                }
            });
        }
    }

    private void saveDownloadedTraining(JSONArray array, final long lastModificationTime) {
        Task<Boolean> task = TrainManager.getInstance().saveTrainData(array);
        task.continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                // The time is only advanced, the event posted and the upload started after
                // saveTrainData reports true. A failed save keeps the old time, so the next
                // download asks again from that point.
                if (task != null && task.getResult()) {
                    UserCenter.getInstance().setTrainingLastModificationTime(lastModificationTime);
                    EventBus.getDefault().post(new TrainDownloadSuccess());
                    uploadLocalData();
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private void uploadLocalData() {
        // All gathering and sending runs on Task.BACKGROUND_EXECUTOR rather than on the calling
        // thread.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                JSONObject json = null;
                List<TrainData> trainData = TrainManager.getInstance().getUnsyncedData();
                if (trainData != null && !trainData.isEmpty()) {
                    json = new JSONObject();
                    JSONArray array = new JSONArray();
                    json.put("Training", array);
                    for (int i = 0; i < trainData.size(); i++) {
                        TrainData data = trainData.get(i);
                        // A record with a training bean is sent whole, with LocalId stamped onto
                        // it. A record without one is sent as just Id and LocalId, so every entry
                        // carries its local id.
                        if (data.trainingBean != null) {
                            data.trainingBean.LocalId = data.localId;
                            array.add(data.trainingBean);
                        } else {
                            JSONObject object = new JSONObject();
                            object.put("Id", data.Id);
                            object.put("LocalId", data.localId);
                            array.add(object);
                        }
                    }
                }

                // The Motion key is added whenever the manager returns a non-null array, even an
                // empty one, and it creates the JSON body if no training was found.
                JSONArray motions = MotionManagerCenter.getInstance().getUnsyncedMotions();
                if (motions != null) {
                    if (json == null) json = new JSONObject();
                    json.put("Motion", motions);
                }

                // When there are neither training records nor motions, no request is sent.
                if (json == null) return null;
                Api.uploadData(json, UserCenter.getInstance().getUser().LoginToken)
                        .subscribe(new Observer<HttpResp<JSONObject>>() {
                    @Override
                    public void onChanged(@Nullable HttpResp<JSONObject> resp) {
                        if (resp != null && resp.success && resp.body != null) {
                            JSONObject body = resp.body;
                            int status = body.getIntValue("status");
                            if (status == 200) {
                                JSONObject data = body.getJSONObject("data");
                                if (data != null) {
                                    long trainLastModTime  = data.getLongValue("TrainingLastModificationTime");
                                    long motionLastModTime = data.getLongValue("MotionLastModificationTime");

                                    JSONArray trainIds  = data.getJSONArray("TrainingId");
                                    JSONArray motionIds = data.getJSONArray("MotionId");

                                    // Each modification time is stored only when its manager
                                    // reports true for the id update; otherwise the previous time
                                    // is kept.
                                    boolean updateTrainLocalId  = TrainManager.getInstance().updateSyncedIds(trainIds);
                                    if (updateTrainLocalId) {
                                        UserCenter.getInstance().setTrainingLastModificationTime(trainLastModTime);
                                    }

                                    boolean updateMotionLocalId = MotionManagerCenter.getInstance().updateSyncedIds(motionIds);
                                    if (updateMotionLocalId) {
                                        UserCenter.getInstance().setMotionLastModificationTime(motionLastModTime);
                                    }
                                }
                            } else if (status == 401) {
                                EventBus.getDefault().post(new LogOverdueEvent());
                            }
                        }
                    }
                });
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

}
