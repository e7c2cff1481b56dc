package com.solnevik.socialize;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Entry point of the share library: makes share boards and tells whether a target's app is
 * installed. The app registers the UI that ShareBoard.show() hands over to.
 */
public class Socialize {
    private static final Socialize instance = new Socialize();
    private ShareBoard.ShareUIHandler uiHandler;

    public static Socialize getInstance() {
        return instance;
    }

    /**
     * The handler that ShareBoard.show() passes each board to; without one, show() does nothing.
     */
    public void setShareUIHandler(ShareBoard.ShareUIHandler handler) {
        uiHandler = handler;
    }

    ShareBoard.ShareUIHandler getShareUIHandler() {
        return uiHandler;
    }

    public ShareBoard createShareBoard(Activity activity) {
        return new ShareBoard(activity);
    }

    /**
     * True only for the two WeChat targets with WeChat installed; the other targets cannot be sent.
     */
    public boolean isInstalled(Activity activity, SOC_MEDIA media) {
        return (media == SOC_MEDIA.WEIXIN || media == SOC_MEDIA.WEIXIN_CIRCLE) && wxApi(activity).isWXAppInstalled();
    }

    /**
     * The tree has no WeChat app id; like the app's other WeChat calls, this passes null.
     */
    static IWXAPI wxApi(Context context) {
        return WXAPIFactory.createWXAPI(context, null);
    }
}
