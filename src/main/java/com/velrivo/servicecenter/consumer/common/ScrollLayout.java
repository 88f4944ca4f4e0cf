/*
 * Horizontal pager that lays its children side by side, each the size of the whole layout, and
 * shows one page by scrolling to page index times width. A touch becomes a drag once horizontal
 * movement passes the touch slop. On release, a fast fling moves one page and a slow release
 * settles on the nearest page. Page changes animate with a Scroller that the mScrollStep runnable
 * advances once per frame, and mCurScreen is the page that layout, flings and the change listener
 * all share.
 */
package com.velrivo.servicecenter.consumer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动切换页面的布局，每个子视图一页
 */
public class ScrollLayout extends ViewGroup {

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Fling threshold in pixels per second, matching computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0; // 当前页
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean isScroll = true; // 是否允许滑动
	private OnViewChangeListener mOnViewChangeListener;

	public ScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// 是否允许滑动
	public void setIsScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// 每页与布局一样大
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(childLeft, 0, childLeft + width, height);
			}
			// Hidden children still take a slot, so the page index always equals the child index.
			childLeft += width;
		}
		// 没在滑动时停在当前页
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			// Re-pins the scroll to the current page after a size change, unless an animation or a
			// drag controls the position.
			scrollTo(mCurScreen * width, 0);
		}
	}

	// 滚动到指定页
	public void snapToScreen(int whichScreen) {
		// Out-of-range targets are clamped to the first or last page, and mCurScreen changes at
		// once, before the animation ends.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// Removes a still-posted step so only one runnable drives the scroller.
		removeCallbacks(mScrollStep);
		if (delta != 0) {
			// Duration is two milliseconds per pixel, so one full 720-pixel page takes 1440 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			postOnAnimation(mScrollStep);
		}
	}

	// 滑动停下后，滚到最近的一页并通知
	private void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page: with width 720, scrollX 400 gives (400 + 360) / 720 = 1, and
		// scrollX 300 gives 660 / 720 = 0. A zero width keeps the current page.
		int whichScreen = width > 0 ? (getScrollX() + width / 2) / width : mCurScreen;
		settleOnScreen(whichScreen);
	}

	private void settleOnScreen(int whichScreen) {
		snapToScreen(whichScreen);
		if (mOnViewChangeListener != null) {
			// Reports the clamped page even when it has not changed.
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	// 每帧推进一步滚动
	private final Runnable mScrollStep = new Runnable() {
		public void run() {
			// After abortAnimation this returns false, so the runnable stops posting itself.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isScroll) {
			return false;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch that lands during a page animation is taken over immediately.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过阈值时由本布局处理
			float dx = Math.abs(x - mLastMotionX);
			float dy = Math.abs(y - mLastMotionY);
			// Small or mostly vertical moves stay with the child views.
			if (dx > mTouchSlop && dx > dy) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Once this returns true, the rest of the gesture goes to onTouchEvent.
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isScroll) {
			return super.onTouchEvent(event);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops the animation where it is, so the finger drags from the current position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta and scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// 不超出第一页和最后一页
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			// Three pages 720 wide allow scrollX from 0 to 1440.
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			mTouchState = TOUCH_STATE_REST;
			// Positive velocity means the finger moved right, which goes back a page; the
			// mCurScreen checks keep a fling at either end inside the page range.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				// 快速向右滑，上一页
				settleOnScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				// 快速向左滑，下一页
				settleOnScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is released after each gesture and obtained again on the next down
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			snapToDestination();
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}

	/**
	 * 页面切换的监听
	 */
	public interface OnViewChangeListener {
		void OnViewChange(int viewIndex);
	}
}
