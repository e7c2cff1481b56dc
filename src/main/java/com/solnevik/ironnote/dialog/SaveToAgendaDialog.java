/*
 * Confirm-or-cancel dialog that reports the choice to an optional OnConfirmListener and then
 * closes. It reuses PickerBaseDialog's animation path but replaces the slide with a fade and
 * shortens it to 200 ms. setDismissOnOutside controls whether an outside tap closes the dialog,
 * and it is true by default.
 */
package com.solnevik.ironnote.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;

public class SaveToAgendaDialog extends PickerBaseDialog {
    private OnConfirmListener listener;
    private boolean dismissOnOutside = true;

    public SaveToAgendaDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_agenda_dialog);
        ButterKnife.bind(this);
    }

    @Override
    protected void onOutsideClick() {
        if (dismissOnOutside) {
            dismiss();
        }
    }

    /**
     * Returns this so the setters can be chained; both values are read only when a tap happens.
     */
    public SaveToAgendaDialog setDismissOnOutside(boolean dismissOnOutside) {
        this.dismissOnOutside = dismissOnOutside;
        return this;
    }

    public SaveToAgendaDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // With no listener set, both buttons simply close the dialog.
                if (null != listener) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.cancel:
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void configureAnimatorSet(boolean show, AnimatorSet animatorSet) {
        // Runs after the base class sets its duration, so 200 ms replaces the default 350 ms.
        animatorSet.setDuration(200);
    }

    @Override
    protected ValueAnimator createTranslationAnimator(boolean show) {
        // Fades instead of sliding: show goes from 0.9 to 1 alpha and hide from 1 to 0.
        return ObjectAnimator.ofFloat(contentView, View.ALPHA, show ? 0.9f : 1f, !show ? 0f : 1f);
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
