package com.velrotro.lifesense.adapter;

/**
 * Wheel adapter of the integers from min to max. An item's text is the value, formatted when a
 * format is given, followed by the label when one is given.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;
	private String label;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this(minValue, maxValue, false, format, null);
	}

	/**
	 * The flag does not change the items' text.
	 */
	public NumericWheelAdapter(int minValue, int maxValue, boolean flag, String format, String label) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.label = label;
	}

	/**
	 * The flags do not change the items' text.
	 */
	public NumericWheelAdapter(int minValue, int maxValue, boolean flag1, boolean flag2, String format,
			String label) {
		this(minValue, maxValue, flag1, format, label);
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		return label != null ? text + label : text;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
