/*
 * Walks a first start with the privacy agreement cleared. The splash waits between three and four
 * seconds, then starts MainActivity and finishes, and the main page shows its privacy dialog.
 * Confirming the dialog is stored, so a second MainActivity shows no dialog.
 */
package com.solnevik.ironnote;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.dialog.PrivacyProtocolDialog;
import com.solnevik.ironnote.pages.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashMovesOnToMainWhereTheFirstStartAsksForPrivacyAgreement() {
        // Cleared first because AppSetting is a process-wide singleton that earlier tests in the
        // same process may have set.
        AppSetting.getInstance().putBoolean2("agree_privacy", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // After three seconds nothing has been started yet, so the splash's delay is longer than
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.nav_start).isShown());

        // The first start asks to agree to the privacy terms; agreeing is kept.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyProtocolDialog && privacy.isShowing());
        privacy.findViewById(R.id.confirm).performClick();
        assertTrue(PrivacyProtocolDialog.isPrivacyAgreed());
        // Forgets the first dialog, so the null check below sees only what the second MainActivity
        // shows.
        ShadowDialog.reset();
        // Reuses the splash's intent to start the main page a second time.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
