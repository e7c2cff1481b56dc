package com.solnevik.ironnote.core;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The ad SDK's manager, set up by APP.
 */
public class AdHelper {

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
