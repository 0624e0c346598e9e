/*
 * Wraps another Baidu dialog listener. Exceptions, cancel events and dialog errors are logged,
 * then forwarded unchanged. A completed dialog first hands its result bundle to the Baidu object's
 * token manager, then reaches the wrapped listener.
 */
package com;

import android.os.Bundle;
import android.util.Log;

import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.baidu.api.Util;

public class BaiduLoginListener implements BaiduDialog.BaiduDialogListener {
	final Baidu baidu;
	final BaiduDialog.BaiduDialogListener listener;

	public BaiduLoginListener(Baidu baidu, BaiduDialog.BaiduDialogListener listener) {
		this.baidu = baidu;
		this.listener = listener;
	}

	/**
	 * @see com.baidu.api.BaiduDialog.BaiduDialogListener#onBaiduException(com.baidu.api
	 *      .BaiduException)
	 */
	@Override
	public void onBaiduException(BaiduException e) {
		Log.d("Baidu-BaiduException", "BaiduException : " + e);
		listener.onBaiduException(e);
	}

	/**
	 * @see com.baidu.api.BaiduDialog.BaiduDialogListener#onCancel()
	 */
	@Override
	public void onCancel() {
		Util.logd("Baidu-BdDialogCancel", "login cancel");
		listener.onCancel();
	}

	/**
	 * @see com.baidu.api.BaiduDialog.BaiduDialogListener#onComplete(android.os
	 *      .Bundle)
	 */
	@Override
	public void onComplete(Bundle values) {
		// Storing first means the wrapped listener's onComplete runs only after storeToken has
		// returned; an exception from storeToken stops the wrapped listener from being called.
		baidu.getAccessTokenManager().storeToken(values);
		listener.onComplete(values);
	}

	/**
	 * @see com.baidu.api.BaiduDialog.BaiduDialogListener#onError(com.baidu.api.BaiduDialogError)
	 */
	@Override
	public void onError(BaiduDialogError e) {
		Util.logd("Baidu-BdDialogError", "DialogError " + e);
		// Errors are only logged and passed on; no token state is touched here.
		listener.onError(e);
	}
}
