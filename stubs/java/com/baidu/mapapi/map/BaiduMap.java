// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, markers and click listener it is given; it draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图：记录中心点、缩放级别和覆盖物
 */
public class BaiduMap {
	private LatLng center;
	private float zoom;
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
		if (update == null) {
			return;
		}
		if (update.target != null) {
			center = update.target;
		}
		if (update.hasZoom) {
			zoom = update.zoom;
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		return overlay;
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
