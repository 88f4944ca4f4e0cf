/*
 * Shows one full-size ImageView per picture in a frame, one at a time, with a row of dot images in
 * a separate LinearLayout marking the current one. start builds the pictures and dots, shows the
 * first and schedules switchTask on a main-looper Handler; switchTask advances curIndex modulo
 * imageCount and reposts itself. The timer stops on detach and restarts on attach, and calling
 * start again clears the old pictures and any pending switch first. A click reports the index of
 * the picture tapped.
 */
package com.velrivo.servicecenter.consumer.common.marquee.view;

import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.common.ImageLoader;
import com.velrivo.servicecenter.consumer.entity.ArticleTop;

/**
 * 首页轮播图：一次显示一张，定时切换，下面是小圆点
 */
public class MyPagerGalleryView extends FrameLayout {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int curIndex = 0; // 当前显示的图片
	private int imageCount = 0;
	private int switchTime = 0; // 切换间隔(毫秒)
	private LinearLayout ovalLayout; // 小圆点的布局
	/**
	 * Drawable resource ids for the current dot and for the other dots.
	 */
	private int focusedDot;
	private int normalDot;
	private MyOnItemClickListener myOnItemClickListener;

	// 定时切换到下一张
	private final Runnable switchTask = new Runnable() {
		public void run() {
			// With 3 pictures the index runs 0, 1, 2, 0; with one or zero pictures the task
			// neither switches nor reposts, so the loop ends.
			if (imageCount > 1) {
				showImage((curIndex + 1) % imageCount);
				handler.postDelayed(this, switchTime);
			}
		}
	};

	public MyPagerGalleryView(Context context) {
		super(context);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 启动轮播
	 * @param list 网络图片，为null时用本地图片imageIds
	 */
	public void start(Context context, List<ArticleTop> list, int[] imageIds,
			int switchTime, LinearLayout ovalLayout, int focusedDot,
			int normalDot, TextView adgallerytxt) {
		// 清掉上一次的图片和定时器（圆点在 initOvalLayout 里重建）
		stopTimer();
		removeAllViews();
		this.switchTime = switchTime;
		this.ovalLayout = ovalLayout;
		this.focusedDot = focusedDot;
		this.normalDot = normalDot;
		curIndex = 0;

		if (list != null) {
			ImageLoader imageLoader = new ImageLoader(context);
			for (int i = 0; i < list.size(); i++) {
				// Each view is added by newImageView before its image is requested, so the child
				// count matches the list size.
				imageLoader.DisplayImage(list.get(i).getImgUrl(), newImageView(i));
			}
		} else if (imageIds != null) {
			for (int i = 0; i < imageIds.length; i++) {
				ImageView imageView = newImageView(i);
				imageView.setImageResource(imageIds[i]);
			}
		}
		// imageCount comes from the child count, so it is 0 when both list and imageIds are null;
		// then no dots are made and the timer does not run.
		imageCount = getChildCount();
		initOvalLayout();
		showImage(0);
		startTimer();
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		myOnItemClickListener = listener;
	}

	/**
	 * The index is fixed when the view is created, so a click reports that picture's position in
	 * the list or array.
	 */
	private ImageView newImageView(final int index) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(index);
				}
			}
		});
		addView(imageView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	// 每张图片一个小圆点
	private void initOvalLayout() {
		if (ovalLayout == null) {
			return;
		}
		ovalLayout.removeAllViews();
		// A 4 dp margin on each side, converted to pixels; at density 2 that is 8 px, so
		// neighbouring dots sit 16 px apart.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageCount; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			dot.setImageResource(normalDot);
			ovalLayout.addView(dot, params);
		}
	}

	// 显示第index张，其他隐藏
	private void showImage(int index) {
		curIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			// Hidden pictures use GONE, and an index past the end hides every picture.
			getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		if (ovalLayout != null) {
			for (int i = 0; i < ovalLayout.getChildCount(); i++) {
				((ImageView) ovalLayout.getChildAt(i))
						.setImageResource(i == index ? focusedDot : normalDot);
			}
		}
	}

	private void startTimer() {
		handler.removeCallbacks(switchTask);
		// Removing first leaves at most one pending task, so repeated calls from start and
		// onAttachedToWindow do not speed up switching; a switchTime of 0, the field's initial
		// value, disables switching.
		if (imageCount > 1 && switchTime > 0) {
			handler.postDelayed(switchTask, switchTime);
		}
	}

	private void stopTimer() {
		handler.removeCallbacks(switchTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer when the view returns to a window, because detaching removed the
		// pending task.
		startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	/**
	 * 图片点击的监听
	 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}
}
