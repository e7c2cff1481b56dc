/*
 * Pushes its content below the status bar by adding the status bar height to its top padding when
 * built from XML.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 处理状态栏的Framelayout
 */
public class StatusBarFrameLayout extends StatusBarLayout {


    public StatusBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStatusBarPadding();
    }
}
