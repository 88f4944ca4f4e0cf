/*
 * Reads one string value from the application's manifest meta-data for the push setup.
 */
package com.velrivo.servicecenter.consumer.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 推送工具类
 * @ClassName: Utils 
 */
public class Utils {

	/**
	 * 获取AndroidManifest中application的meta-data值，取不到时返回null
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			// GET_META_DATA is required; without it the returned ApplicationInfo carries no
			// metaData bundle.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData.getString(name);
		} catch (NameNotFoundException e) {
			return null;
		}
	}
}
