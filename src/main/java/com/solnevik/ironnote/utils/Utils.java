/*
 * Static helpers: opening a file through a view intent typed as an APK, building file Uris,
 * reading and caching the install channel, formatting numbers and dates, converting between
 * kilograms and pounds, signing parameter maps with MD5, and launching another app by package
 * name. The methods are independent of each other. The shared static state is the cached channel
 * field and a Random instance.
 */
package com.solnevik.ironnote.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.util.MD5;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Utils {

    /**
     * Any exception from building the File or starting the activity is printed and swallowed.
     */
    public static void openFileByPath(Context mContext, String fileAbsPath) {
        try {
            File file = new File(fileAbsPath);
            openFile(mContext, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently for null arguments or for a path that is not an existing regular file.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the viewer.
     */
    public static void openFile(Context mContext, File file) {
        if (file != null && mContext != null) {
            if (!file.exists() || !file.isFile()) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            // The MIME type is the APK type, so any file passed in goes to whatever handles
            // package installs.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * Makes the same Uri choice as openFile, but starts nothing and grants no permission.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri retUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            retUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            retUri = Uri.fromFile(file);
        }
        return retUri;
    }

    private static String channel;

    /**
     * The first call reads the channel from the APK through WalleChannelReader and saves it under
     * channel_install. Later calls return the saved value. If the result is still empty it is read
     * again without being saved. The result is also kept in the static channel field.
     */
    public static String getChannel(Context context) {
        AppSetting appSetting = AppSetting.getInstance();
        String channel_old = appSetting.getString("channel_install", "");
        //如果没有获取过渠道号，就获取并保存
        if (TextUtils.isEmpty(channel_old)) {
            channel = WalleChannelReader.a(context, "");
            appSetting.putString2("channel_install", channel);
        } else {
            channel = appSetting.getString("channel_install", "");
        }
        if (TextUtils.isEmpty(channel)) {
            channel = WalleChannelReader.a(context, "");
        }

        return channel;
    }

    static Random random = new Random();

    /**
     * Formats with one extra digit and then drops it, so the value is rounded at the digit after
     * scale and then cut. For 3.14159 with scale 2, "%.3f" gives 3.142, which is cut to 3.14. With
     * trimEnd, trailing zeros and then the dot are removed: 2.50 becomes 2.5, and 2.0 (scale 1,
     * from 2.00) becomes 2.
     */
    public static String formatFloat(float value, int scale, boolean trimEnd) {
        String fm = String.format("%." + (scale + 1) + "f", value);
        fm = fm.substring(0, fm.length() - 1);
        if (trimEnd) {
            // At most scale+1 passes are needed: scale zeros plus the dot.
            for (int i = 0; i < scale + 1; i++) {
                if (fm.endsWith("0")) {
                    fm = fm.substring(0, fm.length() - 1);
                } else if (fm.endsWith(".")) {
                    return fm.substring(0, fm.length() - 1);
                } else {
                    break;
                }
            }
        }
        return fm;
    }

    /**
     * Uses 2.205 pounds per kilogram, so 10 kg gives 22.05. poundsToKg divides by the same factor
     * to invert it.
     */
    public static float kgToPounds(float lbl) {
        return lbl * 2.205f;
    }

    public static float poundsToKg(float pounds) {
        return pounds / 2.205f;
    }

    /**
     * Formats the current time in the default locale and time zone. An invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * Keeps at most two decimals and drops trailing zeros: 3.10 becomes "3.1" and 3.0 becomes "3".
     */
    public static String formatDecimal(float value) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    public static String formatDecimalWithPattern(float value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(value);
    }

    /**
     * The signature is the MD5 of the canonical query string. For example, {b=2, A=1, c=} becomes
     * A=1&b=2 before hashing.
     */
    public static String md5Sign(HashMap<String, String> params) {
        String queryString = buildQueryString(params);
        return MD5.encode(queryString);
    }

    private static String buildQueryString(final HashMap<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        // Keys are ordered ignoring case, so the same map always yields the same string whatever
        // the HashMap iteration order.
        Arrays.sort(keys, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareIgnoreCase((String) o1, (String) o2);
            }

            public int compareIgnoreCase(String str1, String str2) {
                return str1.toLowerCase().compareTo(str2.toLowerCase());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // A null or empty value drops the whole pair, so that key takes no part in the
            // signature.
            if (!TextUtils.isEmpty(value)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
        }
        // Removes the trailing & left by the loop.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 启动微信
     */
    public static void launchWeChat(Context context) {
       launchAppByPackage(context,"com.tencent.mm");
    }
    public static void launchQq(Context context) {
       launchAppByPackage(context,"com.tencent.mobileqq");
    }

    /**
     * Walks the launcher activities and starts the first one whose package name contains keyword.
     * This is a substring match, not an exact package comparison. If nothing matches, nothing is
     * started.
     */
    public static void launchAppByPackage(Context context, String keyword){
        Intent launchWXIntent = new Intent(Intent.ACTION_MAIN, null);
        launchWXIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> ris = pm.queryIntentActivities(launchWXIntent, 0);
        // Sorting by display label decides which activity is started when several match.
        Collections.sort(ris, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo ri : ris) {
            String pkg = ri.activityInfo.packageName;
            String cls = ri.activityInfo.name;
            if(pkg.contains(keyword)) {
                ComponentName cn = new ComponentName(pkg, cls);
                Intent it = new Intent();
                it.setComponent(cn);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                break;
            }
        }
    }
}
