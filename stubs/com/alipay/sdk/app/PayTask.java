// Stand-in for the Alipay payment SDK (com.alipay.sdk); no real payment service is behind it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is ever paid: every payment answers as cancelled by the user.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Returns resultStatus "6001" (cancelled), an empty result and a memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    /**
     * No URL is taken over, so the web page loads it itself and the callback never runs.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
