package com.solnevik.selector.crop;

import android.view.MotionEvent;
import android.view.View;

/**
 * View and touch helpers of the crop screen.
 */
class Compat {

    /**
     * Runs the step at the next animation frame.
     */
    static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    /**
     * The pointer index packed in a pointer down or up action.
     */
    static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
