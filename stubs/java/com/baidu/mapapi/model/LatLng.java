// Stand-in for the Baidu map SDK's LatLng: a plain latitude/longitude pair for this app's map screen.
package com.baidu.mapapi.model;

/**
 * 经纬度
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
