/*
 * Draws a share button as a ViewGroup with a circular-background icon above a single-line,
 * horizontally centred title. The constructor sets a 50dp default and maximum icon size, builds
 * both children, then applies styled attributes. The setters return this so calls can chain.
 * onMeasure gives the icon an exact size capped by maxWidth and maxHeight and gives the title the
 * parent specs; onLayout then centres the icon at the top and puts the title textMargin pixels
 * below it.
 */
package com.solnevik.ironnote.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class ShareButton extends ViewGroup {

    /**
     * Gap in pixels between the icon's bottom and the title's top; it comes from the styled
     * attribute (10dp default) or from setTextMargin.
     */
    private int textMargin = 0;
    private CircleDrawable circleBackground;
    private TextView titleView;
    private ImageView iconView;
    private int defaultSize;
    private int maxWidth;
    private int maxHeight;

    public ShareButton(Context context) {
        this(context, null);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run before the styled setters below, because each setter does nothing
        // while its view or drawable is still null.
        defaultSize = UiUtil.dp2px(context, 50.0F);
        maxHeight = defaultSize;
        maxWidth = defaultSize;
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareButton);
        // Indices follow the order of R.styleable.ShareButton; a missing colour gives 0, and a
        // missing icon or title gives null.
        this.setCircleColor(typedArray.getColor(0, 0));
        this.setIcon(typedArray.getDrawable(1));
        this.setTitle(typedArray.getString(2));
        this.textMargin = typedArray.getDimensionPixelSize(4, UiUtil.dp2px(context, 10.0F));
        int textStyle = typedArray.getResourceId(3, 0);
        // 0 means no text appearance was given, so the title keeps the 12sp size set in initViews.
        if (textStyle != 0) {
            titleView.setTextAppearance(context, textStyle);
        }
        typedArray.recycle();

    }

    public ShareButton setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ShareButton setIcon(Drawable icon) {
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
        return this;
    }

    /**
     * A tint of 0 is ignored, so this cannot clear a filter that is already set.
     */
    public ShareButton setIconTint(int tint) {
        if (iconView != null && tint != 0) {
            iconView.setColorFilter(tint);
        }
        return this;
    }

    public ShareButton setIconResource(int res) {
        if (iconView != null) {
            iconView.setImageResource(res);
            // FIT_CENTER replaces the CENTER scale type from initViews so resource icons scale to
            // fit the circle.
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return this;
    }

    public ShareButton setTextMargin(int textMargin) {
        // The argument is in dp and is converted here, while the constructor's value is already in
        // pixels; the new margin applies at the next layout.
        this.textMargin = UiUtil.dp2px(getContext(), textMargin);
        return this;
    }

    public ShareButton setTitleColor(int color) {

        if (titleView != null) {
            titleView.setTextColor(color);
        }
        return this;
    }

    /**
     * Values are raw pixels, not dp, and apply at the next measure pass.
     */
    public ShareButton setMaxSize(int mw, int mh) {
        this.maxWidth = mw;
        this.maxHeight = mh;
        return this;
    }

    public ShareButton setIconPadding(int padding) {
        if (iconView != null) {
            int p = UiUtil.dp2px(getContext(), padding);
            iconView.setPadding(p, p, p, p);
        }
        return this;
    }

    public ShareButton setCircleColor(int color) {
        if (circleBackground != null) {
            circleBackground.setColor(color);
        }
        return this;
    }

    @Override
    protected void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
        int w = right - left;
        // Example: width 80 and icon width 50 give x = 15, so the icon spans 15 to 65.
        int x = (w - iconView.getMeasuredWidth()) / 2;
        iconView.layout(x, 0, w - x, iconView.getMeasuredHeight());
        // x is reused as the title's top edge: icon height plus textMargin.
        x = iconView.getMeasuredHeight() + textMargin;
        titleView.layout(0, x, w, x + titleView.getMeasuredHeight());
    }


    private void initViews(Context context) {
        circleBackground = new CircleDrawable();
        iconView = new ImageView(context);
        iconView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        titleView.setLines(1);
        titleView.setTextSize(12);
        iconView.setBackgroundDrawable(circleBackground);
        addView(iconView);
        addView(titleView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size; the children are then measured so onLayout
        // can read their measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View e = getChildAt(i);
            measureChild(e, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (child == iconView) {
            // Example: a 120px-wide spec with maxWidth 50 gives an exact 50px icon width.
            int mw = Math.min(MeasureSpec.getSize(parentWidthMeasureSpec), maxWidth);
            int mh = Math.min(MeasureSpec.getSize(parentWidthMeasureSpec), maxHeight);
            super.measureChild(child, MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY));
        } else if (child == titleView) {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        }
    }

}
