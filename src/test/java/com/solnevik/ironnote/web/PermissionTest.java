/*
 * Checks WebActivity.requestPermissions and what follows each answer from the system: a grant, a
 * denial that can still be asked again, and a denial for good. Each callback appends a word to
 * answers, so the tests can assert both which callback ran and in what order. A denial for good is
 * expected to show an alert that leads to the app's settings screen; once the user comes back with
 * the permission granted, the activity's resume runs the granted action. The last test reaches the
 * same alert through the bridge's album picker and its storage request.
 */
package com.solnevik.ironnote.web;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.widget.UIActionSheet;
import com.solnevik.widget.UIAlertView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * Used both as the request and as the permissions expected in the system request.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private final List<String> answers = new ArrayList<>();
    private Application app;
    /**
     * Kept so that a test can pause and resume the same activity after a visit to the settings
     * screen.
     */
    private ActivityController<WebActivity> controller;
    private WebActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(WebActivity.class,
                WebBuilder.create().setUrl("https://app.example/camera").buildIntent(app)).setup();
        activity = controller.get();
    }

    private void request() {
        // The first Runnable runs on a grant and the second on a denial; each records its word in
        // answers.
        activity.requestPermissions(CAMERA, null, new Runnable() {
            @Override
            public void run() {
                answers.add("granted");
            }
        }, new Runnable() {
            @Override
            public void run() {
                answers.add("denied");
            }
        });
    }

    @Test
    public void grantedRunsAtOnceAndADenialRunsTheDenial() {
        request();
        // The camera is not granted yet, so a system request is made and neither callback runs.
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(answers.isEmpty());
        // With a rationale still allowed, the denial counts as a plain one: the denial callback
        // runs and no dialog is shown.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(10012, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[denied]", answers.toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Once granted, a new request runs the granted callback at once, without asking the system
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        request();
        assertEquals("[denied, granted]", answers.toString());
    }

    @Test
    public void deniedForGoodLeadsToTheSettingsAndAGrantThereRunsTheAction() {
        request();
        // No rationale is set, so the denial counts as final: no callback runs, and the alert
        // appears instead.
        activity.onRequestPermissionsResult(10012, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(answers.isEmpty());

        // A plain device: only the system's app settings screen is there.
        shadowOf(app).checkActivities(true);
        Intent settings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", app.getPackageName(), null));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "InstalledAppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, info);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof UIAlertView);
        TextView message = alert.findViewById(R.id.dialogText);
        assertTrue(message.getText().toString().startsWith("访问摄像头为必要权限"));
        // The alert's button label must match exactly for the click to land.
        WebPageTest.clickAlertButton(alert, "去授权");
        assertFalse(alert.isShowing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        // The settings intent targets this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), started.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Resuming after the visit to settings rechecks the permission and runs the granted
        // action.
        controller.pause().resume();
        assertEquals("[granted]", answers.toString());
    }

    @Test
    public void thePhotoPickersStorageDeniedForGoodIsNamedInThePrompt() {
        WebPageTest.webViewOf(activity).getJsBridge().invoke("getfilecode", "");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof UIActionSheet);
        ViewGroup items = sheet.findViewById(R.id.action_sheet_contentView);
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("相册".contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
            }
        }
        // The album path asks for read and write storage together, in that order.
        String[] storage = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, storage);
        // Both are denied without a rationale, so the prompt treats them as denied for good.
        activity.onRequestPermissionsResult(10012, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof UIAlertView);
        // The prompt names both denied permissions, in request order, in a single message.
        assertEquals("读取文件,读写文件为必要权限，禁用会导致功能使用异常，请到权限设置界面授权。",
                ((TextView) alert.findViewById(R.id.dialogText)).getText().toString());
    }
}
