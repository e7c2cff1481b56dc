/*
 * Connects a MemberEquityDialog to its pager and content root, and makes a tap on the content root
 * call the dialog's no-argument onViewClicked(), which dismisses it. unbind() nulls both fields,
 * removes the click listener, and throws if called a second time.
 */
package com.solnevik.ironnote.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class MemberEquityDialog_ViewBinding implements Unbinder {
  private MemberEquityDialog target;

  private View viewContentRoot;

  /**
   * Looks up the ids inside the dialog window's decor view.
   */
  public MemberEquityDialog_ViewBinding(MemberEquityDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberEquityDialog_ViewBinding(final MemberEquityDialog target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    // Throws instead of returning null when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.content_root, "field 'contentRoot' and method 'onViewClicked'");
    target.contentRoot = Utils.castView(view, R.id.content_root, "field 'contentRoot'", FrameLayout.class);
    viewContentRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MemberEquityDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.contentRoot = null;

    viewContentRoot.setOnClickListener(null);
    viewContentRoot = null;
  }
}
