/*
 * Connects an AddHolder to its row view through ButterKnife. The constructor finds the required
 * btn view, stores it as a TextView in the holder and routes its clicks through a debouncing
 * listener to onViewClicked. unbind reverses this once, clearing the field and the listener; a
 * second call throws IllegalStateException.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class AgendaDetailActivity$Adapter$AddHolder_ViewBinding implements Unbinder {
  private AgendaDetailActivity.Adapter.AddHolder target;

  /**
   * Kept so unbind can still remove the click listener after target.btn has been nulled.
   */
  private View btnView;

  public AgendaDetailActivity$Adapter$AddHolder_ViewBinding(
      final AgendaDetailActivity.Adapter.AddHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AgendaDetailActivity.Adapter.AddHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
