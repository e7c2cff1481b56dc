/*
 * Plays a one-shot fly-in animation: an overlay covering the whole window holds a single ImageView
 * that travels from a given point toward the right edge and vertical center of the view with id
 * my_agenda, and then the overlay removes itself. startAnimation reads the target rectangle, adds
 * the overlay to the decor view and posts a 500 ms animator. On each frame the animator writes the
 * icon's rectangle into the shared bounds field and requests layout, and onLayout places the icon
 * at those bounds. The icon shrinks from full size to about half size by the animation's midpoint.
 */
package com.solnevik.ironnote.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.dialog.GravityInterpolator;
import com.solnevik.util.UiUtil;

public class AddAgendaAnimationHelper extends ViewGroup {
    /**
     * Rectangle the icon is laid out in. The update listener writes it and onLayout reads it; it
     * starts empty, so the icon has no size until the first frame.
     */
    Rect bounds = new Rect();
    /**
     * Full icon edge in pixels (29 dp). The measure pass always uses this size, and the animation
     * starts the icon at it.
     */
    private int iconSize;

    public AddAgendaAnimationHelper(Context context) {
        this(context, null);
    }

    public AddAgendaAnimationHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        icon.setBackgroundResource(R.drawable.confirm_dialog_cancel_bg);
        iconSize = UiUtil.dp2px(context,29);
        addView(icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getChildCount() == 0)
            return;
        View icon = getChildAt(0);
        // The icon is always measured as an exact iconSize square, even though onLayout then gives
        // it the smaller animated bounds.
        icon.measure(MeasureSpec.makeMeasureSpec(iconSize,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(iconSize,MeasureSpec.EXACTLY));
    }

    /**
     * 开始动画
     */
    public void startAnimation(Activity activity,final int[] location){
        // location holds x at index 0 and y at index 1. It must be in the same coordinate space as
        // the rectangle from getGlobalVisibleRect, because the position formulas mix the two.
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        final View bottomAgenda = decorView.findViewById(R.id.my_agenda);
        // Without the target view, nothing is attached and no animation runs.
        if(bottomAgenda == null)
            return;
        final Rect targetRect = new Rect();

        bottomAgenda.getGlobalVisibleRect(targetRect);

        // Filling the decor view lets the icon be laid out anywhere in the window.
        decorView.addView(this,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        final GravityInterpolator interpolator = new GravityInterpolator();
        // Posting defers the animator to this view's message queue, so it runs after the addView
        // above has attached the overlay.
        post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofFloat(0,1).setDuration(500);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float time = (float) animation.getAnimatedValue();
                        // y moves linearly to the target's vertical center, while x is eased by
                        // GravityInterpolator toward the target's right edge. Example: location y
                        // 800 and target centerY 1800 at time 0.5 give y = 800 - (800 - 1800) *
                        // 0.5 = 1300.
                        int y = (int) (location[1] - (location[1]-targetRect.centerY())*time);
                        int x = (int) (location[0] - (location[0]-targetRect.right)*interpolator.getInterpolation(time));

                        bounds.set(x,y,x,y);

                        // Capping time at 0.5 stops the shrink halfway. With iconSize 58, time 0
                        // gives dx -29 and a 58 px square around (x, y). Time 0.5 and later give
                        // dx (int)(-14.5) = -14 and a 28 px square.
                        if(time > 0.5)
                            time = 0.5f;
                        int dx = (int) (iconSize/2*(time-1));
                        bounds.inset(dx,dx);

                        // Layout, not drawing, moves the icon: onLayout copies bounds onto the
                        // child.
                        requestLayout();
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Detaches the overlay when the run ends, so it stops covering the window.
                        decorView.removeView(AddAgendaAnimationHelper.this);
                    }
                });

                animator.start();
            }
        });
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if(getChildCount() == 0)
            return;

        getChildAt(0).layout(bounds.left,bounds.top,bounds.right,bounds.bottom);
    }


}
