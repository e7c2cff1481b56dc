/*
 * Shows a bottom sheet dialog whose buttons come from strings stored by configure and are built
 * once in onCreate, so configure must run before the first show. buildButtons puts an optional
 * title, an optional red destructive button, the other buttons and an optional cancel button into
 * one container, and tags each button with its child position. onClick turns that tag into a
 * zero-based button index for the delegate, then dismisses. Tapping the root view or pressing back
 * cancels instead, which reaches the delegate only through onCancel2.
 */
package com.solnevik.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.util.I18NUtil;

/**
 * 自定义ActionSheet
 *
 */
public class UIActionSheet extends Dialog implements DialogInterface.OnCancelListener,
        View.OnClickListener {

    /**
     * Free slot for callers to attach their own data; nothing in this class reads it.
     */
    public Object userObject = null;
    private UIActionSheetDelegate delegate;
    private String title;
    private String destructiveTitle;
    private String cancelTitle;
    /**
     * May be null or an empty varargs array; either way no extra buttons are added.
     */
    private String[] otherTitles;
    private LinearLayout buttonContainer = null;

    /**
     * 底部分类弹出框
     *
     * @param context
     */
    public UIActionSheet(Context context) {
        super(context, R.style.ActionSheet);
        // Registering itself as cancel listener routes every cancel, from the root view or the
        // back key, to onCancel.
        setOnCancelListener(this);
    }

    /**
     * 配置actionsheet的信息，如title,按钮等
     *
     * @param title
     * @param delegate
     * @param cancelTitle
     * @param destructiveTitle
     * @param otherTitles
     * @return 返回UIActionSheet 本身
     */
    public UIActionSheet configure(String title, UIActionSheetDelegate delegate,
            String cancelTitle, String destructiveTitle, String... otherTitles) {
        this.title = title;
        this.delegate = delegate;
        this.cancelTitle = cancelTitle;
        this.destructiveTitle = destructiveTitle;
        this.otherTitles = otherTitles;
        return this;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_widgets_actionsheet);
        // From KitKat the status bar is made translucent; from Lollipop that flag is swapped for a
        // transparent bar that the layout draws under.
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

        }
        buttonContainer = (LinearLayout) findViewById(R.id.action_sheet_contentView);
        buildButtons();
        // Taps on the root that no child consumes cancel the sheet, which reports onCancel2 rather
        // than a button index.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIActionSheet.this.cancel();
            }
        });
    }

    /**
     * 构造按钮信息
     */
    private void buildButtons() {
        // The title goes in first, so each later tag is one higher than its button index; onClick
        // undoes this offset.
        if (!TextUtils.isEmpty(title)) {
            addTitleView();
        }
        if (!TextUtils.isEmpty(destructiveTitle)) {
            Button destructiveButton = createButton(destructiveTitle, true);
            buttonContainer.addView(destructiveButton);
        }
        if (otherTitles != null && otherTitles.length > 0) {
            for (String otherButtonTitle : otherTitles) {
                Button otherButton = createButton(otherButtonTitle, false);
                buttonContainer.addView(otherButton);
            }
        }
        // Runs before the cancel button is added, so the top, bottom or single drawables frame
        // only the title, destructive and other buttons, and the cancel button is not restyled
        // here.
        applyBackgrounds();
        if (!TextUtils.isEmpty(cancelTitle)) {
            addCancelButton();
        }
    }

    /**
     * 设置按钮的样式
     *
     */
    private void applyBackgrounds() {
        // Middle children keep actionsheet_middle from createButton. A title counts as a child, so
        // with a title and one button the title gets the top drawable and the button the bottom
        // one.
        int count = buttonContainer.getChildCount();
        if (count == 0) {
            return;
        }
        if (count == 1) {
            buttonContainer.getChildAt(0).setBackgroundResource(R.drawable.actionsheet_single);
        } else {
            buttonContainer.getChildAt(0).setBackgroundResource(R.drawable.actionsheet_top);
            buttonContainer.getChildAt(buttonContainer.getChildCount() - 1).setBackgroundResource(
                    R.drawable.actionsheet_bottom);
        }
    }

    /**
     * 构造取消按钮
     */
    private void addCancelButton() {
        Button cancelButton = (Button) getLayoutInflater().inflate(R.layout.common_widgets_actionsheet_cancel,
                buttonContainer, false);
        cancelButton.setText(I18NUtil.localize(cancelTitle));
        // The tag equals the child count before insertion. With a title, a destructive button and
        // two others, the cancel tag is 4 and onClick reports index 3, one past the last other
        // button.
        cancelButton.setTag(buttonContainer.getChildCount());
        cancelButton.setOnClickListener(this);
        buttonContainer.addView(cancelButton, buttonContainer.getChildCount());
    }

    /**
     * 构造按钮
     *
     * @param title
     * @param isDestructive
     * @return
     */
    private Button createButton(String title, boolean isDestructive) {
        Button button = (Button) getLayoutInflater().inflate(R.layout.common_widgets_actionsheet_button, buttonContainer,
                false);
        button.setTextColor((isDestructive ? getContext().getResources().getColor(
                R.color.action_sheet_button_red) : getContext().getResources().getColor(
                R.color.action_sheet_button_blue)));

        button.setText(I18NUtil.localize(title));
        button.setOnClickListener(this);
        // With a title present, the destructive button is tagged 1 and the first other button 2;
        // onClick subtracts 1 to give 0 and 1.
        button.setTag(buttonContainer.getChildCount());
        button.setBackgroundResource(R.drawable.actionsheet_middle);
        return button;
    }

    /**
     * 构造标题栏
     */
    private void addTitleView() {
            TextView titleView = (TextView) getLayoutInflater().inflate(
                    R.layout.common_widgets_actionsheet_title, buttonContainer, false);
            titleView.setText(I18NUtil.localize(title));
            // Inserted at index 0 so it sits above every button.
            buttonContainer.addView(titleView, 0);
            // 拦截标题的点击，避免触发根布局的取消
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }

            });
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set when the button was built; toString then parseInt
        // reads it back.
        int tag = Integer.parseInt(view.getTag().toString());
        if (!TextUtils.isEmpty(title)) {
            // The title occupies position 0, so indexes shift down to start at the first button.
            tag = tag - 1;
        }
        if (delegate != null) {
            delegate.onButtonClick(this, tag);
        }
        // dismiss does not call the cancel listener, so a button click never also reaches
        // onCancel2.
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (delegate != null) {
            delegate.onCancel2(this);
        }

    }

    /**
     * 按钮监听
     *
     *
     *
     */
    public static interface UIActionSheetDelegate {
        /**
         * buttonIndex counts from 0 through the destructive button, then the other buttons, then
         * cancel, skipping any that were not added because their text was empty.
         */
        public void onButtonClick(UIActionSheet actionSheet, int buttonIndex);

        /**
         * Called for back-key or root-view cancels only, never after a button click.
         */
        public void onCancel2(UIActionSheet actionSheet);
    }

}
