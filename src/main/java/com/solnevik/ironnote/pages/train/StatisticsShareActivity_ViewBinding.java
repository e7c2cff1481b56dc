/*
 * Wires StatisticsShareActivity to its layout. The constructor fills the five view fields from
 * required ids and sends clicks on finish and the two share buttons to onViewClicked through
 * debouncing listeners. unbind nulls those fields, removes the three listeners and refuses a
 * second call.
 */
package com.solnevik.ironnote.pages.train;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class StatisticsShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private StatisticsShareActivity target;

  private View viewFinish;

  private View viewWechat;

  private View viewWechatPyq;

  /**
   * Searches from the decor view, so setContentView must have run first.
   */
  public StatisticsShareActivity_ViewBinding(StatisticsShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StatisticsShareActivity_ViewBinding(final StatisticsShareActivity target, View source) {
    this.target = target;

    View view;
    target.mShareContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'mShareContent'", ImageView.class);
    // One lookup both assigns the finish field and wires it for clicks.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitle'", TextView.class);
    target.shareGroup = Utils.findRequiredViewAsType(source, R.id.share_group, "field 'shareGroup'", FrameLayout.class);
    target.qrcodeGroup = Utils.findRequiredViewAsType(source, R.id.qrcode_group, "field 'qrcodeGroup'", FrameLayout.class);
    // The two share buttons are not stored in activity fields; only their views are kept here so
    // unbind can drop the listeners.
    view = Utils.findRequiredView(source, R.id.wechat, "method 'onViewClicked'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pyq, "method 'onViewClicked'");
    viewWechatPyq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    StatisticsShareActivity target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareContent = null;
    target.finish = null;
    target.shareTitle = null;
    target.shareGroup = null;
    target.qrcodeGroup = null;

    // Listeners are removed so the views no longer call back into the activity.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWechatPyq.setOnClickListener(null);
    viewWechatPyq = null;
  }
}
