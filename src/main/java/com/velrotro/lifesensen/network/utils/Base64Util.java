/*
 * Compresses the bitmap to JPEG at full quality in memory and returns those bytes as Base64 text;
 * Android's DEFAULT flag wraps the output into lines.
 */
package com.velrotro.lifesensen.network.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片Base64编码工具类
 */
public class Base64Util {

	/**
	 * 把图片压缩为JPEG后转为Base64字符串
	 */
	public static String getBitmapStrBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
