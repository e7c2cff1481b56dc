/*
 * Gives every activity the same lifecycle plumbing. onCreate sets the status bar style from the
 * isLightStatusBar hook and registers with EventBus only when the class or a superclass declares a
 * @Subscribe method. onDestroy unregisters, and onResume and onPause report the page to analytics.
 * Permission requests go through a HiPermission kept in a field, so the system's result callback
 * reaches the same object that made the request.
 */
package com.solnevik.ironnote.core;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.permission.HiPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The app's activities: status bar style, runtime permissions, EventBus for subclasses that
 * subscribe, and analytics page tracking.
 */
public class BaseActivity extends FragmentActivity {
    private HiPermission permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(isLightStatusBar());
        // EventBus.register throws when the object has no @Subscribe methods, so the reflective
        // check has to come first.
        if (hasSubscriber(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Called even when the activity never registered; EventBus then only logs a warning.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPause(this);
    }

    protected boolean isLightStatusBar() {
        return false;
    }

    public void setLightStatusBar(boolean light) {
        // The light status bar flag exists only from Android 6.0 (API 23); earlier versions keep
        // the default style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light status bar bit changes; any other system UI flags already set, such
            // as fullscreen, are kept.
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Runs granted once all permissions are held, asking for the missing ones first; args name
     * them in the rationale shown after a refusal.
     */
    public void requestPermissions(String[] permissions, String[] args, Runnable granted, Runnable denied) {
        // Each call replaces the previous HiPermission, so only the latest request receives the
        // results.
        permission = new HiPermission(this);
        permission.request(permissions, args, granted, denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permission != null) {
            permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    static boolean hasSubscriber(Object subscriber) {
        // Walks up from the runtime class and stops at the first class whose name starts with
        // android, or at the top of the hierarchy; getDeclaredMethods covers each class's own
        // methods, private ones included.
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
