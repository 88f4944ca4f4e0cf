// Stand-in for the Baidu map SDK's LatLng: a latitude/longitude pair for this app's map screen; nothing reads it back, so it keeps nothing.
package com.baidu.mapapi.model;

/**
 * 经纬度
 */
public class LatLng {

	public LatLng(double latitude, double longitude) {
	}
}
