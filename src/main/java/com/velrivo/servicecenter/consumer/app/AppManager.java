/*
 * Tracks activities in one static stack so the app can close them singly or all together, and on
 * exit also stops MainService.
 */
package com.velrivo.servicecenter.consumer.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrivo.servicecenter.consumer.service.MainService;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * @ClassName: AppManager 
 */
public class AppManager {
	// Activity栈
	private static Stack<Activity> activityStack = new Stack<Activity>();
	// 单一实例
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		// Created lazily on first call; all state lives in static fields, so every caller works on
		// the same stack.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		// A null activity is ignored; otherwise it leaves the stack and is finished unless it is
		// already finishing.
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	private void finishAllActivity() {
		// 先复制一份，避免结束时栈被修改
		Activity[] activities = activityStack.toArray(new Activity[activityStack.size()]);
		activityStack.clear();
		for (Activity activity : activities) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用程序：结束所有Activity并停止后台服务（不结束进程）
	 */
	public void AppExit(Context context) {
		// Finishing comes first, then the service is stopped through the caller's context.
		finishAllActivity();
		context.stopService(new Intent(context, MainService.class));
	}
}
