/*
 * Shows a centered alert dialog whose title, message, optional checkbox and buttons are stored by
 * configure and the style setters. onCreate reads them once, so all of them must be set before the
 * first show. Other buttons are tagged 0 to n-1 and the cancel button n, and onClick passes that
 * tag to the delegate before dismissing. Because the dialog listens for its own dismiss, the
 * delegate's onCancel3 follows every close, including one after a button click. show picks a
 * special window type when the context is not tied to an activity.
 */
package com.solnevik.widget;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.util.AppUtil;
import com.solnevik.util.I18NUtil;
import com.solnevik.views.AutoScaleTextView;

/**
 * 自定义AlertView
 */
public class UIAlertView extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, View.OnClickListener {

    public String label;
    public String hint;
    public String note;
    /**
     * Applied with setCancelable in onCreate; when false, the back key no longer closes the
     * dialog.
     */
    private boolean cancelable = true;
    private UIAlertViewDelegate delegate;
    private AutoScaleTextView titleView = null;
    private TextView messageView = null;
    private LinearLayout buttonLayout = null;
    private String title;
    private String message;
    private String cancelTitle;
    /**
     * Null leaves the inflated button's color as is; setButtonTextColors fills these with color
     * ints.
     */
    private Integer cancelTextColor = null;
    private Integer otherTextColor = null;
    private String[] otherTitles;
    private String checkBoxText;
    /**
     * Only applied when checkBoxText is non-empty.
     */
    private boolean checkBoxChecked = false;
    /**
     * Public and null until onCreate binds it, so callers can read its state only after the dialog
     * has been shown.
     */
    public CheckBox autoCheckBox;

    /**
     *  提示内容的样式
     */
    Integer messageColor = null;
    /**
     * messageTextSize goes to TextView.setTextSize(float), so it is in sp. messageColor, unlike
     * the button colors, is a color resource id resolved with getColor.
     */
    Integer messageTextSize = null;
    Integer messageGravity = null;

    /**
     * 提示框
     * @param context
     */
    public UIAlertView(Context context) {
        super(context, R.style.UIAlertView);
        setOnCancelListener(this);
        // The dismiss listener is what reports onCancel3, so that callback fires for button clicks
        // as well as cancels.
        setOnDismissListener(this);
    }

    /**
     * 提示框
     * @param context,上下文
     * @param message, 提示内容
     * @return
     */
    public static UIAlertView showAlert(Context context, String title, String message) {
        // The varargs arrive as an empty array here, so one horizontal cancel button tagged 0 is
        // shown; with a null delegate nothing is reported.
        UIAlertView alert = new UIAlertView(context).configure(title, message, true, null, "确定");
        alert.show();
        return alert;

    }

    /**
     * 配置提示框的信息
     * @param title, 标题
     * @param message, 提示内容
     * @param cancelable, 控制提示框是否可以通过物理返回键来关闭
     * @param delegate, 回调事件
     * @param cancelTitle, 取消按钮的标题
     * @param otherTitles, 其余按钮的文字
     * @return
     */
    public UIAlertView configure(String title, String message, boolean cancelable,
            UIAlertViewDelegate delegate, String cancelTitle, String... otherTitles) {
        // Leaves checkBoxText as it was, so a checkbox set by an earlier call to the other
        // overload stays visible.
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.delegate = delegate;
        this.cancelTitle = cancelTitle;
        this.otherTitles = otherTitles;
        return this;
    }

    /**
     * 配置提示框的信息
     *
     * @param title, 标题
     * @param message, 提示内容
     * @param theCheckBoxText,复选框的文字
     * @param cancelable, 控制提示框是否可以通过物理返回键来关闭
     * @param delegate, 回调事件
     * @param cancelTitle, 取消按钮的标题
     * @param otherTitles, 其余按钮的文字
     * @return
     */
    public UIAlertView configure(String title, String message, String theCheckBoxText, boolean cancelable,
                                 UIAlertViewDelegate delegate, String cancelTitle, String... otherTitles) {
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.checkBoxText = theCheckBoxText;
        this.delegate = delegate;
        this.cancelTitle = cancelTitle;
        this.otherTitles = otherTitles;
        return this;
    }

