/*
 * A ScrollView that reports single taps to its click listener and forwards touches and vertical
 * scroll positions to an OnScrollChangeListener. A GestureDetector fed from the touch listener
 * recognises the taps, so a drag that scrolls the content does not count as a click.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollStateView extends ScrollView {

    private View.OnClickListener clickListener;

    public ScrollStateView(Context context) {
        this(context,null);
    }

    public ScrollStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //点击事件拦截处理
        initGestures(context);
    }

    public ScrollStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initGestures(context);
    }


    /**
     * The detector and its listener live only inside the touch listener's closure, so every
     * constructor must call this.
     */
    private void initGestures(Context context){

        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout has passed without a second tap.
                if(clickListener != null){
                    clickListener.onClick(ScrollStateView.this);
                }
                return super.onSingleTapConfirmed(e);
            }
        };

        final GestureDetector detector = new GestureDetector(context,listener);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Called for every touch event, each move included, before the detector sees it.
                if(scrollChangeListener != null){
                    scrollChangeListener.onTouch2();
                }
                // When the detector reports the event as handled, the ScrollView's own
                // onTouchEvent is skipped for that event.
                return detector.onTouchEvent(event);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollChangeListener != null){

            // Passes only the new vertical offset; the horizontal and old positions are dropped.
            scrollChangeListener.onScrolled(t);
        }
    }

    private ScrollStateView.OnScrollChangeListener scrollChangeListener;

    @Override
    public void setOnClickListener(View.OnClickListener listener){

        this.clickListener = listener;
    }


    public interface OnScrollChangeListener{

        /**
         * Touch notification, sent for each touch event that reaches this view.
         */
        void onTouch2();


        void onScrolled(int y);

    }

    public void setOnScrollChangeListener(ScrollStateView.OnScrollChangeListener listener){
        this.scrollChangeListener = listener;
    }
}
