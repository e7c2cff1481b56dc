/*
 * Keeps an ImageView's image matrix so that the picture can be panned and zoomed under a fixed
 * crop rectangle, and renders the area under that rectangle into a bitmap. Touches go to a
 * double-tap detector and a VerGestureDetector, which call back onScale, onDrag and onFling here.
 * Each change is posted onto the shared matrix, then checkBounds shifts the image against the crop
 * rectangle before the matrix is pushed to the view. initialize refits the image on each global
 * layout and each new drawable; minScale depends on the crop rectangle, which CropImageView
 * supplies during measure. cropImage reuses the same matrix, so the output matches what is on
 * screen.
 */
package com.solnevik.selector.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class CropHelper implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener, CorpInterface {

    /**
     * Shared by every zoom animation to ease in and out.
     */
    static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Crop area in view pixels; setCropRect copies into this object rather than keeping the
     * caller's Rect.
     */
    private Rect cropRect = new Rect();
    int animationDuration = 200;

    /**
     * Animates the matrix from startScale to targetScale about a fixed focus point over
     * animationDuration milliseconds, one step per animation frame.
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float focusX, focusY;
        private final long startTime;
        private final float startScale, targetScale;

        public AnimatedZoomRunnable(final float currentScale,
                                    final float targetScale, final float focalX, final float focalY) {
            focusX = focalX;
            focusY = focalY;
            startTime = System.currentTimeMillis();
            this.startScale = currentScale;
            this.targetScale = targetScale;
        }

        @Override
        public void run() {
            if (imageView == null) {
                return;
            }

            // Each frame computes the absolute scale wanted now and applies only its ratio to the
            // current scale, because postScale multiplies; e.g. current 1.5 and wanted 1.8 give
            // deltaScale 1.2.
            float t = interpolate();
            float scale = startScale + (t * (targetScale - startScale));
            float deltaScale = scale / getScale();

            matrix.postScale(deltaScale, deltaScale, focusX, focusY);
            checkBounds();
            imageView.setImageMatrix(matrix);

            // We haven't hit our target scale yet, so post ourselves again
            if (t < 1f) {
                // Reposts until the eased time reaches 1, which with the default duration is 200
                // ms after construction.
                Compat.postOnAnimation(imageView, this);
            }
        }

        private float interpolate() {
            // Elapsed fraction of the duration, clamped to 1; e.g. 100 ms into 200 gives 0.5
            // before easing.
            float t = 1f * (System.currentTimeMillis() - startTime) / animationDuration;
            t = Math.min(1f, t);
            t = interpolator.getInterpolation(t);
            return t;
        }
    }

    private ImageView imageView;
    private GestureDetector doubleTapDetector;
    private VerGestureDetector gestureDetector;
    private Matrix matrix;
    /**
     * Both limits are recomputed by fitImage; the value 1 holds only until the first fit.
     */
    private float maxScale = 1;
    private float minScale = 1;
    /**
     * Scratch buffer reused by every getMatrixValue call instead of allocating nine floats per
     * read.
     */
    private final float[] matrixValues = new float[9];

    public CropHelper(ImageView imageView) {
        this.imageView = imageView;

        ViewTreeObserver observer = imageView.getViewTreeObserver();
        if (null != observer)
            observer.addOnGlobalLayoutListener(this);

        imageView.setOnTouchListener(this);

        gestureDetector = new VerGestureDetector(this, imageView.getContext());
        // This detector is used only for its double-tap callbacks; the long-press override does
        // nothing.
        doubleTapDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    public void onLongPress(MotionEvent e) {
                    }
                });
        doubleTapDetector.setOnDoubleTapListener(new OnDoubleTapListener(this));
        matrix = new Matrix();
        // Fits only if a drawable is already set; otherwise the next layout pass or image setter
        // does it.
        initialize();
    }

    public void setCropRect(Rect cropRect) {
        if (cropRect != null) {
            this.cropRect.set(cropRect);
        }
    }

    @Override
    public void onSizeChanged(int dw, int dh) {

    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in is allowed only while below maxScale, zooming out always; the factor itself
        // is not clamped, so one step can end slightly above maxScale.
        if (getScale() < maxScale || scaleFactor < 1f) {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkBounds();
            imageView.setImageMatrix(matrix);
        }
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix, giving where the image sits on
     * screen; null without a view or drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (null != d) {
                RectF rect = new RectF();
                rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                matrix.mapRect(rect);
                return rect;
            }
        }
        return null;
    }

    @Override
    public void onFling(float startX, float startY, float velocityX,
                        float velocityY) {
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (gestureDetector.isScaling()) {
            return; // Do not drag if we are already scaling
        }

        // Below minScale the image is not panned; releasing the finger animates it back up
        // instead.
        if (getScale() < minScale) {
            return;
        }

        matrix.postTranslate(dx, dy);
        checkBounds();
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null == imageView || null == imageView.getDrawable()) {
            return false; // First, check Drawable
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released while smaller than minScale, so zoom back to minScale about the image's
                // on-screen center.
                if (getScale() < minScale) {
                    RectF rect = getDisplayRect(matrix);
                    if (null != rect) {
                        v.post(new AnimatedZoomRunnable(getScale(), minScale,
                                rect.centerX(), rect.centerY()));
                    }
                }
                break;
        }

        // Check to see if the user double tapped
        doubleTapDetector.onTouchEvent(event);

        // Finally, try the scale/drag/fling detector
        return gestureDetector.onTouchEvent(event);
    }

    public void initialize() {
        if (null != imageView && null != imageView.getDrawable()) {
            fitImage();
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Scales the image so its width fills the view and centers it both ways. maxScale is twice
     * that fit, and minScale is the scale at which the image width equals the crop width. Example:
     * view 1080 wide, drawable 540 wide gives widthScale 2 and maxScale 4; a crop rect 780 wide
     * gives minScale 780/540 ≈ 1.44.
     */
    private void fitImage() {
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();

        Drawable drawable = imageView.getDrawable();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        matrix.reset();

        float widthScale = viewWidth / drawableWidth;

        maxScale = widthScale * 2;
        minScale = cropRect.width() / (float) drawableWidth;

        matrix.postScale(widthScale, widthScale);
        // Centering offsets; an image taller than the view at this scale gets a negative vertical
        // offset.
        matrix.postTranslate((viewWidth - (drawableWidth * widthScale)) / 2F,
                (viewHeight - (drawableHeight * widthScale)) / 2F);

        imageView.setImageMatrix(matrix);
    }

    /**
     * At or above minScale the image must cover the crop rectangle horizontally: a left edge
     * inside the rect is pulled to rect.left, otherwise a right edge inside is pushed to
     * rect.right. Vertically, an image shorter than the rect is kept inside it and a taller one
     * must cover it. Below minScale the image is instead centered horizontally in the view width.
     */
    private void checkBounds() {
        float dx = 0;
        float dy = 0;
        if (getScale() >= minScale) {
            RectF bounds = getDisplayRect(matrix);
            //fit in in cropRect
            if (bounds.left > cropRect.left) {
                // Example: crop left 150 and image left 170 give dx -20, moving the image edge
                // onto the rect's edge.
                dx = cropRect.left - bounds.left;
            } else if (bounds.right < cropRect.right) {
                dx = cropRect.right - bounds.right;
            }
            if (bounds.height() < cropRect.height()) {
                if (bounds.top < cropRect.top) {
                    dy = cropRect.top - bounds.top;
                } else if (bounds.bottom > cropRect.bottom) {
                    dy = cropRect.bottom - bounds.bottom;
                }
            } else {
                if (bounds.top > cropRect.top) {
                    dy = cropRect.top - bounds.top;
                } else if (bounds.bottom < cropRect.bottom) {
                    dy = cropRect.bottom - bounds.bottom;
                }
            }

            matrix.postTranslate(dx, dy);
        } else {
            // Zoomed out below minScale: center horizontally in the view while keeping the same
            // vertical rule as above.
            final RectF rect = getDisplayRect(matrix);
            final float width = rect.width();
            final float viewWidth = imageView.getWidth();
            //fit in when restore or zoom out
            float deltaX = (viewWidth - width) / 2F - rect.left;
            if (rect.height() < cropRect.height()) {
                if (rect.top < cropRect.top) {
                    dy = cropRect.top - rect.top;
                } else if (rect.bottom > cropRect.bottom) {
                    dy = cropRect.bottom - rect.bottom;
                }
            } else {
                if (rect.top > cropRect.top) {
                    dy = cropRect.top - rect.top;
                } else if (rect.bottom < cropRect.bottom) {
                    dy = cropRect.bottom - rect.bottom;
                }
            }
            matrix.postTranslate(deltaX, dy);
        }
    }

    /**
     * Draws the drawable through a copy of the display matrix shifted by the crop rectangle's
     * top-left into a bitmap of exactly the rect's size, so pixels outside it are dropped. The
     * result is then resized to aspectX by aspectY, or 180 by 180 with no mode. The bitmap is
     * rectangular for both shapes; the circle exists only as the on-screen overlay.
     */
    public Bitmap cropImage(CropMode cropMode) {
        if (null == imageView || null == imageView.getDrawable()) {
            return null;
        }

        // Only a BitmapDrawable yields a bitmap here; other drawable types give null.
        Bitmap sourceBitmap = drawableToBitmap(imageView.getDrawable());

        Bitmap bitmap = Bitmap.createBitmap(
                cropRect.width(),
                cropRect.height(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Moves the crop rect's top-left to the bitmap origin, on a copy so the on-screen matrix
        // stays as it is.
        Matrix cropMatrix = new Matrix(matrix);
        cropMatrix.postTranslate(-cropRect.left, -cropRect.top);
        canvas.drawBitmap(sourceBitmap, cropMatrix, new Paint());
        return scaleBitmap(bitmap,
                cropMode == null ? 180 : cropMode.aspectX,
                cropMode == null ? 180 : cropMode.aspectY);

    }

    /**
     * Stretches each axis independently to the target size with filtering; e.g. a 780x780 crop to
     * 180x180 uses factor 180/780 ≈ 0.23 on both axes.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(targetWidth / bitmap.getWidth(), targetHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Refits on every global layout pass, so any pan or zoom is reset whenever layout runs again.
     */
    @Override
    public void onGlobalLayout() {
        initialize();
    }

    /**
     * Scale is the length of the matrix's first column (scaleX, skewY), which stays correct under
     * rotation; a plain scale of 2 gives sqrt(4 + 0) = 2.
     */
    public float getScale() {
        return (float) Math.sqrt((float) Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + (float) Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    private float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Without animation the matrix is replaced by a pure scale about the focal point, discarding
     * earlier translation and skipping checkBounds; with animation it eases from the current scale
     * and checkBounds runs each frame.
     */
    public void zoomTo(float scale, float focalX, float focalY, boolean animate) {
        if (null != imageView && null != imageView.getDrawable()) {
            if (!animate) {
                matrix.setScale(scale, scale, focalX, focalY);
                imageView.setImageMatrix(matrix);
            } else {
                imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
            }
        }
    }

}
