/*
 * Receives push-service callbacks. A successful bind stores channelId and userId in ShareHelper so
 * the login request can send them. Each message is parsed as JSON into an unread MessageDB row,
 * and an action is then broadcast so the main screen refreshes its unread count.
 */
package com.velrivo.servicecenter.consumer.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.velrivo.servicecenter.consumer.db.DBUtils;
import com.velrivo.servicecenter.consumer.db.ShareHelper;
import com.velrivo.servicecenter.consumer.db.pojo.MessageDB;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接收：绑定结果保存channelId和userId，消息保存到本地并更新未读数
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		Log.i(TAG, "onBind errorCode=" + errorCode);
		// 绑定成功，登录时发送给服务器
		if (errorCode == 0) {
			ShareHelper sh = new ShareHelper(context);
			sh.putString("channelId", channelId);
			sh.putString("userId", userId);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Log.i(TAG, "onMessage " + message);
		try {
			// The message must hold integer orderInfoId and msgType and a string content; a
			// missing or mistyped key throws JSONException, so nothing is saved and no broadcast
			// is sent.
			JSONObject json = new JSONObject(message);
			MessageDB msg = new MessageDB();
			msg.setOrderInfoId(json.getInt("orderInfoId"));
			msg.setMsgType(json.getInt("msgType"));
			msg.setContent(json.getString("content"));
			// 未读
			msg.setIsRead(0);
			msg.setCreateDate(new Date());
			DBUtils.saveMessageDB(DBUtils.getFinalDB(context), msg);

			// 更新未读消息数
			Intent intent = new Intent();
			intent.setAction("goto.MainActivity.updateUnReadMsgCount");
			context.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
