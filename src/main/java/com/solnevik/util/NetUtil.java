/*
 * Reports whether the device's active connection runs over cellular data.
 */
package com.solnevik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

public class NetUtil {

    /**
     * True when the active network is cellular. False when offline or when it cannot be told.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public static boolean isMobileNetwork(Context context) {
        // Any exception from the system calls gives false instead of reaching the caller.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // From API 23 on, the capabilities of the active network are checked, and having no
            // active network ends as false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
            // Before API 23, the older NetworkInfo type is used, and a connection that is not yet
            // connected also counts as false.
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception e) {
            return false;
        }
    }
}
