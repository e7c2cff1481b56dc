/*
 * Connects TrainFinishActivity's annotated view fields and click handler to its window. The
 * constructor resolves each id from the source view and casts it to the field's type. It gives the
 * finish, three feel and complete views listeners that all forward to onViewClicked. The clickable
 * views are also kept privately, so unbind can detach their listeners after clearing the
 * activity's fields. Only one unbind call is allowed.
 */
package com.solnevik.ironnote.pages.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.banner.Indicator;

public class TrainFinishActivity_ViewBinding implements Unbinder {
    private TrainFinishActivity target;

    private View finishView;
    private View feelBadView;
    private View feelNormalView;
    private View feelGoodView;
    private View completeView;

    @UiThread
    public TrainFinishActivity_ViewBinding(TrainFinishActivity target) {
        // The decor view serves as the lookup root when no source view is passed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrainFinishActivity_ViewBinding(final TrainFinishActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views are found first and then cast separately, so the same View reference can
        // be kept for unbinding. The cast throws if the layout's view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
        target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
        finishView = view;
        // This listener, like the other four, sends the clicked view to onViewClicked, which
        // switches on its id. Repeated rapid taps are debounced before they reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views without click handling are looked up and typed in one step and are not kept for
        // unbind.
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", Indicator.class);
        view = Utils.findRequiredView(source, R.id.feel_bad, "field 'mFeelBad' and method 'onViewClicked'");
        target.mFeelBad = Utils.castView(view, R.id.feel_bad, "field 'mFeelBad'", TextView.class);
        feelBadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.feel_normal, "field 'mFeelNormal' and method 'onViewClicked'");
        target.mFeelNormal = Utils.castView(view, R.id.feel_normal, "field 'mFeelNormal'", TextView.class);
        feelNormalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.feel_good, "field 'mFeelGood' and method 'onViewClicked'");
        target.mFeelGood = Utils.castView(view, R.id.feel_good, "field 'mFeelGood'", TextView.class);
        feelGoodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.complete, "field 'mComplete' and method 'onViewClicked'");
        target.mComplete = Utils.castView(view, R.id.complete, "field 'mComplete'", TextView.class);
        completeView = view;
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
        TrainFinishActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of acting on views that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.finish = null;
        target.mTotalTime = null;
        target.mPager = null;
        target.mIndicator = null;
        target.mFeelBad = null;
        target.mFeelNormal = null;
        target.mFeelGood = null;
        target.mComplete = null;

        // Detaching each listener releases its reference to the activity held through the inner
        // class.
        finishView.setOnClickListener(null);
        finishView = null;
        feelBadView.setOnClickListener(null);
        feelBadView = null;
        feelNormalView.setOnClickListener(null);
        feelNormalView = null;
        feelGoodView.setOnClickListener(null);
        feelGoodView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }
}
