package com.solnevik.selector.crop;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * Serializable so it can travel as an intent extra from CropCreator to CropActivity.
 */
public class CropMode implements Serializable {
    String filePath; // 图片路径
    Rect cropRect; // 裁剪区域
    boolean deleteOriginal = false; // 删除原文件
    int shape = CropCreator.SHAPE_CIRCLE;
    /**
     * Pixel size of the saved bitmap. aspectY may be overwritten by updateAspectRatio.
     */
    public int aspectX = 180;
    public int aspectY = 180;
    int requestCode;
    public boolean fullScreen;
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setDeleteOriginal(boolean deleteOriginal) {
        this.deleteOriginal = deleteOriginal;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
    public void updateAspectRatio(){
        if (cropRect==null) {
            return;
        }
        // Integer arithmetic keeps the rect's proportions. For example, aspectX 180 with a 600 by
        // 400 rect gives aspectY 120.
        this.aspectY = aspectX * (cropRect.bottom-cropRect.top)/(cropRect.right-cropRect.left);
    }
}
