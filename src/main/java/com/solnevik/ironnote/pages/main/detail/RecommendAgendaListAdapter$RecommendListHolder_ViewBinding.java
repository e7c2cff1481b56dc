/*
 * Looks up the recommendation row's image, title, description, action count, add button, add group
 * and root views by id and assigns them to fields of the holder. Clicks on both the add button and
 * the root are debounced and sent to the same onViewClicked(View), which tells them apart by view
 * id. unbind() clears every field and both listeners, and may run only once per binding.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class RecommendAgendaListAdapter$RecommendListHolder_ViewBinding implements Unbinder {
  private RecommendAgendaListAdapter.RecommendListHolder target;

  private View addView;

  private View rootView;

  public RecommendAgendaListAdapter$RecommendListHolder_ViewBinding(final RecommendAgendaListAdapter.RecommendListHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mActionCount = Utils.findRequiredViewAsType(source, R.id.action_count, "field 'mActionCount'", TextView.class);
    // The add view is fetched as a plain View first, because it is needed both as the typed mAdd
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onViewClicked'");
    target.mAdd = Utils.castView(view, R.id.add, "field 'mAdd'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so that the holder can switch on its id and handle add and
        // root in one method.
        target.onViewClicked(v);
      }
    });
    target.mAddGroup = Utils.findRequiredViewAsType(source, R.id.add_group, "field 'mAddGroup'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", FrameLayout.class);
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
    RecommendAgendaListAdapter.RecommendListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All holder fields are nulled, so the holder keeps no views after unbinding.
    target.mImage = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mActionCount = null;
    target.mAdd = null;
    target.mAddGroup = null;
    target.root = null;

    // Listeners are removed through the views kept in this binding, since the holder's fields were
    // already cleared above.
    addView.setOnClickListener(null);
    addView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
