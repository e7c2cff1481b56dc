/*
 * Assigns the date TextView of a TrainAdapter.TrainDateTitleHolder from its layout and clears it
 * on unbind.
 */
package com.solnevik.ironnote.pages.trainrecord;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

/**
 * Binds the date view. unbind() clears it and throws if called twice.
 */
public class TrainAdapter$TrainDateTitleHolder_ViewBinding implements Unbinder {
  private TrainAdapter.TrainDateTitleHolder target;

  public TrainAdapter$TrainDateTitleHolder_ViewBinding(TrainAdapter.TrainDateTitleHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no TextView with id date.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    TrainAdapter.TrainDateTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field is cleared; this is what makes a second unbind fail.
    this.target = null;

    target.date = null;
  }
}
