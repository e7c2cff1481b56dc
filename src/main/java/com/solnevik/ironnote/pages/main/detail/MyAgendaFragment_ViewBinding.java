/*
 * Connects a MyAgendaFragment to its layout. The constructor looks up the pager indicator, the
 * pager and the add view by id, and fails if any is absent or of the wrong type. Add clicks go to
 * onViewClicked through a debouncing listener. unbind reverses this once, clearing the fragment's
 * fields and the listener, and a second call throws.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.TabFragmentPageIndicator;
import com.solnevik.ironnote.R;

public class MyAgendaFragment_ViewBinding implements Unbinder {
  private MyAgendaFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's field has
   * been cleared.
   */
  private View addView;

  public MyAgendaFragment_ViewBinding(final MyAgendaFragment target, View source) {
    this.target = target;

    View view;
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mPagerIndicator'", TabFragmentPageIndicator.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", FrameLayout.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyAgendaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerIndicator = null;
    target.mPager = null;
    target.add = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}
