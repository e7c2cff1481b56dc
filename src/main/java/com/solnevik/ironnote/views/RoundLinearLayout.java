/*
 * Clips a LinearLayout's content to a rounded rectangle inset by its padding. On API 21 and later
 * the outline provider clips with the single base radius. On older versions dispatchDraw draws the
 * children into a saved layer and then paints a rounded mask over them with DST_IN. That keeps
 * only the pixels under the mask, so the four per-corner radii apply there. updateMask rebuilds
 * the mask's shape and bounds whenever the size changes to a non-zero value.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import android.widget.LinearLayout;

import com.solnevik.ironnote.R;

public class RoundLinearLayout extends LinearLayout {
    /**
     * Base radius, and the default for each corner radius not set in XML.
     */
    private float radius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius = 0;
    protected Rect bounds = new Rect();
    private Context context;
    private PaintDrawable maskDrawable;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // read attributes from XML
        loadAttributes(attrs);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Opaque black fill with DST_IN: drawn after the children, it keeps each child pixel only
        // where the mask is opaque, which is inside the rounded rectangle.
        maskDrawable = new PaintDrawable(0xFF000000);
        Paint maskPaint = maskDrawable.getPaint();
        maskPaint.setColor(0xFF000000);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // support new outline clipping
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(true);

            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline matches the padded content area, so padding is clipped away too.
                    // Only the base radius is used here, so per-corner values have no effect on
                    // API 21 and later.
                    outline.setRoundRect(getPaddingLeft(), getPaddingTop(),
                            getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), radius);
                }
            });
        }

    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout);
        // Corner values fall back to the base radius, so setting only the base attribute rounds
        // all four corners alike.
        radius = styledAttrs.getDimension(0, 0);
        topLeftRadius = styledAttrs.getDimension(2, radius);
        bottomLeftRadius = styledAttrs.getDimension(1, radius);
        bottomRightRadius = styledAttrs.getDimension(3, radius);
        topRightRadius = styledAttrs.getDimension(4, radius);
        styledAttrs.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized layout skips the mask update and leaves the previous bounds in place.
        if (w != 0 && h != 0) {
            updateMask();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= 21) {
            super.dispatchDraw(canvas);
        } else {
            // The saved layer isolates the children plus the mask, so DST_IN only affects this
            // view's pixels; restore composites the result onto the canvas.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            maskDrawable.draw(canvas);
            canvas.restore();
        }
    }

    protected void updateMask() {

        // PaintDrawable takes eight values: an x/y radius pair per corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each pair repeats one value, so the corners are
        // circular.
        maskDrawable.setCornerRadii(new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        });
        // Example: a 200x100 view with 10px padding on all sides gives a mask from (10,10) to
        // (190,90), 180 by 80.
        bounds.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        maskDrawable.setBounds(bounds);
        maskDrawable.setIntrinsicHeight(bounds.height());
        maskDrawable.setIntrinsicWidth(bounds.width());
    }
}
