/*
 * Wires one agenda row to its holder. Image, title, action count and description are looked up as
 * typed views. Both the root frame and the start button send clicks to the holder's single
 * onViewClicked(View), which tells them apart by view id. unbind clears the holder's fields and
 * both listeners, and throws if it is called a second time.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class MyAgendaListAdapter$MyAgendaListHolder_ViewBinding implements Unbinder {
  private MyAgendaListAdapter.MyAgendaListHolder target;

  private View rootView;

  /**
   * The start button has no field on the holder; this reference exists only so that unbind can
   * remove its listener.
   */
  private View startTrainView;

  public MyAgendaListAdapter$MyAgendaListHolder_ViewBinding(final MyAgendaListAdapter.MyAgendaListHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mActionCount = Utils.findRequiredViewAsType(source, R.id.action_count, "field 'mActionCount'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", FrameLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so the holder can switch on R.id.root.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_train, "method 'onViewClicked'");
    startTrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the root; here the id R.id.start_train selects the training branch.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAgendaListAdapter.MyAgendaListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mActionCount = null;
    target.mDesc = null;
    target.root = null;

    rootView.setOnClickListener(null);
    rootView = null;
    startTrainView.setOnClickListener(null);
    startTrainView = null;
  }
}
