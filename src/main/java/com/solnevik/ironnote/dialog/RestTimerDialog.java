/*
 * Runs the rest-timer dialog: a countdown view, buttons that shift the time by a chosen step, a
 * fading picker of four step sizes, and a scale animation on open and close. onCreate loads the
 * total time and the saved step size from AppSetting and binds the views, and every click arrives
 * in onViewClicked. The step size lives both in stepSize and in the step_size setting, and
 * selectStep updates both. dismiss() only starts the scale-out, and the window closes when that
 * animation ends.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.RestTimerProgressView;

public class RestTimerDialog extends PickerBaseDialog implements RestTimerProgressView.OnTimerEndListener {
    TextView timerTitle;
    RestTimerProgressView progress;
    ImageView reduceIcon;
    TextView addStep;
    ImageView addIcon;
    TextView skip;
    FrameLayout root;
    TextView item1;
    TextView item2;
    TextView item3;
    TextView item4;
    FrameLayout stepGroup;
    FrameLayout mViewContent;

    /**
     * Amount passed to adjustTime per add or reduce tap; it starts from the step_size setting,
     * defaulting to 15.
     */
    private int stepSize;

    public RestTimerDialog(Context context) {
        super(context, R.style.TimerDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatches to this class's three-argument setContentView override below, so the content
        // is stretched to full height.
        setContentView(R.layout.dialog_rest_timer);
        ButterKnife.bind(this);

        int totalTime = AppSetting.getTimerTime();
        stepSize = AppSetting.getInstance().getInt("step_size", 15);
        addStep.setText(String.valueOf(stepSize));
        progress.setTotalTime(totalTime);
        progress.setListener(this);

        Analytics.sendEvent("Timer.IM", null, new String[0]);

        // Highlight the step option whose tag matches the saved step size
        View selectItem = stepGroup.findViewWithTag(String.valueOf(stepSize));
        // When no option carries a matching tag, such as a stored step the picker does not offer,
        // nothing is highlighted.
        if (null != selectItem) {
            selectItem.setAlpha(1f);
        }
    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // The base class adds content with WRAP_CONTENT height; this switches it to fill the root.
        contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.requestLayout();
    }

    @Override
    protected void onOutsideClick() {
        // Outside taps only close the step picker; the timer dialog itself stays open.
        if (stepGroup.getVisibility() == View.VISIBLE) {
            toggleStepGroup(false);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reduce_icon:
                Analytics.sendEvent("Timer.SUB", null, new String[0]);
                // Shortens the countdown by one step, then rebuilds the title from the view's new
                // total.
                progress.adjustTime(-stepSize);
                updateTimerTitle();
                break;
            case R.id.add_step:
                toggleStepGroup(true);
                break;
            case R.id.add_icon:
                Analytics.sendEvent("Timer.ADD", null, new String[0]);
                progress.adjustTime(stepSize);
                updateTimerTitle();
                break;
            case R.id.skip:
                Analytics.sendEvent("Timer.SKIP", null, new String[0]);
                dismiss();
                break;
            case R.id.item1:
            case R.id.item2:
            case R.id.item3:
            case R.id.item4:
                // All four options share this path, and the text of the tapped label is the step
                // value.
                TextView view1 = (TextView) view;
                selectStep(view1);
                break;
            case R.id.root:
            case R.id.step_group:
                if (stepGroup.getVisibility() == View.VISIBLE) {
                    toggleStepGroup(false);
                }
                break;
        }
    }

    private void updateTimerTitle() {
        int totalTime = progress.getTotalTime();
        // Splits the total into minutes and seconds, so 135 becomes 02:15.
        String time = String.format("%02d:%02d", totalTime / 60, totalTime % 60);
        timerTitle.setText(String.format("本次休息累计 %s", time));
    }

    private void selectStep(TextView textView) {
        // Dims every option, then restores full alpha on the tapped one, so only one looks
        // selected.
        item1.setAlpha(0.39f);
        item2.setAlpha(0.39f);
        item3.setAlpha(0.39f);
        item4.setAlpha(0.39f);

        textView.setAlpha(1f);

        String step = textView.getText().toString();
        // The label must be a plain integer; any other text makes parseInt throw
        // NumberFormatException.
        stepSize = Integer.parseInt(step);
        addStep.setText(step);
        AppSetting.getInstance().putInt2("step_size", stepSize);
        toggleStepGroup(false);
    }

    public void toggleStepGroup(final boolean show) {
        // Made visible before animating in both directions, since a fade-out needs the view drawn;
        // GONE is applied only after a fade-out ends.
        stepGroup.setVisibility(View.VISIBLE);

        AlphaAnimation alphaAnimation = new AlphaAnimation((show) ? 0 : 1, (show) ? 1 : 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    stepGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        stepGroup.startAnimation(alphaAnimation);
    }


    @Override
    public void onTimerEnd() {
        // The check after one second keeps the dialog open if getShowTime() is above zero by then.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress.getShowTime() > 0) {
                    return;
                }
                dismiss();
            }
        }, 1000);
    }

    @Override
    public void show() {
        super.show();

        // Scales the content in right after the window appears.
        playScaleAnimation(true);
    }

    @Override
    public void dismiss() {
        // The real dismiss happens after the scale-out animation ends
        playScaleAnimation(false);
    }

    private void playScaleAnimation(final boolean show) {
        // Passing true makes the child animation use the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new EaseInOutCubicInterpolator());
        animationSet.setDuration(360);
        if (show) {
            // The pivot sits at 15% of the content's width and 10% of its height, so the content
            // grows out of a point near its top-left corner and shrinks back into it.
            animationSet.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.15f, Animation.RELATIVE_TO_SELF, 0.1f));
        } else {
            animationSet.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.15f, Animation.RELATIVE_TO_SELF, 0.1f));
        }
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    // The qualified call reaches PickerBaseDialog's plain dismiss; calling
                    // dismiss() here would restart this animation instead of closing.
                    RestTimerDialog.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animationSet);
    }
}
