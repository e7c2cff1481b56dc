/*
 * Launches FileSelectActivity for a result, using the base class's intent and request code; the
 * two factories create a selector or preset its request code.
 */
package com.solnevik.selector;

import android.app.Activity;

public class PhotoSelector extends BaseFileSelector {

    @Override
    public void start(Activity activity) {
        activity.startActivityForResult(createIntent(activity, FileSelectActivity.class), requestCode);
    }

    public static BaseFileSelector create() {
        return new PhotoSelector();
    }

    public static BaseFileSelector withRequestCode(int requestCode) {
        return new PhotoSelector().setRequestCode(requestCode);
    }
}
