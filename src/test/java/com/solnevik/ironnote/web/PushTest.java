/*
 * Drives the three ways a push message opens a page, and checks that each ends in WebActivity with
 * the message's url. The helpers set the top task that the shadow ActivityManager reports and send
 * the notification-opened broadcast. A cold start goes through SplashActivity and then
 * MainActivity, carrying the payload in a "jump" bundle. The vendor channel goes through
 * OpenClickActivity instead.
 */
package com.solnevik.ironnote.web;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.core.push.OpenClickActivity;
import com.solnevik.ironnote.pages.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The page address put into every message and expected back as the url extra of the started
     * WebActivity.
     */
    private static final String URL = "https://app.example/news/2";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The task on top of the device: the app's main screen, or another app's.
     */
    private void topOfDevice(String packageName) {
        // Only topActivity is filled; its class name is built from the package, so the package
        // alone tells the in-front case from another app.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    private void openNotification() {
        JSONObject extras = new JSONObject();
        extras.put("url", URL);
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extras.toJSONString()));
        // Idling runs the receiver's work queued on the main looper before the test reads the
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPageOpened(Intent started) {
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra("url"));
    }

    @Test
    public void aMessageOpenedWhileTheAppIsInFrontShowsItsPage() {
        topOfDevice(app.getPackageName());
        openNotification();
        assertPageOpened(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMessageOpenedWhileTheAppIsNotRunningStartsItAndMainShowsThePage() {
        // No task of the app's, as when the push starts its process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        openNotification();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBundleExtra("jump") != null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper clock by four seconds so delayed work in the splash screen runs
        // and it starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Bundle jump = main.getBundleExtra("jump");
        // The bundle keeps the raw broadcast extra string under the same key, so the url is read
        // back by parsing that string as JSON.
        assertEquals(URL, JSONObject.parseObject(jump.getString("cn.jpush.android.EXTRA")).getString("url"));

        // Building MainActivity with this intent is what starts the page, so on a cold start the
        // page opens from the main screen, not from the broadcast.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertPageOpened(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aClickThroughTheVendorChannelOpensThePageToo() {
        topOfDevice(app.getPackageName());
        // The vendor message nests the extras under "n_extras" and travels as the JMessageExtra
        // string, unlike the broadcast's cn.jpush.android.EXTRA.
        JSONObject message = new JSONObject();
        JSONObject extras = new JSONObject();
        extras.put("url", URL);
        message.put("n_extras", extras);
        Intent click = new Intent("com.solnevik.ironnote.core.push").setClass(app, OpenClickActivity.class)
                .putExtra("JMessageExtra", message.toJSONString());
        OpenClickActivity activity = Robolectric.buildActivity(OpenClickActivity.class, click).setup().get();
        // OpenClickActivity finishes itself once it has handed the page on, so no blank screen
        // stays behind.
        assertTrue(activity.isFinishing());
        assertPageOpened(shadowOf(app).getNextStartedActivity());
    }
}
