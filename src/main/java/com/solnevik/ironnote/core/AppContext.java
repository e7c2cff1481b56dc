package com.solnevik.ironnote.core;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the application context, set once by APP.
 */
public class AppContext {
    private static Context context;

    static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The intent the launcher would send, to bring up the app from outside an activity.
     */
    public static Intent createLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
