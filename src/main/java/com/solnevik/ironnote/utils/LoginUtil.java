/*
 * Runs WeChat sign-in through UMShareAPI and exchanges the result for an app session.
 * loginWithWeixin first clears any earlier WeChat authorization, then requests platform info. On
 * success it maps the returned fields into a JSON body and passes it to loginToServer, which
 * observes the Api.login response on the activity's lifecycle. A good response installs the user
 * in UserCenter, resets sync timestamps and starts a sync. Outcomes reach the optional
 * LoginCallBack as a success flag plus a message.
 */
package com.solnevik.ironnote.utils;

import android.arch.lifecycle.Observer;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galmedor.core.http.HttpResp;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.sync.Api;
import com.solnevik.ironnote.data.sync.SyncCenter;
import com.solnevik.ironnote.data.user.User;
import com.solnevik.ironnote.data.user.UserCenter;

import java.util.Map;

public class LoginUtil {

    private final static String TAG = "LoginUtil";

    /**
     * Does nothing for a null activity or when WeChat is not authorized. The listener only logs,
     * and release is called right after deleteOauth is issued, without waiting for its callbacks.
     */
    public static void clearWeixinAuth(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.d(TAG, "onStart() called with: share_media = [" + share_media + "]");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Log.d(TAG, "onComplete() called with: share_media = [" + share_media + "], i = [" + i + "], map = [" + map + "]");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Log.d(TAG, "onError() called with: share_media = [" + share_media + "], i = [" + i + "], throwable = [" + throwable + "]");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Log.d(TAG, "onCancel() called with: share_media = [" + share_media + "], i = [" + i + "]");
                }
            });
            UMShareAPI.get(activity).release();
        }
    }

    /**
     * The callback gets false with an authorization-failed or cancelled message when the SDK
     * reports an error, a cancel, or data without an openid. Otherwise loginToServer decides the
     * result.
     */
    public static void loginWithWeixin(FragmentActivity activity, LoginCallBack callback) {
        clearWeixinAuth(activity);
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                // openid is the only required field. Any other value may be null and is put into
                // params as it is.
                if (data == null || data.isEmpty() || !data.containsKey("openid")) {
                    if (callback != null) {
                        callback.onLoginResult(false, "授权失败");
                    }
                    return;
                }
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String a_token = data.get("access_token");
                String r_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String sex = data.get("gender");
                String iconurl = data.get("iconurl");

                JSONObject params = new JSONObject();
                params.put("Openid", openid);
                params.put("Unionid", unionid);
                params.put("NickName", name);
                params.put("HeadImg", iconurl);
                // Sex is 1 only when the gender value equals the literal compared here. It is 0
                // otherwise, including when gender is missing.
                params.put("Sex", "男".equals(sex) ? 1 : 0);

                loginToServer(activity, params, callback);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (callback != null) {
                    callback.onLoginResult(false, "授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (callback != null) {
                    callback.onLoginResult(false, "授权取消");
                }
            }
        });

    }

    /**
     * Observing with the activity as lifecycle owner ties delivery of the response to that
     * activity's lifecycle.
     */
    static void loginToServer(FragmentActivity activity, final JSONObject params, LoginCallBack callback) {
        Api.login(params).observe(activity, new Observer() {
            @Override
            public void onChanged(Object resp) {
                handleLoginResponse((HttpResp<JSONObject>) resp);
            }

            public void handleLoginResponse(HttpResp<JSONObject> resp) {
                // Success needs a transport-level success, a body, and status 200 inside that
                // body. A non-200 status appends the body's msg to the failure text.
                if (resp != null && resp.success && resp.data != null) {
                    JSONObject data = resp.data;
                    if (data.getIntValue("status") == 200) {
                        data = data.getJSONObject("data");
                        // The server's inner data object is merged over the sign-in params, so
                        // server values win on shared keys. The combined object is then mapped to
                        // User.
                        params.putAll(data);
                        User u = params.toJavaObject(User.class);
                        // The timestamps are set before setUser, so the stored user already
                        // carries them when the immediate sync starts. Motion gets a fixed value,
                        // while Training and the agenda time are reset to 0.
                        u.MotionLastModificationTime = 1566921600L;
                        u.TrainingLastModificationTime = 0L;
                        AppSetting.setLastAgendaModifyTime(0L);
                        UserCenter.getInstance().setUser(u);
                        UserCenter.getInstance().refreshMemberInfo();
                        SyncCenter.startImmediateSync();
                        if (callback != null) {
                            callback.onLoginResult(true, "登录成功");
                        }
                    } else {
                        if (callback != null) {
                            callback.onLoginResult(false, "登录失败" + data.getString("msg"));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onLoginResult(false, "登录失败");
                    }
                }
            }
        });
    }

    /**
     * Receives the login outcome. msg holds a message on success as well as on failure.
     */
    public interface LoginCallBack {
        void onLoginResult(boolean success, String msg);
    }
}
