/*
 * Base for handlers that serve JavaScript commands on a CommonWebView, with an optional hook for
 * activity results.
 */
package com.solnevik.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

/**
 * 协议处理
 */
public abstract class AbstractProtocolHandler {

    protected JavaScriptBridge jsBridge;
    protected CommonWebView webView;
    protected Context context;
    /**
     * Must run before the fields are used; the bridge and context are taken from the web view at
     * this point.
     */
    protected void attach(CommonWebView webView) {
        this.webView = webView;
        this.jsBridge = this.webView.getJsBridge();
        this.context = webView.getContext();
    }
    /**
     * Handle the command, by JavaScript
     */
    public abstract Object handleCommand(JSONObject reqData);

    /**
     * 处理ActivityResult回调
     */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        return false;
    }
}
