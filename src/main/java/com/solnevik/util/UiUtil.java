package com.solnevik.util;

import android.content.Context;

public class UiUtil {

    /**
     * dp to whole pixels for the context's display density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
