/*
 * Checks the me tab, a MeFragment added to a freshly set-up MainActivity: signing in from the head
 * view, logging out through its confirm dialog, the server ending the token, and the prompt to
 * open notification settings. Login state lives in the UserCenter singleton, so each test sets it
 * first, either clearing it or logging in through SyncServerRule. idleUntil and click run the main
 * looper by hand and are imported by the other me tests. The log-out test registers this instance
 * on the default EventBus so onLogout collects LogoutEvents into logouts, and unregisters at its
 * end.
 */
package com.solnevik.ironnote.me;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.dialog.Loding;
import com.solnevik.ironnote.dialog.OpenNitifyDialog;
import com.solnevik.ironnote.event.LogoutEvent;
import com.solnevik.ironnote.pages.me.MeFragment;

import bolts.Task;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /** The me tab as the app shows it: in MainActivity. */
    static MeFragment meTab() {
        // Each call builds a new MainActivity; the fragment is added over android.R.id.content on
        // top of the activity's own views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment synchronously, so getView() is ready when this returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me;
    }

    /** Runs the main looper until the condition holds, leaving started services alone. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of looper idle plus a 10 ms sleep, about ten seconds; the sleep
        // gives background threads time to finish and post their results.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop so a timeout fails with "timed out" instead of passing
        // unnoticed.
        assertTrue("timed out", condition.call());
    }

    static void click(View view) {
        // Runs queued main-looper work right after the click, so dialogs and posted updates exist
        // by the next assertion.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headSignsInWithWechatStoresTheUserShowsItAndStartsTheFullSync() throws Exception {
        // Starts logged out, so the head view signs in and the log-out button is hidden.
        UserCenter.getInstance().setUser(null);
        View tab = meTab().getView();
        TextView name = tab.findViewById(R.id.toast1);
        assertEquals(View.GONE, tab.findViewById(R.id.log_out).getVisibility());

        click(tab.findViewById(R.id.head_view));
        // Sign-in puts a Loding dialog up at once, before the login result arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof Loding);
        // Login completes off the main thread; loops until UserCenter reports a user.
        idleUntil(() -> UserCenter.getInstance().isLoggedIn());

        // the stand-in's test account, logged in at the server's replacement
        User user = UserCenter.getInstance().getUser();
        assertEquals("test-openid", user.OpenId);
        assertNotNull(user.LoginToken);
        assertEquals("Test User", name.getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.log_out).getVisibility());
        // A completed login starts a service whose intent asks for the immediate sync type; the -1
        // default exposes a missing extra.
        Intent sync = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncCenter.SYNC_TYPE_IMMEDIATE, sync.getIntExtra(SyncCenter.EXTRA_SYNC_TYPE, -1));

        // the result stays on the loading dialog for a second
        assertTrue(loading.isShowing());
        // The dialog closes after a one-second delay, so advancing the looper clock by one second
        // dismisses it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());

        // logged in, the head no longer signs in
        click(tab.findViewById(R.id.head_view));
        // The same dialog object as before means the second tap opened nothing new.
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertFalse(loading.isShowing());
    }

    /**
     * Filled by onLogout only while this instance is registered on the EventBus; its size proves
     * exactly one event was posted.
     */
    final List<LogoutEvent> logouts = new ArrayList<>();

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logouts.add(event);
    }

    @Test
    public void logOutAsksThenClearsTheUserAndLocalData() throws Exception {
        // Logs in, then stores one training and one agenda locally so the log-out has data to
        // clear.
        User user = SyncServerRule.login("me-logout");
        TrainData training = new TrainData();
        training.TrainName = "腿部训练";
        // Finish time in seconds, taken from now so the training falls in the current month
        // queried at the end.
        training.FinishTime = System.currentTimeMillis() / 1000;
        training.CreateTime = training.FinishTime;
        training.TrainingDetails = new ArrayList<>();
        // Blocks until the insert is done, so the data exists before the tab opens.
        TrainManager.getInstance().insertTrainData(training).waitForCompletion();
        AgendaData agenda = new AgendaData();
        agenda.code = AgendaManager.generateId();
        agenda.title = "我的计划";
        agenda.action = new ArrayList<>();
        AgendaData.ActionBean action = new AgendaData.ActionBean();
        action.BodyPartId = 300;
        action.BodyPartDetailsId = 301;
        action.name = "深蹲";
        agenda.action.add(action);
        Task<Object> saved = AgendaManager.getInstance().saveAgendaAsync(agenda);
        saved.waitForCompletion();
        assertNull(saved.getError());
        // Registered before the log-out so its event is caught.
        EventBus.getDefault().register(this);
        View tab = meTab().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.log_out).getVisibility());

        // the dialog's second button stays
        click(tab.findViewById(R.id.log_out));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ConfirmDialog);
        // The confirm button keeps the session: assertSame checks that the very same User object
        // is still held.
        click(ask.findViewById(R.id.confirm));
        assertSame(user, UserCenter.getInstance().getUser());

        // its first one leaves
        click(tab.findViewById(R.id.log_out));
        // The cancel button is the one that logs out.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertFalse(UserCenter.getInstance().isLoggedIn());
        assertEquals(1, logouts.size());
        assertEquals(View.GONE, tab.findViewById(R.id.log_out).getVisibility());
        // Clearing local data is asynchronous; polls until the agenda no longer loads and the
        // month's trainings are empty.
        idleUntil(() -> {
            Task<AgendaData> mine = AgendaManager.getInstance().loadAgenda(agenda.code);
            mine.waitForCompletion();
            return mine.getResult() == null
                    && TrainManager.getInstance().getTrainDataOfMonth(System.currentTimeMillis()).isEmpty();
        });
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void logOutEndsTheTokenAtTheServer() throws Exception {
        String token = SyncServerRule.login("me-logout-token").LoginToken;
        // The token is accepted before log-out (status 200) and is then expected to be rejected
        // with 401.
        assertEquals(200, Api.getTrainingData("0", token).executeSync().data.getIntValue("status"));
        View tab = meTab().getView();

        click(tab.findViewById(R.id.log_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        // Polled because the server is told about the log-out in the background.
        idleUntil(() -> Api.getTrainingData("0", token).executeSync().data.getIntValue("status") == 401);
    }

    @Test
    public void notificationPromptShowsOnceADayAtMostThreeTimesAndOpensTheSettings() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off so the prompt has a reason to show.
        shadowOf(notifications).setNotificationsEnabled(false);
        MeFragment me = meTab();

        // Becoming visible to the user is what triggers the prompt check.
        me.setUserVisibleHint(true);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof OpenNitifyDialog);
        // Confirming opens the app's notification settings, naming this package in the extra.
        click(prompt.findViewById(R.id.open_notify_confirm));
        Intent settings = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // not again the same day
        me.setUserVisibleHint(true);
        // The same dialog object as before means no new prompt was shown.
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // another day, but already shown three times
        AppSetting.getInstance().putString2("last_push_open_show_day", "20000101");
        AppSetting.getInstance().putInt2("push_open_show_count", 3);
        me.setUserVisibleHint(true);
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
