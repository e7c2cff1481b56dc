/*
 * Connects an InformationItemHolder to the views in its row layout and sends taps on the row root
 * to the holder's onViewClicked. unbind undoes this by clearing the fields and the click listener.
 */
package com.solnevik.ironnote.pages.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.RoundImageView;

public class MainPageAdapter$InformationItemHolder_ViewBinding implements Unbinder {
  private MainPageAdapter.InformationItemHolder target;

  /**
   * Holds the row root only so that unbind can remove the click listener set in the constructor.
   */
  private View itemRootView;

  public MainPageAdapter$InformationItemHolder_ViewBinding(
      final MainPageAdapter.InformationItemHolder target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundImageView.class);
    // item_root is first looked up as a plain View because it serves as both the itemRoot field
    // and the click source. It is cast separately below.
    view = Utils.findRequiredView(source, R.id.item_root, "field 'itemRoot' and method 'onViewClicked'");
    target.itemRoot = Utils.castView(view, R.id.item_root, "field 'itemRoot'", FrameLayout.class);
    itemRootView = view;
    // ButterKnife's debouncing listener drops taps that come too quickly after the one before.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainPageAdapter.InformationItemHolder target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.itemRoot = null;

    itemRootView.setOnClickListener(null);
    itemRootView = null;
  }
}
