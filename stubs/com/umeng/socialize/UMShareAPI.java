// Stand-in for the Umeng social sign-in SDK (com.umeng.socialize); no real sign-in service is behind it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every sign-in succeeds at once with the same fixed test account. Callbacks arrive on the main
 * thread, after the call returns.
 */
public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI instance = new UMShareAPI();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorized = new HashSet<SHARE_MEDIA>();

    /**
     * The context is ignored and every caller shares the one instance, whereas the SDK sets itself
     * up with the context it is given.
     */
    public static UMShareAPI get(Context context) {
        return instance;
    }

    public synchronized boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (this) {
            authorized.remove(platform);
        }
        deliver(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (this) {
            authorized.add(platform);
        }
        Map<String, String> account = new HashMap<String, String>();
        account.put("openid", "test-openid");
        account.put("unionid", "test-unionid");
        account.put("name", "Test User");
        account.put("gender", "男");
        // The avatar link is left empty, whereas the SDK returns the link to the signed-in
        // account's picture.
        account.put("iconurl", "");
        deliver(platform, ACTION_GET_PROFILE, account, listener);
    }

    public void release() {
    }

    private void deliver(final SHARE_MEDIA platform, final int action, final Map<String, String> data, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
