/*
 * Frame layout that places ordinary children by gravity and margins, and treats the child tagged
 * "float" as a view the user can drag. The float child is first placed at the bottom-left inside
 * the edge margins, and floatBounds then records its rect for later layouts and hit tests.
 * onInterceptTouchEvent notes a press inside floatBounds and, once the finger moves more than 5
 * px, takes over the gesture by handing onTouchEvent a synthetic down. onTouchEvent moves the
 * child through moveFloatView, which clamps to dragBounds, and on release animateSettle slides it
 * to the nearer side.
 */
package com.solnevik.ironnote.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevik.ironnote.dialog.EaseInOutCubicInterpolator;
import com.solnevik.util.UiUtil;

public class FloatGroup extends FrameLayout {
    private static final int DEFAULT_GRAVITY = Gravity.START | Gravity.TOP;
    private int edgeMarginHorizontal = 0;
    private int edgeMarginTop = 0;
    private int edgeMarginBottom = 0;

    View floatView = null;
    /**
     * Zero width means the float child has not been placed yet; after that it tracks the child's
     * current rect, so a later layout keeps the dragged position.
     */
    Rect floatBounds = new Rect();
    /**
     * Allowed range of the float child's left and top edges, not a rect the whole child must fit
     * in; set once with the first placement.
     */
    Rect dragBounds = new Rect();

    /**
     * Finger position minus the child's top-left at the press, so the child keeps its place under
     * the finger while dragging.
     */
    private int grabOffsetX;
    private int grabOffsetY;
    /**
     * isDragPending covers a press on the float child that has not yet moved past the threshold;
     * isDragging is set once onTouchEvent owns the gesture.
     */
    private boolean isDragPending = false;
    private boolean isDragging = false;
    private int downX;
    private int downY;
    private ValueAnimator settleAnimator;

    public FloatGroup(Context context) {
        this(context, null);
    }

    public FloatGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        edgeMarginTop = UiUtil.dp2px(context, 25);
        edgeMarginHorizontal = UiUtil.dp2px(context, 14);
        edgeMarginBottom = UiUtil.dp2px(context, 55);

