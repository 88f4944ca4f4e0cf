package com.velrivo.servicecenter.consumer.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送工具类
 * @ClassName: Utils 
 */
public class Utils {

	/**
	 * 获取AndroidManifest中application的meta-data值，取不到时返回null
	 */
	public static String getMetaValue(Context context, String name) {
		if (context == null || name == null) {
			return null;
		}
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai != null ? ai.metaData : null;
			if (metaData != null) {
				// 数字样式的值会被存为数字，统一转成字符串
				Object obj = metaData.get(name);
				if (obj != null) {
					value = obj.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
