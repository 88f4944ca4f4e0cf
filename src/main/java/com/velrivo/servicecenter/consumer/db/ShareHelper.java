/*
 * Reads and writes string, boolean and int values in one private shared-preferences file. Each put
 * commits before returning, and the getters return a default when a key is missing, the empty
 * string for the one-argument getValue.
 */
package com.velrivo.servicecenter.consumer.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享参数的键值对
 * @ClassName: ShareHelper 
 */
public class ShareHelper {
	// 共享参数文件名
	private static final String FILE_NAME = "ServiceCenterConsumer";
	private SharedPreferences sp;

	public ShareHelper(Context context) {
		// Every instance opens the same file, so values written through one are seen by the
		// others.
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 取字符串，没有时返回空串
	 */
	public String getValue(String key) {
		return sp.getString(key, "");
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the value is stored by the time the method returns.
		sp.edit().putString(key, value).commit();
	}

	public boolean getboolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putboolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
