// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers and click listener it is given; it draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图：记录标注和点击回调，不绘制
 */
public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener onMarkerClickListener;

	/**
	 * 点击标注的回调
	 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		// 不绘制，无需记下中心点和缩放级别
	}

	// 选项只有 MarkerOptions 一种，覆盖物都是标注
	public Overlay addOverlay(OverlayOptions options) {
		Marker marker = new Marker();
		markers.add(marker);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void clear() {
		markers.clear();
	}

	/**
	 * Host hook (no drawing, so nothing can be tapped): the markers on the map, in the order they
	 * were added.
	 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/**
	 * Host hook: taps a marker, i.e. hands it to the click listener. Returns the listener's
	 * answer, false when there is no listener.
	 */
	public boolean performMarkerClick(Marker marker) {
		if (onMarkerClickListener == null) {
			return false;
		}
		return onMarkerClickListener.onMarkerClick(marker);
	}
}
