// Stand-in for the Baidu map SDK's Marker: a marker kept by BaiduMap with the options it was made from.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注
 */
public class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;
	private final int zIndex;
	private final String title;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, String title) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
		this.title = title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
