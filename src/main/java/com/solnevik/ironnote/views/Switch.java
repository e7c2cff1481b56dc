/*
 * Toggle drawn as a white circular thumb over the switch_btn_bg background, which the selected
 * state moves between the left and right ends. The view is its own click listener: each click
 * flips the selected state, redraws, and reports the new state to the OnSelectChangeListener.
 * Calling setOnClickListener from elsewhere replaces that toggling.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class Switch  extends View implements View.OnClickListener{

    public static interface OnSelectChangeListener{
        void onSelected(boolean sel);
    }

    RectF thumbBounds = new RectF();

    private Drawable backgroundDrawable;

    private Paint paint;

    /**
     * Gap in pixels between the thumb and the view's edge, converted from 2dp.
     */
    private int inset;

    OnSelectChangeListener listener;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundDrawable = getResources().getDrawable(R.drawable.switch_btn_bg);
        setBackgroundResource(R.drawable.switch_btn_bg);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        inset = UiUtil.dp2px(context,2f);
        setOnClickListener(this);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so the thumb also moves when the state is set from code.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // The thumb is a square the size of the view's height at the left edge, shrunk by
            // inset on every side. Example: height 32 and inset 4 give (4,4)-(28,28), a circle of
            // radius 12 centred at (16,16).
            thumbBounds.set(0, 0, h, h);
            thumbBounds.inset(inset, inset);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if(isSelected()){
            // Shifts the thumb from the left end to the right end: in a 60-wide, 32-high switch
            // the centre moves from x=16 to x=44.
            canvas.translate(getWidth()-getHeight(),0);
        }
        canvas.drawCircle(thumbBounds.centerX(),
                thumbBounds.centerY(),
                thumbBounds.width()/2f,
                paint);
        canvas.restore();
    }

    @Override
    public void onClick(View v) {
        // The listener receives the new state after the toggle.
        setSelected(!isSelected());
        if(listener!= null){
            listener.onSelected(isSelected());
        }

    }

    public void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }
}
