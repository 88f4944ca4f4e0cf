/*
 * Draws a two-state switch from three bitmaps supplied through setImageResource: the on or off
 * background, with the slider at the left when off and flush right when on. A tap is reported to
 * OnSwitchListener as the requested new state, but the drawn state only changes when
 * setSwitchState is called, so the listener's owner decides whether the switch flips.
 */
package com.velrivo.servicecenter.consumer.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关
 */
public class MySlipSwitch extends View {

	private Bitmap switchOnBkg; // 开的背景
	private Bitmap switchOffBkg; // 关的背景
	private Bitmap slipSwitchButton; // 滑块
	private boolean isSwitchOn = false;
	private OnSwitchListener onSwitchListener;
	private final Paint paint = new Paint();

	public MySlipSwitch(Context context) {
		super(context);
		init();
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
	}

	// 设置背景和滑块图片
	public void setImageResource(int onBackground, int offBackground, int slipButton) {
		switchOnBkg = BitmapFactory.decodeResource(getResources(), onBackground);
		switchOffBkg = BitmapFactory.decodeResource(getResources(), offBackground);
		slipSwitchButton = BitmapFactory.decodeResource(getResources(), slipButton);
		// The measured size comes from the on background, so new images need a layout pass as well
		// as a redraw.
		requestLayout();
		invalidate();
	}

	// 设置开关状态，不回调
	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		// Until images are set the view asks for zero size; resolveSize fits the request to the
		// parent's spec.
		if (switchOnBkg != null) {
			width = switchOnBkg.getWidth();
			height = switchOnBkg.getHeight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bkg = isSwitchOn ? switchOnBkg : switchOffBkg;
		if (bkg != null) {
			canvas.drawBitmap(bkg, 0, 0, paint);
		}
		if (slipSwitchButton != null) {
			// 开在右边，关在左边
			float left = 0;
			if (isSwitchOn && bkg != null) {
				// A 100-pixel-wide background with a 40-pixel slider puts the slider's left edge
				// at 60.
				left = bkg.getWidth() - slipSwitchButton.getWidth();
			}
			canvas.drawBitmap(slipSwitchButton, left, 0, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch does not consume touches.
		if (!isEnabled()) {
			return false;
		}
		// 抬起时切换
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Consuming the down event is what keeps the later up event coming to this view.
		return true;
	}

	// 点击只回调要切换到的状态，显示由 setSwitchState 决定
	@Override
	public boolean performClick() {
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(!isSwitchOn);
		}
		// Also runs any OnClickListener set on the view.
		super.performClick();
		return true;
	}

	/**
	 * 开关切换的监听
	 */
	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}
}
