/*
 * Shows a loading dialog with a spinning progress view and an optional message, plus helpers that
 * close it after a delay. The message may be set before or after creation: setMessage stores it
 * and also updates the text view once onCreate has found it. show() starts the endless spin after
 * the superclass call. dismissThen posts a delayed dismissal on the calling thread's looper.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.solnevik.ironnote.R;

//自定义加载动画的Dialog
public class Loding  extends BaseDialog {
    private String message;
    private View progressView;
    private boolean visible = false;
    private Context context = null;
    private TextView detailView;



    public Loding (Context context) {
        super(context);
        this.context = context;
        // Touches outside the content do not close the loader.
        setCanceledOnTouchOutside(false);
    }

    public static Loding create(Context context) {
        return new Loding(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        progressView = findViewById(R.id.progress);
        detailView = (TextView) findViewById(R.id.detail_tv);
        detailView.setText(message);
    }




    @Override
    public void show() {
        // super.show() must come first, because onCreate, which finds progressView, runs during
        // the first show.
        super.show();
        // One full turn about the view's centre every 1000 ms, repeated indefinitely.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        progressView.startAnimation(rotateAnimation);
    }

    public Loding setMessage(String type) {
        this.message = type ;
        if (detailView != null) {
            detailView.setText(type);
        }

        return this;
    }
    public void dismissAfterDelay(long ms) {
        dismissThen(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, ms);
    }

    /**
     * The calling thread must have a looper. After the delay, the action runs on it right after
     * dismiss().
     */
    public void dismissThen(final Runnable action, long delayMillis) {
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                action.run();
            }
        }, delayMillis);
    }
}
