package com.solnevik.ironnote;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpCore;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.sync.SyncService;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the sync server's replacement, which SyncServerListener starts: logging in, a
 * wait that runs the main looper and the sync service meanwhile, and a wait until the app is idle.
 */
public class SyncServerRule {
    /**
     * Set by SyncServerListener before the tests run.
     */
    static final String URL = System.getProperty("ironnote.server");

    /**
     * Logs in at the server as the app does and keeps the user.
     */
    public static User login(String openId) throws Exception {
        JSONObject params = new JSONObject();
        params.put("Openid", openId);
        params.put("NickName", "tester");
        JSONObject data = Api.login(params).executeSync().data.getJSONObject("data");
        User user = data.toJavaObject(User.class);
        UserCenter.getInstance().setUser(user);
        return user;
    }

    /**
     * Runs the main looper and every sync the app starts until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Waits until no background task, request or main-looper message of the app is left. A task
     * handed to an idle worker shows in no count until that thread runs, so the app must stay idle,
     * with no task completed meanwhile, for ten checks in a row.
     */
    public static void settle() throws Exception {
        Field requests = HttpCore.class.getDeclaredField("executor");
        requests.setAccessible(true);
        ThreadPoolExecutor http = (ThreadPoolExecutor) requests.get(null);
        ThreadPoolExecutor background = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
        long[] completed = {-1};
        int[] quiet = {0};
        waitFor(() -> {
            long done = background.getCompletedTaskCount() + http.getCompletedTaskCount();
            boolean idle = done == completed[0] && background.getActiveCount() == 0 && background.getQueue().isEmpty()
                    && http.getActiveCount() == 0 && http.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            completed[0] = done;
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] == 10;
        });
    }
}
