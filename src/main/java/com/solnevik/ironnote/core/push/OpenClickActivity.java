/*
 * Handles a tap on a push notification by reading the push JSON and passing its n_extras object on
 * to the push handler, then closing itself. For the push action the JSON comes from the
 * "JMessageExtra" extra; any other action reads the intent's data URI instead. Both paths end in
 * forwardPushJson. That method drops empty text, a null parse result or a message with no
 * n_extras. Otherwise it wraps the re-serialised n_extras in a new intent for PushManager's
 * handler.
 */
package com.solnevik.ironnote.core.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.push.PushManager;

/**
 * 推送点击后的中转界面：解析推送附加数据并交给推送处理器，随即关闭自身
 */
public class OpenClickActivity extends Activity {
	private static final String TAG = "OpenClickActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null)   return;

		if ("com.solnevik.ironnote.core.push".equals(intent.getAction())) { // 用户点击了推送通知
			handleExtrasIntent(intent);
		} else {
			handleDataIntent(intent);
		}
		// Runs after either path, so the activity closes even when nothing was forwarded; only a
		// null intent returns before this point.
		finish();
	}

	/**
	 * 从 intent 的 data 中读取推送内容
	 */
	private void handleDataIntent(Intent intent) {
		Uri data = intent.getData();
		if (data == null)   return;
		forwardPushJson(data.toString());
	}

	/**
	 * 从 intent 的 extras 中读取推送内容
	 */
	private void handleExtrasIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) return;
		String jmessageExtra = bundle.getString("JMessageExtra");
		forwardPushJson(jmessageExtra);
	}

	private void forwardPushJson(String message) {
		if (TextUtils.isEmpty(message))  return;
		JSONObject rawObj = JSONObject.parseObject(message);
		if (rawObj == null)  return;
		// Only the nested n_extras object is passed on; the rest of the push JSON is dropped here.
		JSONObject extrasObj = rawObj.getJSONObject("n_extras");
		if(extrasObj!=null)
		{
			Bundle bundle = new Bundle();
			// Stored under the same key that PushMessageHandler.dispatchMessage2 looks up, as a
			// JSON string rather than an object.
			bundle.putString("cn.jpush.android.EXTRA",extrasObj.toJSONString());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			PushManager.getInstance().getHandler().onNotificationOpened(intent);
		}
	}
}
