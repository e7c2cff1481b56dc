// Stand-in for the ByteDance open ad SDK (com.bytedance.sdk.openadsdk); no real ad service is behind it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
