/*
 * Fills TrainDetailShareView's fourteen view fields by id from a source view and clears them in
 * unbind. Each lookup is required, so a missing id makes Utils throw. Typed lookups also check the
 * class: mCardLayout must be a TrainCardLayout, mHeadImage a RoundImageView, and mGroup2 may be
 * any ViewGroup. The binding stores only the target; unbind nulls every field and can run only
 * once.
 */
package com.solnevik.ironnote.pages.train.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.views.RoundImageView;

public class TrainDetailShareView_ViewBinding implements Unbinder {
	private TrainDetailShareView target;

	public TrainDetailShareView_ViewBinding(TrainDetailShareView target) {
		// The one-argument form searches the share view's own hierarchy, which holds the layout
		// inflated in its constructor.
		this(target, target);
	}

	public TrainDetailShareView_ViewBinding(TrainDetailShareView target, View source) {
		this.target = target;

		target.mCompletePosition1 = Utils.findRequiredViewAsType(source, R.id.complete_position1, "field 'mCompletePosition1'", TextView.class);
		target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImage'", RoundImageView.class);
		target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
		target.mCompletePosition2 = Utils.findRequiredViewAsType(source, R.id.complete_position2, "field 'mCompletePosition2'", TextView.class);
		target.mHeadGroup = Utils.findRequiredViewAsType(source, R.id.head_group, "field 'mHeadGroup'", FrameLayout.class);
		target.mCardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardLayout'", TrainCardLayout.class);
		target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
		target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
		target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
		target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
		target.mWeightExample = Utils.findRequiredViewAsType(source, R.id.weight_example, "field 'mWeightExample'", TextView.class);
		// Found without a type, since the field is a plain View.
		target.mDiver2 = Utils.findRequiredView(source, R.id.diver_2, "field 'mDiver2'");
		target.mGroup2 = Utils.findRequiredViewAsType(source, R.id.group2, "field 'mGroup2'", ViewGroup.class);
		target.mQrcodeGroup = Utils.findRequiredViewAsType(source, R.id.qrcode_group, "field 'mQrcodeGroup'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		TrainDetailShareView target = this.target;
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// All fourteen fields are cleared, so the share view must not be bound again after this.
		target.mCompletePosition1 = null;
		target.mHeadImage = null;
		target.mNickName = null;
		target.mCompletePosition2 = null;
		target.mHeadGroup = null;
		target.mCardLayout = null;
		target.mCount = null;
		target.mWeight = null;
		target.mUnit = null;
		target.mTime = null;
		target.mWeightExample = null;
		target.mDiver2 = null;
		target.mGroup2 = null;
		target.mQrcodeGroup = null;
	}
}
