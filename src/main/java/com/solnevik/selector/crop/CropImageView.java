/*
 * An ImageView that darkens itself outside a crop window and hands gestures and cropping to a
 * CropHelper it creates for itself. The window comes from the CropMode when it carries one;
 * otherwise onMeasure derives a square inset 50 dp from the sides and 130 dp from the top. Either
 * way it is pushed to the helper on every measure. Each image setter reruns the helper's fit, so a
 * newly loaded picture starts fitted.
 */
package com.solnevik.selector.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CropImageView extends AppCompatImageView {

    private CropMode cropMode;
    CropHelper cropHelper;
    private Paint clearPaint;
    private Rect cropRect = new Rect();
    private Paint overlayPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Mostly opaque black overlay drawn over the whole view.
        overlayPaint.setColor(Color.parseColor("#cc000000" ));
        cropHelper = new CropHelper(this);
        clearPaint = new Paint();
        // DST_OUT erases the destination wherever the shape is drawn, in proportion to the paint's
        // alpha; the opaque red only supplies full alpha.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setColor(Color.RED);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        if (this.cropMode!=null&&this.cropMode.cropRect!=null) {
            // Shares the mode's Rect object rather than copying it, and onMeasure then leaves its
            // coordinates untouched.
            this.cropRect = this.cropMode.cropRect;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // cropHelper is still null while the superclass constructor runs, since fields are
        // assigned only after it returns.
        if (null != cropHelper) {
            cropHelper.initialize();
        }
    }

    /**
     * Any throwable raised while cropping, including errors such as running out of memory, becomes
     * null.
     */
    public Bitmap getCropBitmap() {
        try {
            return cropHelper.cropImage(cropMode);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: width 1080 px at density 3 gives margins 150 and 390, a 780x780 square from
        // (150,390) to (930,1170).
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int horzMargin = dpToPx(getContext(),50);
        int vertMargin = dpToPx(getContext(),130);
        if (cropMode==null||cropMode.cropRect==null) {
            cropRect.left = horzMargin;
            cropRect.right = width - horzMargin;
            cropRect.top = vertMargin;
            cropRect.bottom = vertMargin + width - (2 * horzMargin);
        }
        cropHelper.setCropRect(cropRect);
    }

    public static int dpToPx(Context context, float dp) {
        // With no context the margins become 0.
        if (context == null) {
            return 0;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing into a separate layer lets the DST_OUT shape cut a hole through the overlay
        // only, leaving the image drawn by super.onDraw visible beneath.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        if (cropMode!=null&&cropMode.shape == CropCreator.SHAPE_RECT){
            canvas.drawRect(cropRect, clearPaint);
        }else {
            // A missing mode or any shape other than SHAPE_RECT draws a circle whose diameter
            // equals the window width; for a taller rectangle its top and bottom stay dark.
            canvas.drawCircle(cropRect.centerX(),cropRect.centerY(),cropRect.width()/2,clearPaint);
        }
        canvas.restore();
    }

    @Override
    public void setImageResource(int i) {
        super.setImageResource(i);
        if (null != cropHelper) {
            cropHelper.initialize();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != cropHelper) {
            cropHelper.initialize();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (null != cropHelper) {
            cropHelper.initialize();
        }
    }

}
