/*
 * Draws the current adapter item in bold on a band at the middle, with its neighbours above and
 * below, and changes the current item as the user drags vertically. Each row is itemHeight pixels,
 * computed once from the text size plus padding. A drag builds up scrollingOffset; every full row
 * of offset moves currentItem by one through setCurrentItem, which notifies listeners, and the
 * leftover offset shifts the drawn rows. Lifting or cancelling the touch snaps the offset back to
 * zero.
 */
package com.velrivo.servicecenter.consumer.common.timepicker;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮：显示当前项和上下几项，上下拖动改变当前项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5; // 显示的行数
	private static final int ITEM_PADDING_DP = 8;
	private static final int TEXT_SIZE_SP = 20;

	private WheelAdapter adapter;
	private int currentItem = 0;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint highlightPaint = new Paint();
	private int itemHeight;

	// 拖动
	private float lastTouchY;
	private int scrollingOffset = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				TEXT_SIZE_SP, getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		highlightPaint.setColor(0x3000A0E0);
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				ITEM_PADDING_DP, getResources().getDisplayMetrics());
		// Row height is the text height rounded up plus padding on both sides, at least 1 so the
		// division in onTouchEvent never divides by zero.
		itemHeight = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + padding * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 新的项数比当前项少时，停在最后一项
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	// 设置当前项，改变时通知监听
	public void setCurrentItem(int index) {
		// Out-of-range indexes are ignored, so with no adapter every call does nothing, and
		// setting the same index notifies no one.
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	// 取第index项的文字，超出范围时为null
	private String getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fits the longest item plus two extra characters, measured with the width of "0",
		// so 4 digits give six digit widths; height fits five rows.
		int maxLength = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 1);
		int width = (int) (currentPaint.measureText("0") * (maxLength + 2))
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int centerY = getHeight() / 2;
		// 当前项的背景
		canvas.drawRect(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2, highlightPaint);
		// The middle band is drawn even when there are no items.
		if (getItemsCount() == 0) {
			return;
		}
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Shifts the baseline so each text line is vertically centered on its row's y.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		// half is 3, one more than the two rows visible on each side, so a row sliding in during a
		// drag is drawn too.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// At i = -1, with itemHeight 60 and offset 20, the row sits 40 px above center.
			float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
			canvas.drawText(text, width / 2f, y, i == 0 ? currentPaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when disabled or empty leaves the touch to the parent.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scrollingOffset = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			scrollingOffset += (int) (y - lastTouchY);
			lastTouchY = y;
			// 每移动一行的高度换一项，向下拖显示前面的项
			int steps = scrollingOffset / itemHeight;
			if (steps != 0) {
				int target = currentItem - steps;
				// The target is clamped to the item range, so a fast drag past an end stops on the
				// first or last item.
				setCurrentItem(Math.max(0, Math.min(target, getItemsCount() - 1)));
				scrollingOffset -= steps * itemHeight;
			}
			// 到头时不再拖动
			if ((currentItem == 0 && scrollingOffset > 0)
					|| (currentItem == getItemsCount() - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing snaps the rows back, and the current item stays where the drag left it.
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
