/*
 * Starts SyncService with an intent whose sync_type extra selects the kind of sync, and can clear
 * local data for a reload. Upload and download start only for a logged-in user, while immediate
 * sync starts regardless of login.
 */
package com.solnevik.ironnote.data.sync;

import android.content.Intent;

import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.data.user.UserCenter;

public class SyncCenter {

    public static final String EXTRA_SYNC_TYPE = "sync_type";

    /**
     * 全量同步
     */
    public static final int SYNC_TYPE_FULL = 0;
    /**
     * 上传
     */
    public static final int SYNC_TYPE_UPLOAD = 1;
    /**
     * 立即同步
     */
    public static final int SYNC_TYPE_IMMEDIATE = 2;
    /**
     * 下载
     */
    public static final int SYNC_TYPE_DOWNLOAD = 3;


    /**
     * 启动同步
     */
    public static void startUploadSync() {
        // Returns without starting the service when no user is logged in.
        if (UserCenter.getInstance().isLoggedIn()) {
            Intent sync = new Intent(AppContext.getContext(), SyncService.class);
            sync.putExtra(SyncCenter.EXTRA_SYNC_TYPE, SyncCenter.SYNC_TYPE_UPLOAD);
            AppContext.getContext().startService(sync);
        }
    }

    /**
     * 启动同步
     */
    public static void startDownloadSync() {
        if (UserCenter.getInstance().isLoggedIn()) {
            Intent sync = new Intent(AppContext.getContext(), SyncService.class);
            sync.putExtra(SyncCenter.EXTRA_SYNC_TYPE, SyncCenter.SYNC_TYPE_DOWNLOAD);
            AppContext.getContext().startService(sync);
        }
    }

    /**
     * 立即同步
     */
    public static void startImmediateSync() {
        // Skips the login check and always starts the service.
        Intent sync = new Intent(AppContext.getContext(), SyncService.class);
        sync.putExtra(SyncCenter.EXTRA_SYNC_TYPE, SyncCenter.SYNC_TYPE_IMMEDIATE);
        AppContext.getContext().startService(sync);
    }

    /**
     * Empties local training data, custom motions and agendas in that order. It starts no sync
     * itself.
     */
    public static void reloadLocalData() {
        TrainManager.getInstance().clearAllTrainData();
        MotionManagerCenter.getInstance().resetCustomMotions();
        AgendaManager.getInstance().clearAll();
    }

}
