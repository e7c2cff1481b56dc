// Stand-in for the Alipay payment SDK (com.alipay.sdk); no real payment service is behind it.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
