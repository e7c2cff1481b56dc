package com.talrelor.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The app's own number keyboard. It is shown for the EditTexts a {@link KeyboardTouchListener} is
 * set on, either at the bottom of a LinearLayout (the field is then scrolled into view in its
 * ScrollView) or inside a given view group. Besides digits, "." and delete it has a "next" key and
 * a "done" key, reported to the {@link InputFinishListener}, and a key that hides it; showing and
 * hiding are reported to the {@link KeyBoardStateChangeListener}. Every key carries its code as tag
 * ("0".."9", ".", "delete", "next", "done", "hide").
 */
public class KeyboardUtil implements View.OnClickListener {

    public static final int STATE_SHOW = 1;
    public static final int STATE_HIDE = 2;
    /**
     * The "next" key: go on to the following field.
     */
    public static final int INPUT_NEXT = 1;
    /**
     * The "done" key: the input is complete.
     */
    public static final int INPUT_DONE = 2;

    private final Context context;
    private final Activity activity;
    private final ViewGroup keyboardLayout;
    private final ScrollView scrollView;
    private final LinearLayout keyPad;
    private TextView nextKey;
    private EditText editText;
    private int keyboardMode = 1;
    private int keyboardStyle = Color.WHITE;
    private boolean nextEnabled = true;
    private KeyBoardStateChangeListener stateChangeListener;
    private InputFinishListener inputFinishListener;

    /**
     * Whether the keyboard is showing.
     */
    public boolean isShow = false;

    /**
     * The keyboard goes below the other children of rootView; the fields live in scrollView.
     */
    public KeyboardUtil(Activity activity, LinearLayout rootView, ScrollView scrollView) {
        this.activity = activity;
        this.context = activity;
        this.scrollView = scrollView;
        keyboardLayout = new FrameLayout(activity);
        keyboardLayout.setVisibility(View.GONE);
        rootView.addView(keyboardLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        keyPad = createKeyPad();
        keyboardLayout.addView(keyPad);
    }

    /**
     * The keyboard is put into keyboardGroup, a view group of the caller's layout.
     */
    public KeyboardUtil(View keyboardGroup, Activity activity) {
        this.activity = activity;
        this.context = keyboardGroup.getContext();
        this.scrollView = null;
        keyboardLayout = (ViewGroup) keyboardGroup;
        keyboardLayout.setVisibility(View.GONE);
        keyPad = createKeyPad();
        keyboardLayout.addView(keyPad);
    }

    private LinearLayout createKeyPad() {
        String[][] rows = {
                {"1", "2", "3", "delete"},
                {"4", "5", "6", "next"},
                {"7", "8", "9", "done"},
                {".", "0", "hide"}};
        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(LinearLayout.VERTICAL);
        int gap = dp(1);
        pad.setPadding(gap, gap, gap, gap);
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (String code : row) {
                TextView key = new TextView(context);
                key.setTag(code);
                key.setText(label(code));
                key.setGravity(Gravity.CENTER);
                key.setTextSize(20);
                key.setTextColor(0xFF222222);
                key.setBackgroundColor(code.length() > 1 ? 0xFFD5D9E0 : 0xFFFFFFFF);
                key.setOnClickListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(46), "hide".equals(code) ? 2 : 1);
                params.setMargins(gap, gap, gap, gap);
                line.addView(key, params);
                if ("next".equals(code)) {
                    nextKey = key;
                }
            }
            pad.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return pad;
    }

    private static String label(String code) {
        switch (code) {
            case "delete":
                return "删除";
            case "next":
                return "下一项";
            case "done":
                return "完成";
            case "hide":
                return "收起";
            default:
                return code;
        }
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setKeyBoardStateChangeListener(KeyBoardStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setInputFinishListener(InputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    /**
     * The field the keyboard types into; null before the first showKeyboard.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Shows the keyboard for editText. keyboardMode is the input type the touch listener was made
     * with, kept for the following showKeyboard(EditText); keyboardStyle is the key pad's
     * background colour (-1 is white).
     */
    public void showKeyboard(EditText editText, int keyboardMode, int keyboardStyle) {
        this.keyboardMode = keyboardMode;
        this.keyboardStyle = keyboardStyle;
        this.editText = editText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
        hideSystemKeyboard();
        keyPad.setBackgroundColor(keyboardStyle);
        keyPad.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);
        boolean wasShown = isShow;
        isShow = true;
        scrollToEditText();
        if (!wasShown && stateChangeListener != null) {
            stateChangeListener.onKeyboardStateChanged(STATE_SHOW, editText);
        }
    }

    /**
     * Moves the keyboard to another field, with the mode and style in use.
     */
    public void showKeyboard(EditText editText) {
        showKeyboard(editText, keyboardMode, keyboardStyle);
    }

    /**
     * A field with the id of the keyboard's field was touched: brings the keyboard back if it was
     * hidden, and moves it to that field if it is another view.
     */
    public void onEditTextTouchedAgain(EditText editText) {
        if (!isShow || editText != this.editText) {
            showKeyboard(editText);
        }
    }

    /**
     * Whether the "next" key works (false for a last field).
     */
    public void setNextEnabled(boolean enabled) {
        nextEnabled = enabled;
        nextKey.setEnabled(enabled);
        nextKey.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Hides the keyboard and reports it.
     */
    public void hideKeyboard() {
        keyPad.setVisibility(View.GONE);
        keyboardLayout.setVisibility(View.GONE);
        boolean wasShown = isShow;
        isShow = false;
        if (wasShown && stateChangeListener != null) {
            stateChangeListener.onKeyboardStateChanged(STATE_HIDE, editText);
        }
    }

    /**
     * Takes the keyboard's area off the screen.
     */
    public void hideKeyboardLayout() {
        keyboardLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the system's soft keyboard, should one be open.
     */
    public void hideSystemKeyboard() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        View focus = activity != null ? activity.getCurrentFocus() : null;
        if (focus == null) {
            focus = editText;
        }
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void scrollToEditText() {
        if (scrollView == null) {
            return;
        }
        final EditText target = editText;
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (target.getParent() == null) {
                    return;
                }
                Rect rect = new Rect();
                target.getDrawingRect(rect);
                scrollView.offsetDescendantRectToMyCoords(target, rect);
                int visibleBottom = scrollView.getScrollY() + scrollView.getHeight();
                if (rect.bottom > visibleBottom) {
                    scrollView.smoothScrollBy(0, rect.bottom - visibleBottom);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String code = (String) v.getTag();
        if ("hide".equals(code)) {
            hideKeyboard();
            return;
        }
        if (editText == null) {
            return;
        }
        if ("next".equals(code)) {
            if (nextEnabled && inputFinishListener != null) {
                inputFinishListener.onInputFinish(INPUT_NEXT, editText);
            }
            return;
        }
        if ("done".equals(code)) {
            if (inputFinishListener != null) {
                inputFinishListener.onInputFinish(INPUT_DONE, editText);
            }
            return;
        }
        Editable text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0) {
            // No cursor yet: type at the end.
            start = end = text.length();
        }
        if ("delete".equals(code)) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
            return;
        }
        // A field without the decimal flag takes whole numbers only.
        if (".".equals(code) && (editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == 0) {
            return;
        }
        text.replace(start, end, code);
    }

    public interface KeyBoardStateChangeListener {
        /**
         * state is STATE_SHOW or STATE_HIDE; editText the field the keyboard belongs to.
         */
        void onKeyboardStateChanged(int state, EditText editText);
    }

    public interface InputFinishListener {
        /**
         * type is INPUT_NEXT or INPUT_DONE.
         */
        void onInputFinish(int type, EditText editText);
    }
}
