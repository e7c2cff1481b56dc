/*
 * Binds the four views RecommendAgendaDetailFragment uses and sends clicks on the add-agenda text
 * to its onViewClicked. unbind clears the fields and the listener. Only that one view gets a
 * listener, so it is the only view kept in a private field for later clearing.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;

public class RecommendAgendaDetailFragment_ViewBinding implements Unbinder {
  private RecommendAgendaDetailFragment target;

  private View viewAddMyTrainAgenda;

  /**
   * source is the fragment's inflated root. Every id must be present under it, or findRequiredView
   * throws.
   */
  public RecommendAgendaDetailFragment_ViewBinding(final RecommendAgendaDetailFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_my_train_agenda, "field 'addMyTrainAgenda' and method 'onViewClicked'");
    target.addMyTrainAgenda = Utils.castView(view, R.id.add_my_train_agenda, "field 'addMyTrainAgenda'", TextView.class);
    viewAddMyTrainAgenda = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNoDataGroup = Utils.findRequiredViewAsType(source, R.id.no_data_group, "field 'mNoDataGroup'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecommendAgendaDetailFragment target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMyTrainAgenda = null;
    target.mNoDataGroup = null;
    target.mRecyclerView = null;
    target.mPullToRefresh = null;

    // Clearing the listener removes the view's reference to the fragment, which the listener
    // captured.
    viewAddMyTrainAgenda.setOnClickListener(null);
    viewAddMyTrainAgenda = null;
  }
}
