/*
 * Draws the ImageView content clipped to the largest circle centered in the view, with a radius of
 * half the shorter side.
 */
package com.velrivo.servicecenter.consumer.common.masked;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class CircularImage extends ImageView {

	private final Path clipPath = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Before layout the size is 0, so drawing falls back to the plain image.
		if (width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		// 按圆形裁剪后再画
		clipPath.reset();
		// A 200 by 100 view gives center (100, 50) and radius 50.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// Saving and restoring the canvas keeps the clip from affecting anything drawn after this
		// view.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
