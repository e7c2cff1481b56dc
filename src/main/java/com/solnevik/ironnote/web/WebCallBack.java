/*
 * Hooks that WebBaseUIHelper calls on its host for the activity, back state, share dialog and
 * page-finished events.
 */
package com.solnevik.ironnote.web;

import android.app.Activity;

public interface WebCallBack {
    void onPageFinished();

    void showShareDialog();

    Activity getActivity();

    boolean isTabVisible();

    boolean canGoBack();

}
