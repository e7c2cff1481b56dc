/*
 * Fills TrainDetailCard's three view fields by id from a source view and clears them in unbind.
 * The one-argument constructor searches the card itself. A missing view or one of the wrong class
 * makes Utils throw. unbind works only once; a second call throws.
 */
package com.solnevik.ironnote.pages.train.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class TrainDetailCard_ViewBinding implements Unbinder {
	private TrainDetailCard target;

	public TrainDetailCard_ViewBinding(TrainDetailCard target) {
		this(target, target);
	}

	public TrainDetailCard_ViewBinding(TrainDetailCard target, View source) {
		this.target = target;

		target.mGroupIndex = Utils.findRequiredViewAsType(source, R.id.group_id, "field 'mGroupIndex'", TextView.class);
		target.mTrainName = Utils.findRequiredViewAsType(source, R.id.train_name, "field 'mTrainName'", TextView.class);
		target.mGroupItems = Utils.findRequiredViewAsType(source, R.id.group_items, "field 'mGroupItems'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		TrainDetailCard target = this.target;
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mGroupIndex = null;
		target.mTrainName = null;
		target.mGroupItems = null;
	}
}
