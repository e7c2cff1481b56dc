/*
 * Handles the paywechat and payali commands from the page's JavaScript bridge, matched
 * case-insensitively. Each reads the URL-encoded "argString" field of data, decodes it as UTF-8,
 * splits off the extra data after "<p>" and starts the payment through PaySDKHelper. The listener
 * calls payResult in the page with "1" or "2" and reports type, memo, success and the extra string
 * to the web view's interceptor. execute always returns null, so results reach the page only
 * through these callbacks.
 */
package com.solnevik.webpay;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.webview.CommonWebView;
import com.solnevik.webview.protocol.handler.AbstractCommandHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SDKPayHandler extends AbstractCommandHandler {

    final static String WECHAT_COMMAND = "paywechat";
    final static String ALIPAY_COMMAND = "payali";

    public SDKPayHandler() {
        registerCommand(WECHAT_COMMAND);
        registerCommand(ALIPAY_COMMAND);
    }

    @Override
    public Object execute(final CommonWebView view, String functionName, JSONObject params, JSONObject data) {
        if (ALIPAY_COMMAND.equalsIgnoreCase(functionName)) {
            handleAlipayPay(view, functionName, params, data);
        } else if (WECHAT_COMMAND.equalsIgnoreCase(functionName)) {
            handleWechatPay(view, functionName, params, data);
        }
        return null;
    }

    private void handleWechatPay(final CommonWebView view, String functionName, JSONObject params, JSONObject data) {
        String args = data.getString("argString");
        try {
            String str = URLDecoder.decode(args, "utf-8");
            // 参数格式: key=value<br>key=value...<p>附加数据
            String orderStr = str;
            String extraStr = "";
            // The order part always ends before the first "<p>"; with fewer than two parts, as with
            // a trailing "<p>", extra stays "".
            if(orderStr.contains("<p>")){
                String[] split = orderStr.split("<p>");
                orderStr = orderStr.substring(0, orderStr.indexOf("<p>"));
                if(split.length>=2) {
                    extraStr = split[1];
                }
            }
            // For example "appid=a<br>sign=b" gives {appid=a, sign=b}; a pair with no "=" or with
            // a value containing "=" splits into other than two parts and is skipped, and a
            // repeated key keeps its last value.
            String[] split = orderStr.split("<br>");
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < split.length; i++) {
                String[] kvs = split[i].split("=");
                if (kvs.length == 2) {
                    map.put(kvs[0], kvs[1]);
                }
            }

            // extraStr is "" when no extra part was sent, so the interceptor then receives an
            // empty string.
            PaySDKHelper.payWechat(view.getWebViewInterceptor().getActivity(),map,extraStr, new PayListener(){
                @Override
                public void onPayResult(int payType, PayResult result, Object extraData) {
                    view.getJsBridge().callJs("payResult(" + result.getResultCode() + ")", null);
                    notifyPayResult(view, payType, result, String.valueOf(extraData));
                }
            });
        } catch (Exception e) {
            // ignore
        }
    }

    protected void handleAlipayPay(final CommonWebView view, String functionName, JSONObject params, JSONObject data) {
        String args = data.getString("argString");
        try {
            String str = URLDecoder.decode(args, "utf-8");
            String extraStr = null;
            String orderStr = str;
            // Here orderStr is the text before the first "<p>", and extraStr stays null without a
            // second part, so String.valueOf in the listener passes "null".
            if(orderStr.contains("<p>")){
                String[] split = orderStr.split("<p>");
                orderStr = split[0];
                if (split.length >= 2) {
                    extraStr = split[1];
                }
            }
            // The listener runs on the UI thread, posted by payAlipay once payV2 returns.
            PaySDKHelper.payAlipay(view.getWebViewInterceptor().getActivity(), orderStr, extraStr, new PayListener() {
                @Override
                public void onPayResult(int payType, PayResult result, Object extraData) {
                    view.getJsBridge().callJs("payResult(" + result.getResultCode() + ")", null);
                    notifyPayResult(view, payType, result, String.valueOf(extraData));
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result is reported as an empty memo and failure; with no interceptor nothing is
     * reported.
     */
    protected void notifyPayResult(CommonWebView view, int type, PayResult result, String extraData) {
        if (view.getWebViewInterceptor() != null) {
            view.getWebViewInterceptor().onPayFinished(type, result == null ? "" : result.memo, result != null && result.isSuccess(), extraData);
        }
    }

}