    /**
     * 设置按钮的文字颜色
     * @param cancelTextColor, 取消按钮的文字颜色
     * @param otherTextColor,其余按钮的文字颜色
     * @return
     */
    public UIAlertView setButtonTextColors(int cancelTextColor, int otherTextColor) {
        // These are color ints passed straight to setTextColor, not resource ids.
        this.otherTextColor = otherTextColor;
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    /**
     * 设置复选框的状态
     * @param value, 状态
     * @return
     */
    public UIAlertView setCheckBoxChecked(boolean value) {
        checkBoxChecked = value;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_widgets_alertview);

        // 绑定控件并且完成各种初始化
        messageView = (TextView) findViewById(R.id.dialogText);
        titleView = (AutoScaleTextView) findViewById(R.id.dialogTitle);
        // Lets a long message scroll within its text view.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        buttonLayout = (LinearLayout) findViewById(R.id.btnLayout);

        // 显示具体的内容
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(I18NUtil.localize(message));
            if (messageColor != null) {
                messageView.setTextColor(getContext().getResources().getColor(messageColor));
            }
            if (messageTextSize != null) {
                messageView.setTextSize(messageTextSize);
            }
            if (messageGravity != null) {
                messageView.setGravity(messageGravity);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }

        // 显示标题
        titleView.setText(title == null ? "" : I18NUtil.localize(title));
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        setCancelable(cancelable);

        // 是否纵向添加按钮
        boolean vertical = false;

        if (otherTitles != null) {
            // More than one other button stacks everything vertically; zero or one keeps a single
            // row. For example, one other button plus cancel gives the row other, divider, cancel.
            vertical = otherTitles.length > 1;
            addOtherButtons();
        }
        // 显示取消按钮
        if (!TextUtils.isEmpty(cancelTitle)) {
            TextView cancelButton = createButton(cancelTitle);
            if (cancelTextColor != null) {
                cancelButton.setTextColor(cancelTextColor);

            }

            // The cancel tag is one past the last other button: with two others cancel reports 2,
            // and with none it reports 0.
            cancelButton.setTag(otherTitles != null ? otherTitles.length : 0);
            buttonLayout.addView(cancelButton);
            // In a row the cancel button takes the bottom drawable. In a vertical stack it sits
            // under the last other button, which already took the bottom drawable, so it takes the
            // middle one.
            if (!vertical) {
                cancelButton.setBackgroundResource(R.drawable.actionsheet_bottom);
            } else {
                cancelButton.setBackgroundResource(R.drawable.actionsheet_middle);
            }

        }
        autoCheckBox = (CheckBox)findViewById(R.id.cb_auto);

        // checkBoxChecked is only applied when there is text; otherwise the box is hidden and its
        // state is left untouched.
        if(!TextUtils.isEmpty(checkBoxText)){
            autoCheckBox.setChecked(checkBoxChecked);
            autoCheckBox.setVisibility(View.VISIBLE);
            autoCheckBox.setText(I18NUtil.localize(checkBoxText));

        }else{
            autoCheckBox.setVisibility(View.GONE);
        }

    }

