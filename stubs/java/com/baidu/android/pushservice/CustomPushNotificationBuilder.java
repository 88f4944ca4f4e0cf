// Stand-in for the Baidu push SDK's CustomPushNotificationBuilder: takes the notification style the app sets and keeps none of it; this stand-in shows no notifications itself.
package com.baidu.android.pushservice;

/**
 * 自定义通知样式
 */
public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(int layoutId, int layoutIconId,
			int layoutTitleId, int layoutTextId) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setLayoutDrawable(int drawableId) {
	}

	public void setNotificationSound(String soundUri) {
	}
}
