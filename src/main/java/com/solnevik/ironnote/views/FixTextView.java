/*
 * Text view that sets its typeface from a font file in the assets font/ folder. The file is named
 * by the first attribute of its styleable or, if that is empty, is a medium or a normal file
 * chosen by whether the current typeface is bold. Each constructor runs applyCustomFont after
 * super, and loaded typefaces go into a static cache shared by every instance.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solnevik.ironnote.R;

import java.util.HashMap;

public class FixTextView extends AppCompatTextView {
    /**
     * Keyed by file name and never cleared, so each asset is loaded once per process and reused by
     * later views.
     */
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public FixTextView(Context context) {
        super(context);
        applyCustomFont(context, null,0);
    }

    public FixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs,0);
    }

    public FixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs,defStyleAttr);
    }

    private void applyCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        // Drops the extra top and bottom font padding before the typeface is applied.
        setIncludeFontPadding(false);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.FixTextView);

        String fontName = array.getString(0);

        // The paint's typeface here is the one the super constructor set from attrs, so a bold
        // textStyle picks the medium file.
        if(TextUtils.isEmpty(fontName)){
            boolean isBold = getPaint() != null && getPaint().getTypeface() != null
                    && getPaint().getTypeface().isBold();
            if (isBold) {
                fontName = "SourceHanSansCN-Medium_0.otf";
            }else{
                fontName = "SourceHanSansCN-Normal_0.otf";
            }
        }
        Typeface customFont;
        if (fontCache.containsKey(fontName)) {
            customFont = fontCache.get(fontName);
        } else {
            customFont = Typeface.createFromAsset(getContext().getAssets(), String.format("font/%s", fontName));
            fontCache.put(fontName,customFont);
        }

        setTypeface(customFont);
        // The typed array is recycled only after the font name has been read from it.
        array.recycle();
    }
}
