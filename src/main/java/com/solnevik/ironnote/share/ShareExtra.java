/*
 * Holds optional share settings in public fields. Each chaining setter assigns one field and
 * returns this; nothing here reads or checks the values. Unset fields keep Java defaults: false
 * for the booleans and null for the strings and miniApp.
 */
package com.solnevik.ironnote.share;

import com.solnevik.socialize.share.ShareMinApp;

public class ShareExtra {
    public boolean autoDismiss;
    public String title;
    public boolean fallbackToBrowser;
    public String fallbackUrl;
    /**
     * miniApp and the three miniApp strings are separate fields, and setting one does not fill the
     * others.
     */
    public ShareMinApp miniApp;
    public String miniAppPath;
    public String miniAppUserName;
    public String miniAppId;

    public ShareExtra setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public ShareExtra setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareExtra setFallbackToBrowser(boolean fallbackToBrowser) {
        this.fallbackToBrowser = fallbackToBrowser;
        return this;
    }

    public ShareExtra setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
        return this;
    }

    public ShareExtra setMiniApp(ShareMinApp miniApp) {
        this.miniApp = miniApp;
        return this;
    }

    public ShareExtra setMiniAppPath(String miniAppPath) {
        this.miniAppPath = miniAppPath;
        return this;
    }

    public ShareExtra setMiniAppUserName(String miniAppUserName) {
        this.miniAppUserName = miniAppUserName;
        return this;
    }

    public ShareExtra setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
        return this;
    }
}
