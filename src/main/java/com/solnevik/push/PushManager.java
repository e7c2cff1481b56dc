/*
 * Holds the single push setup shared with MyReceiver. initialize stores the context, handler and
 * tag provider, starts the JPush client and sends the tags. initialize must run before updateTags
 * or getRegistrationId, because both pass the stored context to JPushInterface.
 */
package com.solnevik.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 统一管理推送信息，独立UI与推送系统
 */
public class PushManager {
    /// 加个版本嘛
    public static String SDK_VERSION = "1.0";


    private PushSetInterface tagsProvider;
    public PushHandlerImpl handler;
    public Context context;

    public static PushManager getInstance() {
        return PushManagerInstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so every caller gets
     * the same instance.
     */
    private static class PushManagerInstanceHolder {
        private static PushManager instance = new PushManager();
    }


    public void initialize(Context context, PushHandlerImpl handler, PushSetInterface tagsProvider) {
        this.context = context;
        this.tagsProvider = tagsProvider;
        this.handler = handler;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        updateTags();
    }

    public PushSetInterface getTagsProvider() {
        return tagsProvider;
    }

    public void setTagsProvider(PushSetInterface tagsProvider) {
        this.tagsProvider = tagsProvider;
    }

    /**
     * Does nothing without a provider; otherwise the provider's tags are filtered by
     * JPushInterface.filterValidTags and sent with sequence number 2.
     */
    public void updateTags() {
        if (tagsProvider != null) {
            JPushInterface.setTags(context, 2, JPushInterface.filterValidTags(tagsProvider.getTags()));
        }
    }

    public String getRegistrationId() {

        if (context == null) {
            new Throwable("请在使用前先初始化推送，");
        }
        return JPushInterface.getRegistrationID(context);
    }


    public PushHandlerImpl getHandler() {
        return handler;
    }

    public Context getContext() {
        return context;
    }
}
