// Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 地图控件：只保存给它的覆盖物，不绘制地图
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
		// 不绘制，无需暂停
	}

	public void onResume() {
		// 不绘制，无需恢复
	}

	public void onDestroy() {
		map.clear();
	}
}
