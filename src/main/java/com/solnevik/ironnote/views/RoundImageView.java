/*
 * Clips its drawing to a rounded rectangle with one corner radius inside the padding, and can
 * outline it with a stroke. Rounding works by outline clipping from Lollipop on. Before that, a
 * DST_IN mask is drawn over an offscreen layer in draw, so the background is masked along with the
 * image. After the image, a border of borderColor is stroked around contentRectF, which updateMask
 * keeps in step with size, padding and radius.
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
import android.graphics.RectF;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class RoundImageView extends ImageView {

    private Context context;
    private float cornerRadius;
    private Paint borderPaint;
    /**
     * The default of 0 turns the border off.
     */
    private int borderColor = 0;

    private PaintDrawable maskDrawable;

    /**
     * Border stroke width in pixels, set to 1dp before the attributes load.
     */
    private int borderWidth = 0;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        borderWidth = UiUtil.dp2px(getContext(), 1);
        loadAttributes(attributeSet);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        maskDrawable = new PaintDrawable(Color.BLACK);
        Paint paint = maskDrawable.getPaint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), cornerRadius);
                }
            });
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImageView);
        // Index 1 is the radius and index 0 is the border colour.
        cornerRadius = a.getDimension(1,
                0);
        borderColor = a.getColor(0, 0);
        a.recycle();
    }

    /**
     * Updates the mask, the border rectangle and the outline with the new radius.
     */
    public void setRadius(float px) {
        this.cornerRadius = px;
        updateMask();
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
        updateMask();
    }

    @Override
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.draw(canvas);
        } else {
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            maskDrawable.draw(canvas);
            canvas.restore();
        }
        if (borderColor == 0) {
            return;
        }
        ///绘制边框
        if (borderPaint == null) {
            // The paint is built on the first bordered draw with the width and colour current at
            // that time, then reused.
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
        // The border is drawn after the layer is restored, so the mask does not cut it; from
        // Lollipop on it still falls inside the outline clip.
        canvas.drawRoundRect(contentRectF, cornerRadius, cornerRadius, borderPaint);
    }

    protected Rect contentRect = new Rect();
    protected RectF contentRectF = new RectF();

    protected void updateMask() {
        // All eight x and y radii take the same value.
        maskDrawable.setCornerRadii(new float[]{
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,});
        contentRect.set(getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        maskDrawable.setBounds(contentRect);
        maskDrawable.setIntrinsicHeight(contentRect.height());
        maskDrawable.setIntrinsicWidth(contentRect.width());
        contentRectF.set(contentRect);
        // The rectangle is inset by half the stroke so the line sits inside the content edge. At
        // density 3, 1dp is 3px, which gives an inset of 1 after integer halving.
        contentRectF.inset(borderWidth / 2, borderWidth / 2);
    }
}
