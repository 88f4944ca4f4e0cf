// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the empty MapStatusUpdate values of this stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	// 移动中心点
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate();
	}

	// 设置缩放级别
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate();
	}
}
