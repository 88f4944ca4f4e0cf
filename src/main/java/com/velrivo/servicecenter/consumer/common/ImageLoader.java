/*
 * Shows a network image in an ImageView through a FinalBitmap instance created per loader, which
 * takes the view first and then the URL.
 */
package com.velrivo.servicecenter.consumer.common;

import android.content.Context;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

public class ImageLoader {

	private FinalBitmap fb;

	public ImageLoader(Context context) {
		fb = FinalBitmap.create(context);
	}

	/**
	 * 显示网络图片（由FinalBitmap下载）
	 */
	public void DisplayImage(String url, ImageView imageView) {
		fb.display(imageView, url);
	}
}
