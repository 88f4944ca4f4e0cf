/*
 * Radio button group that keeps RadioButtons mutually exclusive even when they sit inside nested
 * layouts. When a direct child is added, hookTree attaches the shared listener to every
 * RadioButton in that child's subtree. A button turning on then unchecks every other RadioButton
 * anywhere in the tree and reports its own id to the group listener.
 */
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

	private OnCheckedChangeListener mOnCheckedChangeListener;

	// 按钮选中时取消其他按钮，再回调
	private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking through uncheckOthers fires this listener again with false; returning
			// here keeps that from recursing or reporting.
			if (!isChecked) {
				return;
			}
			uncheckOthers(MyRadioGroup.this, buttonView);
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
			}
		}
	};

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 子视图添加时挂上监听（嵌套布局的按钮先于布局添加）
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				// Only direct children raise this event, so only buttons already inside a child at
				// the moment it is attached get the listener.
				hookTree(child);
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	// 给一棵子树里的按钮挂上监听
	private void hookTree(View view) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(mChildOnCheckedChangeListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				hookTree(group.getChildAt(i));
			}
		}
	}

	private void uncheckOthers(ViewGroup group, View checked) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				// Compared by identity, so the newly checked button itself stays on.
				if (child != checked) {
					((RadioButton) child).setChecked(false);
				}
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, checked);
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
