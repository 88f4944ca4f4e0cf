/*
 * Application subclass holding two static app-wide values and a network check that passes this
 * context to NetUtils.
 */
package com.velrivo.servicecenter.consumer.app;

import android.app.Application;

import com.velrivo.servicecenter.consumer.common.marquee.network.NetUtils;

/**
 * 全局应用程序类
 * @ClassName: AppContext 
 */
public class AppContext extends Application {
	// 是否自动弹出登录窗口
	public static boolean SHOW_LOGIN_FLAG = false;
	// 底部菜单高度
	public static int bottomHeight = 0;

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkConnected() {
		return NetUtils.isNetworkConnected(this);
	}
}
