/*
 * Styles a text view in code as a page-number badge, with white 14sp text, a drawable background
 * and 5dp padding on every side.
 */
package com.solnevik.ironnote.views.banner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class NumberIndicator extends AppCompatTextView {
    public NumberIndicator(Context context) {
        super(context);
        setTextColor(0xffffffff);
        setTextSize(14f);
        setBackgroundResource(R.drawable.text_indicator_bg);
        int padding = UiUtil.dp2px(context, 5f);
        setPadding(padding,padding,padding,padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec in place of the height spec, so both dimensions are measured
        // against the same constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
