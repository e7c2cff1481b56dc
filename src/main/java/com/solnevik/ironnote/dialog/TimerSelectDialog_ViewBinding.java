/*
 * Connects TimerSelectDialog to its layout. Each view is looked up by id, checked for type and
 * stored in the dialog's package-private fields, and each clickable one gets a debouncing listener
 * that forwards to onViewClicked. Views that hold listeners are also kept here so that unbind can
 * detach them. Every lookup is required, so binding must happen after the dialog's content view is
 * set, or the constructor fails. unbind reverses all of this and can run only once.
 */
package com.solnevik.ironnote.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.views.Switch;

public class TimerSelectDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as released.
   */
  private TimerSelectDialog target;

  /**
   * Views that hold a click listener, kept only so that unbind can remove the listener from each
   * one.
   */
  private View time15View;
  private View time30View;
  private View time45View;
  private View time60View;
  private View time90View;
  private View time120View;
  private View time150View;
  private View time180View;
  private View timeStartEditView;
  private View timeCloseView;
  private View timeContentGroupView;
  private View timeSelfView;
  private View contentRootView;

  /**
   * Uses the dialog window's decor view as the search root, so it works only once setContentView
   * has run.
   */
  public TimerSelectDialog_ViewBinding(TimerSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView throws when the id is absent, and castView throws when the view is of
   * another type. The message strings name the field and method for those errors.
   */
  public TimerSelectDialog_ViewBinding(final TimerSelectDialog target, View source) {
    this.target = target;

    View view;
    // The switch gets no click binding here; the dialog sets its own listener in onCreate.
    target.timeSwitch = Utils.findRequiredViewAsType(source, R.id.time_switch, "field 'timeSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.time15, "field 'time15' and method 'onViewClicked'");
    target.time15 = Utils.castView(view, R.id.time15, "field 'time15'", TextView.class);
    time15View = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap is delivered as a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time30, "field 'time30' and method 'onViewClicked'");
    target.time30 = Utils.castView(view, R.id.time30, "field 'time30'", TextView.class);
    time30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time45, "field 'time45' and method 'onViewClicked'");
    target.time45 = Utils.castView(view, R.id.time45, "field 'time45'", TextView.class);
    time45View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time60, "field 'time60' and method 'onViewClicked'");
    target.time60 = Utils.castView(view, R.id.time60, "field 'time60'", TextView.class);
    time60View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time90, "field 'time90' and method 'onViewClicked'");
    target.time90 = Utils.castView(view, R.id.time90, "field 'time90'", TextView.class);
    time90View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time120, "field 'time120' and method 'onViewClicked'");
    target.time120 = Utils.castView(view, R.id.time120, "field 'time120'", TextView.class);
    time120View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time150, "field 'time150' and method 'onViewClicked'");
    target.time150 = Utils.castView(view, R.id.time150, "field 'time150'", TextView.class);
    time150View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time180, "field 'time180' and method 'onViewClicked'");
    target.time180 = Utils.castView(view, R.id.time180, "field 'time180'", TextView.class);
    time180View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // timeEdit is bound without a click listener; its touch handling is added in
    // setupKeyboardAndInput.
    target.timeEdit = Utils.findRequiredViewAsType(source, R.id.time_edit, "field 'timeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.time_start_edit, "field 'timeStartEdit' and method 'onViewClicked'");
    target.timeStartEdit = Utils.castView(view, R.id.time_start_edit, "field 'timeStartEdit'", ImageView.class);
    timeStartEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_close, "field 'timeClose' and method 'onViewClicked'");
    target.timeClose = Utils.castView(view, R.id.time_close, "field 'timeClose'", ImageView.class);
    timeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The content group gets a listener too, which makes it clickable, so taps in its gaps are
    // consumed there instead of reaching root and closing the dialog; onViewClicked has no case
    // for its id.
    view = Utils.findRequiredView(source, R.id.time_content_group, "field 'timeContentGroup' and method 'onViewClicked'");
    target.timeContentGroup = Utils.castView(view, R.id.time_content_group, "field 'timeContentGroup'", LinearLayout.class);
    timeContentGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // Bound as a plain View and passed to KeyboardUtil in setupKeyboardAndInput.
    target.mKeyBoardGroup = Utils.findRequiredView(source, R.id.keyboard_view, "field 'mKeyBoardGroup'");
    view = Utils.findRequiredView(source, R.id.time_self, "field 'mTimeSelf' and method 'onViewClicked'");
    target.mTimeSelf = Utils.castView(view, R.id.time_self, "field 'mTimeSelf'", TextView.class);
    timeSelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Clicks on root lead to onOutsideClick; child views with their own listeners consume their
    // taps first.
    view = Utils.findRequiredView(source, R.id.root, "field 'mContentRoot' and method 'onViewClicked'");
    target.mContentRoot = view;
    contentRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCustomTitle = Utils.findRequiredView(source, R.id.custom_title, "field 'mCustomTitle'");
    // mGoast is bound without a listener; the dialog only moves focus away from it.
    target.mGoast = Utils.findRequiredViewAsType(source, R.id.goust, "field 'mGoast'", EditText.class);
  }

  /**
   * A second call throws before touching any view, because the view fields below are already null
   * after the first call.
   */
  @Override
  public void unbind() {
    TimerSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the dialog's view fields are null, so no dialog method that uses them may
    // run after unbind.
    target.timeSwitch = null;
    target.time15 = null;
    target.time30 = null;
    target.time45 = null;
    target.time60 = null;
    target.time90 = null;
    target.time120 = null;
    target.time150 = null;
    target.time180 = null;
    target.timeEdit = null;
    target.timeStartEdit = null;
    target.timeClose = null;
    target.timeContentGroup = null;
    target.mScrollView = null;
    target.mKeyBoardGroup = null;
    target.mTimeSelf = null;
    target.mContentRoot = null;
    target.mCustomTitle = null;
    target.mGoast = null;

    // Listeners are removed before the references are dropped, so the views stop forwarding clicks
    // to a dialog whose fields are gone.
    time15View.setOnClickListener(null);
    time15View = null;
    time30View.setOnClickListener(null);
    time30View = null;
    time45View.setOnClickListener(null);
    time45View = null;
    time60View.setOnClickListener(null);
    time60View = null;
    time90View.setOnClickListener(null);
    time90View = null;
    time120View.setOnClickListener(null);
    time120View = null;
    time150View.setOnClickListener(null);
    time150View = null;
    time180View.setOnClickListener(null);
    time180View = null;
    timeStartEditView.setOnClickListener(null);
    timeStartEditView = null;
    timeCloseView.setOnClickListener(null);
    timeCloseView = null;
    timeContentGroupView.setOnClickListener(null);
    timeContentGroupView = null;
    timeSelfView.setOnClickListener(null);
    timeSelfView = null;
    contentRootView.setOnClickListener(null);
    contentRootView = null;
  }
}
