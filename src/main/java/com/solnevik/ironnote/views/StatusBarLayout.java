/*
 * Frame layout that can push its content below the status bar and stretch a background child over
 * its full bounds. The status bar height is read through reflection on the platform's internal
 * dimension resources, with a 20dp fallback. It is cached in static fields shared by all
 * instances.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevik.util.UiUtil;

import java.lang.reflect.Field;

/**
 * 处理状态栏的FrameLayout
 */
public class StatusBarLayout extends FrameLayout {

    public StatusBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Adds to the current top padding, so each call shifts the content down by another status bar
     * height; below API 19 it does nothing.
     */
    public void applyStatusBarPadding() {

        if (Build.VERSION.SDK_INT >= 19) {
            setPadding(getPaddingLeft(),
                    getPaddingTop() + getStatusBarHeight(getContext()),
                    getPaddingRight(),
                    getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A first child tagged "real-bg", in any case, is laid out over the whole layout and
        // ignores padding, so it can sit behind the status bar area.
        View view = getChildAt(0);
        if(view.getTag() != null && "real-bg".equalsIgnoreCase(view.getTag().toString())){
            // A child not yet sized is first measured exactly to the layout's size.
            if(view.getWidth()==0||view.getHeight()==0){
              view.measure(MeasureSpec.makeMeasureSpec(r-l, MeasureSpec.EXACTLY),
                      MeasureSpec.makeMeasureSpec(b-t,MeasureSpec.EXACTLY));
            }
            view.layout(0,0,r-l,b-t);
        }


    }

    static int statusBarResId = -1;
    private static  int statusBarHeight = -1;
    public static int getStatusBarHeight(Context context){

        // The first value of at least 1, including the 20dp fallback, is kept for later calls.
        if(statusBarHeight <1){
            statusBarHeight = readStatusBarHeight(context);
        }
        return statusBarHeight;
    }
    /**
     * 反射获取状态栏高度
     *
     * @return int
     */
    public static int readStatusBarHeight(Context context) {
        try {
            // The resource id is looked up only once; if reflection throws, it stays -1 and the
            // next call retries the lookup.
            if (StatusBarLayout.statusBarResId < 1) {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                statusBarResId = Integer.parseInt(field.get(obj).toString());
            }
        } catch (Throwable e1) {
            return UiUtil.dp2px(context,20f);
        }

        return  context.getResources().getDimensionPixelSize(
                statusBarResId);
    }
}
