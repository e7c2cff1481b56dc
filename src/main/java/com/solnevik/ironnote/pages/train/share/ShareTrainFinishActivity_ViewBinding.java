/*
 * Binds a ShareTrainFinishActivity's views and click handlers to views found under a source view,
 * and releases them again in unbind. The constructor looks up each required view by id, casts the
 * typed ones into the activity's fields, and routes clicks on five views to the activity's single
 * onViewClicked(View), which has to tell them apart by the clicked view. The five clickable views
 * are kept in fields of the binding so unbind can detach their listeners. unbind works once; a
 * second call throws.
 */
package com.solnevik.ironnote.pages.train.share;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class ShareTrainFinishActivity_ViewBinding implements Unbinder {
	private ShareTrainFinishActivity target;

	private View indicator1View;
	private View indicator2View;
	private View finishView;
	private View wechatView;
	private View wechatPyqView;

	public ShareTrainFinishActivity_ViewBinding(ShareTrainFinishActivity activity) {
		// Searches from the window's decor view, so the activity's content view must already be
		// set when this runs.
		this(activity, activity.getWindow().getDecorView());
	}

	public ShareTrainFinishActivity_ViewBinding(final ShareTrainFinishActivity target, View source) {
		this.target = target;

		target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
		target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", FrameLayout.class);
		// The indicators are both a field and a click source, so each is found untyped first and
		// then cast; a missing id or a view of the wrong type makes Utils throw.
		View indicator1 = Utils.findRequiredView(source, R.id.indicator_1, "field 'mIndicator1' and method 'onViewClicked'");
		target.mIndicator1 = Utils.castView(indicator1, R.id.indicator_1, "field 'mIndicator1'", TextView.class);
		indicator1View = indicator1;
		// ButterKnife's debouncing listener filters out rapid repeat clicks before they reach
		// doClick.
		indicator1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		View indicator2 = Utils.findRequiredView(source, R.id.indicator_2, "field 'mIndicator2' and method 'onViewClicked'");
		target.mIndicator2 = Utils.castView(indicator2, R.id.indicator_2, "field 'mIndicator2'", TextView.class);
		indicator2View = indicator2;
		indicator2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// finish, wechat and wechat_pyq have no field on the activity; they are held here only so
		// unbind can clear their listeners.
		View finish = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
		finishView = finish;
		finish.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		View wechat = Utils.findRequiredView(source, R.id.wechat, "method 'onViewClicked'");
		wechatView = wechat;
		wechat.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		View wechatPyq = Utils.findRequiredView(source, R.id.wechat_pyq, "method 'onViewClicked'");
		wechatPyqView = wechatPyq;
		wechatPyq.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		ShareTrainFinishActivity target = this.target;
		// target doubles as the bound flag: null means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mPager = null;
		target.mGroup = null;
		target.mIndicator1 = null;
		target.mIndicator2 = null;

		// Each listener captures the activity, so clearing it drops the views' reference back to
		// the activity.
		indicator1View.setOnClickListener(null);
		indicator1View = null;
		indicator2View.setOnClickListener(null);
		indicator2View = null;
		finishView.setOnClickListener(null);
		finishView = null;
		wechatView.setOnClickListener(null);
		wechatView = null;
		wechatPyqView.setOnClickListener(null);
		wechatPyqView = null;
	}
}
