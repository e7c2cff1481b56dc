/*
 * Wiring that ButterKnife.bind uses for TabHelper. It looks up each field's view in source by id
 * and attaches debouncing click listeners that send the four nav-item clicks to onViewClicked. It
 * keeps those views so unbind can detach the listeners and null the fields. A missing view or one
 * of the wrong type throws during construction, with a message naming the field.
 */
package com.solnevik.ironnote.views.nav;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class TabHelper_ViewBinding implements Unbinder {
  private TabHelper target;

  private View navItem1View;
  private View navItem2View;
  private View navItem3View;
  private View navItem4View;

  public TabHelper_ViewBinding(final TabHelper target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception if the view is absent or is not a
    // FrameLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.nav_item1, "field 'navItem1' and method 'onViewClicked'");
    target.navItem1 = Utils.castView(view, R.id.nav_item1, "field 'navItem1'", NavIcon.class);
    navItem1View = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item2, "field 'navItem2' and method 'onViewClicked'");
    target.navItem2 = Utils.castView(view, R.id.nav_item2, "field 'navItem2'", NavIcon.class);
    navItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item3, "field 'navItem3' and method 'onViewClicked'");
    target.navItem3 = Utils.castView(view, R.id.nav_item3, "field 'navItem3'", NavIcon.class);
    navItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item4, "field 'navItem4' and method 'onViewClicked'");
    target.navItem4 = Utils.castView(view, R.id.nav_item4, "field 'navItem4'", NavIcon.class);
    navItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // navStart is bound only as a field. No click listener is set on it.
    target.navStart = Utils.findRequiredViewAsType(source, R.id.nav_start, "field 'navStart'", ImageView.class);
  }

  @Override
  public void unbind() {
    TabHelper target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.navItem1 = null;
    target.navItem2 = null;
    target.navItem3 = null;
    target.navItem4 = null;
    target.navStart = null;

    // Removing the listeners drops the views' references to target through the anonymous
    // listeners.
    navItem1View.setOnClickListener(null);
    navItem1View = null;
    navItem2View.setOnClickListener(null);
    navItem2View = null;
    navItem3View.setOnClickListener(null);
    navItem3View = null;
    navItem4View.setOnClickListener(null);
    navItem4View = null;
  }
}
