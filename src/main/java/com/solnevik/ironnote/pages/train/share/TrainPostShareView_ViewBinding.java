/*
 * Connects TrainPostShareView's view fields to the ids of the poster layout it inflates. Each
 * lookup fails if its id is missing or its view has the wrong type. There are no click handlers,
 * so unbind only clears the fields and marks the binding as used.
 */
package com.solnevik.ironnote.pages.train.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class TrainPostShareView_ViewBinding implements Unbinder {
  private TrainPostShareView target;

  public TrainPostShareView_ViewBinding(TrainPostShareView target) {
    // A view binds against itself, so lookups search its own children, including the poster added
    // in its constructor.
    this(target, target);
  }

  public TrainPostShareView_ViewBinding(TrainPostShareView target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the found view against the given class and fails on a
    // mismatch, so the layout's views must match these types.
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImage'", ImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mCompletePosition1 = Utils.findRequiredViewAsType(source, R.id.complete_position1, "field 'mCompletePosition1'", TextView.class);
    target.nNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nNickName'", TextView.class);
    target.mCompletePosition2 = Utils.findRequiredViewAsType(source, R.id.complete_position2, "field 'mCompletePosition2'", TextView.class);
    target.mHeadGroup = Utils.findRequiredViewAsType(source, R.id.head_group, "field 'mHeadGroup'", FrameLayout.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTotalTime'", TextView.class);
    target.mWeightExample = Utils.findRequiredViewAsType(source, R.id.weight_example, "field 'mWeightExample'", TextView.class);
    target.mQrcodeGroup = Utils.findRequiredViewAsType(source, R.id.qrcode_group, "field 'mQrcodeGroup'", FrameLayout.class);
    target.mGroup2 = Utils.findRequiredViewAsType(source, R.id.group2, "field 'mGroup2'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    TrainPostShareView target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the poster's references to its children, while the views themselves
    // stay in the hierarchy.
    target.mHeadImage = null;
    target.mImage = null;
    target.mCompletePosition1 = null;
    target.nNickName = null;
    target.mCompletePosition2 = null;
    target.mHeadGroup = null;
    target.mCount = null;
    target.mWeight = null;
    target.mUnit = null;
    target.mTotalTime = null;
    target.mWeightExample = null;
    target.mQrcodeGroup = null;
    target.mGroup2 = null;
  }
}
