package com.solnevik.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Checks on runtime permissions for HiPermission.
 */
class PermissionUtils {

    static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The permissions not yet granted, in their given order.
     */
    static String[] getDeniedPermissions(Activity activity, String[] permissions, String[] args) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * True when the system granted every permission it was asked for; those of all that were not
     * asked were held before. An empty result means the request was interrupted.
     */
    static boolean isAllGranted(String[] permissions, int[] grantResults, String[] all) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (String permission : all) {
            int index = Arrays.asList(permissions).indexOf(permission);
            if (index >= 0 && grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
