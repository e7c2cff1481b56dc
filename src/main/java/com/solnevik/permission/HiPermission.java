/*
 * Requests Android runtime permissions for a FragmentActivity and sends the outcome to a granted
 * or a denied Runnable. request checks the current state. If anything is missing, it stores the
 * full permission list and both callbacks in fields before asking the system. The activity must
 * forward its onRequestPermissionsResult so that handleResult can read that stored state. When
 * permissions stay denied and no rationale is due, a dialog offers to open a settings screen, and
 * a lifecycle observer rechecks on the next return to the activity, then either runs the granted
 * callback or calls request again.
 */
package com.solnevik.permission;

import android.Manifest;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.solnevik.widget.UIAlertView;

import java.util.HashMap;

public class HiPermission {
    /**
     * Human-readable names used by describePermissions, keyed by the manifest permission string;
     * both location permissions map to the same label.
     */
    static final HashMap<String, String> PERMISSION_DESCRIPTIONS = new HashMap<>();
    private FragmentActivity activity;
    /**
     * onRequestPermissionsResult ignores results that carry any other request code, so this value
     * must not clash with codes the activity uses elsewhere.
     */
    private static final int REQUEST_CODE = 10012;
    Runnable grantedCallback;
    Runnable deniedCallback;
    /**
     * Format with a single %s slot that receives the comma-joined permission names; replaced by
     * Option.text when an option is given.
     */
    private String rationaleFormat = "%s为必要权限，禁用会导致功能使用异常，请到权限设置界面授权。";
    /**
     * The subset actually passed to the system dialog by the last request call.
     */
    String[] requestedPermissions;
    /**
     * The full list the caller asked for; every later check (result, rationale, dialog text,
     * retry) uses this rather than the subset.
     */
    String[] permissions;
    static {
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写文件");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取文件");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位信息");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位信息");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.READ_CALENDAR, "读取系统日程");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.RECORD_AUDIO, "访问麦克风");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.CAMERA, "访问摄像头");

    }

    public HiPermission(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * A non-null option replaces the default format with its text, which then needs one %s for the
     * names.
     */
    public HiPermission(FragmentActivity activity, Option option) {
        this.activity = activity;
        if (option != null) {
            this.rationaleFormat = option.text;
        }
    }

    /**
     * When everything is already granted, the granted callback runs at once and no state is
     * stored. Otherwise the fields set here stay in place until the result arrives, so a second
     * call before then overwrites the first call's callbacks.
     */
    public void request(final String[] permissions, String[] args, final Runnable granted, Runnable denied) {
        boolean hasGranted = PermissionUtils.hasPermissions((Context) activity, permissions);
        //如果权限已经被赋予 直接接入
        if (hasGranted) {
            granted.run();
        } else {
            this.permissions = permissions;
            // Computed by PermissionUtils from the permissions and args, and sent to the system in
            // place of the full list.
            requestedPermissions = PermissionUtils.getDeniedPermissions(activity, permissions, args);
            grantedCallback = granted;
            deniedCallback = denied;
            ActivityCompat.requestPermissions(activity, requestedPermissions, REQUEST_CODE);
        }
    }

    /**
     * Must be called from the activity's own onRequestPermissionsResult; only results carrying
     * REQUEST_CODE reach handleResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                handleResult(permissions, grantResults);
                break;
            default:
                break;
        }
    }

    private void handleResult(String[] permissions, int[] grantResults) {
        // Checked against the full stored list, not only the subset just shown to the user.
        boolean hasGranted = PermissionUtils.isAllGranted(permissions, grantResults, this.permissions);
        if (hasGranted) {
            grantedCallback.run();
            return;
        }
        // When the system still reports a rationale, the caller gets the denied callback and no
        // settings dialog appears.
        if (PermissionUtils.shouldShowRationale(activity, this.permissions)) {
            deniedCallback.run();
            return;
        }
        final UIAlertView alert = new UIAlertView(activity);
        String permisssonNames = describePermissions(this.permissions);
        // Button index 0 arms the resume retry and leaves for a settings screen; any other index
        // reports denial.
        alert.configure("权限请求", String.format(rationaleFormat, permisssonNames), false, new UIAlertView.UIAlertViewDelegate() {
            @Override
            public void onButtonClick(UIAlertView alertView, int buttonIndex) {
                if (buttonIndex == 0) {
                    registerResumeRetry();
                } else {
                    deniedCallback.run();
                }
            }

            @Override
            public void onCancel3(UIAlertView alertView) {

            }
        }, "取消", "去授权").show();


    }


    /**
     * The observer is added before settings is launched so it sees the pause caused by leaving. It
     * removes itself on the first qualifying resume, so each tap of the dialog leads to one retry.
     */
    private void registerResumeRetry() {
        final Lifecycle lifecycle = this.activity.getLifecycle();


        lifecycle.addObserver(new GenericLifecycleObserver() {
            // A new observer is brought up to the current state at once, ON_RESUME included; only
            // the ON_RESUME after leaving for the settings counts.
            boolean left;

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    left = true;
                }
                if (event == Lifecycle.Event.ON_RESUME && left) {
                    lifecycle.removeObserver(this);
                    // check permission
                    boolean has = PermissionUtils.hasPermissions((Context) activity, permissions);
                    if (has) {
                        grantedCallback.run();
                    } else {
                        // Still missing, so ask again through request with args null; this may
                        // show the system dialog and lead back into handleResult.
                        request(permissions, null, grantedCallback, deniedCallback);

                    }
                }
            }
        });
        startMiuiPermissionEditor();
    }

    /**
     * Each fallback runs only when the previous startActivity throws: first a second editor
     * component, then the security-center action, then the standard app details page.
     */
    private void startMiuiPermissionEditor() {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", activity.getPackageName());
            try {
                activity.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
                startMeizuSecurityCenter();
            }
        }

    }

    private void startMeizuSecurityCenter() {
        final Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", activity.getPackageName());

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            //没有找到flyme
            openAppSettings();

        }


    }


    /**
     * The SDK_INT branches pick the action-based details page on API 9 and up and a settings class
     * with a package extra below that; a failure to start is caught and ignored.
     */
    private void openAppSettings() {
        Intent mInnerIntent = new Intent();
        mInnerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= 9) {
            mInnerIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mInnerIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            mInnerIntent.setAction(Intent.ACTION_VIEW);
            mInnerIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mInnerIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }

        try {
            activity.startActivity(mInnerIntent);
        } catch (Exception e) {

        }
    }


    /**
     * Holder for a custom rationale format; setText returns this so the call can be chained before
     * the option is passed to the constructor.
     */
    public static class Option {
        public String text;

        public Option setText(String text) {
            this.text = text;
            return this;
        }
    }



    /**
     * Recomputes which of args are still denied and joins their descriptions with commas. For
     * example, with CAMERA and RECORD_AUDIO denied, the loop builds two labels each followed by a
     * comma, and subSequence cuts the final comma.
     */
    private String describePermissions(String[] args) {
        String[] permissions = PermissionUtils.getDeniedPermissions(activity, args, null);
        // Returning early here also keeps msg.length() - 1 from reaching -1 on an empty builder.
        if (permissions == null || permissions.length == 0) {
            return "";
        }
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            msg.append(PERMISSION_DESCRIPTIONS.get(permissions[i])).append(",");
        }

        return String.valueOf(msg.subSequence(0, msg.length() - 1));
    }
}
