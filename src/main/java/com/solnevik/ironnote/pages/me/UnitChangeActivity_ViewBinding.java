/*
 * Binds a UnitChangeActivity to its views. It looks up the finish button, the kg and lb rows and
 * their check images under the source view and assigns them to the activity's fields. Debounced
 * taps on the finish button, both rows and the title go to onViewClicked(View). The title gets a
 * listener but no field. unbind nulls the five fields and detaches the four listeners, and it
 * throws if the bindings were already cleared.
 */
package com.solnevik.ironnote.pages.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class UnitChangeActivity_ViewBinding implements Unbinder {
  private UnitChangeActivity target;

  /**
   * Every clickable view is held here so unbind can detach its listener; the title has no activity
   * field through which to reach it.
   */
  private View viewFinish;

  private View viewItemKg;

  private View viewItemLb;

  private View viewTitle;

  public UnitChangeActivity_ViewBinding(UnitChangeActivity target) {
    // Uses the window's decor view, so it must run after setContentView or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public UnitChangeActivity_ViewBinding(final UnitChangeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Check images get no listener; only the enclosing rows react to taps.
    target.selectKg = Utils.findRequiredViewAsType(source, R.id.select_kg, "field 'selectKg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_kg, "field 'itemKg' and method 'onViewClicked'");
    target.itemKg = Utils.castView(view, R.id.item_kg, "field 'itemKg'", FrameLayout.class);
    viewItemKg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectLb = Utils.findRequiredViewAsType(source, R.id.select_lb, "field 'selectLb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_lb, "field 'itemLb' and method 'onViewClicked'");
    target.itemLb = Utils.castView(view, R.id.item_lb, "field 'itemLb'", FrameLayout.class);
    viewItemLb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title is looked up only for its click listener, which feeds the tap counter in
    // UnitChangeActivity.
    view = Utils.findRequiredView(source, R.id.title, "method 'onViewClicked'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and the null check
    // makes a second unbind fail fast.
    UnitChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.selectKg = null;
    target.itemKg = null;
    target.selectLb = null;
    target.itemLb = null;

    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewItemKg.setOnClickListener(null);
    viewItemKg = null;
    viewItemLb.setOnClickListener(null);
    viewItemLb = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