        settleAnimator = new ValueAnimator();
        settleAnimator.setInterpolator(new EaseInOutCubicInterpolator());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren(left, top, right, bottom, false /* no force left gravity */);
    }

    /**
     * Same gravity rules as a FrameLayout, but positions start from 0 and parent padding is not
     * applied. Example: CENTER_HORIZONTAL, parent 300 wide, child 100 wide and no margins give
     * childLeft = (0 + 300 - 100) / 2 = 100.
     */
    void layoutChildren(int left, int top, int right, int bottom, boolean forceLeftGravity) {
        final int count = getChildCount();

        final int parentLeft = 0;
        final int parentRight = right - left;
        final int parentTop = 0;
        final int parentBottom = bottom - top;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            {
                Object tag = child.getTag();
                // The float child skips gravity layout and is placed by positionFloatView,
                // whatever its visibility.
                if (tag != null && tag.equals("float")) {
                    positionFloatView(child);
                    continue;
                }
            }

            if (child.getVisibility() != GONE) {
                final LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                // Compute the frame in which we are placing this child.
                int childLeft;
                int childTop;
                int gravity = lp.gravity;
                if (gravity == -1) {
                    gravity = DEFAULT_GRAVITY;
                }

                final int layoutDirection = getLayoutDirection();
                final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
                final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = (parentLeft + parentRight - width) / 2 +
                                lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        // With forceLeftGravity set, RIGHT falls through to the LEFT case;
                        // onLayout passes false.
                        if (!forceLeftGravity) {
                            childLeft = parentRight - width - lp.rightMargin;
                            break;
                        }
                    case Gravity.LEFT:
                    default:
                        childLeft = parentLeft + lp.leftMargin;

                }

                switch (verticalGravity) {
                    case Gravity.TOP:
                        childTop = parentTop + lp.topMargin;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        childTop = (parentTop + parentBottom - height) / 2 +
                                lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - lp.bottomMargin;
                        break;
                    default:
                        childTop = parentTop + lp.topMargin;
                        break;
                }
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
    }

    private void positionFloatView(View child) {
        floatView = child;
        // Positions are computed only at the first placement. Example: a group 800 tall, a child
        // 100 tall and a bottom margin of 55 px give top = 800 - 100 - 55 = 645, which is also
        // dragBounds.bottom, the lowest top the child may take.
        if (floatBounds.width() == 0) {
            int left = edgeMarginHorizontal;
            //初始情况下定位到左下角
            int top = getMeasuredHeight() - child.getMeasuredHeight() - edgeMarginBottom;
            floatBounds.set(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            dragBounds.set(edgeMarginHorizontal, edgeMarginTop,
                    getMeasuredWidth() - child.getMeasuredWidth() - edgeMarginHorizontal,
                    getMeasuredHeight() - child.getMeasuredHeight() - edgeMarginBottom);
        }
        child.layout(floatBounds.left, floatBounds.top, floatBounds.right, floatBounds.bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int action = ev.getAction();
        //一按下就调用onTouchEvent会导致，事件下抛时不会调用onTouchEvent方法
        //因此需要进行拦截,动作的移动距离要大于一个阈值才进行事件的分发
        if (action == MotionEvent.ACTION_DOWN && floatBounds.contains(x, y)) {
            isDragPending = true;
            downX = x;
            downY = y;
        }
        // Example: a down at (10, 10) then a move to (13, 17) passes, since |17 - 10| = 7 > 5.
        if (action == MotionEvent.ACTION_MOVE && isDragPending &&
                (Math.abs(x - downX) > 5 || Math.abs(y - downY) > 5)) {
            // Rewriting the event as a down lets onTouchEvent record the grab offsets here, and
            // returning true makes this group receive the rest of the gesture in onTouchEvent.
            ev.setAction(MotionEvent.ACTION_DOWN);
            onTouchEvent(ev);//调用这个方法，确保下一次事件下抛时，
            //调用onTouchEvent会调用到我们的代码
            isDragPending = false;
            return true;
        }
        // A release before the threshold clears the pending state, so a tap stays with the child.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && isDragPending) {
            isDragPending = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && floatBounds.contains(x, y)) {
            // A press during the settle slide stops it, so the animation and the finger do not
            // both move the child.
            if (settleAnimator.isStarted()) {
                settleAnimator.cancel();
            }
            isDragging = true;
            grabOffsetX = x - floatView.getLeft();
            grabOffsetY = y - floatView.getTop();
            return true;
        } else {
            if (isDragging && action == MotionEvent.ACTION_MOVE) {
                moveFloatView(x - grabOffsetX, y - grabOffsetY);
                return true;
            } else {
                if (isDragging && (action == MotionEvent.ACTION_CANCEL ||
                        action == MotionEvent.ACTION_UP)) {
                    isDragging = false;
                    // Settling starts from the finger-derived left, not the clamped one;
                    // moveFloatView clamps every animated step.
                    animateSettle(x - grabOffsetX, y - grabOffsetY);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void animateSettle(int left, int top) {
        int targetLeft;
        //放置在屏幕左边还是右边
        if (left > getMeasuredWidth() / 2) {
            targetLeft = getMeasuredWidth() - floatView.getMeasuredWidth() - edgeMarginHorizontal;
        } else {
            targetLeft = edgeMarginHorizontal;
        }
        //加入动画效果
        if (settleAnimator.isStarted()) {
            settleAnimator.cancel();
        }
        settleAnimator.setDuration(200);
        settleAnimator.setIntValues(left, targetLeft);
        // Each settle adds a new listener, so the old ones are removed first to leave one per run.
        settleAnimator.removeAllUpdateListeners();
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                // Only the left is animated; the top stays where the drag left it.
                moveFloatView(v, floatView.getTop());
            }
        });
        settleAnimator.start();
    }

    private void moveFloatView(int left, int top) {
        left = clampX(left);
        top = clampY(top);

        // Shifting by the difference moves the child without a new layout pass; floatBounds is
        // then synced so hit tests and the next layout use the new spot.
        int dx = left - floatView.getLeft();
        int dy = top - floatView.getTop();

        ViewCompat.offsetLeftAndRight(floatView, dx);
        ViewCompat.offsetTopAndBottom(floatView, dy);

        floatBounds.set(floatView.getLeft(), floatView.getTop(), floatView.getRight(), floatView.getBottom());
    }

    /**
     * Keeps a top edge between dragBounds.top and dragBounds.bottom; clampX does the same for the
     * left edge.
     */
    private int clampY(int top) {
        if (top < dragBounds.top) {
            top = dragBounds.top;
        }

        if (top > dragBounds.bottom) {
            top = dragBounds.bottom;
        }
        return top;
    }

    private int clampX(int left) {
        if (left < dragBounds.left) {
            left = dragBounds.left;
        }

        if (left > dragBounds.right) {
            left = dragBounds.right;
        }
        return left;
    }
}
