/*
 * Three child weight categories, each pairing a color with a string resource id. The under and
 * over categories share one color value, and the normal category reuses the adult normal string.
 */
package com.velrotro.lifesense.enums;

import android.graphics.Color;

import com.velrotro.lifesense.R;

/**
 * 儿童体重范围
 */
public enum ChildWeightCategory {
	Kids_Underweight(Color.rgb(0xFF, 0xA2, 0x00), R.string.weightCategory_underweight_child),// 过轻
	Kids_Normal(Color.rgb(0xAA, 0xE2, 0x30), R.string.weightCategory_normal),// 正常
	Kids_Overweight(Color.rgb(0xFF, 0xA2, 0x00), R.string.weightCategory_overweight_child),// 偏重
	;

	/**
	 * The setters replace these values on the shared constant, so a change reaches every place
	 * that uses it.
	 */
	int _color = 0;
	int _text = 0;

	ChildWeightCategory(int color, int text) {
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
