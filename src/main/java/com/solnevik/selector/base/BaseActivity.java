package com.solnevik.selector.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * The selecting screens: in full screen the window lays out under a see-through status bar, and the
 * screen's StatusBarLayout makes room for it.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public boolean isFullScreen() {
        return false;
    }
}
