/*
 * Binds MemberPayActivity's view fields and click handlers by resource id using ButterKnife's
 * helper calls. The constructor looks up each required view, assigns typed fields on the target,
 * and for clickable views keeps a reference and installs a debouncing listener that forwards to
 * the activity's onViewClicked. The finish and head_group views get only a click handler and no
 * field. unbind reverses this by clearing the target's fields and every listener it set, and a
 * second call throws.
 */
package com.solnevik.ironnote.pages.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.ScrollStateView;
import com.solnevik.ironnote.views.StatusBarFrameLayout;
import com.solnevik.views.RoundImageView;

public class MemberPayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private MemberPayActivity target;

  /**
   * Kept only so unbind can remove the click listener that the constructor installed on this view.
   */
  private View payZhifubaoGroupView;

  private View payWechatGroupView;

  private View itemGroup1View;

  private View itemGroup2View;

  private View itemGroup3View;

  private View itemGroup4View;

  private View confirmView;

  private View finishView;

  private View headGroupView;

  /**
   * Uses the window's decor view as the lookup root, so ids are searched across the whole activity
   * layout.
   */
  public MemberPayActivity_ViewBinding(MemberPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is absent from source or the view has the wrong type,
   * naming the field or method in its message, so a layout change fails here rather than later
   * with a null field.
   */
  public MemberPayActivity_ViewBinding(final MemberPayActivity target, View source) {
    this.target = target;

    View view;
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", RoundImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.mMemberTypeGroup = Utils.findRequiredViewAsType(source, R.id.member_type_group, "field 'mMemberTypeGroup'", LinearLayout.class);
    target.payZhifubaoSelect = Utils.findRequiredViewAsType(source, R.id.pay_zhifubao_select, "field 'payZhifubaoSelect'", ImageView.class);
    // For views that are both a field and a click target, the view is looked up once and then
    // cast, so the same instance serves the field and the listener.
    view = Utils.findRequiredView(source, R.id.pay_zhifubao_group, "field 'payZhifubaoGroup' and method 'onViewClicked'");
    target.payZhifubaoGroup = Utils.castView(view, R.id.pay_zhifubao_group, "field 'payZhifubaoGroup'", FrameLayout.class);
    payZhifubaoGroupView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which keeps a
    // double tap on confirm from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.payWechatSelect = Utils.findRequiredViewAsType(source, R.id.pay_wechat_select, "field 'payWechatSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pay_wechat_group, "field 'payWechatGroup' and method 'onViewClicked'");
    target.payWechatGroup = Utils.castView(view, R.id.pay_wechat_group, "field 'payWechatGroup'", FrameLayout.class);
    payWechatGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_group1, "field 'itemGroup1' and method 'onViewClicked'");
    target.itemGroup1 = Utils.castView(view, R.id.item_group1, "field 'itemGroup1'", FrameLayout.class);
    itemGroup1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_group2, "field 'itemGroup2' and method 'onViewClicked'");
    target.itemGroup2 = Utils.castView(view, R.id.item_group2, "field 'itemGroup2'", FrameLayout.class);
    itemGroup2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_group3, "field 'itemGroup3' and method 'onViewClicked'");
    target.itemGroup3 = Utils.castView(view, R.id.item_group3, "field 'itemGroup3'", FrameLayout.class);
    itemGroup3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_group4, "field 'itemGroup4' and method 'onViewClicked'");
    target.itemGroup4 = Utils.castView(view, R.id.item_group4, "field 'itemGroup4'", FrameLayout.class);
    itemGroup4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.payCount = Utils.findRequiredViewAsType(source, R.id.pay_count, "field 'payCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollStateView.class);
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", StatusBarFrameLayout.class);
    // Only a click handler is needed here, so the lookup is not cast and nothing is stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_group, "method 'onViewClicked'");
    headGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the target's view fields and detaches every click listener so the views stop calling
   * back into the activity.
   */
  @Override
  public void unbind() {
    MemberPayActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImage = null;
    target.nickName = null;
    target.desc = null;
    target.mMemberTypeGroup = null;
    target.payZhifubaoSelect = null;
    target.payZhifubaoGroup = null;
    target.payWechatSelect = null;
    target.payWechatGroup = null;
    target.itemGroup1 = null;
    target.itemGroup2 = null;
    target.itemGroup3 = null;
    target.itemGroup4 = null;
    target.payCount = null;
    target.confirm = null;
    target.mScrollView = null;
    target.mStatusBar = null;

    payZhifubaoGroupView.setOnClickListener(null);
    payZhifubaoGroupView = null;
    payWechatGroupView.setOnClickListener(null);
    payWechatGroupView = null;
    itemGroup1View.setOnClickListener(null);
    itemGroup1View = null;
    itemGroup2View.setOnClickListener(null);
    itemGroup2View = null;
    itemGroup3View.setOnClickListener(null);
    itemGroup3View = null;
    itemGroup4View.setOnClickListener(null);
    itemGroup4View = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    headGroupView.setOnClickListener(null);
    headGroupView = null;
  }
}