    //添加提示框中的的其他按钮
    private void addOtherButtons() {

        // Same rule as in onCreate: more than one entry means a vertical stack.
        boolean vertical = otherTitles.length > 1;
        buttonLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < otherTitles.length; i++) {
            // A divider is built on each pass but added only in horizontal mode, where one follows
            // every button, the last included.
            View divder = createDivider(vertical);
            TextView button = createButton(otherTitles[i]);
            if (otherTextColor != null) {
                button.setTextColor(otherTextColor);
            }
            buttonLayout.addView(button);
            if (!vertical) {
                buttonLayout.addView(divder);
            }
            // Tags are the array positions, so index 0 is the first other button whatever the
            // orientation.
            button.setTag(i);
            // In a row with a cancel button, the first button gets alert_btn_left. Otherwise the
            // last of the others gets the bottom drawable and the rest the middle one. With one
            // other and no cancel, that single button is both first and last and gets the bottom
            // drawable.
            if (i == 0 && !vertical && !TextUtils.isEmpty(cancelTitle)) {
                button.setBackgroundResource(R.drawable.alert_btn_left);
            } else if (i == otherTitles.length - 1) {
                button.setBackgroundResource(R.drawable.actionsheet_bottom);
            } else {
                if (otherTitles.length > 1) {
                    button.setBackgroundResource(R.drawable.actionsheet_middle);
                } else {
                    button.setBackgroundResource(R.drawable.actionsheet_middle);
                }
            }
        }
    }

    /**
     * 构造按钮
     *
     * @param title
     * @return
     */
    private TextView createButton(String title) {
        TextView button = (TextView) getLayoutInflater().inflate(R.layout.common_widgets_alertview_cancel,
                buttonLayout, false);
        button.setText(I18NUtil.localize(title));
        button.setOnClickListener(this);
        return button;
    }

    private View createDivider(boolean vertical) {
        View view = new View(getContext());
        view.setBackgroundResource(R.color.dialog_gray);
        // Horizontal mode needs thin vertical lines, divider width wide and full height; vertical
        // mode needs full-width lines that are divider width tall.
        int width = vertical ? LinearLayout.LayoutParams.MATCH_PARENT : (int) getContext()
                .getResources()
                .getDimension(R.dimen.dialogBase_divider_width);
        int height = vertical ? (int) getContext().getResources()
                .getDimension(R.dimen.dialogBase_divider_width) : LinearLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }

    @Override
    public void onClick(View view) {
        // Reads back the Integer tag set in onCreate or addOtherButtons.
        int tag = Integer.parseInt(view.getTag().toString());
        if (delegate != null) {
            delegate.onButtonClick(this, tag);
        }

        // dismiss triggers onDismiss, so the delegate gets onCancel3 right after onButtonClick.
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onDismiss follows every cancel and reports it once.
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reached on every close, including after a button click, so this call alone does not tell
        // a cancel from a click.
        if (delegate != null) {
            delegate.onCancel3(this);
        }
    }



    /**
     * Application返回true，Activity返回false，ContextWrapper则判断其base context，其余返回true
     */
    public static boolean isApplicationContext(Context context) {
        // Activity is itself a ContextWrapper, so it is tested before unwrapping. For example, a
        // theme wrapper around an Activity unwraps to false, while a base chain ending in any
        // other non-wrapper Context returns true.
        boolean isApplication = context instanceof Application;
        if (!isApplication && !(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                return isApplicationContext(((ContextWrapper) context).getBaseContext());
            }
            return true;
        }
        return isApplication;
    }

    /**
     * 显示提示框
     */
    @Override
    public void show() {
        // An application context has no activity window token, so before showing, the window type
        // is changed. TYPE_SYSTEM_ALERT is used only when both AppUtil checks return false,
        // TYPE_TOAST otherwise.
        if (!isApplicationContext(getContext())) {
            super.show();
        } else {
            if (!AppUtil.isToastWindowRequired() && !AppUtil.isToastWindowSupported()) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
            super.show();
        }
    }

    /**
     * 设置提示框内容外观
     * @param messageColor, 提示内容的颜色
     * @param messageTextSize, 提示内容的字体大小
     * @param messageGravity, 提示内容的对齐方式
     */
    public void setMessageStyle(Integer messageColor, Integer messageTextSize, Integer messageGravity) {
        // Stored only. onCreate applies them, and only when the message is non-empty; a null
        // leaves that aspect at its layout default.
        this.messageColor = messageColor;
        this.messageTextSize = messageTextSize;
        this.messageGravity = messageGravity;
    }

    public interface UIAlertViewDelegate {
        /**
         * buttonIndex is the other button's position, or the count of other buttons for cancel.
         */
        void onButtonClick(UIAlertView alertView, int buttonIndex);

        /**
         * Called on every dismissal, including right after onButtonClick.
         */
        void onCancel3(UIAlertView alertView);


    }


}
