/*
 * Binds RecommendAgendaFragment's tab indicator and pager by id and nulls both in unbind. Neither
 * view gets a listener, so target is the only reference kept.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.TabFragmentPageIndicator;
import com.solnevik.ironnote.R;

public class RecommendAgendaFragment_ViewBinding implements Unbinder {
  private RecommendAgendaFragment target;

  public RecommendAgendaFragment_ViewBinding(RecommendAgendaFragment target, View source) {
    this.target = target;

    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mPagerIndicator'", TabFragmentPageIndicator.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RecommendAgendaFragment target = this.target;
    // The first unbind nulls target, so any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerIndicator = null;
    target.mPager = null;
  }
}
