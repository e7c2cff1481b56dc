/*
 * Asks for a name in a text field, pre-filled from setName, and hands the typed text to an
 * OnNameListener when confirm is tapped. Cancel dismisses without a callback. Confirm leaves the
 * dialog open, so the listener decides when to close it. Taps outside do nothing.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;

public class CreateAgendaNameInputDialog extends PickerBaseDialog {

    EditText edit;
    TextView cancel;
    TextView confirm;
    private OnNameListener listener;
    private String name;

    public CreateAgendaNameInputDialog(Context context) {
        super(context, R.style.InputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_agenda_name);
        ButterKnife.bind(this);
        // Places the cursor after the pre-filled text so that typing appends to it.
        if (!TextUtils.isEmpty(name)) {
            edit.setText(name);
            edit.setSelection(edit.getText().length());
        }
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Passes the raw text untrimmed, so it can be empty or whitespace only.
                String name = edit.getText().toString();
                if (listener != null) {
                    listener.onNameEntered(name);
                }
                break;
        }
    }

    public CreateAgendaNameInputDialog setName(String name) {
        this.name = name;
        return this;
    }

    public CreateAgendaNameInputDialog setListener(OnNameListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Left empty, so touches outside the content never close this dialog.
     */
    @Override
    protected void onOutsideClick() {
    }

    public interface OnNameListener {
        void onNameEntered(String name);
    }
}
