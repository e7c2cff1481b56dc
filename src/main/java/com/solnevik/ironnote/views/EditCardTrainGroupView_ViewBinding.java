/*
 * Gives EditCardTrainGroupView its child views and clicks, through ButterKnife.bind(this, this) in
 * that view's constructor. The constructor looks up nine child views by resource id and assigns
 * them to the target's fields. It also puts a debounced click listener that calls onViewClicked on
 * each of the four button views. unbind reverses this by clearing the fields and detaching those
 * listeners.
 */
package com.solnevik.ironnote.views;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class EditCardTrainGroupView_ViewBinding implements Unbinder {
  private EditCardTrainGroupView target;

  /**
   * The clickable views are also kept here, so unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View viewDisableEditDelete;

  private View viewDisableEditCopy;

  private View viewItemDeleteConfirm;

  private View viewItemDeleteShow;

  /**
   * Uses the view as its own search root, which fits a layout inflated into the view itself.
   */
  public EditCardTrainGroupView_ViewBinding(EditCardTrainGroupView target) {
    this(target, target);
  }

  public EditCardTrainGroupView_ViewBinding(final EditCardTrainGroupView target, View source) {
    this.target = target;

    View view;
    // The required lookups fail as soon as a listed id is missing from the inflated layout, so the
    // view never runs with a null child.
    target.mGroupId = Utils.findRequiredViewAsType(source, R.id.group_id, "field 'mGroupId'", TextView.class);
    target.mWeightSize = Utils.findRequiredViewAsType(source, R.id.weight_size, "field 'mWeightSize'", EditText.class);
    target.mTrainCount = Utils.findRequiredViewAsType(source, R.id.train_count, "field 'mTrainCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disable_edit_delete, "field 'mDisableEditDelete' and method 'onViewClicked'");
    target.mDisableEditDelete = Utils.castView(view, R.id.disable_edit_delete, "field 'mDisableEditDelete'", ImageView.class);
    viewDisableEditDelete = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap cannot call onDelete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.disable_edit_copy, "field 'mDisableEditCopy' and method 'onViewClicked'");
    target.mDisableEditCopy = Utils.castView(view, R.id.disable_edit_copy, "field 'mDisableEditCopy'", TextView.class);
    viewDisableEditCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mDisableEditGroup = Utils.findRequiredViewAsType(source, R.id.disable_edit_group, "field 'mDisableEditGroup'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.item_delete_show, "field 'mItemDeleteShow' and method 'onViewClicked'");
    target.mItemDeleteShow = Utils.castView(view, R.id.item_delete_show, "field 'mItemDeleteShow'", ImageView.class);
    viewItemDeleteShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_delete_confirm, "field 'mItemDeleteConfirm' and method 'onViewClicked'");
    target.mItemDeleteConfirm = Utils.castView(view, R.id.item_delete_confirm, "field 'mItemDeleteConfirm'", ImageView.class);
    viewItemDeleteConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEditGroup = Utils.findRequiredViewAsType(source, R.id.edit_group, "field 'mEditGroup'", FrameLayout.class);
  }

  /**
   * Clearing target first makes a second call throw instead of detaching listeners from views
   * already set to null.
   */
  @Override
  public void unbind() {
    EditCardTrainGroupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupId = null;
    target.mWeightSize = null;
    target.mTrainCount = null;
    target.mDisableEditDelete = null;
    target.mDisableEditCopy = null;
    target.mDisableEditGroup = null;
    target.mItemDeleteShow = null;
    target.mItemDeleteConfirm = null;
    target.mEditGroup = null;

    viewDisableEditDelete.setOnClickListener(null);
    viewDisableEditDelete = null;
    viewDisableEditCopy.setOnClickListener(null);
    viewDisableEditCopy = null;
    viewItemDeleteShow.setOnClickListener(null);
    viewItemDeleteShow = null;
    viewItemDeleteConfirm.setOnClickListener(null);
    viewItemDeleteConfirm = null;
  }
}
