package com.solnevik.ironnote.web;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.selector.FileSelectorCommandHandler;
import com.solnevik.webpay.SDKPayHandler;
import com.solnevik.webview.CommonWebView;
import com.solnevik.webview.protocol.MultiCommandProtocolHandler;

public class WebComponentHandle extends MultiCommandProtocolHandler {

    @Override
    public void init(CommonWebView webView) {
        // Registers the file selector and pay handlers once, when the web view is set up.
        registerHandler(new FileSelectorCommandHandler());
        registerHandler(new SDKPayHandler());
    }

    @Override
    public Object handle(JSONObject data) {
        return super.handle(data);
    }
}
