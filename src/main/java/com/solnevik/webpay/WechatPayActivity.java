/*
 * Receives the WeChat SDK's response intents, converts a pay response into a PayResult, hands it
 * to PaySDKHelper.notifyResult, and then finishes itself whatever the response type.
 */
package com.solnevik.webpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayActivity extends Activity implements IWXAPIEventHandler {
    private static final String LOG_TAG = "MicroMsg.SDKSample.WechatPayActivity";


    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current before the new intent is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付回调
        if (resp.getType() == 5) {
            PayResult payResult = new PayResult(null);
            payResult.memo = resp.errStr;
            // Mapping errCode 0 to "9000" lets isSuccess and getResultCode treat WeChat success
            // like Alipay's; other codes are kept as text, so -2 becomes "-2".
            payResult.resultStatus = resp.errCode == 0 ? "9000" : String.valueOf(resp.errCode);

            PaySDKHelper.notifyResult(PaySDKHelper.PAY_TYPE_WECHAT, payResult);
        }
        finish();
    }
}
