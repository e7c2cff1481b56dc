/*
 * Connects the footer holder's add_my_train_agenda view to its addMyTrainAgenda field and routes
 * debounced clicks on it to the holder's onViewClicked(). The constructor does the wiring and
 * unbind() undoes it.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class RecommendAgendaListAdapter$RecommendListAddHolder_ViewBinding implements Unbinder {
  private RecommendAgendaListAdapter.RecommendListAddHolder target;

  private View addMyTrainAgendaView;

  public RecommendAgendaListAdapter$RecommendListAddHolder_ViewBinding(final RecommendAgendaListAdapter.RecommendListAddHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_my_train_agenda, "field 'addMyTrainAgenda' and method 'onViewClicked'");
    target.addMyTrainAgenda = Utils.castView(view, R.id.add_my_train_agenda, "field 'addMyTrainAgenda'", TextView.class);
    // The view is kept here so that unbind() can still detach the click listener after it has
    // cleared the holder's field.
    addMyTrainAgendaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendAgendaListAdapter.RecommendListAddHolder target = this.target;
    // target is nulled on the first call, so a second unbind() throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMyTrainAgenda = null;

    addMyTrainAgendaView.setOnClickListener(null);
    addMyTrainAgendaView = null;
  }
}
