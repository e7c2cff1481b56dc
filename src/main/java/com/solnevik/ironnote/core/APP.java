/*
 * Sets up the app process in an order that matters: the context holder is filled first, because
 * singletons such as AppSetting and MotionManagerCenter read AppContext when they are first built.
 * HttpCore then gets its handle, the user singleton is created on the main thread, and the ad,
 * analytics, share and push services start. JsonHttpHandle keeps HttpCore's cached replies in a
 * private SharedPreferences file named http_cache and does JSON with fastjson. It adds no common
 * parameters and returns no interceptor. The video proxy is made on demand by getProxyService and
 * then kept in a static field.
 */
package com.solnevik.ironnote.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galmedor.core.http.HttpCore;
import com.galmedor.core.http.RequestLiveData;
import com.galmedor.core.http.handle.HttpHandle;
import com.kingsoft.media.httpcache.KSYProxyService;
import com.solnevik.ironnote.core.push.PushMessageHandler;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.share.WNLShareUIHandler;
import com.solnevik.push.PushManager;
import com.solnevik.socialize.Socialize;
import com.tendcloud.tenddata.TCAgent;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The application: sets the app context, then starts the services the screens use.
 */
public class APP extends Application {
    private static KSYProxyService proxyService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: AppContext.getContext() returns null until this call, and singletons
        // built earlier would keep that null.
        AppContext.setContext(this);
        HttpCore.setHandle(new JsonHttpHandle(getSharedPreferences("http_cache", Context.MODE_PRIVATE)));
        // Its LiveData is set as it is created, which must happen on the main thread.
        UserCenter.getInstance();
        TTAdSdk.init(this);
        TCAgent.init(this);
        Socialize.getInstance().setShareUIHandler(new WNLShareUIHandler());
        PushManager.getInstance().initialize(this, new PushMessageHandler(), null);
    }

    /**
     * The video cache proxy, made on first use.
     */
    public static KSYProxyService getProxyService(Context context) {
        if (proxyService == null) {
            // Built from the application context, so the proxy kept for the whole process does not
            // hold on to the activity that asked first.
            proxyService = new KSYProxyService(context.getApplicationContext());
        }
        return proxyService;
    }

    /**
     * Encodes and decodes with fastjson and keeps cached replies in SharedPreferences.
     */
    static class JsonHttpHandle implements HttpHandle {
        private final SharedPreferences cache;

        JsonHttpHandle(SharedPreferences cache) {
            this.cache = cache;
        }

        @Override
        public void writeCache(String data, String key) {
            // apply() returns at once and writes to disk in the background; readCache sees the new
            // value straight away.
            cache.edit().putString(key, data).apply();
        }

        @Override
        public <T> String readCache(String key) {
            // Returns null when nothing has been stored under key.
            return cache.getString(key, null);
        }

        @Override
        public <T> T decode(String text, Class<T> tClass) {
            return JSON.parseObject(text, tClass);
        }

        @Override
        public String encode(Object object) {
            return JSON.toJSONString(object);
        }

        @Override
        public void addCommonParams(String tag, RequestLiveData request, HttpUrl httpUrl) {
        }

        @Override
        public Interceptor getInterceptor() {
            return null;
        }
    }
}
