/*
 * A fluent builder that fills one CropMode and launches CropActivity for a result with it. Each
 * setter writes straight into that shared CropMode and returns this, so calls can be chained in
 * any order before start. start passes the mode as the serializable "crop_mode" extra and uses its
 * requestCode, which stays 0 unless setRequestCode was called.
 */
package com.solnevik.selector.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

public class CropCreator {

    /**
     * Values for setShape; CropImageView cuts a rectangular window only for SHAPE_RECT and a
     * circle for every other value.
     */
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_RECT = 1;

    CropMode cropMode = new CropMode();

    public CropCreator(String file) {
        cropMode.setFilePath(file);
    }

    public CropCreator setRequestCode(int requestCode) {
        cropMode.setRequestCode(requestCode);
        return this;
    }

    public static CropCreator of(String file) {
        return new CropCreator(file);
    }

    /**
     * 设置裁剪区域
     */
    public CropCreator setCropRect(Rect cropRect) {
        cropMode.setCropRect(cropRect);
        return this;
    }

    /**
     * 裁剪之后是否删除原图
     */
    public CropCreator setDeleteOriginal(boolean del) {
        cropMode.setDeleteOriginal(del);
        return this;
    }

    /**
     * 裁剪形状:圆/矩形
     */
    public CropCreator setShape(int shape) {
        cropMode.setShape(shape);
        return this;
    }

    /**
     * aspectX and aspectY are the output bitmap's height and width in pixels; when a crop
     * rectangle is set, CropActivity recomputes the height from the width.
     */
    public CropCreator setAspectY(int y) {
        cropMode.setAspectY(y);
        return this;
    }

    public CropCreator setAspectX(int x) {
        cropMode.setAspectX(x);
        return this;
    }

    public CropCreator setFullScreen(boolean fullscreen){
        cropMode.setFullScreen(fullscreen);
        return this;
    }

    public void start(Activity act) {
        act.startActivityForResult(
                new Intent(act,CropActivity.class).putExtra("crop_mode",cropMode),
                cropMode.requestCode
        );
    }
}
