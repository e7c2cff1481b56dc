/*
 * Shows a splash ad before MainActivity opens, racing the ad load against a fallback timer.
 * onCreate posts a delayed MSG_SKIP to a main-looper handler and then requests one splash ad. If
 * an ad arrives, showSplashAd cancels that message and leaves navigation to the ad's skip and
 * time-over callbacks; otherwise the message fires after splashTimeout and opens the main page.
 * finish() clears the handler, which is how a late ad callback finds out that the activity is
 * already leaving.
 */
package com.solnevik.ironnote.pages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AdHelper;
import com.solnevik.ironnote.core.BaseActivity;

public class SplashActivity extends BaseActivity {

    private static final String TAG ="SplashActivity";
    private TTAdNative adNative;
    private FrameLayout splashContainer;

    /**
     * Fallback delay in milliseconds. It is longer than fetchTimeout, so an ad load that gives up
     * after 3000 ms is followed by the timer firing about 1000 ms later.
     */
    private int splashTimeout = 4000;
    private int fetchTimeout = 3000;
    private int MSG_SKIP = 1;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        adNative = AdHelper.getAdManager().createAdNative(this);

        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                goToMain();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(MSG_SKIP, splashTimeout);
        loadAd();
    }

    private void loadAd() {
        AdSlot adSlot = buildAdSlot();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {


            @Override
            public void onError(int code, String message) {
                // Errors are only logged; the pending MSG_SKIP still moves on to MainActivity.
                Log.d(TAG, "onError() called with: code = [" + code + "], message = [" + message + "]");
            }

            @Override
            public void onTimeout() {
                // As with onError, the fallback timer takes care of navigation.
                Log.d(TAG, "onTimeout() called");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is ignored, which leaves the fallback timer in charge.
                if (ad == null) {
                    return;
                }
                showSplashAd(ad);
            }
        }, fetchTimeout);
    }

    private void showSplashAd(TTSplashAd ad) {
        // handler is null once finish() has run, so an ad that loads after leaving is not shown.
        if (handler == null) {
            return;
        }
        // With the fallback cancelled, the skip and time-over callbacks below become the only way
        // on to MainActivity.
        handler.removeMessages(MSG_SKIP);
        View splashView=ad.getSplashView();
        // Clears the container so that it holds only this ad view.
        splashContainer.removeAllViews();
        splashContainer.addView(splashView);

        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {}

            @Override
            public void onAdSkip() {
                goToMain();
            }

            @Override
            public void onAdTimeOver() {
                goToMain();
            }
        });


        // 下载类广告
        if (ad.getInteractionType() == 4){
            ad.setDownloadListener(new TTAppDownloadListener() {

                @Override
                public void onIdle() {}

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {}
            });

        }
    }

    private AdSlot buildAdSlot() {
        return new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
    }

    private void goToMain() {
        // Passes the launch intent's extras on to MainActivity; finish() then closes the splash so
        // that Back does not return to it.
        startActivity(new Intent(SplashActivity.this,MainActivity.class).putExtras(getIntent()));
        finish();
    }

    @Override
    public void finish() {
        // Removing the pending MSG_SKIP and nulling handler stops the timer from starting
        // MainActivity a second time after this activity has left.
        if (handler != null) {
            if (handler.hasMessages(MSG_SKIP)) {
                handler.removeMessages(MSG_SKIP);
            }
            handler = null;
        }
        super.finish();
    }
}
