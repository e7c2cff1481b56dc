/*
 * Links the add button in a section-title holder to the holder's onViewClicked and removes that
 * link in unbind. The view with id add_motion must exist in source, or the constructor fails.
 * unbind may run only once; a second call throws.
 */
package com.solnevik.ironnote.pages.train;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class MotionAdapter$ItemTitleHolder_ViewBinding implements Unbinder {
  private MotionAdapter.ItemTitleHolder target;

  private View addMotionView;

  public MotionAdapter$ItemTitleHolder_ViewBinding(final MotionAdapter.ItemTitleHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_motion, "method 'onViewClicked'");
    addMotionView = view;
    // Debounced, so a quick double tap triggers the add flow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind fail the check above.
    target = null;

    // The listener is detached so the button no longer calls into the released holder.
    addMotionView.setOnClickListener(null);
    addMotionView = null;
  }
}
