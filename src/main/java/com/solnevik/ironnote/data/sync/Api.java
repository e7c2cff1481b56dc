/*
 * Builds the app's HTTP requests as RequestLiveData objects aimed at Constant.SERVER_URL, or at
 * Constant.PAY_SERVER_URL for payment signing. Most methods only set the method, headers, query
 * and JSON body, then return the request for the caller to observe. Calls that need a login pass
 * the token either as a logintoken query parameter or inside the JSON body. fetchMotivational
 * differs: it observes its own request and writes the result and a new timestamp into AppSetting.
 * Several builders read the current user or stored timestamps from UserCenter and AppSetting at
 * build time.
 */
package com.solnevik.ironnote.data.sync;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmedor.core.http.HttpResp;
import com.galmedor.core.http.RequestLiveData;
import com.galmedor.core.http.cache.CacheMode;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.util.AppUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class Api {


    /**
     * Sends the caller's param object unchanged as the JSON body, and the response is parsed into
     * a JSONObject.
     */
    public static  RequestLiveData<JSONObject> login(JSONObject param) {
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/Login", JSONObject.class)
                .setMethod("POST")
                .setJsonBody(param)
                .addHeader("Content-Type", "application/json");
    }

    /**
     * The token goes in the query string and no body is set, even though a JSON content type
     * header is added.
     */
    public static  RequestLiveData<JSONObject> logout(String logintoken) {
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/LogOut", JSONObject.class)
                .setMethod("POST")
                .addQueryParam("logintoken", logintoken)
                .addHeader("Content-Type", "application/json");
    }

    public static  RequestLiveData<JSONObject> synchronousData(JSONObject param, String logintoken) {
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/SynchronousData", JSONObject.class)
                .setMethod("POST")
                .setJsonBody(param)
                .addQueryParam("logintoken", logintoken)
                .addHeader("Content-Type", "application/json");
    }

    /**
     * Sets only query parameters and leaves the request method to RequestLiveData's default. The
     * timestamp is passed through as the caller's string, so the caller chooses its format.
     */
    public static  RequestLiveData<JSONObject> getTrainingData(String trainLastModificationTime, String logintoken) {
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetTrainingData", JSONObject.class)
                .addQueryParam("logintoken", logintoken)
                .addQueryParam("TrainingLastModificationTime", trainLastModificationTime);
    }

    /**
     * Same shape as getTrainingData, keyed by the motion timestamp instead.
     */
    public static  RequestLiveData<JSONObject> getBodyPart(String motionLastModificationTime, String logintoken) {
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetBodyPart", JSONObject.class)
                .addQueryParam("logintoken", logintoken)
                .addQueryParam("MotionLastModificationTime", motionLastModificationTime);
    }

    public static void fetchMotivational() {
        // Falls back to 0 when no timestamp has been stored, so the first call asks for content
        // since time 0.
        long lastModificationTime = AppSetting.getInstance().getLong("LastModificationTime", 0L);

        new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetMotivational", JSONObject.class)
                .addQueryParam("LastModificationTime", String.valueOf(lastModificationTime))
                .observe(new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        HttpResp<JSONObject> resp = (HttpResp<JSONObject>) o;
                        handleMotivationalResponse(resp);
                    }

                    public void handleMotivationalResponse(HttpResp<JSONObject> resp) {
                        // A failed response, a missing data object or an empty Motivational string
                        // each store nothing. So the saved timestamp advances only when new text
                        // arrives, and the next call resends the old timestamp.
                        if (resp != null && resp.success && resp.data != null) {
                            JSONObject json = resp.data.getJSONObject("data");
                            if (json != null) {
                                String motional = json.getString("Motivational");
                                if (!TextUtils.isEmpty(motional)) {
                                    long lastModificationTime = json.getLongValue("LastModificationTime");
                                    AppSetting.getInstance().putLong2("LastModificationTime", lastModificationTime);
                                    AppSetting.setMotivational(motional);
                                }
                            }
                        }

                    }
                });
    }

    // 请求运营内容
    public static RequestLiveData<JSONObject> getOperatingContent() {
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetOperatingContent", JSONObject.class);
    }

    public static RequestLiveData<JSONObject> getShareSetting() {
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetShareSetting", JSONObject.class);
    }

    public static RequestLiveData<JSONObject> getAppShare() {
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetAppShare", JSONObject.class);
    }


    public static RequestLiveData<JSONObject> getBigKLFirstPage() {
        JSONObject json = new JSONObject();
        // The first page is fixed at four items of type 0. The response is cached under
        // main_dakalian with a zero-millisecond lifetime in NETWORK_FAIL_CACHE mode.
        json.put("type", 0);
        json.put("pagesize", 4);
        json.put("pageindex", 1);
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetBigKL", JSONObject.class)
                .setMethod("POST")
                .setCache("main_dakalian", TimeUnit.MINUTES.toMillis(0), CacheMode.NETWORK_FAIL_CACHE)
                .setMediaType("application/json")
                .setJsonBody(json);
    }


    public static RequestLiveData<JSONObject> getBigKLPage(int size, int current, int bwCode) {
        JSONObject json = new JSONObject();
        json.put("type", 0);
        json.put("pagesize", size);
        json.put("pageindex", current);
        // A bwCode of 0 is left out of the body. For example, getBigKLPage(10, 2, 0) sends
        // {type:0, pagesize:10, pageindex:2}, while a bwCode of 7 also adds bwCode:7.
        if (bwCode != 0) {
            json.put("bwCode", bwCode);
        }
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetBigKL", JSONObject.class)
                .setMethod("POST")
                .setMediaType("application/json")
                .setJsonBody(json);
    }

    public static RequestLiveData<JSONObject> getBigKLSince() {
        JSONObject json = new JSONObject();
        // Type 1 asks for items since the stored agenda timestamp, and here the token goes in the
        // body rather than the query. The current user is dereferenced, so one must be present.
        long lastModifyTime = AppSetting.getLastAgendaModifyTime();
        json.put("type", 1);
        json.put("timestamp", lastModifyTime);
        json.put("logintoken", UserCenter.getInstance().getUser().LoginToken);
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetBigKL", JSONObject.class)
                .setMethod("POST")
                .setMediaType("application/json")
                .setJsonBody(json);
    }

    public static RequestLiveData<JSONObject> getZxList(int index, int size) {
        JSONObject json = new JSONObject();
        json.put("type", 0);
        json.put("pagesize", size);
        json.put("pageindex", index);
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/ZxList", JSONObject.class)
                .setMethod("POST")
                .setMediaType("application/json")
                .setJsonBody(json);
    }

    public static RequestLiveData<JSONObject> getAppShareLink() {
        // Builds the same request as getAppShare.
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetAppShare", JSONObject.class);
    }

    // 会员类型
    public static RequestLiveData<JSONObject> getMemberType() {
        // An empty JSON object is still sent as the body. The result is cached under member_type
        // for one hour in NETWORK_FAIL_CACHE mode.
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetMemberType", JSONObject.class)
                .setMethod("POST")
                .setCache("member_type", TimeUnit.HOURS.toMillis(1), CacheMode.NETWORK_FAIL_CACHE)
                .setJsonBody(new JSONObject())
                .setMediaType("application/json");
    }

    // 会员信息
    public static RequestLiveData<JSONObject> getVipMemberInfo() {
        User user = UserCenter.getInstance().getUser();
        JSONObject param = new JSONObject();
        // uid in the body is the user's OpenId, and the login token goes in the query.
        param.put("uid", user.OpenId);
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetVipMemberInfo", JSONObject.class)
                .setMethod("POST")
                .setJsonBody(param)
                .addQueryParam("logintoken", user.LoginToken)
                .setMediaType("application/json");
    }

    // 是否开通过会员
    public static RequestLiveData<JSONObject> isOpenMemberVip() {
        // No body, token or user id is attached to this request.
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/IsOpenMemberVip", JSONObject.class)
                .setMethod("POST")
                .setMediaType("application/json");
    }

    /**
     * @param context   context
     * @param goodsid   商品id
     * @param paytype   支付类型
     * @param type      商品类型
     */
    public static RequestLiveData<JSONObject> getPaySign(Context context, String goodsid, int paytype, int type) {
        JSONObject data = new JSONObject();
        // One millisecond timestamp is used for OrderID, timestamp and mhtorderno, so all three
        // carry the same value for a given order.
        long orderId = System.currentTimeMillis();
        data.put("userid", UserCenter.getInstance().getUser().OpenId);
        data.put("type", type);
        data.put("OrderID", String.valueOf(orderId));
        HashMap<String, String> params = new HashMap<>();
        params.put("parterid", "YOUR_PARTNER_ID");
        params.put("goodsid", goodsid);
        params.put("paytype", String.valueOf(paytype));
        params.put("parteruserid", UserCenter.getInstance().getUser().OpenId);
        params.put("wnluserid", UserCenter.getInstance().getUser().OpenId);
        params.put("openid", UserCenter.getInstance().getUser().OpenId);
        // extradata carries userid, type and OrderID serialized as a JSON string.
        params.put("extradata", data.toJSONString());
        params.put("timestamp", String.valueOf(orderId));
        params.put("source", "开通健身笔记会员");
        params.put("mhtorderno", String.valueOf(orderId));
        params.put("mchcode", "YOUR_MERCHANT_CODE");
        params.put("clienttype", "android");
        params.put("trade_type", "APP");
        params.put("cid", "YOUR_CLIENT_ID");
        params.put("av", AppUtil.getVersionName(context));
        params.put("chn", Utils.getChannel(context));
        String imei = AppUtil.getImei(context);
        // imei is added only when AppUtil returns a non-empty value.
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei);
        }
        params.put("uid", UserCenter.getInstance().getUser().OpenId);
        // The signature covers every parameter plus PrivateKey, and PrivateKey is placed only in
        // signParams, so it is not sent. sign has to be computed after all other entries are in
        // params, because anything added later would not be covered by it.
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("PrivateKey", "YOUR_PRIVATE_KEY");
        signParams.putAll(params);
        params.put("sign", Utils.md5Sign(signParams));

        // Every parameter, sign included, goes in the query string, and no body is set.
        return new RequestLiveData<>(Constant.PAY_SERVER_URL + "/api/payorder/getsignstr", JSONObject.class)
                .setTag(RequestLiveData.noGlobalParamKey)//这个请求不需要全局附加参数
                .addQueryParams(params)
                ;
    }


    // 系统消息列表
    public static RequestLiveData<JSONObject> getMessageList(int pageIndex, int pageSize) {
        JSONObject param = new JSONObject();
        param.put("type", 0);
        param.put("pagesize", pageSize);
        param.put("pageindex", pageIndex);
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/MessageList", JSONObject.class)
                .setMethod("POST")
                .setMediaType("application/json")
                .setJsonBody(param);
    }

    // 系统消息未读数
    public static RequestLiveData<JSONObject> getNewMessageCount() {
        JSONObject param = new JSONObject();
        String messageId = AppSetting.getMessageId();
        // LastMessageId is sent only when a message id is stored; otherwise the body is an empty
        // object.
        if (!TextUtils.isEmpty(messageId)) {
            param.put("LastMessageId", messageId);
        }
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/GetNewMessageCount", JSONObject.class)
                .setMethod("POST")
                .setMediaType("application/json")
                .setJsonBody(param);
    }


    public static RequestLiveData<JSONObject> addPlan(JSONArray jsonArray, String  logintoken){
        // The body is a JSON array rather than an object.
        return new RequestLiveData<>(Constant.SERVER_URL + "/Main/AddPlan", JSONObject.class)
                .setMethod("POST")
                .addQueryParam("logintoken", logintoken)
                .setMediaType("application/json")
                .setJsonBody(jsonArray);
    }
}
