/*
 * Writes warn-level messages to the Android log, gated by isLog, and net() uses the tag -net-.
 */
package com.velrotro.lifesensen.network.utils;

import android.util.Log;

/**
 * LOG 控制类
 */
public class NLog {
	private static final boolean isLog = true;
	
	public static void w(String tag,String s){
		if(isLog)
			Log.w(tag, s);
	}
	
	public static void net(String s ) {
		w("-net-",s);
	}

}
