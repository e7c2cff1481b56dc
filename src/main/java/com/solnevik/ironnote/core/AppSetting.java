/*
 * Stores the app's preferences in a private SharedPreferences file named app_setting. A lazily
 * built singleton holds the file. Each static accessor passes a fixed key and a default to the
 * typed get and put pair, so a value that was never written reads as that default. Writes use
 * apply(), so later reads see them at once while the disk write runs in the background. The
 * instance is built from AppContext, so no accessor may run before APP.onCreate has set the
 * context.
 */
package com.solnevik.ironnote.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The app's settings in SharedPreferences. Each static member keeps its value under a key named
 * after it; the instance members read and write keys that their callers name.
 */
public class AppSetting {
    private static AppSetting instance;
    private final SharedPreferences prefs;

    private AppSetting(Context context) {
        prefs = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling this first at the same time still end up with one
     * instance.
     */
    public static synchronized AppSetting getInstance() {
        if (instance == null) {
            instance = new AppSetting(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Returns def when the key is missing; a key that was stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * 0 is kilograms, 1 pounds.
     */
    public static int getWeightUnit() {
        // Defaults to 0, kilograms, until a unit is stored.
        return getInstance().getInt("weight_unit", 0);
    }

    public static void setWeightUnit(int unit) {
        getInstance().putInt2("weight_unit", unit);
    }

    public static String getWeightUnitLabel() {
        // Only 0 maps to kg; any other stored value, 1 or anything else, shows as lb.
        return getWeightUnit() == 0 ? "kg" : "lb";
    }

    public static boolean isTimerEnable() {
        // Defaults to true: the rest timer is on until it is turned off.
        return getInstance().getBoolean("timer_enable", true);
    }

    public static void setTimerEnable(boolean enable) {
        getInstance().putBoolean2("timer_enable", enable);
    }

    /**
     * The rest time in seconds.
     */
    public static int getTimerTime() {
        // Defaults to 90 seconds when no time has been stored.
        return getInstance().getInt("timer_time", 90);
    }

    public static void setTimerTime(int time) {
        getInstance().putInt2("timer_time", time);
    }

    public static int getTimerTimeCustomSet() {
        // Returns 0 when no custom time was ever stored.
        return getInstance().getInt("timer_time_custom_set", 0);
    }

    public static void setTimerTimeCustomSet(int time) {
        getInstance().putInt2("timer_time_custom_set", time);
    }

    public static boolean isTimerSetWithUser() {
        return getInstance().getBoolean("timer_set_with_user", false);
    }

    public static void setTimerSetWithUser(boolean withUser) {
        getInstance().putBoolean2("timer_set_with_user", withUser);
    }

    public static boolean hasNewAgenda() {
        return getInstance().getBoolean("has_new_agenda", false);
    }

    public static void setHasNewAgenda(boolean hasNew) {
        getInstance().putBoolean2("has_new_agenda", hasNew);
    }

    public static String getFirstAgendaId() {
        return getInstance().getString("first_agenda_id", "");
    }

    public static void setFirstAgendaId(String id) {
        getInstance().putString2("first_agenda_id", id);
    }

    public static String getUserInfoData() {
        // Defaults to null, not "" as most other string settings here do, so a caller can tell a
        // value that was never saved from an empty one.
        return getInstance().getString("user_info_data", null);
    }

    public static void setUserInfoData(String data) {
        getInstance().putString2("user_info_data", data);
    }

    public static long getLastMotionModifyTime() {
        // Returns 0 when never set; MotionManagerCenter.syncFromServer sends this mark when no
        // user is logged in.
        return getInstance().getLong("last_motion_modify_time", 0L);
    }

    public static void setLastMotionModifyTime(long time) {
        getInstance().putLong2("last_motion_modify_time", time);
    }

    public static long getLastAgendaModifyTime() {
        return getInstance().getLong("last_agenda_modify_time", 0L);
    }

    public static void setLastAgendaModifyTime(long time) {
        getInstance().putLong2("last_agenda_modify_time", time);
    }

    public static String getMotivational() {
        return getInstance().getString("motivational", "");
    }

    public static void setMotivational(String text) {
        getInstance().putString2("motivational", text);
    }

    public static String getMessageId() {
        return getInstance().getString("message_id", "");
    }

    public static void setMessageId(String id) {
        getInstance().putString2("message_id", id);
    }

    public static boolean isStatisticsShared() {
        return getInstance().getBoolean("statistics_shared", false);
    }

    /**
     * One-way: nothing in this class sets the flag back to false.
     */
    public static void markStatisticsShared() {
        getInstance().putBoolean2("statistics_shared", true);
    }

    public static boolean isMemberEnterOpen() {
        return getInstance().getBoolean("member_enter_open", false);
    }

    public static void setMemberEnterOpen(boolean open) {
        getInstance().putBoolean2("member_enter_open", open);
    }

    public static String getLastTrainData() {
        return getInstance().getString("last_train_data", "");
    }

    public static void setLastTrainData(String data) {
        getInstance().putString2("last_train_data", data);
    }

    public static void setLastTrainInterTime(long time) {
        getInstance().putLong2("last_train_inter_time", time);
    }

    /**
     * This and the next two config strings have no setters in this class; each reads "" until a
     * caller writes its key through putString2.
     */
    public static String getShareConfig() {
        return getInstance().getString("share_config", "");
    }

    public static String getPosterConfig() {
        return getInstance().getString("poster_config", "");
    }

    public static String getShareActivityPost() {
        return getInstance().getString("share_activity_post", "");
    }

    public static String getDevicesId() {
        // Read from the system on every call, not from the prefs file; ANDROID_ID stays the same
        // across app restarts but can change after a factory reset.
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
