/*
 * Shows a top-anchored picker that turns a timer on or off and picks its length, either from
 * preset labels or from a typed custom number of seconds, with every choice stored in AppSetting.
 * onCreate binds the views, sets up the in-dialog keyboard and the input field, then draws the
 * selection through updateTimeViews, which runs again whenever the switch flips or custom input
 * closes. A preset tap, the custom label or a confirmed custom entry goes through
 * applySelectedTime, which notifies the listener, saves the choice and closes via finishWithTime.
 * Closing without a choice passes time 0 and customerTime false.
 */
package com.solnevik.ironnote.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.TextWatcherAdapter;
import com.solnevik.ironnote.views.Switch;
import com.solnevik.util.ToastMaster;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

public class TimerSelectDialog extends PickerBaseDialog {

    Switch timeSwitch;
    TextView time15;
    TextView time30;
    TextView time45;
    TextView time60;
    TextView time90;
    TextView time120;
    TextView time150;
    TextView time180;
    EditText timeEdit;
    ImageView timeStartEdit;
    ImageView timeClose;
    LinearLayout timeContentGroup;

    ScrollView mScrollView;

    KeyboardTouchListener touchListener;

    View mKeyBoardGroup;
    TextView mTimeSelf;
    View mContentRoot;
    View mCustomTitle;
    EditText mGoast;

    OnSelectInterface selectListener;

    /**
     * ARGB colours: selected labels are drawn opaque white and unselected ones in 0xff0A1948, and
     * updateTimeViews switches each view's colour together with its selected state.
     */
    private int selectedColor = 0xffffffff;
    private int unSelectColor = 0xff0A1948;

    /**
     * Drives the keyboard shown in mKeyBoardGroup; its isShow flag decides whether hideKeyboard
     * and onOutsideClick treat custom input as open.
     */
    private KeyboardUtil keyboardUtil;

    private ImmersionBar immersionBar;


