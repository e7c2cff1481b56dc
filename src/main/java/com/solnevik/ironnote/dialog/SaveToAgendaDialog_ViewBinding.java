/*
 * Routes taps on SaveToAgendaDialog's confirm and cancel views to its onViewClicked. No fields are
 * assigned, since the dialog declares none for these views. unbind removes both listeners and may
 * run only once.
 */
package com.solnevik.ironnote.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevik.ironnote.R;

public class SaveToAgendaDialog_ViewBinding implements Unbinder {
    private SaveToAgendaDialog target;

    private View confirmView;
    private View cancelView;

    public SaveToAgendaDialog_ViewBinding(SaveToAgendaDialog holder) {
        this(holder, holder.getWindow().getDecorView());
    }

    public SaveToAgendaDialog_ViewBinding(final SaveToAgendaDialog target, View source) {
        this.target = target;

        // Throws IllegalStateException if the layout has no confirm view; the description names
        // the method that needed it.
        View confirm = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
        confirmView = confirm;
        // Debounced, so two clicks handled in the same main-thread pass reach onViewClicked once.
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View cancel = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        cancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SaveToAgendaDialog target = this.target;
        // Only target is nulled here, because there are no dialog fields to clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
