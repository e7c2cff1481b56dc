/*
 * Wires a MessageCenterActivity.Holder to views found under a given source view. It fills the
 * holder's title, date and root fields and sends debounced taps on the root to the holder's
 * onViewClicked. unbind reverses this exactly once: it nulls the fields and detaches the listener,
 * and a second call throws IllegalStateException.
 */
package com.solnevik.ironnote.pages.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class MessageCenterActivity$Holder_ViewBinding implements Unbinder {
  private MessageCenterActivity.Holder target;

  private View viewRoot;

  public MessageCenterActivity$Holder_ViewBinding(final MessageCenterActivity.Holder target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", FrameLayout.class);
    // The root view is kept here so unbind can still remove its click listener after it has
    // cleared the holder's root field.
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageCenterActivity.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDate = null;
    target.root = null;

    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