    public TimerSelectDialog(Context context) {
        super(context, R.style.PickDialogTopIn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set up before super.onCreate and setContentView: dark status-bar text
        // where ImmersionBar reports support, otherwise the bar gets 30% alpha.
        immersionBar = ImmersionBar.with(getOwnerActivity(), this);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true);
        } else {
            immersionBar.statusBarAlpha(0.3f);
        }
        immersionBar.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_select_dialog);
        // Binding must follow setContentView because the binding searches the window's decor view,
        // and setupKeyboardAndInput needs the bound mKeyBoardGroup and timeEdit.
        ButterKnife.bind(this);
        setupKeyboardAndInput();


        // Both the switch state and the highlight come from the stored enable flag, so reopening
        // the dialog shows the last choice.
        timeSwitch.setSelected(AppSetting.isTimerEnable());
        updateTimeViews(AppSetting.isTimerEnable());
        timeSwitch.setListener(isCheck -> {
            onSwitchChanged(isCheck);
        });
    }

    /**
     * The flag is saved first so that updateTimeViews and later clicks, which read
     * AppSetting.isTimerEnable, see the new value; any open custom input is closed before the
     * redraw.
     */
    private void onSwitchChanged(boolean isCheck) {
        AppSetting.setTimerEnable(isCheck);

        setCustomInputVisible(false);
        updateTimeViews(isCheck);
        if (isCheck)
            Analytics.sendEvent("Timer.ON", null);
        else
            Analytics.sendEvent("Timer.OFF", null);
    }

    /**
     * Redraws the picker from AppSetting. With isCheck true, every preset and the custom label are
     * cleared first. The custom label then shows the saved custom value (45 gives text "45s" and a
     * visible edit icon), or is blank with the icon hidden when that value is 0. Last, at most one
     * view is marked: the custom label if the last choice was custom, otherwise the child of
     * timeContentGroup whose tag equals the stored time as a string. With isCheck false the
     * matched view is set unselected in the unselected colour.
     */
    private void updateTimeViews(boolean isCheck) {
        if (isCheck) {
            time15.setSelected(false);
            time30.setSelected(false);
            time45.setSelected(false);
            time60.setSelected(false);
            time90.setSelected(false);
            time120.setSelected(false);
            time150.setSelected(false);
            time180.setSelected(false);
            mTimeSelf.setSelected(false);
            time15.setTextColor(unSelectColor);
            time30.setTextColor(unSelectColor);
            time45.setTextColor(unSelectColor);
            time60.setTextColor(unSelectColor);
            time90.setTextColor(unSelectColor);
            time120.setTextColor(unSelectColor);
            time150.setTextColor(unSelectColor);
            time180.setTextColor(unSelectColor);
            mTimeSelf.setTextColor(unSelectColor);
        }

        int AppSettingTimerTime = AppSetting.getTimerTime();
        int customerTimerValue = AppSetting.getTimerTimeCustomSet();

        // Always returns to label mode, with the label shown and the edit field hidden; this is
        // how setCustomInputVisible(false) closes the input.
        mTimeSelf.setVisibility(View.VISIBLE);
        timeEdit.setVisibility(View.GONE);
        if (customerTimerValue == 0) {
            mTimeSelf.setText("");
            mTimeSelf.setSelected(false);
            mTimeSelf.setTextColor(unSelectColor);
            timeStartEdit.setVisibility(View.GONE);
        } else {
            mTimeSelf.setText(String.format("%ds", customerTimerValue));
            mTimeSelf.setSelected(false);
            // Preloads the edit field with the bare number, and the text watcher then appends the
            // trailing "s".
            timeEdit.setText(String.valueOf(customerTimerValue));
            timeStartEdit.setVisibility(View.VISIBLE);
            mTimeSelf.setTextColor(unSelectColor);
        }

        if (AppSetting.isTimerSetWithUser()) {
            mTimeSelf.setSelected(isCheck);
            mTimeSelf.setTextColor(isCheck ? selectedColor : unSelectColor);
        } else {
            // If nothing matches (the tag is absent, or the stored time is not a preset), no
            // preset is highlighted.
            View view = timeContentGroup.findViewWithTag(String.valueOf(AppSettingTimerTime));
            if (view != null) {
                if (view instanceof TextView) {
                    view.setSelected(isCheck);
                    ((TextView) view).setTextColor(isCheck ? selectedColor : unSelectColor);
                }
            }
        }
    }

    /**
     * Reads the seconds from the label text itself: "120s" becomes 120 once the "s" is dropped and
     * the text trimmed.
     */
    private void handleTimeViewClick(View v, boolean customerTime) {
        if (!(v instanceof TextView)) return;
        int time = Integer.parseInt(((TextView) v).getText().toString().replace("s", "").trim());
        applySelectedTime(time, customerTime);
    }

    /**
     * Order matters here. The listener gets the time as arguments before AppSetting is updated, so
     * it should not read the new choice back from AppSetting. A custom time also overwrites the
     * saved custom value; a preset leaves that value unchanged but clears the custom-selection
     * flag.
     */
    private void applySelectedTime(int time, boolean customerTime) {
        Analytics.sendEvent("Timer.time.CK", String.valueOf(time));
        if (selectListener != null) {
            selectListener.onTimeSelected(time, customerTime);
        }
        if (customerTime) {
            AppSetting.setTimerTimeCustomSet(time);
        }
        AppSetting.setTimerSetWithUser(customerTime);
        AppSetting.setTimerTime(time);
        finishWithTime(time, customerTime);
    }

    private void setupKeyboardAndInput() {
        keyboardUtil = new KeyboardUtil(mKeyBoardGroup, getOwnerActivity());
        // The two integer arguments are passed to KeyboardTouchListener as they are.
        touchListener = new KeyboardTouchListener(keyboardUtil, 9,
                -1) {
            @Override
            public void handleTouch(View v) {
                // After the base handling, focus moves from mGoast to timeEdit and the keyboard's
                // next key is disabled, because this dialog has only one field.
                super.handleTouch(v);
                mGoast.clearFocus();
                timeEdit.requestFocus();
                keyboardUtil.setNextEnabled(false);
                if (v instanceof EditText) {
                    EditText editText = ((EditText) v);
                    String s = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        // Places the cursor before the unit suffix so that typed digits go into
                        // the number: for "45s" the cursor goes to index 2.
                        if (s.endsWith("s")) {
                            editText.setSelection(s.length() - 1);
                        } else {
                            editText.setSelection(s.length());
                        }
                    }
                }
            }
        };
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int type, EditText editText) {
                // Only finish type 2 confirms the entered time; other types are ignored.
                if (type == 2) {
                    confirmCustomTime();
                }
            }
        });

        timeEdit.setOnTouchListener(touchListener);

        // keeps a single trailing "s" after the entered number
        timeEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);

            }

            // setText calls back into this method, so each branch must settle. "12" becomes "12s",
            // and the second pass sees a trailing "s" and only moves the cursor before it. A digit
            // typed after the suffix, as in "12s3", has its "s" removed and the text is rewritten
            // as "123s". Deleting down to just "s" clears the field, and the empty-text return
            // ends the chain.
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String content = s.toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (content.endsWith("s")) {
                    if (content.length() == 1) {
                        timeEdit.setText("");
                    } else {
                        timeEdit.setSelection(content.length() - 1);
                    }
                } else {
                    String trim = content;
                    if (content.contains("s")) {
                        trim = content.replace("s", "");
                    }
                    timeEdit.setText(trim + "s");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        });



    }

    /**
     * Accepts whole seconds from 1 to 600 after the "s" is stripped: "45s" gives 45 and is applied
     * as a custom time, while empty text, 0 or 601 only show a toast and leave the input open.
     */
    private void confirmCustomTime() {
        String s = timeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastMaster.showToast(getContext(), "有效时间范围：1~600s");
        } else {
            int time = Integer.parseInt(s.replace("s", ""));
            if (time <= 0 || time > 600) {
                ToastMaster.showToast(getContext(), "有效时间范围：1~600s");
            } else {
                // The keyboard is hidden before the time is applied, because applySelectedTime
                // dismisses the dialog.
                hideKeyboard();
                applySelectedTime(time, true);
            }
        }
    }

    private void hideKeyboard() {
        if (null != keyboardUtil && keyboardUtil.isShow) {
            keyboardUtil.hideKeyboard();
        }
    }

    /**
     * Entering slides the scroll view from one full height above its place down to 0, and leaving
     * does the reverse: with a height of 300px that is -300 to 0 on enter and 0 to -300 on exit.
     */
    @Override
    protected ValueAnimator createTranslationAnimator(boolean isEnter) {

        return ObjectAnimator.ofFloat(mScrollView, View.TRANSLATION_Y, isEnter ? -mScrollView.getHeight() : 0, isEnter ? 0 : -mScrollView.getHeight());
    }

    @Override
    protected void configureAnimatorSet(boolean isEnter, AnimatorSet set) {
        // Enter and exit both run for 350 ms.
        set.setDuration(350);
    }

    @Override
    protected void onOutsideClick() {
        // While keyboardUtil.isShow is set, an outside tap only leaves custom input. Otherwise it
        // closes the dialog with no time chosen.
        if (null != keyboardUtil && keyboardUtil.isShow) {
            setCustomInputVisible(false);
        } else {
            finishWithTime(0, false);
        }
    }


    @Override
    public void show() {
        // The slide distance comes from mScrollView.getHeight(), which is 0 before the first
        // layout, so the enter animation starts only after show.
        super.show();
        enterAfterLayout();
    }

    /**
     * Closes the dialog, first showing a toast when one applies. A custom time shows a success
     * toast with the seconds and turns off the one-time hint. Any other close shows that hint
     * once, only while the is_timer_toast_show flag is still true (default true) and the timer is
     * enabled.
     */
    public void finishWithTime(int time, boolean customerTime) {

        if (customerTime) {
            AppSetting.getInstance().putBoolean2("is_timer_toast_show", false);
            ToastMaster.showToast(getContext(), String.format("设置成功:%ds", time));
        } else {
            if (AppSetting.getInstance().getBoolean("is_timer_toast_show", true) && AppSetting.isTimerEnable()) {
                AppSetting.getInstance().putBoolean2("is_timer_toast_show", false);
                ToastMaster.showToast(getContext(), "添加一组记录试试");
            }
        }
        // dismiss is overridden below to play the exit animation through hide2.
        dismiss();
    }

    @Override
    public void dismiss() {
        hide2(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }


    /**
     * Shared click handler for all bound views. Clicks on presets, the custom label and the edit
     * icon do nothing while the timer is disabled; close always ends with time 0. A custom label
     * with text applies its value, and a blank one (no saved custom value) opens the input
     * instead. Ids with no case, such as time_content_group, do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.time15:
            case R.id.time30:
            case R.id.time45:
            case R.id.time60:
            case R.id.time90:
            case R.id.time120:
            case R.id.time150:
            case R.id.time180: {
                if (AppSetting.isTimerEnable())
                    handleTimeViewClick(view, false);
                break;
            }
            case R.id.time_close: {
                finishWithTime(0, false);
                break;
            }
            case R.id.time_start_edit: {
                if (AppSetting.isTimerEnable())
                    setCustomInputVisible(true);
                break;
            }
            case R.id.root: {
                onOutsideClick();
                break;
            }
            case R.id.time_self: {
                if (AppSetting.isTimerEnable()) {
                    if (!TextUtils.isEmpty(mTimeSelf.getText().toString())) {
                        handleTimeViewClick(view, true);
                    } else {
                        setCustomInputVisible(true);
                    }
                }
                break;
            }
        }
    }

    /**
     * Opening hides the label and edit icon, shows timeEdit and runs the same touch handling as a
     * tap on it, so the focus and cursor rules in handleTouch apply. Closing hides the keyboard
     * and lets updateTimeViews restore label mode.
     */
    private void setCustomInputVisible(boolean isShow) {
        if (isShow) {
            mTimeSelf.setVisibility(View.GONE);
            timeStartEdit.setVisibility(View.GONE);
            timeEdit.setVisibility(View.VISIBLE);
            touchListener.handleTouch(timeEdit);
            mGoast.clearFocus();
            timeEdit.requestFocus();
        } else {
            hideKeyboard();
            updateTimeViews(AppSetting.isTimerEnable());
        }
    }

    /**
     * Receives the chosen seconds and whether they came from custom entry; a close with time 0
     * (the close button or an outside tap) does not call it.
     */
    public interface OnSelectInterface {
        void onTimeSelected(int time, boolean customerTime);
    }


    /**
     * Returns this so the call can be chained after the constructor; a null listener only means no
     * one is notified.
     */
    public TimerSelectDialog setOnSelectListener(OnSelectInterface selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Anchors the window at the top, to match the downward slide in createTranslationAnimator.
     */
    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }
}
