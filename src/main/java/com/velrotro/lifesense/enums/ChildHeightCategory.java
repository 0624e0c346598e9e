/*
 * Three child height categories, each pairing a color with a string resource id. The under and
 * over categories use the same color value, and the normal category reuses the weight-normal
 * string.
 */
package com.velrotro.lifesense.enums;

import android.graphics.Color;

import com.velrotro.lifesense.R;

/**
 * 儿童身高范围
 */
public enum ChildHeightCategory {
	Kids_UnderHeight(Color.rgb(0xFF, 0xA2, 0x00), R.string.heightCategory_underheight_child),// 偏矮
	Kids_Normal(Color.rgb(0xAA, 0xE2, 0x30), R.string.weightCategory_normal),// 正常
	Kids_OverHeight(Color.rgb(0xFF, 0xA2, 0x00), R.string.heightCategory_overheight_child),// 偏高
	;

	/**
	 * The setters overwrite these values on the shared constant, so a change is visible to every
	 * user of it.
	 */
	int _color = 0;
	int _text = 0;

	ChildHeightCategory(int color, int text) {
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
