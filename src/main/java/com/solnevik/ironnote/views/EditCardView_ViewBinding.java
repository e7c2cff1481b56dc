/*
 * Connects EditCardView's fields to the views of its inflated layout and routes taps on seven
 * buttons to onViewClicked. The constructor looks up each id under source, casts it to the field
 * type and stores it. Clickable views are also kept in private fields so that unbind can detach
 * their listeners. unbind clears all target fields and listeners and works once; a second call
 * throws IllegalStateException.
 */
package com.solnevik.ironnote.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.pagerView.VideoPlayView;

public class EditCardView_ViewBinding implements Unbinder {
  private EditCardView target;

  private View showDeleteView;
  private View deleteGroupConfirmView;
  private View addGroupView;
  private View editView;
  private View showHistoryView;
  private View exchangeView;
  private View expandView;

  /**
   * Uses the card as both target and search root, matching ButterKnife.bind(this, this) in
   * EditCardView's constructor.
   */
  public EditCardView_ViewBinding(EditCardView target) {
    this(target, target);
  }

  public EditCardView_ViewBinding(final EditCardView target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails with an exception whose message carries the quoted
    // field description, so a layout change that drops an id shows up at bind time.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
    target.mTrainName = Utils.findRequiredViewAsType(source, R.id.train_name, "field 'mTrainName'", TextView.class);
    View view;
    // The lookup and the cast are separate steps here because the same view both fills a field and
    // receives a click listener.
    view = Utils.findRequiredView(source, R.id.show_delete, "field 'mShowGroupDelete' and method 'onViewClicked'");
    target.mShowGroupDelete = Utils.castView(view, R.id.show_delete, "field 'mShowGroupDelete'", ImageView.class);
    showDeleteView = view;
    // A debounced listener filters rapid repeat taps before they reach onViewClicked, which
    // dispatches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_group_confirm, "field 'mDeleteGroupConfirm' and method 'onViewClicked'");
    target.mDeleteGroupConfirm = Utils.castView(view, R.id.delete_group_confirm, "field 'mDeleteGroupConfirm'", ImageView.class);
    deleteGroupConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mItemGroups = Utils.findRequiredViewAsType(source, R.id.item_groups, "field 'mItemGroups'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_group, "field 'mAddGroup' and method 'onViewClicked'");
    target.mAddGroup = Utils.castView(view, R.id.add_group, "field 'mAddGroup'", TextView.class);
    addGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit_text, "field 'mUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onViewClicked'");
    // mEdit is declared as a plain View, so no cast is needed.
    target.mEdit = view;
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_history, "field 'mShowHistory' and method 'onViewClicked'");
    target.mShowHistory = view;
    showHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", VideoPlayView.class);
    target.mMotionIndex = Utils.findRequiredViewAsType(source, R.id.motion_index, "field 'mMotionIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exchange, "field 'mExchange' and method 'onViewClicked'");
    target.mExchange = Utils.castView(view, R.id.exchange, "field 'mExchange'", TextView.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDescGroup = Utils.findRequiredViewAsType(source, R.id.desc_group, "field 'mDescGroup'", ViewGroup.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.expand, "field 'mExpand' and method 'onViewClicked'");
    target.mExpand = Utils.castView(view, R.id.expand, "field 'mExpand'", TextView.class);
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFinishIndicator = Utils.findRequiredView(source, R.id.finish_indicator, "field 'mFinishIndicator'");
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mVideoGrou = Utils.findRequiredViewAsType(source, R.id.video_group, "field 'mVideoGrou'", ViewGroup.class);
    target.mBottomGroup = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'mBottomGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    EditCardView target = this.target;
    // The null target marks bindings that were already cleared, which makes unbind usable only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so even a failure below leaves the
    // binding marked as cleared.
    this.target = null;

    target.mRoot = null;
    target.mTrainName = null;
    target.mShowGroupDelete = null;
    target.mDeleteGroupConfirm = null;
    target.mItemGroups = null;
    target.mAddGroup = null;
    target.mUnit = null;
    target.mEdit = null;
    target.mShowHistory = null;
    target.mVideoPlayerView = null;
    target.mMotionIndex = null;
    target.mExchange = null;
    target.mDescGroup = null;
    target.mDesc = null;
    target.mExpand = null;
    target.mFinishIndicator = null;
    target.mCount = null;
    target.mVideoGrou = null;
    target.mBottomGroup = null;

    // Removing the listeners drops the anonymous listeners' references to the card.
    showDeleteView.setOnClickListener(null);
    showDeleteView = null;
    deleteGroupConfirmView.setOnClickListener(null);
    deleteGroupConfirmView = null;
    addGroupView.setOnClickListener(null);
    addGroupView = null;
    editView.setOnClickListener(null);
    editView = null;
    showHistoryView.setOnClickListener(null);
    showHistoryView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    expandView.setOnClickListener(null);
    expandView = null;
  }
}
