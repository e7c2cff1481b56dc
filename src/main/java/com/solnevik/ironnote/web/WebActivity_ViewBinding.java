/*
 * Fills WebActivity's view fields from layout ids and wires the share view's clicks to
 * onViewClicked. unbind later clears those fields and the listener. The one-argument constructor
 * uses the window's decor view as the search root. Required lookups throw if an id is missing or
 * its view has the wrong type.
 */
package com.solnevik.ironnote.web;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.webview.WebComponent;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    private View shareView;

    public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        target.mWebComponent = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebComponent'", WebComponent.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mTitleBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mTitleBar'");
        // The share view is both cast into the mRefresh field and kept here, so unbind can remove
        // its listener.
        View share = Utils.findRequiredView(source, R.id.share, "field 'mRefresh' and method 'onViewClicked'");
        target.mRefresh = Utils.castView(share, R.id.share, "field 'mRefresh'", TextView.class);
        shareView = share;
        // The debouncing listener ignores a click that follows another too quickly, so rapid taps
        // reach onViewClicked once.
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebComponent = null;
        target.mTitleView = null;
        target.mTitleBar = null;
        target.mRefresh = null;

        shareView.setOnClickListener(null);
        shareView = null;
    }
}
