/*
 * All public methods pass through the private showToast with a duration. It drops null input,
 * switches to the application context, and runs showNow either directly on the main thread or
 * through a runnable posted there. The shared static toast is touched only in showNow, so
 * main-thread execution is what keeps it consistent without a lock.
 */
package com.solnevik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows android.widget.Toast from any thread. A new toast replaces the one still showing.
 */
public class ToastMaster {
    /**
     * Created when the class loads, so the main looper must already exist by then.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        // The application context keeps the toast from holding an Activity; the given context is
        // used when it has none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Already on the main thread, so the toast is shown at once instead of being queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, text, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, text, duration);
                }
            });
        }
    }

    private static void showNow(Context context, CharSequence text, int duration) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, duration);
        current.show();
    }
}
