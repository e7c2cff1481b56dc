/*
 * Shows the privacy text with two inline links and stores the user's agreement. onCreate inflates
 * the layout and lets ButterKnife fill the view fields through PrivacyProtocolDialog_ViewBinding.
 * It then attaches the clickable spans, while the bound buttons call onViewClicked. Confirming
 * writes the agree_privacy flag that isPrivacyAgreed reads back, and outside taps are ignored, so
 * only the buttons close the dialog.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.web.WebBuilder;
import com.solnevik.util.AppUtil;

public class PrivacyProtocolDialog extends PickerBaseDialog {

    TextView mPrivacyText;
    TextView cancel;
    TextView confirm;
    TextView mTitle;

    public PrivacyProtocolDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_privacy);
        // Must follow setContentView, because the binding searches the window's decor view, which
        // holds these views only after the content is set.
        ButterKnife.bind(this);


        cancel.setText("仅浏览");
        String privacyText = getContext().getResources().getString(R.string.app_privacy);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(privacyText);

        // Two adjacent links start at the first 《 in the text: 10 and then 12 characters long
        int privacyIndexStart = privacyText.indexOf("《");
        // The span offsets are fixed counts, so the string resource must contain 《 with at least
        // 22 characters from it to the end. If 《 is missing, indexOf gives -1 and setSpan throws.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy page through WebBuilder, with the installed version name
                // formatted into the address; the second span does the same for the protocol page.
                WebBuilder.create().setUrl(String.format("https://app.example/index.html?av=%s#/privacy", AppUtil.getVersionName(getContext()))).open(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in a fixed colour without the default underline.
                ds.setColor(0xff5880d7);
                ds.setUnderlineText(false);
            }
        }, privacyIndexStart, privacyIndexStart + 10, 0);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebBuilder.create().setUrl(String.format("https://app.example/index.html?av=%s#/protocol", AppUtil.getVersionName(getContext()))).open(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff5880d7);
                ds.setUnderlineText(false);
            }
        }, privacyIndexStart + 10, privacyIndexStart + 22, 0);

        // Without LinkMovementMethod, the TextView would draw the spans but would not deliver taps
        // to their onClick.
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Only confirm records agreement; cancel closes without writing the flag, so
                // isPrivacyAgreed stays false.
                AppSetting.getInstance().putBoolean2("agree_privacy", true);
                dismiss();
                break;
        }
    }

    @Override
    protected void onOutsideClick() {

    }

    public static void showPrivacyDialog(Context context) {
        new PrivacyProtocolDialog(context).show();
    }

    public static boolean isPrivacyAgreed() {
        // Uses the same key that confirm writes, and returns false until the user has confirmed
        // once.
        return AppSetting.getInstance().getBoolean("agree_privacy", false);
    }
}
