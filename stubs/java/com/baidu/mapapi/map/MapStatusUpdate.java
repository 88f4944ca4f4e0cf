// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map centre and/or zoom, kept by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态的变更：新的中心点或缩放级别
 */
public class MapStatusUpdate {
	final LatLng target;
	final boolean hasZoom;
	final float zoom;

	MapStatusUpdate(LatLng target, boolean hasZoom, float zoom) {
		this.target = target;
		this.hasZoom = hasZoom;
		this.zoom = zoom;
	}
}
