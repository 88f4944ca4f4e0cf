/*
 * Holds static server base addresses and the encoding used to build request URLs.
 */
package com.velrivo.servicecenter.consumer.app;

public class AppConfig {
	
	 public static String SERVER_API="https://203.0.113.15/m/";
		public static String SERVER_URL="https://203.0.113.15";
		public static String ENCODING="UTF-8";
}
