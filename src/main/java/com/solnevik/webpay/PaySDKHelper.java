/*
 * Starts Alipay and WeChat payments and delivers each outcome to a PayListener as a PayResult
 * tagged with PAY_TYPE_ALIPAY or PAY_TYPE_WECHAT. Alipay runs payV2 on a new thread and posts the
 * result to the UI thread itself, so it needs no shared state. WeChat returns its outcome later
 * through WechatPayActivity, so payWechat stores the listener and extra data in two static fields
 * that notifyResult consumes and clears. interceptAlipayUrl lets a web view hand H5 pay URLs to
 * the Alipay SDK and loads the returned URL afterwards.
 */
package com.solnevik.webpay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solnevik.webview.CommonWebView;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 支付宝与微信支付
 */
public class PaySDKHelper {
    private static Object pendingData;
    /**
     * Held softly, so the listener can be collected under memory pressure, in which case
     * notifyResult delivers nothing.
     */
    private static SoftReference<PayListener> listenerRef;


    /**
     * Delivers at most once: both fields are cleared after the call, so a second result for the
     * same payment is dropped.
     */
    public static void notifyResult(final int type,final PayResult result) {
        final PayListener l = listenerRef == null ? null : listenerRef.get();
        if (l != null) {
            l.onPayResult(type,result, pendingData);
            listenerRef = null;
            pendingData = null;
        }
    }

    public final static int PAY_TYPE_ALIPAY = 0;
    public final static int PAY_TYPE_WECHAT = 1;

    public static void payAlipay(final Activity activity, final String payInfo, final Object extra, final PayListener listener){
        // Clears any pending WeChat listener, so a late WeChat result is not delivered once an
        // Alipay payment starts.
        pendingData = null;
        listenerRef = null;
        // 必须异步调用
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);

                final PayResult pResult = new PayResult(result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPayResult(PAY_TYPE_ALIPAY,pResult, extra);
                    }
                });
            }
        });
        payThread.start();
    }

    public static void payWechat(final Activity activity, final Map<String,String> payInfo, final Object extra, final PayListener listener) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);

        PayReq req = new PayReq();
        req.appId = payInfo.get("appid");
        req.partnerId = payInfo.get("partnerid");
        req.prepayId = payInfo.get("prepayid");
        String package2 = payInfo.get("package");
        if (!TextUtils.isEmpty(package2)) {
            // Turns each "_WNL_" back into "=", since SDKPayHandler skips any pair whose value
            // holds its own "=".
            req.packageValue = package2.replaceAll("_WNL_", "=");
        }
        req.nonceStr = payInfo.get("noncestr");
        req.timeStamp = payInfo.get("timestamp");
        req.sign = payInfo.get("sign");
        msgApi.registerApp(payInfo.get("appid"));
        // A false return means the request was not sent; the listener is then called at once on
        // the caller's thread with status "-1", which getResultCode reports as "2".
        boolean b = msgApi.sendReq(req);
        if (!b) {
            PayResult payResult = new PayResult(null);
            payResult.memo = "初始化失败";
            payResult.resultStatus = "-1";

            listener.onPayResult(PAY_TYPE_WECHAT, payResult, extra);
        } else {
            pendingData = extra;
            listenerRef = new SoftReference<>(listener);
        }
    }

    public static boolean interceptAlipayUrl(final CommonWebView view, String url){
        final Activity activity = view.getWebViewInterceptor().getActivity();
        PayTask alipay = new PayTask(activity);
        boolean intercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                // 支付结果返回
                final String returnUrl = result.getReturnUrl();
                if (!TextUtils.isEmpty(returnUrl)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(returnUrl);
                        }
                    });
                }
            }
        });
        return intercepted;
    }
}
