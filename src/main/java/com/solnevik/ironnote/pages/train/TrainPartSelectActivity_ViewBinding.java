/*
 * Connects TrainPartSelectActivity's layout to its fields and sends every click on the finish
 * button, the tiles item1 to item8 and the start label to the activity's onViewClicked. The
 * constructor finds each view under a root view, checks its type, stores it in the activity, and
 * attaches a debouncing click listener. ButterKnife.bind(this) in onCreate reaches this class by
 * its name, so setContentView has to run first or the lookups fail. unbind reverses the work: it
 * clears the activity's fields and removes every listener, and it can run only once.
 */
package com.solnevik.ironnote.pages.train;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class TrainPartSelectActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields; it is set to null on the first unbind,
   * which lets a second call be detected.
   */
  private TrainPartSelectActivity target;

  /**
   * Each clickable view is kept in its own field, even when the activity also holds it, so that
   * unbind can detach its listener.
   */
  private View viewFinish;

  private View viewItem1;

  private View viewItem2;

  private View viewItem3;

  private View viewItem4;

  private View viewItem5;

  private View viewItem6;

  private View viewItem7;

  private View viewStart;

  private View viewItem8;

  /**
   * Uses the window's decor view as the root, so every id below is searched in the whole content
   * set by setContentView.
   */
  public TrainPartSelectActivity_ViewBinding(TrainPartSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainPartSelectActivity_ViewBinding(final TrainPartSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error; castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    viewFinish = view;
    // A DebouncingOnClickListener drops a click that comes in before the previous one is released,
    // so a quick double tap cannot toggle a tile twice or start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item1, "field 'item1' and method 'onViewClicked'");
    target.item1 = Utils.castView(view, R.id.item1, "field 'item1'", FrameLayout.class);
    viewItem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item2, "field 'item2' and method 'onViewClicked'");
    target.item2 = Utils.castView(view, R.id.item2, "field 'item2'", FrameLayout.class);
    viewItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item3, "field 'item3' and method 'onViewClicked'");
    target.item3 = Utils.castView(view, R.id.item3, "field 'item3'", FrameLayout.class);
    viewItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item4, "field 'item4' and method 'onViewClicked'");
    target.item4 = Utils.castView(view, R.id.item4, "field 'item4'", FrameLayout.class);
    viewItem4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item5, "field 'item5' and method 'onViewClicked'");
    target.item5 = Utils.castView(view, R.id.item5, "field 'item5'", FrameLayout.class);
    viewItem5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item6, "field 'item6' and method 'onViewClicked'");
    target.item6 = Utils.castView(view, R.id.item6, "field 'item6'", FrameLayout.class);
    viewItem6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item7, "field 'item7' and method 'onViewClicked'");
    target.item7 = Utils.castView(view, R.id.item7, "field 'item7'", FrameLayout.class);
    viewItem7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    // The start label is both a field (its text is changed by toggleItem) and a click target that
    // calls startTraining through onViewClicked.
    view = Utils.findRequiredView(source, R.id.start, "field 'mStartText' and method 'onViewClicked'");
    target.mStartText = Utils.castView(view, R.id.start, "field 'mStartText'", TextView.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    // start_group is not clickable here; the activity only changes its alpha to show whether any
    // part is selected.
    target.startGroup = Utils.findRequiredViewAsType(source, R.id.start_group, "field 'startGroup'", FrameLayout.class);
    target.mTopGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'mTopGroup'", ViewGroup.class);
    // item8 gets a click listener but no field on the activity, so only viewItem8 keeps it, and
    // only for unbind.
    view = Utils.findRequiredView(source, R.id.item8, "method 'onViewClicked'");
    viewItem8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears every activity field and removes all ten click listeners, so the views no longer hold
   * listener objects that reference the activity.
   */
  @Override
  public void unbind()
  {
    TrainPartSelectActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields be cleared after the binding has already let go of the
    // activity.
    this.target = null;

    target.finish = null;
    target.mTitle = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.item4 = null;
    target.item5 = null;
    target.item6 = null;
    target.item7 = null;
    target.mStartText = null;
    target.startGroup = null;
    target.mTopGroup = null;

    // The listeners are removed after the fields are cleared because the view references are kept
    // here, not in the activity.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewItem1.setOnClickListener(null);
    viewItem1 = null;
    viewItem2.setOnClickListener(null);
    viewItem2 = null;
    viewItem3.setOnClickListener(null);
    viewItem3 = null;
    viewItem4.setOnClickListener(null);
    viewItem4 = null;
    viewItem5.setOnClickListener(null);
    viewItem5 = null;
    viewItem6.setOnClickListener(null);
    viewItem6 = null;
    viewItem7.setOnClickListener(null);
    viewItem7 = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewItem8.setOnClickListener(null);
    viewItem8 = null;
  }
}
