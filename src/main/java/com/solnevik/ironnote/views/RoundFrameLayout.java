/*
 * Clips its children to a rounded rectangle inside the padding. From Lollipop on, an outline
 * provider with one cornerRadius and clipToOutline do the clipping. On older versions,
 * dispatchDraw draws the children into an offscreen layer and then draws a black rounded
 * PaintDrawable with DST_IN over them. That mask keeps only the pixels beneath it and honours
 * separate corner radii. updateRoundedBounds sizes the mask and has to run again whenever the size
 * or radii change.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.solnevik.ironnote.R;

public class RoundFrameLayout extends FrameLayout {

    private Context context;
    /**
     * Radius of the Lollipop outline, and the default for each corner.
     */
    private float cornerRadius;

    private PaintDrawable maskDrawable;
    /**
     * Per-corner radii, used only by the mask.
     */
    private float topLeftRadius, bottomLeftRadius, bottomRightRadius = 0, topRightRadius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        loadAttributes(attributeSet);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        maskDrawable = new PaintDrawable(Color.BLACK);
        Paint paint = maskDrawable.getPaint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // DST_IN keeps what was drawn only where the mask is opaque, so the corners outside it
        // become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is inset by the padding, so the padding area is clipped as well.
                    outline.setRoundRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), cornerRadius);
                }
            });
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundFrameLayout);
        // Index 0 is the overall radius; indexes 1 to 4 override single corners and fall back to
        // it.
        cornerRadius = a.getDimension(0,
                0);
        topLeftRadius = a.getDimension(2, cornerRadius);
        bottomLeftRadius = a.getDimension(1, cornerRadius);
        bottomRightRadius = a.getDimension(3, cornerRadius);
        topRightRadius = a.getDimension(4, cornerRadius);
        a.recycle();
    }

    /**
     * Sets every corner at once, rebuilds the mask and asks for a new outline.
     */
    public void setRadius(float px) {
        bottomRightRadius = px;
        bottomLeftRadius = px;
        topRightRadius = px;
        topLeftRadius = px;
        cornerRadius = px;
        updateRoundedBounds();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline();
        }
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the update until both sides are non-zero.
        if (w == 0 || h == 0) {
            return;
        }
        updateRoundedBounds();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.dispatchDraw(canvas);
        } else {
            // The layer holds only the children, so the mask composites against them alone before
            // restore merges the layer back.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            maskDrawable.draw(canvas);
            canvas.restore();
        }
    }


    protected Rect contentRect = new Rect();

    protected void updateRoundedBounds() {
        // PaintDrawable takes eight values, an x and a y radius per corner, clockwise from the
        // top-left.
        maskDrawable.setCornerRadii(new float[]{
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius,});
        // Uses the current width and height, so the result is only meaningful after layout.
        contentRect.set(getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        maskDrawable.setBounds(contentRect);
        maskDrawable.setIntrinsicHeight(contentRect.height());
        maskDrawable.setIntrinsicWidth(contentRect.width());
    }

}
