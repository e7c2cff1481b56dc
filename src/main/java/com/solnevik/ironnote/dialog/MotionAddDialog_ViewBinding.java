/*
 * Looks up the dialog's views by id, stores them in its fields and sends cancel and confirm clicks
 * through debouncing listeners to one shared handler; unbind undoes all of it and may run only
 * once.
 */
package com.solnevik.ironnote.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

/**
 * Binds MotionAddDialog's title, name field and buttons; cancel and confirm go to onViewClicked.
 */
public class MotionAddDialog_ViewBinding implements Unbinder {
  private MotionAddDialog target;

  private View viewCancel;

  private View viewConfirm;

  public MotionAddDialog_ViewBinding(MotionAddDialog target) {
    // Searches the window's whole view tree, so the dialog's content must already be set before
    // this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MotionAddDialog_ViewBinding(final MotionAddDialog target, View source) {
    this.target = target;

    View view;
    target.addTitle = Utils.findRequiredViewAsType(source, R.id.add_title, "field 'addTitle'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    // The view is also kept in viewCancel so that unbind can remove its listener after the
    // dialog's field has been cleared.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    // A debouncing listener drops a second click that arrives straight after the first, so a
    // double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MotionAddDialog target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing views that are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTitle = null;
    target.mEditText = null;
    target.cancel = null;
    target.confirm = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer keep it reachable.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
