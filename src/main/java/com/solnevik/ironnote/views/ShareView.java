package com.solnevik.ironnote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solnevik.util.UiUtil;

public class ShareView extends FrameLayout {

    /**
     * 设计宽度
     */
    private int designWidth;
    /**
     * 设计中 Content Layout 最后显示的高度
     */
    private int designHeight;

    public ShareView(Context context) {
        this(context,null);

    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Design size of 375 by 531, passed through UiUtil.dp2px with the context when the view is
        // built.
        designWidth = UiUtil.dp2px(context, 375f);
        designHeight = UiUtil.dp2px(context, 531f);
    }

}
