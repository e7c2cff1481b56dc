package com.solnevik.ironnote.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Renders a laid-out view into a bitmap, and scales bitmaps, for the share screens.
 */
public class BitmapUtil {

    /**
     * The view at its current size; null when it has no size yet or the bitmap cannot be made.
     */
    public static Bitmap createViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Each side multiplied by scale, at least 1 px, filtered; the source is not recycled and comes
     * back itself when the size does not change. Null for a missing or recycled source, a scale of
     * 0 or less, or too little memory.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Context context, float scale) {
        if (bitmap == null || bitmap.isRecycled() || scale <= 0) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
