// Stand-in for the ByteDance open ad SDK (com.bytedance.sdk.openadsdk); no real ad service is behind it.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * No ad ever loads: the listener gets onError on the main thread, as a real failed request
     * would report it.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, "no ad service in this build");
            }
        });
    }
}
