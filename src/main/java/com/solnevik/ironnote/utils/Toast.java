/*
 * Builds a platform toast whose content is a custom styled TextView instead of the default layout.
 * Create it, optionally change the background, then call show.
 */
package com.solnevik.ironnote.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class Toast {

    /**
     * The wrapped platform toast; its view is the text view below.
     */
    private final android.widget.Toast toast;
    private final TextView textView;
    private Context context;

    public Toast(Context context, String text) {
        toast = new android.widget.Toast(context);
        textView = new TextView(context);

        toast.setDuration(android.widget.Toast.LENGTH_SHORT);
        // The toast shows at the bottom, raised 100dp, for the short duration. Sizes are converted
        // from dp so they scale with screen density.
        toast.setGravity(Gravity.BOTTOM, 0, UiUtil.dp2px(context, 100));
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.toast_bg);
        textView.setPadding(UiUtil.dp2px(context,19),UiUtil.dp2px(context, 10),UiUtil.dp2px(context, 19),UiUtil.dp2px(context, 10));
        textView.setGravity(4);
        toast.setView(textView);
    }

    /**
     * Replaces the toast_bg background and returns this, so the call can be chained before show.
     */
    public Toast setBackgroundRes(int resId){
        textView.setBackgroundResource(resId);
        return this;
    }
    public void show(){
        toast.show();
    }
}
