/*
 * Connects a MotionHolder to its row view through ButterKnife. The constructor looks up five
 * required views by id and casts each to its field's type. The delete icon and the delete-confirm
 * panel get debouncing click listeners that both call the holder's onViewClicked(View), which
 * tells them apart by view id. unbind may run only once: it clears the fields, detaches both
 * listeners and throws IllegalStateException if repeated.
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

public class AgendaDetailActivity$Adapter$MotionHolder_ViewBinding implements Unbinder {
  private AgendaDetailActivity.Adapter.MotionHolder target;

  /**
   * Views with listeners are kept apart from the holder fields, so unbind can still reach them to
   * detach the listeners.
   */
  private View deleteView;
  private View deleteConfirmView;

  public AgendaDetailActivity$Adapter$MotionHolder_ViewBinding(
      final AgendaDetailActivity.Adapter.MotionHolder target, View source) {
    this.target = target;

    View view;
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TextView.class);
    target.mMotionName = Utils.findRequiredViewAsType(source, R.id.motion_name, "field 'mMotionName'", TextView.class);
    target.mPaixu = Utils.findRequiredViewAsType(source, R.id.paixu, "field 'mPaixu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the holder's id switch takes the delete branch.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_confirm, "field 'mDeleteConfirm' and method 'onViewClicked'");
    target.mDeleteConfirm = Utils.castView(view, R.id.delete_confirm, "field 'mDeleteConfirm'", FrameLayout.class);
    deleteConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the delete icon; the delete_confirm id selects removal of the motion.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgendaDetailActivity.Adapter.MotionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mMotionName = null;
    target.mPaixu = null;
    target.mDelete = null;
    target.mDeleteConfirm = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    deleteConfirmView.setOnClickListener(null);
    deleteConfirmView = null;
  }
}
