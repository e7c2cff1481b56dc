/*
 * Builds camera-capture requests: start launches CameraActivity for a result with the intent from
 * createIntent and the stored requestCode.
 */
package com.solnevik.selector;

import android.app.Activity;

public class CameraSelector extends BaseFileSelector {


    public CameraSelector() {
    }

    @Override
    public void start(Activity activity) {
        activity.startActivityForResult(createIntent(activity, CameraActivity.class), requestCode);
    }

    public static CameraSelector create(){
        return new CameraSelector();
    }

    public static BaseFileSelector createWithMode(int pickMode){
        return new CameraSelector().withMode(pickMode);
    }

}
