/*
 * Wraps another Baidu dialog listener. Exceptions, cancel and dialog errors are logged and
 * forwarded unchanged.
 */
package com;

import android.os.Bundle;
import android.util.Log;

import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.baidu.api.Util;

public class BaiduAuthListener implements BaiduDialog.BaiduDialogListener {
	final Baidu baidu;
	final BaiduDialog.BaiduDialogListener listener;

	public BaiduAuthListener(Baidu baidu, BaiduDialog.BaiduDialogListener listener) {
		this.baidu = baidu;
		this.listener = listener;
	}

	public void onBaiduException(BaiduException e) {
		Log.d("Baidu-BaiduException", "BaiduException : " + e);
		listener.onBaiduException(e);
	}

	public void onCancel() {
		Util.logd("Baidu-BdDialogCancel", "login cancel");
		listener.onCancel();
	}

	/**
	 * The bundle goes to the token manager before the wrapped listener hears of completion; if
	 * storeToken throws, the wrapped listener is not told.
	 */
	public void onComplete(Bundle values) {
		baidu.getAccessTokenManager().storeToken(values);
		listener.onComplete(values);
	}

	public void onError(BaiduDialogError e) {
		Util.logd("Baidu-BdDialogError", "DialogError " + e);
		listener.onError(e);
	}
}
