/*
 * Turns raw touch events into scale, drag and fling callbacks on a CropHelper. Every event first
 * goes to a ScaleGestureDetector, whose pinch factor is forwarded to onScale. It then follows one
 * active pointer across multi-touch, so a lifted finger hands the drag to another one. Movement is
 * reported as drag deltas once it passes the touch slop, and on release the measured velocity
 * decides whether a fling is reported.
 */
package com.solnevik.selector.crop;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class VerGestureDetector {

    private static final int INVALID_POINTER_ID = -1;

    /**
     * The pointer id survives other fingers coming and going; activePointerIndex is recomputed
     * from it on every event.
     */
    private int activePointerId = INVALID_POINTER_ID;
    private int activePointerIndex = 0;
    private CropHelper cropHelper;
    private Context context;
    private float lastTouchX;
    private float lastTouchY;
    private float touchSlop;
    protected ScaleGestureDetector scaleDetector;
    private float minimumFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean isDragging = false;
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new CropScaleGestureListener();

    private class CropScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            // Invalid factors are dropped rather than posted to the matrix.
            if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                return false;
            }
            cropHelper.onScale(scaleFactor, detector.getFocusX(),
                    detector.getFocusY());
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Falls back to the first pointer's coordinate when the index is invalid, such as the -1 that
     * findPointerIndex returns for an unknown id.
     */
    float getActiveX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    float getActiveY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public VerGestureDetector(CropHelper cropHelper, Context context) {
        this.cropHelper = cropHelper;
        this.context = context;
        final ViewConfiguration configuration = ViewConfiguration
                .get(this.context);
        minimumFlingVelocity = configuration
                .getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(this.context, scaleListener);
    }

    public boolean onTouchEvent(MotionEvent ev) {

        scaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        // Masked so pointer-up events carrying an index are recognized; the second switch compares
        // the raw action, which for down, move, up and cancel carries no pointer index bits.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Index of the pointer that is leaving.
                final int pointerIndex = Compat.getPointerIndex(ev.getAction());

                final int pointerId = ev.getPointerId(pointerIndex);
                // When the active pointer leaves, the other of the first two pointers takes over,
                // and the last position is reset to it so the next move does not jump.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // After up or cancel invalidates the active id, pointer id 0 is looked up instead.
        activePointerIndex = ev
                .findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId
                        : 0);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A fresh tracker is obtained for each gesture and recycled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastTouchX, dy = y - lastTouchY;

                // Example: with a slop of 24 px, a move of (15, 20) has length 25 and starts a
                // drag.
                if (!isDragging) {
                    // Use Pythagorean Theorem to know whether the event
                    // is a drag or not
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    cropHelper.onDrag(dx, dy);
                    // The last position advances only while dragging, so small moves accumulate
                    // until they pass the slop.
                    lastTouchX = x;
                    lastTouchY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastTouchX = getActiveX(ev);
                        lastTouchY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give velocities in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity,
                        // perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            // Velocities are passed negated.
                            cropHelper.onFling(lastTouchX,
                                    lastTouchY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Always reports the event as consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * True only while a pinch is in progress; onDrag uses it to suppress panning.
     */
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }
}
