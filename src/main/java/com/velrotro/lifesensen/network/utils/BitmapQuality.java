package com.velrotro.lifesensen.network.utils;

public enum BitmapQuality {
	/**
	 * 低质量
	 */
	Low, 
	/**
	 * 中等质量
	 */
	Middle, 
	/**
	 * 高质量
	 */
	Hight
}
