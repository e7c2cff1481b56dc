/*
 * Implements the push library callbacks: a received notification is only logged, while an opened
 * one is routed by the app's state. routeToApp asks getRunningState whether this package owns the
 * top task. If it does, dispatchMessage2 parses the JSON extras and opens their url through
 * WebBuilder. Otherwise the app's launch intent is started with the whole extras bundle nested
 * under the "jump" key.
 */
package com.solnevik.ironnote.core.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.web.WebBuilder;
import com.solnevik.push.PushHandlerImpl;

import java.util.List;

/**
 * 推送处理类
 */
public class PushMessageHandler implements PushHandlerImpl {
	private static final String TAG = "PushMessageHandler";

	@Override
	public void onNotificationOpened(Intent intent) {
		if (intent == null)  return;
		Bundle bundle = intent.getExtras();
		if (bundle == null)  return;

		// 通知被打开：前台时直接分发，否则拉起 app
		routeToApp(bundle);
	}

	@Override
	public void onNotificationReceived(Intent intent) {
		if (intent == null)  return;

		Bundle bundle = intent.getExtras();
		if (bundle == null)   return;

		// 收到推送，仅记录日志
		logReceivedMessage(bundle);
	}

	/**
	 * 公共日志
	 */
	private void logReceivedMessage(Bundle bundle) {
		Log.d(TAG, "receiveMessage() called with: bundle = [" + bundle + "]");
	}

	/**
	 * Only state 1 (this package owns the most recent task) dispatches in place; states 2 and 3
	 * both go through the launch intent.
	 */
	private void routeToApp(Bundle bundle)
	{
		// 应用在前台就直接分发，否则一律走拉起客户端模式
		if (getRunningState(AppContext.getContext(), AppContext.getContext().getPackageName()) == 1)
       {
           // 如果是前台，调度到各个应用界面
	       //todo 这里稍微有点不严谨，因为如果是2个进程的，就行不通了
           dispatchMessage2(bundle);
       }
		else
		{
			// 拉起app
			Intent intent = AppContext.createLaunchIntent(AppContext.getContext()); // 启动app

			if (bundle != null ) {
				// The original extras bundle travels nested as one value under "jump", not merged
				// into the launch intent's own extras.
				intent.putExtra("jump",bundle);
			}
			AppContext.getContext().startActivity(intent);
		}
	}

	/**
	 * 获取正在运行的app相关
	 * @param context     上下文
	 * @param packageName 包名
	 * @return 1 前台，2 在任务栈中，3 未运行
	 */
	public int getRunningState(Context context,String packageName){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 20 tasks; the list comes most recent first, so index 0 is the task in the
		// foreground.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(20);
		// An empty task list counts as not running (3).
		if (runningTaskInfos.isEmpty()) return 3; // 没有任务：未运行
		//如果程序是正在运行的
		if (runningTaskInfos.get(0).topActivity.getPackageName().equals(packageName)) {
			return 1;
			//在任务栈中
		} else {
			// Reaching this loop means index 0 did not match, so a match further down is a task
			// behind the foreground one (2).
			for (ActivityManager.RunningTaskInfo taskInfo:runningTaskInfos) {
				if (taskInfo.topActivity.getPackageName().equals(packageName)) {
					return 2;
				}
			}
			return 3;
		}
	}

	/**
	 * 根据推送附加数据打开对应页面
	 * @param bundle
	 */
	public static void dispatchMessage2(Bundle bundle) {
		Log.d(TAG, "dispatchMessage() called with: bundle = [" + bundle + "]");

		if (bundle == null)  return;

		// Reads the JSON string that OpenClickActivity puts under this key; a missing or empty
		// value ends the dispatch.
		String jsonExtras = bundle.getString("cn.jpush.android.EXTRA");

		if (TextUtils.isEmpty(jsonExtras)) return;
		JSONObject extrasData = JSONObject.parseObject(jsonExtras);
		if (extrasData == null) return;

		String url         = extrasData.getString("url"); // url跳转的字段，约定
		extrasData.getString("jumpType"); // jumpType 跳转类型，约定

		//bundle EXTRA 转jsobject，放一个url键值对象。
		if (!TextUtils.isEmpty(url)) {
			WebBuilder.create().setUrl(url).open(AppContext.getContext());
		}
	}
}
