/*
 * Connects ShareTrainActivity's preview ImageView and group to its fields and sends taps on the
 * close, WeChat and Moments buttons to its onViewClicked. Construction fails if any required id is
 * missing from the layout. unbind() nulls the bound fields, detaches the three click listeners and
 * throws if it is called again.
 */
package com.solnevik.ironnote.pages.train.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class ShareTrainActivity_ViewBinding implements Unbinder {
  private ShareTrainActivity target;

  /**
   * The three button views are not assigned to the activity; they are kept here only so that
   * unbind can remove their listeners.
   */
  private View finishView;

  private View wechatView;

  private View wechatMomentsView;

  public ShareTrainActivity_ViewBinding(ShareTrainActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShareTrainActivity_ViewBinding(final ShareTrainActivity target, View source) {
    this.target = target;
    target.mShareContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'mShareContent'", ImageView.class);
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.share_content_group, "field 'mGroup'", ViewGroup.class);
    // The description names only the handler, because this view has no matching field, and a
    // missing id is reported in those terms.
    View clickView = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    this.finishView = clickView;
    // All three buttons share the Butter Knife debounce guard, so a rapid second tap on any of
    // them is dropped.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.wechat, "method 'onViewClicked'");
    this.wechatView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.wechat_pyq, "method 'onViewClicked'");
    this.wechatMomentsView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareTrainActivity target = this.target;
    if (target != null) {
      // The target is nulled first so that a repeated unbind reaches the exception below.
      this.target = null;
      target.mShareContent = null;
      target.mGroup = null;
      this.finishView.setOnClickListener(null);
      this.finishView = null;
      this.wechatView.setOnClickListener(null);
      this.wechatView = null;
      this.wechatMomentsView.setOnClickListener(null);
      this.wechatMomentsView = null;
    } else {
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
