package com.velrivo.servicecenter.consumer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选按钮组：里面的RadioButton互斥，按钮可以放在嵌套的布局里
 */
public class MyRadioGroup extends LinearLayout {

	// 当前选中的按钮id
	private int mCheckedId = View.NO_ID;
	// 取消其他按钮时不再回调
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;
	private PassThroughHierarchyChangeListener mPassThroughListener;

	public MyRadioGroup(Context context) {
		super(context);
		init();
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mChildOnCheckedChangeListener = new CheckedStateTracker();
		mPassThroughListener = new PassThroughHierarchyChangeListener();
		super.setOnHierarchyChangeListener(mPassThroughListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 再走一遍子视图，保证XML里的按钮都已挂上监听
		hookTree(this);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	// 给一棵子树里的按钮挂上监听，嵌套布局也监听添加
	private void hookTree(View view) {
		if (view instanceof RadioButton) {
			hookButton((RadioButton) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			if (group != this) {
				group.setOnHierarchyChangeListener(mPassThroughListener);
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				hookTree(group.getChildAt(i));
			}
		}
	}

	private void hookButton(RadioButton button) {
		if (button.getId() == View.NO_ID) {
			button.setId(View.generateViewId());
		}
		button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
		// XML里已选中的按钮
		if (button.isChecked()) {
			setCheckedButton(button);
		}
	}

	// 选中一个按钮，取消其他按钮
	private void setCheckedButton(RadioButton button) {
		mCheckedId = button.getId();
		mProtectFromCheckedChange = true;
		uncheckOthers(this, button);
		mProtectFromCheckedChange = false;
	}

	private void uncheckOthers(ViewGroup group, RadioButton checked) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				if (child != checked && ((RadioButton) child).isChecked()) {
					((RadioButton) child).setChecked(false);
				}
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, checked);
			}
		}
	}

	private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mProtectFromCheckedChange) {
				return;
			}
			if (!isChecked) {
				if (buttonView.getId() == mCheckedId) {
					mCheckedId = View.NO_ID;
				}
				return;
			}
			setCheckedButton((RadioButton) buttonView);
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, mCheckedId);
			}
		}
	}

	// 子视图添加时挂上监听
	private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
		public void onChildViewAdded(View parent, View child) {
			hookTree(child);
		}

		public void onChildViewRemoved(View parent, View child) {
			if (child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
				if (child.getId() == mCheckedId) {
					mCheckedId = View.NO_ID;
				}
			}
		}
	}

	/**
	 * 选中按钮改变的监听
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
