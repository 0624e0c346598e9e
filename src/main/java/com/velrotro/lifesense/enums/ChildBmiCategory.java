/*
 * Four child BMI categories, each pairing a display color with a string resource id; their colors
 * and strings match the first four WeightCategory constants.
 */
package com.velrotro.lifesense.enums;

import android.graphics.Color;

import com.velrotro.lifesense.R;

public enum ChildBmiCategory {
	ChildBmiUnderweight(Color.rgb(0x3E, 0x95, 0xE2), R.string.weightCategory_underweight),// 过轻
	ChildBmiNormal(Color.rgb(0x97, 0xDC, 0x01), R.string.weightCategory_normal),// 正常
	ChildBmiOverweight(Color.rgb(0xFF, 0xCB, 0x30), R.string.weightCategory_overweight),// 超重
	ChildBmiObesity(Color.rgb(0xEF, 0x71, 0x76), R.string.weightCategory_obesity),// 偏胖
	;

	/**
	 * These fields are package-visible, and the setters replace them on the shared constant, so a
	 * change applies wherever that constant is used.
	 */
	int _color = 0;
	int _text = 0;

	ChildBmiCategory(int color, int text) {
		_color = color;
		_text = text;
	}

	public int get_color() {
		return _color;
	}

	public void set_color(int _color) {
		this._color = _color;
	}

	public int get_text() {
		return _text;
	}

	public void set_text(int _text) {
		this._text = _text;
	}
}
