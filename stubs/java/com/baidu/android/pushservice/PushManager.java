// Stand-in for the Baidu push SDK's PushManager: makes this install's channel and user ids and answers startWork with a bind broadcast to the app.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 推送服务：本机不连推送服务器，startWork 直接把绑定结果广播给本应用
 */
public class PushManager {

	private static final String PREFS_NAME = "baidu_push_stub";
	private static final Random RANDOM = new SecureRandom();

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		String channelId;
		String userId;
		// 每次安装只生成一次 channel id 和 user id
		synchronized (PushManager.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			channelId = prefs.getString("channel_id", null);
			userId = prefs.getString("user_id", null);
			if (channelId == null || userId == null) {
				// In this stub the ids are random digits kept in local preferences; the Baidu push
				// service assigns them from its server.
				channelId = randomDigits(19);
				userId = randomDigits(18);
				prefs.edit().putString("channel_id", channelId).putString("user_id", userId).commit();
			}
		}
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", PushMessageReceiver.METHOD_BIND);
		intent.putExtra("error_msg", 0);
		intent.putExtra("appid", apiKey);
		intent.putExtra("user_id", userId);
		intent.putExtra("channel_id", channelId);
		intent.putExtra("request_id", randomDigits(10));
		context.sendBroadcast(intent);
	}

	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
		// 不显示通知，样式无需保存
	}

	// 首位不为 0 的随机数字串
	private static String randomDigits(int length) {
		StringBuilder sb = new StringBuilder(length);
		sb.append((char) ('1' + RANDOM.nextInt(9)));
		for (int i = 1; i < length; i++) {
			sb.append((char) ('0' + RANDOM.nextInt(10)));
		}
		return sb.toString();
	}
}
