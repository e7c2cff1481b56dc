package com.solnevik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class AppUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty when the package cannot be looked up.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 0 when the package cannot be looked up.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Null when the id cannot be read: no telephony, no READ_PHONE_STATE, or Android 10 and later
     * where apps may no longer read it.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * From KitKat on, a window without an Activity token is shown as a toast window, because
     * TYPE_SYSTEM_ALERT needs the overlay permission.
     */
    public static boolean isToastWindowRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Apps may add TYPE_TOAST windows themselves only before Android 7.1.
     */
    public static boolean isToastWindowSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }
}
