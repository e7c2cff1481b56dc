/*
 * Connects PrivacyProtocolDialog's view fields and button clicks to the views in its window. The
 * constructor looks up each required view, assigns the fields, and routes cancel and confirm
 * clicks to onViewClicked. unbind reverses this once and throws on a second call.
 */
package com.solnevik.ironnote.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class PrivacyProtocolDialog_ViewBinding implements Unbinder {
    private PrivacyProtocolDialog target;

    private View cancelView;
    private View confirmView;

    public PrivacyProtocolDialog_ViewBinding(PrivacyProtocolDialog holder) {
        // The decor view is the search root, so the dialog's content must already be set.
        this(holder, holder.getWindow().getDecorView());
    }

    public PrivacyProtocolDialog_ViewBinding(final PrivacyProtocolDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException with this description when the id is
        // absent or the view has another type.
        target.mPrivacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'mPrivacyText'", TextView.class);
        View cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(cancel, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = cancel;
        // DebouncingOnClickListener drops a click that arrives before its posted reset runs, which
        // stops two clicks from being handled in the same main-thread pass.
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View confirm = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(confirm, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = confirm;
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PrivacyProtocolDialog target = this.target;
        // Guards against a second unbind, since target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrivacyText = null;
        target.cancel = null;
        target.confirm = null;
        target.mTitle = null;

        // Removing the listeners drops their captured references to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
