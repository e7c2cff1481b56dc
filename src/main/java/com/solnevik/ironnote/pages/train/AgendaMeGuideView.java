/*
 * Shows a full-window overlay with a hint panel placed just below an anchor view, and dismisses it
 * on tap. show() attaches this group to the activity's decor view, stores the anchor's visible
 * bounds in visibleRect, adds the inflated panel as the only child and fades in. onLayout measures
 * from visibleRect to hang the panel under the anchor's bottom-right corner. A click anywhere
 * fades the overlay out, and the end listener removes it from parentGroup.
 */
package com.solnevik.ironnote.pages.train;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class AgendaMeGuideView extends ViewGroup implements View.OnClickListener {
    /**
     * Filled by show() from getGlobalVisibleRect and read by onLayout. Because this view covers
     * the whole decor view, the global bounds double as child coordinates.
     */
    Rect visibleRect = new Rect();
    private ViewGroup parentGroup;

    public AgendaMeGuideView(Context context) {
        this(context, null);
    }

    public AgendaMeGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgendaMeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clicks anywhere on the overlay go to onClick, which dismisses it.
        setOnClickListener(this);
    }

    public void show(Activity activity, View anchor) {
        parentGroup = (ViewGroup) activity.getWindow().getDecorView();
        // The anchor bounds are stored before addView, so they are ready for the layout pass that
        // attaching triggers.
        anchor.getGlobalVisibleRect(visibleRect);
        parentGroup.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(inflateContentView());

        animateFade(true);
    }

    private void animateFade(boolean isFadeIn) {
        Animation animation = new AlphaAnimation(isFadeIn ? 0 : 1, isFadeIn ? 1 : 0);
        animation.setDuration(360);
        // Only the fade-out has an end listener, so the view is removed only after it has fully
        // faded.
        if (!isFadeIn) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (parentGroup != null) {
                        parentGroup.removeView(AgendaMeGuideView.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        startAnimation(animation);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // The panel is measured unconstrained so it keeps its natural size for positioning.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        View child = getChildAt(0);
        // Offsets place the panel slightly left of and below the anchor's bottom-right corner.
        int dx = UiUtil.dp2px(getContext(), -4);
        int dy = UiUtil.dp2px(getContext(), 4);
        // For example, with dx -8 and dy 8, an anchor with right 500 and bottom 300 puts a 200 by
        // 100 child at 292,308 to 492,408. Its top-right corner then sits just under the anchor.
        child.layout(visibleRect.right + dx - child.getMeasuredWidth(),
                visibleRect.bottom + dy,
                visibleRect.right + dx,
                visibleRect.bottom + dy + child.getMeasuredHeight()
        );
    }

    private View inflateContentView() {
        // Inflated without a parent, so the root's layout_ attributes are ignored and addView's
        // default params apply.
        return LayoutInflater.from(getContext()).inflate(R.layout.agenda_main_guide, null);
    }

    @Override
    public void onClick(View v) {
        animateFade(false);
    }

}
