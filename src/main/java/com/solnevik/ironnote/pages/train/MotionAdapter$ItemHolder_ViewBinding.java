/*
 * Fills an item-row holder's four view fields from its layout and routes clicks on both the more
 * icon and the row root to one onViewClicked. That method tells the two apart by view id. Every
 * lookup is required, so a missing id fails at bind time with a message naming the field or
 * method. unbind clears the holder's fields and both click listeners, and may run only once.
 */
package com.solnevik.ironnote.pages.train;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class MotionAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MotionAdapter.ItemHolder target;

  private View moreIconView;

  private View rootView;

  public MotionAdapter$ItemHolder_ViewBinding(final MotionAdapter.ItemHolder target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'onViewClicked'");
    // One view serves as both the moreIcon field and a click target, so it is also kept in
    // moreIconView for unbinding.
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    // Debounced, so a fast second tap on the icon is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSelectIndex = Utils.findRequiredViewAsType(source, R.id.select_index, "field 'mSelectIndex'", TextView.class);
    target.mSelectIndicator = Utils.findRequiredViewAsType(source, R.id.select_indicator, "field 'mSelectIndicator'", ImageView.class);
    // The row root is not stored on the holder; it is only a click target.
    view = Utils.findRequiredView(source, R.id.root, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the holder's fields still be cleared after this.target is nulled.
    MotionAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.moreIcon = null;
    target.mSelectIndex = null;
    target.mSelectIndicator = null;

    // Listeners are detached so neither view calls back into the released holder.
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
