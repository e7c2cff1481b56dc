/*
 * Looks up every view field of a ProfessionalCardView inside a source view, casting each to its
 * field type. It connects the main_group, desc and more_professional views to the card's
 * onViewClicked. unbind clears all fields and those three listeners and may be called only once.
 */
package com.solnevik.ironnote.pages.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class ProfessionalCardView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ProfessionalCardView target;

  /**
   * mainGroupView, descView and moreProfessionalView are kept only so unbind can detach their
   * click listeners.
   */
  private View mainGroupView;

  private View descView;

  private View moreProfessionalView;

  /**
   * Uses the card itself as the search root, which matches the card binding its own inflated
   * children.
   */
  public ProfessionalCardView_ViewBinding(ProfessionalCardView target) {
    this(target, target);
  }

  public ProfessionalCardView_ViewBinding(final ProfessionalCardView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mMainTitle'", TextView.class);
    target.mProIndicator = Utils.findRequiredViewAsType(source, R.id.pro_indicator, "field 'mProIndicator'", TextView.class);
    // The view is fetched as a plain View first because the same view is both stored in the field
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.main_group, "field 'mMainGroup' and method 'onViewClicked'");
    target.mMainGroup = Utils.castView(view, R.id.main_group, "field 'mMainGroup'", FrameLayout.class);
    mainGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.desc, "field 'mDesc' and method 'onViewClicked'");
    target.mDesc = Utils.castView(view, R.id.desc, "field 'mDesc'", TextView.class);
    descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_professional, "field 'mMoreProfessional' and method 'onViewClicked'");
    target.mMoreProfessional = Utils.castView(view, R.id.more_professional, "field 'mMoreProfessional'", TextView.class);
    moreProfessionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mMoreGroup is typed only as ViewGroup, so any container layout is accepted for more_group.
    target.mLastGroupItem = Utils.findRequiredViewAsType(source, R.id.last_group_item, "field 'mLastGroupItem'", LinearLayout.class);
    target.mMoreGroup = Utils.findRequiredViewAsType(source, R.id.more_group, "field 'mMoreGroup'", ViewGroup.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleLast = Utils.findRequiredViewAsType(source, R.id.title_last, "field 'mTitleLast'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfessionalCardView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mMainTitle = null;
    target.mProIndicator = null;
    target.mMainGroup = null;
    target.mDesc = null;
    target.mMoreProfessional = null;
    target.mLastGroupItem = null;
    target.mMoreGroup = null;
    target.mTitle = null;
    target.mTitleLast = null;

    // Removing the listeners stops these views from calling back into the card after unbinding.
    mainGroupView.setOnClickListener(null);
    mainGroupView = null;
    descView.setOnClickListener(null);
    descView = null;
    moreProfessionalView.setOnClickListener(null);
    moreProfessionalView = null;
  }
}
