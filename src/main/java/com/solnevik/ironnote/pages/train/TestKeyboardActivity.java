/*
 * Sets up a screen that tests a custom input keyboard. The three special fields share one
 * KeyboardTouchListener tied to a KeyboardUtil built over the root layout and scroll view. The
 * normal field gets no listener and keeps the default input. The back key first dismisses the
 * custom keyboard if it is showing.
 */
package com.solnevik.ironnote.pages.train;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

public class TestKeyboardActivity extends BaseActivity {

    private EditText specialEdit, specialEdit1, specialEdit2, normalEdit;
    private LinearLayout rootView;
    private ScrollView scrollView;
    private KeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        scrollView = (ScrollView) findViewById(R.id.sv_main);
        normalEdit = (EditText) findViewById(R.id.normal_ed);
        specialEdit = (EditText) findViewById(R.id.special_ed);
        specialEdit1 = (EditText) findViewById(R.id.special_ed1);
        specialEdit2 = (EditText) findViewById(R.id.special_ed2);
        initKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key goes through the keyboard check. Repeats, and
        // every other key, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            /** 点击返回键时：
             * 1.当自定义键盘显示时，收回自己定义的键盘
             * 2.当自定义键盘没有显示时，退出当前界面
             */
            if (keyboardUtil.isShow) {
                // All three hide calls run, and super is not called, so this press closes the
                // keyboard instead of leaving the screen.
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideKeyboard();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initKeyboard() {
        // keyboardUtil must exist before onKeyDown can be called, since onKeyDown reads its isShow
        // flag without a null check.
        keyboardUtil = new KeyboardUtil(this, rootView, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyBoardStateListener());
        keyboardUtil.setInputFinishListener(new inputOverListener());
        // One listener instance is shared by all three special fields, so they all drive the same
        // KeyboardUtil.
        KeyboardTouchListener touchListener =
                new KeyboardTouchListener(keyboardUtil, 4, Color.WHITE);
        specialEdit.setOnTouchListener(touchListener);
        specialEdit1.setOnTouchListener(touchListener);
        specialEdit2.setOnTouchListener(touchListener);
    }

    public static class inputOverListener implements KeyboardUtil.InputFinishListener {

        @Override
        public void onInputFinish(int arg, EditText view) {

        }

    }

    public static class KeyBoardStateListener implements KeyboardUtil.KeyBoardStateChangeListener {

        @Override
        public void onKeyboardStateChanged(int state, EditText view) {

        }
    }
}
