// Stand-in for the Baidu map SDK's OverlayOptions: the base of the options given to BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
