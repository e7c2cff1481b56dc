// Small working replacement for ImmersionBar (com.gyf.barlibrary), no registry here serves it: only the members the app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling of a dialog's window: dark status bar icons where the system has them,
 * otherwise a darkened status bar.
 */
public class ImmersionBar {
    private final Window window;
    private boolean darkFont;
    private float statusAlpha;

    private ImmersionBar(Window window) {
        this.window = window;
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return new ImmersionBar(dialog.getWindow());
    }

    /**
     * Dark status bar icons exist from Android 6.
     */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.darkFont = isDarkFont;
        return this;
    }

    /**
     * How dark the status bar is made, 0 to 1.
     */
    public ImmersionBar statusBarAlpha(float statusAlpha) {
        this.statusAlpha = statusAlpha;
        return this;
    }

    public void init() {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb((int) (statusAlpha * 255), 0, 0, 0));
        if (darkFont && isSupportStatusBarDarkFont()) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
