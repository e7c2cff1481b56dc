/*
 * Chooses the folder where selected or captured files are stored, and keeps a process-wide
 * registry of named colors with fallbacks for lookups.
 */
package com.solnevik.selector;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileSelectUtil {
    /**
     * Static, so every caller in the process shares the colors set through setColor.
     */
    private static Map<String, Integer> colorMap = new HashMap<>();

    public static File getSelectDir(Context context, String type) {
        // External storage is used only when write permission is granted and the storage is
        // mounted; otherwise files go to the app cache.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && FileSelectUtil.isExternalMounted()) {
            // For type "image", this gives <external storage>/data/Android/<package name>/image.
            File sdCard = new File(Environment.getExternalStorageDirectory(), "/data/Android/" + context.getPackageName());

            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }

            sdCard = new File(sdCard, type);

            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }

            return sdCard;
        } else {
            // The fallback is <cache dir>/<type>; both branches create any missing directories.
            File userCacheDir = context.getCacheDir();

            if (!userCacheDir.exists()) {
                userCacheDir.mkdirs();
            }

            userCacheDir = new File(userCacheDir, type);
            if (!userCacheDir.exists()) {
                userCacheDir.mkdirs();
            }

            return userCacheDir;
        }
    }

    public static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getColor(String values, int colorCache) {
        // Returns the fallback only when the key was never set.
        if (!colorMap.containsKey(values)) {
            return colorCache;
        }
        return colorMap.get(values);
    }

    public static int getColor(String values) {
        // Same lookup, with a fixed default color used when the key was never set.
        return getColor(values, 0xFFFF5B00);
    }

    public static void setColor(String key, int value) {
        colorMap.put(key, value);
    }
}
