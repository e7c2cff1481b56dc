/*
 * Binds a MessageCenterActivity to its views. It looks up the finish button, no-data group,
 * RecyclerView and pull-to-refresh layout under a source view and assigns them to the activity's
 * fields. Debounced taps on the first two go to the activity's onViewClicked(View). The
 * one-argument constructor uses the window's decor view as the source. unbind clears those fields
 * and listeners once and throws if it is called again.
 */
package com.solnevik.ironnote.pages.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  /**
   * Views with listeners are held here because unbind nulls the target's fields before it detaches
   * their listeners.
   */
  private View viewFinish;

  private View viewNoDataGroup;

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Reads the decor view, so the layout must already be set with setContentView or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain every id bound in
    // this constructor.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_data_group, "field 'noDataGroup' and method 'onViewClicked'");
    target.noDataGroup = Utils.castView(view, R.id.no_data_group, "field 'noDataGroup'", LinearLayout.class);
    viewNoDataGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.noDataGroup = null;
    target.mRecyclerView = null;
    target.mPullToRefresh = null;

    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewNoDataGroup.setOnClickListener(null);
    viewNoDataGroup = null;
  }
}
