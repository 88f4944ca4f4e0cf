/*
 * Holds a static string check that treats null and the empty string alike as empty.
 */
package com.velrivo.servicecenter.consumer.common;

/**
 * 字符串操作工具类
 * @ClassName: StringUtils 
 */
public class StringUtils {

	/**
	 * 判断字符串是否为空：null或空串返回true
	 */
	public static boolean isEmpty(String input) {
		return input == null || "".equals(input);
	}
}
