// Stand-in for the Alipay payment SDK (com.alipay.sdk); no real payment service is behind it.
package com.alipay.sdk.util;

public class H5PayResultModel {
    /**
     * Empty: no payment page ever returns.
     */
    public String getReturnUrl() {
        return "";
    }
}
