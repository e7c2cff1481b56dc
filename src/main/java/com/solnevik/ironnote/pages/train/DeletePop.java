/*
 * A small popup menu offering edit and delete, which reports the chosen action to an optional
 * listener and closes afterwards. The constructor inflates the content, fixes the width, drops the
 * background and lets outside touches reach the popup. Callers attach an OnActionSelectListener,
 * usually by chaining since the setter returns this, and then show it as a drop-down.
 */
package com.solnevik.ironnote.pages.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class DeletePop extends PopupWindow {

    private OnActionSelectListener actionListener;

    public DeletePop(final Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
        setContentView(rootView);
        setWidth(UiUtil.dp2px(context, 80));
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        TextView edit = (TextView) rootView.findViewById(R.id.edit);
        TextView delete = (TextView) rootView.findViewById(R.id.delete);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the popup is dismissed whether or not one is set.
                if (actionListener != null) {
                    actionListener.onEdit();
                }
                dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // The listener is called before dismiss, so it runs while the popup is still
                    // showing.
                    actionListener.onDelete();
                }
                dismiss();

            }
        });

    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Returns this so that creation, listener setup and showing can be chained in one expression.
     */
    public DeletePop setOnActionSelectListener(OnActionSelectListener l) {
        this.actionListener = l;
        return this;
    }


    /**
     * Implemented by callers, with one method per menu choice.
     */
    public interface OnActionSelectListener {
        void onEdit();
        void onDelete();
    }
}
