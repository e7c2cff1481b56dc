/*
 * Draws a circular countdown made of a shadow and centre drawable, a gradient arc, a dot at the
 * arc's end and the remaining time as mm:ss. The arc's sweep is the remaining share of totalTime.
 * timeAnimator runs linearly from the starting fraction down to 0 over the remaining seconds. Each
 * frame goes through setPercent, which updates sweepAngle and showTime and redraws. In the last
 * five seconds, every change of whole second starts a text scale-and-fade animation and a pulse
 * circle. setTotalTime starts from full, adjustTime moves remaining and total time together, and
 * finishing notifies the OnTimerEndListener.
 */
package com.solnevik.ironnote.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppContext;
import com.solnevik.util.UiUtil;

public class RestTimerProgressView extends View {

    /**
     * 背景
     */
    private Drawable centerDrawable;


    /**
     * 阴影
     */
    private Drawable shadowDrawable;

    /**
     * 绘制圆弧的画笔
     */
    private Paint arcPaint;

    /**
     * 绘制小圆点的画笔
     */
    private Paint dotPaint;

    /**
     * 绘制数字的画笔
     */
    private TextPaint textPaint;


    /**
     * Fills the pulse circle drawn in the last seconds.
     */
    private Paint pulsePaint;

    /**
     * Ring stroke width in pixels, taken from the application context's display metrics.
     * onSizeChanged also uses it to size the drawables.
     */
    private int ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, AppContext.getContext().getResources().getDisplayMetrics());

    private int dotInnerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, AppContext.getContext().getResources().getDisplayMetrics());

    /**
     * The outer dot is drawn in endColor beneath a white inner dot of dotInnerRadius.
     */
    private int dotOuterRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, AppContext.getContext().getResources().getDisplayMetrics());

    /**
     * 字体大小
     */
    private int textSizeMin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, AppContext.getContext().getResources().getDisplayMetrics());
    /**
     * Peak size of the blinking digits; onScaleUpdate moves the size between textSizeMin and this
     * value.
     */
    private int textSizeMax = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, AppContext.getContext().getResources().getDisplayMetrics());


    /**
     * 显示的时间, 秒为单位
     */
    private float showTime = 0;

    /**
     * 旋转角度
     */
    private float sweepAngle = 0;

    /**
     * 文字透明度
     */
    private float textAlpha = 1.0f;
    /**
     * Pulse fraction, running from 0.25 down to 0; onDraw skips the pulse while it is 0.
     */
    private float pulseProgress = 0;

    /**
     * 背景图
     */
    Rect drawableBounds = new Rect();

    /**
     * 圆弧路径
     */
    RectF ringRect = new RectF();

    /**
     * 起始颜色
     */
    private int startColor = 0xFF01CDB2;

    /**
     * 结束颜色
     */

    private int endColor = 0xFF01CDA1;

    /**
     * 总时间
     */
    private int totalTime = 0;


    public RestTimerProgressView(Context context) {
        this(context, null);
    }

    public RestTimerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestTimerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.bg_jishiqi);
        Typeface typeFace =
                Typeface.createFromAsset(getContext().getAssets(), "font/DINPro-Medium.otf");
        centerDrawable = getResources().getDrawable(R.drawable.timer_center_bg);
        shadowDrawable = getResources().getDrawable(R.drawable.touying_jishiqi);
        // An alpha of 176 out of 255 makes the shadow about 69% opaque.
        shadowDrawable.setAlpha(176);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the arc rounded ends.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSizeMin);
        // Centre alignment makes the x passed to drawText the middle of the string.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeFace);
        pulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pulsePaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Remaining seconds, which stay fractional while the countdown runs.
     */
    public float getShowTime() {
        return showTime;
    }

    /**
     * Each animator is created lazily and reused across restarts.
     */
    ValueAnimator timeAnimator;
    ValueAnimator textSizeAnimator;
    ValueAnimator pulseAnimator;

    private void startCountdown(float percent) {
        if (timeAnimator == null) {
            timeAnimator = ValueAnimator.ofFloat();
            timeAnimator.setInterpolator(new LinearInterpolator());
        }
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would report the old run as finished.
        timeAnimator.removeAllListeners();
        timeAnimator.removeAllUpdateListeners();
        if (timeAnimator.isRunning()) {
            timeAnimator.cancel();
        }
        // A fraction of zero shows an empty timer at once, and this path does not call
        // timerEndListener.
        if (percent == 0) {
            //直接结束
            setPercent(0);
            return;
        }
        timeAnimator.setFloatValues(percent, 0f);
        // The countdown runs in real time: 60s total at a fraction of 0.5 lasts 30000ms.
        timeAnimator.setDuration((long) (totalTime * percent * 1000));
        timeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setPercent(value);
            }
        });
        timeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (textSizeAnimator != null && textSizeAnimator.isRunning()) {
                    textSizeAnimator.end();
                }
                textPaint.setTextSize(textSizeMin);
                stopAnimations();
                invalidate();
                if (timerEndListener != null) {
                    timerEndListener.onTimerEnd();
                }
            }
        });
        timeAnimator.start();
    }

    /**
     * 根据百分比设置显示的时间, 圆环转过的角度
     */
    private void setPercent(float percent) {
        // Whole seconds left, truncated: 60s at 0.09 is 5.4, which becomes 5 and falls within the
        // blink window.
        int remainig = (int) (totalTime * percent);
        sweepAngle = percent * 360;
        // showTime still holds the previous frame's value here, so the blink restarts once per new
        // whole second. It restarts going from 5.1 to 4.9, but not from 5.9 to 5.1.
        if (remainig <= 5) {
            //开始闪动
            if ((int) showTime != remainig) {
                // 数字发生变化，当前秒结束，开始下一秒动画
                startBlinkAnimations();
            }
        } else {
            //停止动画
            stopAnimations();
        }
        // Kept unrounded so the next frame can compare whole seconds.
        showTime = totalTime * percent;
        invalidate();
    }


    /**
     * The text animator goes from 0 to 1 in 500ms and back once, so each cycle takes 1000ms. The
     * pulse runs once from 0.25 to 0 in 600ms. Both animators are built once and reused.
     */
    private void startBlinkAnimations() {
        if (textSizeAnimator == null) {
            textSizeAnimator = ValueAnimator.ofFloat(0, 1f);
            textSizeAnimator.setDuration(500);
            textSizeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            textSizeAnimator.setRepeatCount(1);
            textSizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofFloat(0.25f, 0);
            pulseAnimator.setDuration(600);
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            pulseAnimator.setRepeatCount(0);
            pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        // 先停止之前的动画
        stopAnimations();
        // The stop above ran while the old listeners were still attached, so the previous end
        // listener has already restored textAlpha and pulseProgress.
        textSizeAnimator.removeAllUpdateListeners();
        textSizeAnimator.removeAllListeners();
        pulseAnimator.removeAllUpdateListeners();

        // 设置新的动画更新器
        textSizeAnimator.addUpdateListener(animation -> onScaleUpdate(animation));
        // After the forward and reverse pass, the text returns to full opacity and the pulse is
        // cleared.
        textSizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                textAlpha = 1.0f;
                pulseProgress = 0;
            }
        });

        pulseAnimator.addUpdateListener(animation -> onPulseUpdate(animation));
        // 启动动画
        textSizeAnimator.start();
        pulseAnimator.start();
    }

    /**
     * One fraction drives both size and opacity. A value of 0.5 gives 57dp text at half alpha, and
     * 0 leaves the digits transparent at 54dp.
     */
    private void onScaleUpdate(ValueAnimator animation) {
        textAlpha = (float) animation.getAnimatedValue();
        textPaint.setTextSize(textSizeMin + (textSizeMax - textSizeMin) * textAlpha);
    }

    /**
     * No invalidate here; redraws come from setPercent on each countdown frame.
     */
    private void onPulseUpdate(ValueAnimator animation) {
        pulseProgress = (float) animation.getAnimatedValue();
    }

    /**
     * end() jumps each animator to its final value and fires its end listeners.
     */
    private void stopAnimations() {
        if (textSizeAnimator != null && textSizeAnimator.isRunning()) {
            textSizeAnimator.end();
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.end();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel so that detaching does not report the timer as
        // finished.
        if (timeAnimator != null) {
            timeAnimator.removeAllListeners();
            timeAnimator.removeAllUpdateListeners();
            timeAnimator.cancel();
        }
        stopAnimations();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Everything is sized from the width as a w by w square; the height is not used.
        drawableBounds.set(0, 0, w, w);
        ringRect.set(0, 0, w, w);
        int gap = UiUtil.dp2px(getContext(), 28);
        // Worked at density 3 with w = 1000: the gap is 84 and ringWidth is 57. The centre
        // drawable spans 112 to 888, and the shadow grows by 57 to 55..945 and moves 18px down.
        ringRect.inset(gap, gap);
        int w2 = ringWidth / 2;
        drawableBounds.inset(w2 + gap, w2 + gap);
        centerDrawable.setBounds(drawableBounds);
        drawableBounds.inset(-ringWidth, -ringWidth);
        drawableBounds.offset(0, UiUtil.dp2px(getContext(), 6));
        shadowDrawable.setBounds(drawableBounds);


        // The gradient is built here because it needs the ring centre, which changes with size.
        SweepGradient sweepGradient = new SweepGradient(ringRect.centerX(), ringRect.centerY(), startColor, endColor);
        arcPaint.setShader(sweepGradient);
    }

    /**
     * 设置计时总时间
     */
    public void setTotalTime(int seconds) {
        // Setting a new total restarts the countdown from full.
        totalTime = seconds;
        startCountdown(1.0f);
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * 调整时间
     *
     * @param delta 调整的时间值
     */
    public void adjustTime(int delta) {
        // With less than one second left, shortening is ignored.
        if (showTime < 1 && delta < 0) {
            return;
        }
        // Reaching zero or below stops the countdown at empty and reports the end directly, because the
        // zero path in startCountdown does not call the listener.
        showTime += delta;
        if (showTime <= 0) {
            showTime = 0;
            startCountdown(0.0f);
            if (timerEndListener != null) {
                timerEndListener.onTimerEnd();
            }
            return;
        }
        // The total moves by the same delta, so elapsed time is unchanged. For example, a total of
        // 60 with 20 left, plus 30, gives 50 left of 90, a fraction near 0.556 that runs for
        // 50000ms.
        totalTime += delta;
        // Keeps the total from going negative.
        if (totalTime < 0) {
            totalTime = 0;
        }
        float percent = showTime * 1.0f / totalTime;
        startCountdown(percent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /// 绘制外阴影
        if (showTime <= 6) {
            // At 6 seconds or less, the centre drawable takes level 2 and the text turns white;
            // otherwise the level is 0 and the text is dark.
            centerDrawable.setLevel(2);
            textPaint.setColor(Color.WHITE);
        } else {
            textPaint.setColor(0xFF0A1948);
            centerDrawable.setLevel(0);
        }

        shadowDrawable.draw(canvas);

        /// 绘制中央背景
        centerDrawable.draw(canvas);
        // 圆环逐渐变小
        if (showTime > 0) {
            canvas.save();
            // The -95 degree rotation plus a start angle of 5 puts the arc's start at 12 o'clock,
            // and the arc sweeps clockwise, so 90 degrees ends at 3 o'clock.
            canvas.rotate(-95, ringRect.centerX(), ringRect.centerY());
            canvas.drawArc(ringRect, 5, sweepAngle, false, arcPaint);
            canvas.restore();
            canvas.save();
            // The dot is drawn at the ring's 3 o'clock point, and this rotation of sweepAngle - 90
            // carries it to the arc's end.
            canvas.rotate(sweepAngle - 90, ringRect.centerX(), ringRect.centerY());
            dotPaint.setColor(endColor);
            canvas.drawCircle(ringRect.right, ringRect.centerY(), dotOuterRadius, dotPaint);
            dotPaint.setColor(Color.WHITE);
            canvas.drawCircle(ringRect.right, ringRect.centerY(), dotInnerRadius, dotPaint);
            canvas.restore();
        }

        // 绘制最后5秒圆环的扩散动画
        if (pulseProgress > 0) {
            // 扩散圆环
            float maxRadius = (ringRect.width() - ringWidth) / 2.0f;
            // The circle grows as the fraction falls: 0.25 gives radius 0, and 0 gives the ring's
            // inner radius.
            float radius = maxRadius * (1 - pulseProgress * 4);
            pulsePaint.setColor(Color.WHITE);
            // Opacity falls with the fraction, from 63 at 0.25 down to 0.
            int alpha = (int) (255 * pulseProgress);
            pulsePaint.setAlpha(alpha);
            canvas.drawCircle(ringRect.centerX(), ringRect.centerY(), radius, pulsePaint);
        }

        // Minutes and seconds are truncated, so 125.7 becomes 02:05.
        String text = String.format("%02d:%02d", (int) (showTime / 60), (int) (showTime % 60));

        textPaint.setAlpha((int) (textAlpha * 255));
        // drawText's y is the baseline, so it is moved down by half the text size, less 15px, to
        // sit near the ring centre.
        canvas.drawText(text, ringRect.centerX(), ringRect.centerY() + textPaint.getTextSize() / 2 - 15, textPaint);

    }

    /**
     * Only one listener is kept; a new call replaces the old one.
     */
    public void setListener(OnTimerEndListener l) {
        this.timerEndListener = l;
    }

    OnTimerEndListener timerEndListener;

    public interface OnTimerEndListener {
        void onTimerEnd();
    }
}
