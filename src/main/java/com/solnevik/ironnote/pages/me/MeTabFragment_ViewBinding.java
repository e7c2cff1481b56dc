/*
 * Connects MeTabFragment's view fields to the views with matching ids under a root view, and sends
 * taps on seven of them to onViewClicked. The constructor looks up each required view, checks its
 * type and assigns the field. Clickable views are also kept in their own fields so that unbind can
 * remove their listeners later. unbind clears the fragment's fields and those listeners, and then
 * refuses to run a second time.
 */
package com.solnevik.ironnote.pages.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class MeTabFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which marks the bindings as
   * cleared.
   */
  private MeTabFragment target;

  /**
   * Kept only so unbind can detach the click listener. The same holds for the other view fields
   * below.
   */
  private View headViewView;

  private View toast1View;

  private View weightSwitchView;

  private View shareAppView;

  private View feedBackView;

  private View aboutView;

  private View logOutView;

  @UiThread
  public MeTabFragment_ViewBinding(final MeTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout. The description names the
    // field and the method so the error points to them.
    view = Utils.findRequiredView(source, R.id.head_view, "field 'mHeadView' and method 'onViewClicked'");
    target.mHeadView = Utils.castView(view, R.id.head_view, "field 'mHeadView'", ImageView.class);
    headViewView = view;
    // The debouncing listener drops a click that comes right after another one, so a rapid double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toast1, "field 'mToast1' and method 'onViewClicked'");
    target.mToast1 = Utils.castView(view, R.id.toast1, "field 'mToast1'", TextView.class);
    toast1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views take no clicks, so they need only a typed lookup and no saved reference.
    target.mToast2 = Utils.findRequiredViewAsType(source, R.id.toast2, "field 'mToast2'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weight_switch, "field 'mWeightSwitch' and method 'onViewClicked'");
    target.mWeightSwitch = Utils.castView(view, R.id.weight_switch, "field 'mWeightSwitch'", LinearLayout.class);
    weightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app, "field 'mShareApp' and method 'onViewClicked'");
    target.mShareApp = Utils.castView(view, R.id.share_app, "field 'mShareApp'", FrameLayout.class);
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back, "field 'mFeedBack' and method 'onViewClicked'");
    target.mFeedBack = Utils.castView(view, R.id.feed_back, "field 'mFeedBack'", LinearLayout.class);
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'mAbout' and method 'onViewClicked'");
    target.mAbout = Utils.castView(view, R.id.about, "field 'mAbout'", FrameLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out, "field 'mLogOut' and method 'onViewClicked'");
    target.mLogOut = Utils.castView(view, R.id.log_out, "field 'mLogOut'", TextView.class);
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeTabFragment target = this.target;
    // A second unbind throws here, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadView = null;
    target.mToast1 = null;
    target.mToast2 = null;
    target.mNickName = null;
    target.mWeightSwitch = null;
    target.mShareApp = null;
    target.mFeedBack = null;
    target.mAbout = null;
    target.mLogOut = null;
    target.mUnit = null;

    // Removing each listener stops the views from holding the fragment through the click
    // callbacks.
    headViewView.setOnClickListener(null);
    headViewView = null;
    toast1View.setOnClickListener(null);
    toast1View = null;
    weightSwitchView.setOnClickListener(null);
    weightSwitchView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
  }
}
