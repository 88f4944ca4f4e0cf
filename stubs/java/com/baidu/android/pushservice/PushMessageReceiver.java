// Stand-in for the Baidu push SDK's PushMessageReceiver: the base receiver that turns this stand-in's push broadcasts into onBind and onMessage.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送广播接收基类：绑定结果交给 onBind，透传消息交给 onMessage
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	static final String METHOD_BIND = "method_bind";

	/**
	 * Only bind results and pass-through messages are dispatched here; Baidu's receiver also calls
	 * back for unbind, tag changes and notification events.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			if (METHOD_BIND.equals(intent.getStringExtra("method"))) {
				onBind(context, intent.getIntExtra("error_msg", 0),
						intent.getStringExtra("appid"),
						intent.getStringExtra("user_id"),
						intent.getStringExtra("channel_id"),
						intent.getStringExtra("request_id"));
			}
		} else if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message"),
					intent.getStringExtra("custom_content"));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId);

	public abstract void onMessage(Context context, String message,
			String customContentString);
}
