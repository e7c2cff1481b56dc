/*
 * Connects a CreateAgendaNameInputDialog to its text field and its cancel and confirm buttons,
 * routing both buttons' clicks to the dialog's onViewClicked(View). The edit field is only stored
 * and gets no listener. Clickable views are remembered here so that unbind() can detach their
 * listeners. unbind() also nulls the dialog's fields, and calling it twice throws.
 */
package com.solnevik.ironnote.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class CreateAgendaNameInputDialog_ViewBinding implements Unbinder {
  private CreateAgendaNameInputDialog target;

  private View viewCancel;

  private View viewConfirm;

  /**
   * Searches the dialog window's decor view, so the layout must already contain these ids.
   */
  public CreateAgendaNameInputDialog_ViewBinding(CreateAgendaNameInputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateAgendaNameInputDialog_ViewBinding(final CreateAgendaNameInputDialog target,
      View source) {
    this.target = target;

    View view;
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap on a button
    // normally reaches onViewClicked once.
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
    CreateAgendaNameInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.cancel = null;
    target.confirm = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
