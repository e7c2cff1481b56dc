/*
 * Collects options for a WebActivity page through chained setters and turns them into an Intent,
 * or rebuilds a builder from such an Intent. The extra keys written in buildIntent are the ones
 * fromIntent reads, with the same defaults as the fields, so a round trip keeps every option.
 */
package com.solnevik.ironnote.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 创建WebActivity构造器类
 */

public class WebBuilder {

    private String url;
    private String title;
    private boolean fixTitle = false;
    private boolean canCollect = false;
    private boolean canShare = false;
    /**
     * Defaults to true, matching the fallback in fromIntent.
     */
    private boolean needTitle = true;

    public WebBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebBuilder setCanCollect(boolean canCollect) {
        this.canCollect = canCollect;
        return this;
    }

    public WebBuilder setCanShare(boolean canShare) {
        this.canShare = canShare;
        return this;
    }

    public WebBuilder setFixTitle(boolean isFixTitle) {
        this.fixTitle = isFixTitle;
        return this;
    }

    public WebBuilder setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
        return this;
    }

    /**
     * Throws RuntimeException when context is null or url is null or empty, before any activity is
     * started.
     */
    public void open(Context context) {
        if (context == null) {
            throw new RuntimeException("you need set a Context");
        }

        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("if you want open a web, you need set a valid url");
        }

        context.startActivity(buildIntent(context));
    }

    public static WebBuilder create() {
        return new WebBuilder();
    }

    public Intent buildIntent(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        // NEW_TASK lets open start the page from an application or service context, not only an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fixTitle", fixTitle);
        intent.putExtra("canCollect", canCollect);
        intent.putExtra("needTitle", needTitle);
        intent.putExtra("canShare", canShare);
        return intent;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFixTitle() {
        return fixTitle;
    }

    public boolean isCanCollect() {
        return canCollect;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public boolean isNeedTitle() {
        return needTitle;
    }

    /**
     * Returns null for a missing intent or a missing or empty url, so callers must check the
     * result before using it.
     */
    public static WebBuilder fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new WebBuilder().setUrl(url)
                .setFixTitle(intent.getBooleanExtra("fixTitle", false))
                .setCanCollect(intent.getBooleanExtra("canCollect",false))
                .setTitle(intent.getStringExtra("title"))
                .setNeedTitle(intent.getBooleanExtra("needTitle",true))
                .setCanShare(intent.getBooleanExtra("canShare",false));
    }
}
