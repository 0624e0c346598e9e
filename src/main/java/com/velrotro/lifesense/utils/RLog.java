package com.velrotro.lifesense.utils;

import android.util.Log;

import com.velrotro.lifesensen.network.utils.NLog;

/**
 * LOG 控制类: NLog's w() plus i() and e().
 */
public class RLog extends NLog {
	private static final boolean isLog = true;

	public static void i(String tag, String s) {
		if (isLog)
			Log.i(tag, s);
	}

	public static void e(String tag, String s) {
		if (isLog)
			Log.e(tag, s);
	}

}
