/*
 * Keeps one process-wide map from string keys to soft references of bitmaps. The garbage collector
 * may clear cached images under memory pressure.
 */
package com.velrotro.lifesense.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ShareImageUtil {

	private static ShareImageUtil util = null;

	HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

	public static ShareImageUtil getInstance() {
		if (null == util) {
			util = new ShareImageUtil();
		}
		return util;
	}

	/**
	 * A second put with the same key replaces the earlier reference.
	 */
	public void put(String str, Bitmap bmp) {
		SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bmp);
		map.put(str, soft);
	}

	public void remove(String str) {
		map.remove(str);
	}

	public void clear() {
		map.clear();
	}

	/**
	 * Returns null both for an unknown key and for a bitmap the collector has already cleared.
	 */
	public Bitmap get(String str) {
		SoftReference<Bitmap> soft = map.get(str);
		Bitmap bmp = null;
		if (null != soft) {
			bmp = soft.get();
		}
		return bmp;
	}
}
