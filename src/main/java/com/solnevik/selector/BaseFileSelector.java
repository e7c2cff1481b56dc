package com.solnevik.selector;

import android.app.Activity;
import android.content.Intent;

import com.solnevik.selector.crop.CropCreator;

import java.io.Serializable;

/**
 * Options of a photo pick, handed to the selecting screen whole as its "selector" extra; the
 * result comes back to the starting activity under requestCode, the path as "data" (or the paths
 * as "data_list" after picking several).
 */
public abstract class BaseFileSelector implements Serializable {
    /** Request code of the started screen. */
    public int requestCode;
    /** 0: one photo, taken at once; otherwise several, confirmed with the complete button. */
    public int selectMode;
    /** Most photos picked at once, and the string shown when more are tapped. */
    public int maxCount = 9;
    public int maxCountTip = R.string.file_select_photo_max_count;
    /** Crop the picked photo to aspectX by aspectY pixels in cropShape. */
    public boolean crop;
    public int aspectX = 180;
    public int aspectY = 180;
    public int cropShape = CropCreator.SHAPE_CIRCLE;
    /** The screens lay out under the status bar. */
    public boolean fullScreen;
    /** The camera starts with the front camera. */
    public boolean frontCamera;

    public abstract void start(Activity activity);

    public BaseFileSelector setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public BaseFileSelector setMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public BaseFileSelector withMode(int selectMode) {
        return setMode(selectMode);
    }

    /**
     * true picks one photo (mode 0); false picks several (mode 1).
     */
    public BaseFileSelector setSingle(boolean single) {
        return setMode(single ? 0 : 1);
    }

    public BaseFileSelector setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    protected Intent createIntent(Activity activity, Class<? extends Activity> screen) {
        return new Intent(activity, screen).putExtra("selector", this);
    }
}
