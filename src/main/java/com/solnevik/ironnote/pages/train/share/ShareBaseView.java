/*
 * Base FrameLayout for the views rendered into share images; it holds the one OnViewRefresh
 * callback that the share activities register, and subclasses reach it through the protected
 * field.
 */
package com.solnevik.ironnote.pages.train.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ShareBaseView extends FrameLayout {

    protected OnViewRefresh listener;

    public ShareBaseView(Context context) {
        super(context);
    }

    public ShareBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnViewRefresh listener) {
        this.listener = listener;
    }

    /**
     * Both share activities ignore the view argument and rebuild their images from scratch.
     */
    public interface OnViewRefresh {
        void onSuccess(View view);
    }
}
