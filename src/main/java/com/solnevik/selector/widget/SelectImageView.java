/*
 * Draws a square photo cell. When selected, it covers the image with a mask drawable and then
 * draws a mark icon in the top right corner. Both drawables are loaded once, in the constructor.
 */
package com.solnevik.selector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solnevik.selector.R;

/**
 * Square photo cell; while selected it is dimmed and marked in its top right corner.
 */
public class SelectImageView extends AppCompatImageView {
    private final Drawable mask;
    private final Drawable mark;

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask = ContextCompat.getDrawable(context, R.drawable.mask_drawable);
        mark = ContextCompat.getDrawable(context, R.drawable.icon_select);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the cell is as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws at once, so the mask and mark appear or go away without waiting for another
        // change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            mask.setBounds(0, 0, getWidth(), getHeight());
            mask.draw(canvas);
            // The mark is a quarter of the width, with a quarter of that as the margin; at 200 px
            // that is size 50, margin 12, bounds 138,12 to 188,62.
            int size = getWidth() / 4;
            int margin = size / 4;
            mark.setBounds(getWidth() - size - margin, margin, getWidth() - margin, margin + size);
            mark.draw(canvas);
        }
    }
}
