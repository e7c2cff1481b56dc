package com.solnevik.selector.crop;

/**
 * The gestures VerGestureDetector reports to the crop helper.
 */
interface CorpInterface {
    void onSizeChanged(int width, int height);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onDrag(float dx, float dy);
}
