/*
 * Wires the agenda detail screen's views into AgendaDetailActivity with ButterKnife. Each required
 * view is found by id and cast to its field type. The delete, edit, start_train, confirm_edit and
 * finish views each get a debouncing click listener that forwards the view to the activity's
 * onViewClicked, which dispatches on its id. unbind clears everything once and throws
 * IllegalStateException if called again.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class AgendaDetailActivity_ViewBinding implements Unbinder {
  private AgendaDetailActivity target;

  /**
   * Views that get listeners are held here, so unbind can still detach them after the activity's
   * fields are nulled.
   */
  private View deleteView;
  private View editView;
  private View startTrainView;
  private View confirmEditView;
  private View finishView;

  public AgendaDetailActivity_ViewBinding(AgendaDetailActivity target) {
    // Searches the window's decor view, so the layout must already be set; findRequiredView fails
    // when a view with the id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public AgendaDetailActivity_ViewBinding(final AgendaDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onViewClicked'");
    target.mEdit = Utils.castView(view, R.id.edit, "field 'mEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", EditText.class);
    target.mTrainPart = Utils.findRequiredViewAsType(source, R.id.train_part, "field 'mTrainPart'", TextView.class);
    target.mMotionCount = Utils.findRequiredViewAsType(source, R.id.motion_count, "field 'mMotionCount'", TextView.class);
    // The list is found under the motion_group id; a layout change must keep that id or binding
    // fails.
    target.mMotionList = Utils.findRequiredViewAsType(source, R.id.motion_group, "field 'mMotionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.start_train, "field 'mStartTrain' and method 'onViewClicked'");
    target.mStartTrain = Utils.castView(view, R.id.start_train, "field 'mStartTrain'", ViewGroup.class);
    startTrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleDeleteGroup = Utils.findRequiredViewAsType(source, R.id.delete_group, "field 'mTitleDeleteGroup'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.confirm_edit, "field 'mConfirmEdit' and method 'onViewClicked'");
    // No cast here: the field is a plain View, so any view type with this id is accepted.
    target.mConfirmEdit = view;
    confirmEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // finish is bound only for its click; the activity has no field for it, so finishView is its
    // only reference here.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgendaDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelete = null;
    target.mEdit = null;
    target.mTitle = null;
    target.mTitleEdit = null;
    target.mTrainPart = null;
    target.mMotionCount = null;
    target.mMotionList = null;
    target.mStartTrain = null;
    target.mTitleDeleteGroup = null;
    target.mConfirmEdit = null;

    // The listeners are removed after the fields are nulled; the saved references are what still
    // reach the views.
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
    startTrainView.setOnClickListener(null);
    startTrainView = null;
    confirmEditView.setOnClickListener(null);
    confirmEditView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
