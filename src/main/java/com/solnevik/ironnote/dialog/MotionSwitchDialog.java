package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.partConfig.Motion;

import java.util.List;

/**
 * Lists one body part's motions with the current one marked; a tap on another motion hands it
 * back through {@link OnSelectCallback} and closes the dialog.
 */
public class MotionSwitchDialog extends PickerBaseDialog {

    private List<Motion> motions;
    private Motion current;
    private OnSelectCallback callback;

    public MotionSwitchDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_motion_switch);
        ViewGroup list = (ViewGroup) findViewById(R.id.motion_list);
        if (motions == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Motion motion : motions) {
            TextView item = (TextView) inflater.inflate(R.layout.item_motion_switch, list, false);
            item.setText(motion.Name);
            // The current motion may be another object than the list's entry: match by part and name.
            final boolean isCurrent = current != null && motion.BodyPartId == current.BodyPartId
                    && motion.Name != null && motion.Name.equals(current.Name);
            item.setSelected(isCurrent);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isCurrent && callback != null) {
                        callback.onSelect(motion);
                    }
                    dismiss();
                }
            });
            list.addView(item);
        }
    }

    /**
     * Must be called before the dialog is shown; motions may be null (nothing to list).
     */
    public MotionSwitchDialog setData(List<Motion> motions, Motion current) {
        this.motions = motions;
        this.current = current;
        return this;
    }

    public MotionSwitchDialog setOnSelectCallback(OnSelectCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface OnSelectCallback {
        void onSelect(Motion motion);
    }
}
