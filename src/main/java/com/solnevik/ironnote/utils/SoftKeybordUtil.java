/*
 * Shows, hides and toggles the soft keyboard through the activity's InputMethodManager.
 */
package com.solnevik.ironnote.utils;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeybordUtil {
    /**
     * Uses show flags 0 and hide flag HIDE_NOT_ALWAYS, so the hide half of the toggle leaves alone
     * a keyboard that was shown with SHOW_FORCED.
     */
    public static void toggleKeyboard(Activity activity){
        InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Does nothing unless view is a non-null EditText. The view is made focusable and given focus
     * first, because showSoftInput acts on the view that has input focus.
     */
    public static void showKeyboard(Activity activity,View view){
        if(view == null || !(view instanceof EditText)){
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm != null){
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();

            imm.showSoftInput(view, 0);
        }
    }
    /**
     * Hides the keyboard of the window that targetView belongs to, so targetView must not be null.
     */
    public static void hideKeyboard(Activity activity,View targetView){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(targetView.getWindowToken(),0);
        }
    }

    public static void hideKeyboardByToken(Activity activity,IBinder binder){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(binder,0);
        }
    }

    /**
     * Returns isActive(), which is true when any view is active in the input method; it does not
     * strictly report whether the keyboard is visible.
     */
    public static boolean isKeyboardActive(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }
}
