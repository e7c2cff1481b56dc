/*
 * Serializable crop options passed from CropCreator to CropActivity through an intent extra. Rect
 * does not implement Serializable, so cropRect is transient and written by hand after the default
 * fields: a presence flag, then left, top, right and bottom. readObject must read them back in
 * exactly this order.
 */
package com.solnevik.selector.crop;

import android.graphics.Rect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CropMode implements Serializable {
    String filePath; // 图片路径
    transient Rect cropRect; // 裁剪区域
    boolean deleteOriginal = false; // 删除原文件
    int shape = CropCreator.SHAPE_CIRCLE;
    /**
     * Output bitmap width and height in pixels, defaulting to a 180 by 180 square.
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
        // Keeps the rectangle's height-to-width ratio at the current width, using truncating
        // integer division; e.g. aspectX 180 with a rect 780 wide and 390 tall gives 180*390/780 =
        // 90.
        this.aspectY = aspectX * (cropRect.bottom-cropRect.top)/(cropRect.right-cropRect.left);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(cropRect != null);
        if (cropRect != null) {
            out.writeInt(cropRect.left);
            out.writeInt(cropRect.top);
            out.writeInt(cropRect.right);
            out.writeInt(cropRect.bottom);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            int left = in.readInt();
            int top = in.readInt();
            int right = in.readInt();
            int bottom = in.readInt();
            cropRect = new Rect(left, top, right, bottom);
        }
    }
}
