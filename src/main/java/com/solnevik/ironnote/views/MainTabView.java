/*
 * Draws a fixed 86 dp square tab button: a centred icon over a background that pulses by changing
 * its inset. onDraw starts a repeating ValueAnimator. Each update sets the background bounds and
 * requests another draw. Hiding the window or detaching the view cancels the animator, and the
 * next onDraw starts it again.
 */
package com.solnevik.ironnote.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class MainTabView extends View {
    private Drawable icon;
    private Drawable background;
    private int size;
    private int innerSize;
    private int padding;
    private Rect bounds;
    private ValueAnimator animator;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = UiUtil.dp2px(context, 86);
        innerSize = UiUtil.dp2px(context, 72);
        padding = UiUtil.dp2px(context, 3);
        icon = getResources().getDrawable(R.drawable.tab_icon_start);
        background = getResources().getDrawable(R.drawable.tab_train_start_bg);
        bounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
        // The icon is centred in the square: with size 86 and innerSize 72 it spans 7 to 79 on
        // both axes.
        icon.setBounds((size - innerSize) / 2, (size - innerSize) / 2, (size + innerSize) / 2, (size + innerSize) / 2);
        bounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        background.draw(canvas);
        icon.draw(canvas);
        // Runs on every draw. startAnimation returns at once while the animator is running, so the
        // redraws it triggers do not restart it.
        startAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Cancelling stops the pulse while the window is not visible. Because the animator is then
        // not running, the next onDraw starts it again.
        if (visibility != VISIBLE && animator != null)
            animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null)
            animator.cancel();
        super.onDetachedFromWindow();
    }

    private void startAnimation() {
        if (animator != null && animator.isRunning())
            return;
        if (animator == null)
            animator = new ValueAnimator();
        // The background inset moves toward padding and back. One update sets background bounds of
        // (p, p, width - p, height - p).
        animator.setIntValues(padding);
        animator.setDuration(500);
        // The animator is reused across restarts, so old listeners are removed first; otherwise
        // each restart would add one more listener.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int p = (int) animation.getAnimatedValue();
                bounds.set(p, p, getWidth() - p, getHeight() - p);
                background.setBounds(bounds);
                // postInvalidate leads to another onDraw, which draws the background at the new
                // bounds.
                postInvalidate();
            }
        });
        // Infinite repeats in REVERSE mode make the inset go back and forth until the animator is
        // cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }
}
