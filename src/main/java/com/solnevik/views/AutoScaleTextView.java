package com.solnevik.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size so the text fits its width on one line, down to half the
 * size it was created with, and grows back when the text is shorter again.
 */
public class AutoScaleTextView extends TextView {
    private final float maxTextSize;
    private final Paint measurePaint = new Paint();

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            CharSequence text = getText();
            if (available > 0 && text != null) {
                measurePaint.set(getPaint());
                measurePaint.setTextSize(maxTextSize);
                float textWidth = measurePaint.measureText(text, 0, text.length());
                float size = textWidth > available ? Math.max(maxTextSize / 2, maxTextSize * available / textWidth) : maxTextSize;
                if (size != getTextSize()) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
