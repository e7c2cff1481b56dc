/*
 * FrameLayout that draws its children and then cuts a transparent circle with a 30.5 dp radius out
 * of them at a settable point. dispatchDraw renders the children into an offscreen layer, clears
 * the circle in that layer with a DST_OUT paint and composites the result, so whatever lies behind
 * the view shows through the hole.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solnevik.util.UiUtil;

public class DiggingView extends FrameLayout {
    /**
     * Hole center in this view's coordinates. Both values start at 0, so the hole sits on the
     * top-left corner until a position is set.
     */
    int holeX,holeY;
    private Paint clearPaint;
    private int holeRadius;

    public DiggingView(Context context) {
        this(context, null);
    }


    public DiggingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DiggingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        holeRadius = UiUtil.dp2px(context,30.5F);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.BLACK);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    }


    /**
     * Stores the position without invalidating the view; the hole moves at the next draw.
     */
    public void setHolePosition(int x,int y){
        holeX = x;
        holeY = y;
    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The separate layer confines the clearing to the children's pixels; without it, DST_OUT
        // would act on the whole target canvas.
        canvas.saveLayer(0,0,getWidth(),getHeight(),null,Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // DST_OUT keeps destination pixels only where the source is transparent. The opaque black
        // circle therefore removes the children's pixels inside it, and its colour never shows.
        canvas.drawCircle(holeX,holeY,holeRadius,clearPaint);
        // restore pops the layer and draws it, hole included, onto the canvas.
        canvas.restore();
    }
}
