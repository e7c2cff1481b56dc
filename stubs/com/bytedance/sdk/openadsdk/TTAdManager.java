// Stand-in for the ByteDance open ad SDK (com.bytedance.sdk.openadsdk); no real ad service is behind it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
