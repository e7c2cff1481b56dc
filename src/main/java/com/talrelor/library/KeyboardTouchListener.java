package com.talrelor.library;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener{

    private KeyboardUtil keyboardUtil;

    /**输入类型*/
    private int keyboardMode = 1;
    
    /**键盘类型*/
    private int keyboardStyle = -1;
    
    /**
     * 构造器
     * @param keyboardUtil 键盘工具类
     * @param keyboardMode 输入类型
     * @param keyboardStyle 键盘类型
     */
    public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardMode, int keyboardStyle){
        this.keyboardUtil = keyboardUtil;
        this.keyboardMode = keyboardMode;
        this.keyboardStyle = keyboardStyle;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only on the finger-up event, so a single tap triggers the keyboard once.
        if(event.getAction() == MotionEvent.ACTION_UP){
            handleTouch(view);
        }
        // Returning false lets the EditText still receive the touch for focus and cursor
        // placement.
        return false;
    }
    
    /**
     * 只要调touch事件就会触发handleTouch方法，在触摸事件到来后显示相应的软键盘,这里的软键盘默认都会是EditText类型
     * 最主要的是保证keyboardUtil不为null
     * @param view 触摸对象
     */
    public void handleTouch(View view){
        
        
        // Views are compared by id; another EditText sharing the id goes to onEditTextTouchedAgain,
        // which moves the keyboard to it. This listener casts the view to EditText, so it must only
        // be attached to EditTexts.
        if (keyboardUtil != null && keyboardUtil.getEditText() != null  && view.getId() != keyboardUtil.getEditText().getId() ){
            
            keyboardUtil.showKeyboard((EditText) view, keyboardMode, keyboardStyle);
        }else if(keyboardUtil != null && keyboardUtil.getEditText() == null){
            keyboardUtil.showKeyboard((EditText) view, keyboardMode, keyboardStyle);
        }else if (keyboardUtil != null) {
            // The keyboard's field, or another with its id, touched.
            keyboardUtil.onEditTextTouchedAgain((EditText) view);
        }
        
        // The returned value is not used.
        getTouchPosition(view);
    }
    
    /**
     * 返回触摸控件的位置，目前固定返回-1
     * @param v
     * @return
     */
    public int getTouchPosition(View v){
        return -1;
    }
}
