package com.solnevik.socialize.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * An image to share, held as a bitmap or read from a file path when first needed, with an
 * optional thumbnail.
 */
public class ShareImage {
    private Bitmap bitmap;
    private String path;
    public ShareImage thumb;

    public ShareImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ShareImage(Context context, String path) {
        this.path = path;
    }

    public ShareImage setThumb(ShareImage thumb) {
        this.thumb = thumb;
        return this;
    }

    /**
     * Null when there is no bitmap, it is recycled, or the file cannot be decoded.
     */
    public Bitmap toBitmap() {
        if (bitmap == null && !TextUtils.isEmpty(path)) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }
}
