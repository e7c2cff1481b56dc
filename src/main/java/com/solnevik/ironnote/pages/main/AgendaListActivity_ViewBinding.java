/*
 * Binds the activity's finish button, its two tab labels and its pager from the window's decor
 * view. Clicks on the three clickable views go to the activity's onViewClicked, which switches on
 * the view id. unbind clears the four fields, detaches the listeners, and may be called only once.
 */
package com.solnevik.ironnote.pages.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.HackyViewPager;

public class AgendaListActivity_ViewBinding implements Unbinder {
  private AgendaListActivity target;

  private View viewFinish;

  private View viewRecommendAgenda;

  private View viewMyAgenda;

  public AgendaListActivity_ViewBinding(AgendaListActivity target) {
    // Uses the decor view as the search root, so it can run only after the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public AgendaListActivity_ViewBinding(final AgendaListActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped id throws at once, with the field name from the description string in
    // the message.
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onViewClicked'");
    target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", ImageView.class);
    viewFinish = view;
    // The listener captures target, which keeps the activity reachable from the view until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_agenda, "field 'mRecommendAgenda' and method 'onViewClicked'");
    target.mRecommendAgenda = Utils.castView(view, R.id.recommend_agenda, "field 'mRecommendAgenda'", TextView.class);
    viewRecommendAgenda = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_agenda, "field 'mMyAgenda' and method 'onViewClicked'");
    target.mMyAgenda = Utils.castView(view, R.id.my_agenda, "field 'mMyAgenda'", TextView.class);
    viewMyAgenda = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pager needs no click listener, so it is looked up and cast in one step.
    target.mFragmentPager = Utils.findRequiredViewAsType(source, R.id.fragment_pager, "field 'mFragmentPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    AgendaListActivity target = this.target;
    // Guards against a second unbind call, which would otherwise call setOnClickListener on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinish = null;
    target.mRecommendAgenda = null;
    target.mMyAgenda = null;
    target.mFragmentPager = null;

    // Removing the listeners breaks the link from each view to the activity that its click
    // callback captured.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewRecommendAgenda.setOnClickListener(null);
    viewRecommendAgenda = null;
    viewMyAgenda.setOnClickListener(null);
    viewMyAgenda = null;
  }
}
