/*
 * Runnable that sends one request through the object AsyncBaiduRunner.a returns for its runner.
 * The response string goes to onComplete, while BaiduException and IOException go to their
 * matching callbacks. All callbacks run on whatever thread executes run().
 */
package com;

import android.os.Bundle;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.BaiduException;

import java.io.IOException;

public class BaiduRequestTask implements Runnable {
	final AsyncBaiduRunner runner;
	final String url;
	final Bundle params;
	final String method;
	final AsyncBaiduRunner.RequestListener listener;

	public BaiduRequestTask(AsyncBaiduRunner runner, String url, Bundle params,
			String method, AsyncBaiduRunner.RequestListener listener) {
		this.runner = runner;
		this.url = url;
		this.params = params;
		this.method = method;
		this.listener = listener;
	}

	public void run() {
		try {
			String resp = AsyncBaiduRunner.a(runner).request(url, params, method);
			listener.onComplete(resp);
		} catch (BaiduException e) {
			listener.onBaiduException(e);
		} catch (IOException e) {
			listener.onIOException(e);
		}
	}
}
