// Stand-in for the Baidu map SDK's OverlayOptions: the base of the options that BaiduMap.addOverlay turns into overlays.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	// 由选项生成覆盖物
	abstract Overlay createOverlay();
}
