/*
 * Supplies the whole numbers from minValue to maxValue, both included, as wheel items.
 */
package com.velrivo.servicecenter.consumer.common.timepicker;

/**
 * 数字范围的滚轮适配器
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		// Both ends count, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		// Index 0 maps to minValue; out-of-range indexes give null.
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(minValue + index);
		}
		return null;
	}

	public int getMaximumLength() {
		// 最长数字的位数
		return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
	}
}
