/*
 * Entry points for data sync. Upload and download each start SyncService with an intent extra
 * naming the sync type, which the service reads to choose its work. resetLocalData clears training
 * and motion data through their managers.
 */
package com.solnevik.ironnote.pages.sync;

import android.content.Intent;

import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.pages.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.user.UserCenter;

public class SyncCenter {

    public static final String syncTypeKey = "sync_type";

    public static final int syncTypeNone   = 0;
    public static final int syncTypeUpload = 1;
    public static final int syncTypeDownload = 2;

    public static void startUpload() {
        // Upload is skipped when no user is logged in. Download has no such check here, and the
        // service checks login itself before fetching training.
        if (!UserCenter.getInstance().isLoggedIn()) {
            return;
        }

        Intent intent = new Intent(AppContext.getContext(), SyncService.class);
        intent.putExtra(syncTypeKey, syncTypeUpload);
        AppContext.getContext().startService(intent);
    }

    public static void startDownload() {
        Intent intent = new Intent(AppContext.getContext(), SyncService.class);
        intent.putExtra(syncTypeKey, syncTypeDownload);
        AppContext.getContext().startService(intent);
    }

    public static void resetLocalData() {
        TrainManager.getInstance().resetData();
        MotionManagerCenter.getInstance().resetData();
    }
}
