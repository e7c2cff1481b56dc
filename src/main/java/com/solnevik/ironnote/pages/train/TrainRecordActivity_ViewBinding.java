/*
 * Connects the training record screen's layout to fields of TrainRecordActivity and sends taps on
 * seven of those views to the activity's single onViewClicked method. The constructor looks up
 * each view by id under the source view, which defaults to the window's decor view, and casts it.
 * A missing id or a view of the wrong class makes construction fail, and the message names the
 * field that could not be bound. unbind() reverses the work by nulling every bound field and
 * removing the installed click listeners, and a second call throws.
 */
package com.solnevik.ironnote.pages.train;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.ScrollStateView;
import com.solnevik.ironnote.views.StatusBarFrameLayout;
import com.solnevik.ironnote.views.pagerView.TrainPagerView;

public class TrainRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value here is what marks the
   * bindings as already released.
   */
  private TrainRecordActivity target;

  /**
   * These clickable views are kept apart from the activity's fields so that unbind can still
   * detach their listeners after it has nulled the activity's references.
   */
  private View timeView;

  private View finishTrainView;

  private View cancelView;

  private View confirmView;

  private View addTrainView;

  private View preMotionView;

  private View nextMotionView;

  public TrainRecordActivity_ViewBinding(TrainRecordActivity target) {
    // Binds against the decor view, so the activity must already have its content view set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public TrainRecordActivity_ViewBinding(final TrainRecordActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType fails when the id is absent or the view is not the given class; the
    // quoted text only names the field in that failure.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    // The view is fetched once and then cast, because the same instance is both assigned to the
    // field and kept for attaching and later removing the click listener.
    View clickView = Utils.findRequiredView(source, R.id.time, "field 'mTime' and method 'onViewClicked'");
    target.mTime = Utils.castView(clickView, R.id.time, "field 'mTime'", TextView.class);
    this.timeView = clickView;
    // Butter Knife's debouncing listener shares one guard across all its instances, so a second
    // tap that arrives right away on any of these buttons is ignored.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this same handler, so the activity has to tell the views
        // apart by v.getId().
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.finish_train, "field 'mFinishTrain' and method 'onViewClicked'");
    target.mFinishTrain = Utils.castView(clickView, R.id.finish_train, "field 'mFinishTrain'", TextView.class);
    this.finishTrainView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = Utils.castView(clickView, R.id.cancel, "field 'mCancel'", TextView.class);
    this.cancelView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = Utils.castView(clickView, R.id.confirm, "field 'mConfirm'", TextView.class);
    this.confirmView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views are plain field bindings with no click handling, so unbind only needs to
    // null them.
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitcher'", ViewSwitcher.class);
    target.mStatuBar = Utils.findRequiredViewAsType(source, R.id.statu_bar, "field 'mStatuBar'", StatusBarFrameLayout.class);
    target.mTrainPagerView = Utils.findRequiredViewAsType(source, R.id.train_detail_pager, "field 'mTrainPagerView'", TrainPagerView.class);
    clickView = Utils.findRequiredView(source, R.id.add_train, "field 'mAddTrain' and method 'onViewClicked'");
    target.mAddTrain = Utils.castView(clickView, R.id.add_train, "field 'mAddTrain'", TextView.class);
    this.addTrainView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.pre_motion, "field 'mPreMotion' and method 'onViewClicked'");
    target.mPreMotion = Utils.castView(clickView, R.id.pre_motion, "field 'mPreMotion'", TextView.class);
    this.preMotionView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.next_motion, "field 'mNextMotion' and method 'onViewClicked'");
    target.mNextMotion = Utils.castView(clickView, R.id.next_motion, "field 'mNextMotion'", TextView.class);
    this.nextMotionView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is bound to the view whose id is R.id.recycler, and the layout must declare that
    // id as a ScrollStateView.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mScrollView'", ScrollStateView.class);
    target.mGhostEditText = Utils.findRequiredViewAsType(source, R.id.ghost_edit_text, "field 'mGhostEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    // The field is copied and then nulled before anything else, so any later call to unbind takes
    // the else branch.
    TrainRecordActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.mRoot = null;
      target.mTime = null;
      target.mFinishTrain = null;
      target.mCancel = null;
      target.mConfirm = null;
      target.mSwitcher = null;
      target.mStatuBar = null;
      target.mTrainPagerView = null;
      target.mAddTrain = null;
      target.mPreMotion = null;
      target.mNextMotion = null;
      target.mScrollView = null;
      target.mGhostEditText = null;
      // Listeners are removed through the views kept in this binding, because the activity's
      // fields were nulled just above.
      this.timeView.setOnClickListener(null);
      this.timeView = null;
      this.finishTrainView.setOnClickListener(null);
      this.finishTrainView = null;
      this.cancelView.setOnClickListener(null);
      this.cancelView = null;
      this.confirmView.setOnClickListener(null);
      this.confirmView = null;
      this.addTrainView.setOnClickListener(null);
      this.addTrainView = null;
      this.preMotionView.setOnClickListener(null);
      this.preMotionView = null;
      this.nextMotionView.setOnClickListener(null);
      this.nextMotionView = null;
    } else {
      // Calling unbind twice is treated as a caller error rather than being ignored.
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
