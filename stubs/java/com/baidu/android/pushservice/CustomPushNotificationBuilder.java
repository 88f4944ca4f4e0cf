// Stand-in for the Baidu push SDK's CustomPushNotificationBuilder: stores the notification style the app sets; this stand-in shows no notifications itself.
package com.baidu.android.pushservice;

/**
 * 自定义通知样式
 */
public class CustomPushNotificationBuilder {
	private final int layoutId;
	private final int layoutIconId;
	private final int layoutTitleId;
	private final int layoutTextId;
	private int notificationFlags;
	private int notificationDefaults;
	private int statusbarIcon;
	private int layoutDrawable;
	private String notificationSound;

	public CustomPushNotificationBuilder(int layoutId, int layoutIconId,
			int layoutTitleId, int layoutTextId) {
		this.layoutId = layoutId;
		this.layoutIconId = layoutIconId;
		this.layoutTitleId = layoutTitleId;
		this.layoutTextId = layoutTextId;
	}

	public void setNotificationFlags(int flags) {
		this.notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawableId) {
		this.layoutDrawable = drawableId;
	}

	public void setNotificationSound(String soundUri) {
		this.notificationSound = soundUri;
	}
}
