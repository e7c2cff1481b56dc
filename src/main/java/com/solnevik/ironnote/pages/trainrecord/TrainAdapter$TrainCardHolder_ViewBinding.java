/*
 * Wires a TrainAdapter.TrainCardHolder to its item layout through ButterKnife. The constructor
 * looks up each view by id in source and assigns it to a holder field. It also routes clicks on
 * the root view to the holder's onViewClicked. unbind reverses both steps: it clears the fields
 * and removes the listener, and it must follow construction.
 */
package com.solnevik.ironnote.pages.trainrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

/**
 * Binds the holder's view fields and the root click handler. unbind() undoes this and may run only
 * once.
 */
public class TrainAdapter$TrainCardHolder_ViewBinding implements Unbinder {
  private TrainAdapter.TrainCardHolder target;

  private View rootView;

  public TrainAdapter$TrainCardHolder_ViewBinding(final TrainAdapter.TrainCardHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, quoting the field description, if the id is missing from source or, for
    // typed lookups, the view has another type.
    target.mDetailDate = Utils.findRequiredViewAsType(source, R.id.detail_date, "field 'mDetailDate'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
    target.mTotalCount = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'mTotalCount'", TextView.class);
    target.mCardBodyView = Utils.findRequiredViewAsType(source, R.id.part_select, "field 'mCardBodyView'", ImageView.class);
    target.mPartIndicators =
        Utils.findRequiredViewAsType(source, R.id.part_indicator, "field 'mPartIndicators'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The dividers are bound as plain View, so no cast is involved.
    target.mDiver1 = Utils.findRequiredView(source, R.id.diver1, "field 'mDiver1'");
    target.mAction1 = Utils.findRequiredViewAsType(source, R.id.action1, "field 'mAction1'", TextView.class);
    target.mAction2 = Utils.findRequiredViewAsType(source, R.id.action2, "field 'mAction2'", TextView.class);
    target.mDiver2 = Utils.findRequiredView(source, R.id.diver2, "field 'mDiver2'");
    target.mAction3 = Utils.findRequiredViewAsType(source, R.id.action3, "field 'mAction3'", TextView.class);
    target.mAction4 = Utils.findRequiredViewAsType(source, R.id.action4, "field 'mAction4'", TextView.class);
    // The root view is kept in a field so unbind can later detach the listener it receives here.
    rootView = Utils.findRequiredView(source, R.id.root, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled. A
    // quick double tap therefore reaches onViewClicked, which opens the detail screen, only once.
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before the views, so a repeated call hits the null check. The local
    // copy still lets the holder's fields be nulled.
    TrainAdapter.TrainCardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailDate = null;
    target.mTotalTime = null;
    target.mTotalCount = null;
    target.mCardBodyView = null;
    target.mPartIndicators = null;
    target.mTitle = null;
    target.mDiver1 = null;
    target.mAction1 = null;
    target.mAction2 = null;
    target.mDiver2 = null;
    target.mAction3 = null;
    target.mAction4 = null;

    // Removing the listener also drops the anonymous listener's reference to the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
