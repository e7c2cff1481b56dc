/*
 * Inflates the notification prompt and wires its two buttons. Each button calls the matching
 * listener method when a listener is set and then dismisses the dialog, so the listener always
 * runs before the dialog closes.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solnevik.ironnote.R;

/**
 * Asks the user to turn notifications on. The listener hears which button was tapped, then the
 * dialog closes; what confirming opens is up to the caller.
 */
public class OpenNitifyDialog extends PickerBaseDialog {

    /**
     * May be null; it is read at click time, so setListener works before or after show.
     */
    private OnConfirmListener listener;

    public OpenNitifyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_notify);
        findViewById(R.id.open_notify_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        findViewById(R.id.open_notify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public OpenNitifyDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
