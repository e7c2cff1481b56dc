package com.solnevik.webpay;

/**
 * Receives the outcome of an Alipay or WeChat payment started through {@link PaySDKHelper}.
 */
public interface PayListener {
    /**
     * @param payType   {@link PaySDKHelper#PAY_TYPE_ALIPAY} or {@link PaySDKHelper#PAY_TYPE_WECHAT}
     * @param result    the payment result
     * @param extraData the extra object handed in when the payment was started
     */
    void onPayResult(int payType, PayResult result, Object extraData);
}
