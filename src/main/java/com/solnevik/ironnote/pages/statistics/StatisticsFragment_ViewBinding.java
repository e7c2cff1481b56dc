/*
 * Connects StatisticsFragment's view fields to the statistics layout and routes clicks on the
 * share view to onClickMe. unbind clears those fields and the listener, and may be called only
 * once. Each required lookup throws IllegalStateException if its id is missing or the view has the
 * wrong type.
 */
package com.solnevik.ironnote.pages.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.ScrollStateView;

public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  private View viewShare;

  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.monthCard = Utils.findRequiredView(source, R.id.month_card, "field 'monthCard'");
    target.bodyView = Utils.findRequiredView(source, R.id.body_view, "field 'bodyView'");
    // The share view is stored as mShare and given a debounced listener that passes the clicked
    // view on to onClickMe, which checks its id.
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClickMe'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMe(v);
      }
    });
    target.mContentGroup = Utils.findRequiredView(source, R.id.content_group, "field 'mContentGroup'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollStateView.class);
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mTitle = null;
    target.monthCard = null;
    target.bodyView = null;
    target.mShare = null;
    target.mContentGroup = null;
    target.mScrollView = null;

    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
