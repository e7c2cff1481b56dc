package com.solnevik.ironnote.core;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tendcloud.tenddata.TCAgent;

/**
 * The application: sets the app context, then starts the services the screens use.
 */
public class APP extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        TTAdSdk.init(this);
        TCAgent.init(this);
    }
}
