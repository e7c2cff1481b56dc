/*
 * Butter Knife binding that looks up the panel's background, content group, close button, two
 * choice groups, new marker and button group under the source view and stores them on
 * MainStartHelper; unbind clears the fields and the target.
 */
package com.solnevik.ironnote.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class MainStartHelper_ViewBinding implements Unbinder {
    private MainStartHelper target;

    /**
     * Only a two-argument constructor, since MainStartHelper is not a view; it binds with the
     * inflated panel as source.
     */
    public MainStartHelper_ViewBinding(MainStartHelper target, View source) {
        this.target = target;

        target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ImageView.class);
        target.mContentGroup = Utils.findRequiredViewAsType(source, R.id.content_group, "field 'mContentGroup'", ViewGroup.class);
        // Looked up without a type check because mCloseBtn is a plain View.
        target.mCloseBtn = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn'");
        target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", ViewGroup.class);
        target.mTrainAgenda = Utils.findRequiredViewAsType(source, R.id.train_agenda, "field 'mTrainAgenda'", ViewGroup.class);
        target.mHasNew = Utils.findRequiredViewAsType(source, R.id.has_new, "field 'mHasNew'", ImageView.class);
        target.mButtonGroup = Utils.findRequiredViewAsType(source, R.id.button_group, "field 'mButtonGroup'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        MainStartHelper target = this.target;
        // The target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBg = null;
        target.mContentGroup = null;
        target.mCloseBtn = null;
        target.mStart = null;
        target.mTrainAgenda = null;
        target.mHasNew = null;
        target.mButtonGroup = null;
    }
}
