/*
 * Shows a yes/no confirmation whose message and button labels are supplied through chained setters
 * before the dialog is first shown, then reports the choice to an OnConfirmListener. onCreate
 * inflates the layout, binds views through ButterKnife and copies any non-empty stored text onto
 * them; null or empty values leave the layout's own text. Either button notifies the listener
 * first and then dismisses. Taps outside close the dialog only if dismissOnBack allows it. Showing
 * and hiding use a 200 ms fade.
 */
package com.solnevik.ironnote.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;

/**
 * 二次确认
 */
public class ConfirmDialog extends PickerBaseDialog {

    TextView mConfirm;
    TextView mCancel;
    TextView mWord;

    private String word;
    private String cancelText;
    private String confirmText;
    private OnConfirmListener listener;
    /**
     * Defaults to true. When false, outside taps leave the dialog open and only a button closes
     * it.
     */
    private boolean dismissOnBack = true;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_motion_confirm);
        ButterKnife.bind(this);
        // Text is applied only here, so setters called after the first show do not change what is
        // displayed.
        if (!TextUtils.isEmpty(word)) {
            mWord.setText(word);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            mCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            mConfirm.setText(confirmText);
        }
    }

    @Override
    protected void onOutsideClick() {
        if (dismissOnBack) {
            dismiss();
        }
    }

    public ConfirmDialog setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
        return this;
    }

    public ConfirmDialog setWord(String word) {
        this.word = word;
        return this;
    }

    public ConfirmDialog setButtonTexts(String cancel, String confirm) {
        this.cancelText = cancel;
        this.confirmText = confirm;
        return this;
    }

    public ConfirmDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener may be null; the dialog still dismisses after either button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
        void onCancel();
    }

    @Override
    protected void configureAnimatorSet(boolean show, AnimatorSet cachedAnimateSet) {
        cachedAnimateSet.setDuration(200);
    }

    @Override
    protected ValueAnimator createTranslationAnimator(boolean show) {
        // Show fades alpha from 0.9 to 1; hide fades it from 1 to 0.
        return ObjectAnimator.ofFloat(contentView, View.ALPHA,show?0.9f: 1, show ? 1f:  0);
    }
}
