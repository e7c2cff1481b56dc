/*
 * Implements the share board's UI hook by opening a ShareDialog bound to the given board and owned
 * by the calling activity.
 */
package com.solnevik.ironnote.share;

import android.app.Activity;

import com.solnevik.socialize.ShareBoard;

public class WNLShareUIHandler implements ShareBoard.ShareUIHandler {


    @Override
    public void showBoard(Activity context, ShareBoard shareBoard) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.setShareBoard(shareBoard);
        dialog.setOwnerActivity(context);
        dialog.show();
    }


}
