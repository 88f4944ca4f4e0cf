// Stand-in for the Baidu map SDK's BitmapDescriptor: holds a marker icon's bitmap (none for a resource icon) so that recycle can free it.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 标注图标
 */
public class BitmapDescriptor {
	private Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	// 回收图标占用的 bitmap
	public void recycle() {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}
}
