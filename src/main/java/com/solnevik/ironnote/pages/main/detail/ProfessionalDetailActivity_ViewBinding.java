/*
 * Binds the views of ProfessionalDetailActivity's layout into the activity's fields, sends clicks
 * on four of them to its onViewClicked, and undoes both in unbind. The constructor looks up each
 * view by id under source and casts it to the field's type. For each clickable view it also keeps
 * a private reference, so the listener can still be cleared after the activity's fields are
 * nulled. Each listener is a ButterKnife DebouncingOnClickListener, which filters out repeated
 * rapid clicks. unbind works once; a second call throws.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class ProfessionalDetailActivity_ViewBinding implements Unbinder {
  private ProfessionalDetailActivity target;

  /**
   * Kept apart from target.mFinish so unbind can detach the click listener after the activity's
   * field has already been set to null.
   */
  private View viewFinish;

  private View viewRetry;

  private View viewDelete;

  private View viewAddAgenda;

  public ProfessionalDetailActivity_ViewBinding(ProfessionalDetailActivity target) {
    // The single-argument form binds against the window's decor view, so every id is searched for
    // across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public ProfessionalDetailActivity_ViewBinding(final ProfessionalDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and this description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onViewClicked'");
    target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", ImageView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step and get no private reference,
    // because unbind has no listener to clear on them.
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.retry, "field 'mRetry' and method 'onViewClicked'");
    target.mRetry = Utils.castView(view, R.id.retry, "field 'mRetry'", TextView.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNoDataGroup = Utils.findRequiredViewAsType(source, R.id.no_data_group, "field 'mNoDataGroup'", LinearLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_to_my_agenda, "field 'mAddAgenda' and method 'onViewClicked'");
    target.mAddAgenda = Utils.castView(view, R.id.add_to_my_agenda, "field 'mAddAgenda'", ViewGroup.class);
    viewAddAgenda = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAddText = Utils.findRequiredViewAsType(source, R.id.add_text, "field 'mAddText'", TextView.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProfessionalDetailActivity target = this.target;
    // target also serves as the bound flag. The first call nulls it, so a second unbind fails at
    // once instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinish = null;
    target.mStatusBar = null;
    target.mRetry = null;
    target.mNoDataGroup = null;
    target.mRecycler = null;
    target.mAddAgenda = null;
    target.mAddText = null;
    target.mStart = null;
    target.mTitle = null;
    target.mDelete = null;

    // Listeners are removed because each anonymous listener captures target. Clearing them drops
    // the view's reference to the activity.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewAddAgenda.setOnClickListener(null);
    viewAddAgenda = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
