/*
 * Binds GuideActivity's pager and jump text view from a root view, and sends debounced clicks on
 * the jump view to target.onClick(). unbind() reverses all of it and may run only once per
 * binding.
 */
package com.solnevik.ironnote.pages;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    private View jumpView;

    public GuideActivity_ViewBinding(GuideActivity target) {
        // The one-argument form uses the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.jump, "field 'mJump' and method 'onClick'");
        target.mJump = Utils.castView(view, R.id.jump, "field 'mJump'", TextView.class);
        jumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mJump = null;

        // Detaching the listener stops the view from keeping the activity reachable through the
        // click callback.
        jumpView.setOnClickListener(null);
        jumpView = null;
    }
}
