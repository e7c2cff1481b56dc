/*
 * Connects a CalendarDialog to its views. The constructor looks up each required view by id,
 * stores it in the dialog's fields, and routes clicks on the previous-month, next-month and root
 * views to the dialog's onViewClicked(View). It keeps its own references to those three clickable
 * views so that unbind() can later detach their listeners and clear the dialog's fields, releasing
 * both sides. unbind() may be called only once per instance.
 */
package com.solnevik.ironnote.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.solnevik.ironnote.R;

public class CalendarDialog_ViewBinding implements Unbinder {
  private CalendarDialog target;

  private View viewLastMonth;

  private View viewNextMonth;

  private View viewRoot;

  /**
   * Binds against the dialog window's decor view, so the dialog's content must already contain
   * these ids when this runs.
   */
  public CalendarDialog_ViewBinding(CalendarDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalendarDialog_ViewBinding(final CalendarDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent, rather
    // than leaving a null field.
    view = Utils.findRequiredView(source, R.id.last_month, "field 'mLastMonth' and method 'onViewClicked'");
    target.mLastMonth = Utils.castView(view, R.id.last_month, "field 'mLastMonth'", ImageView.class);
    viewLastMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_month, "field 'mNextMonth' and method 'onViewClicked'");
    target.mNextMonth = Utils.castView(view, R.id.next_month, "field 'mNextMonth'", ImageView.class);
    viewNextMonth = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap on next month
    // normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onViewClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CalendarDialog target = this.target;
    // A second unbind() call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastMonth = null;
    target.mDate = null;
    target.mNextMonth = null;
    target.mCalendarView = null;

    viewLastMonth.setOnClickListener(null);
    viewLastMonth = null;
    viewNextMonth.setOnClickListener(null);
    viewNextMonth = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
