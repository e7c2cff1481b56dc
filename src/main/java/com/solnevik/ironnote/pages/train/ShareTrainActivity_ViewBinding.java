/*
 * Connects ShareTrainActivity's annotated fields and click handler to views in its window. The
 * constructor looks up each view by id and stores it in the activity. It gives the two share
 * buttons and the finish button listeners that forward to onViewClicked. unbind reverses all of
 * this exactly once.
 */
package com.solnevik.ironnote.pages.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class ShareTrainActivity_ViewBinding implements Unbinder {
    private ShareTrainActivity target;

    private View wechatView;
    private View wechatPyqView;
    private View finishView;

    @UiThread
    public ShareTrainActivity_ViewBinding(ShareTrainActivity target) {
        // With no source view given, the activity's decor view is used as the root for every id
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareTrainActivity_ViewBinding(final ShareTrainActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or has the wrong type. The quoted description
        // names the field in that error.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mWord = Utils.findRequiredViewAsType(source, R.id.word, "field 'mWord'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onViewClicked'");
        target.mWechat = view;
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_pyq, "field 'mWechatPyq' and method 'onViewClicked'");
        target.mWechatPyq = view;
        wechatPyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // R.id.finish has no field to fill. Only its listener is kept, so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareTrainActivity target = this.target;
        // A second unbind call fails here instead of clearing views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mWord = null;
        target.mWechat = null;
        target.mWechatPyq = null;

        wechatView.setOnClickListener(null);
        wechatView = null;
        wechatPyqView.setOnClickListener(null);
        wechatPyqView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
