/*
 * Fills a TrainDetailHolder's motion-name TextView and set-row LinearLayout from its item view,
 * and throws an exception if either id is missing. Unbind clears both fields again.
 */
package com.solnevik.ironnote.pages.trainrecord.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class TrainDetailAdapter$TrainDetailHolder_ViewBinding implements Unbinder {
  private TrainDetailAdapter.TrainDetailHolder holder;

  public TrainDetailAdapter$TrainDetailHolder_ViewBinding(
      TrainDetailAdapter.TrainDetailHolder holder, View source) {
    this.holder = holder;

    holder.mTrainName = Utils.findRequiredViewAsType(source, R.id.train_name, "field 'mTrainName'", TextView.class);
    holder.mGroupItems = Utils.findRequiredViewAsType(source, R.id.group_items, "field 'mGroupItems'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TrainDetailAdapter.TrainDetailHolder holder = this.holder;
    // Unbinding twice throws, because the first call clears the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTrainName = null;
    holder.mGroupItems = null;
  }
}
