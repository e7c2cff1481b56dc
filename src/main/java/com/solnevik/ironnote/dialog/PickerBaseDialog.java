/*
 * Wraps any dialog content in a shared full-window FrameLayout, which gives subclasses outside-tap
 * handling and a slide animation. Every setContentView overload ends in the three-argument one.
 * That overload inflates picker_base_dialog, places the content in its root with the gravity from
 * getGravity(), and sends taps on the bare root to onOutsideClick. playAnimation builds an
 * AnimatorSet from two hooks, createTranslationAnimator and configureAnimatorSet, and when a hide
 * ends it calls BaseDialog's dismiss directly. rootLayout and contentView stay null until
 * setContentView has run, so the animation methods need it first.
 */
package com.solnevik.ironnote.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnevik.ironnote.R;

public class PickerBaseDialog extends BaseDialog {
    public FrameLayout rootLayout;
    /**
     * The subclass's own view as passed to setContentView, and the target of every animator built
     * here.
     */
    public View contentView;

    public PickerBaseDialog(Context context) {
        super(context, R.style.PickDialog);
    }

    public PickerBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Each call replaces the window content with the wrapper layout, then adds the subclass
        // view into it.
        super.setContentView(R.layout.picker_base_dialog);
        rootLayout = findViewById(R.id.picker_base_root);

        // Full width and natural height; gravity places that strip inside the root, centred unless
        // a subclass overrides getGravity().
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = getGravity();
        rootLayout.addView(view, contentParams);
        // The content consumes its own taps, so only taps on the uncovered part of rootLayout
        // reach the outside listener below.
        view.setClickable(true);
        contentView = view;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOutsideClick();
            }
        });
    }

    /**
     * By default an outside tap does a plain, unanimated dismiss; subclasses override this to
     * ignore or redirect the tap.
     */
    protected void onOutsideClick() {
        dismiss();
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Posting defers the show animation to a later main-thread pass, giving the content a chance
     * to be laid out first. createTranslationAnimator reads getHeight() at that moment, and an
     * unmeasured view reports 0 and would slide nowhere.
     */
    protected void enterAfterLayout() {
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                playShowHideAnimation(true);
            }
        });
    }

    protected void playShowHideAnimation(final boolean show) {
        playAnimation(show, null);
    }

    protected void playAnimation(final boolean show, final Animator.AnimatorListener animationListener) {
        ValueAnimator translationAnimator = createTranslationAnimator(show);

        AnimatorSet animatorSet = new AnimatorSet();
        // Set before configureAnimatorSet, so a subclass can replace the 350 ms default, as
        // SaveToAgendaDialog does with 200 ms.
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new EaseInOutCubicInterpolator());
        configureAnimatorSet(show, animatorSet);
        if (translationAnimator != null) {
            animatorSet.play(translationAnimator);
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The dialog is only really dismissed once the hide animation has finished
                if (!show) {
                    // Calls BaseDialog's dismiss directly, bypassing dismiss() overrides such as
                    // RestTimerDialog's, which start another animation instead of closing.
                    PickerBaseDialog.super.dismiss();
                }

                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (animationListener != null) {
                    animationListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animationListener != null) {
                    animationListener.onAnimationStart(animation);
                }

            }
        });

        animatorSet.start();
    }

    /**
     * Show slides from one content height below up to rest, and hide does the reverse. For a 400
     * px tall view, show animates translationY from 400 to 0 and hide from 0 to 400.
     */
    protected ValueAnimator createTranslationAnimator(boolean show) {
        return ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, show ? contentView.getHeight() : 0f, !show ? contentView.getHeight() : 0f);
    }

    protected void configureAnimatorSet(final boolean show, AnimatorSet animatorSet) {

    }


    /**
     * Animated close that slides the content out, dismisses when the animation ends, then forwards
     * the end to animationListener; dismiss() itself does not animate.
     */
    public void hide2(Animator.AnimatorListener animationListener) {
        playAnimation(false, animationListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }
}
