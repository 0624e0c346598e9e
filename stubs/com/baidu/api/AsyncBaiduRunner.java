package com.baidu.api;

import android.os.Bundle;

import com.BaiduRequestTask;

import java.io.IOException;

/**
 * Stand-in for the Baidu OAuth SDK's AsyncBaiduRunner: runs Baidu.request on a new thread and
 * answers through the listener on that thread.
 */
public class AsyncBaiduRunner {
	private final Baidu baidu;

	public AsyncBaiduRunner(Baidu baidu) {
		this.baidu = baidu;
	}

	public static Baidu a(AsyncBaiduRunner runner) {
		return runner.baidu;
	}

	public void request(String url, Bundle params, String method, RequestListener listener) {
		new Thread(new BaiduRequestTask(this, url, params, method, listener)).start();
	}

	public interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onBaiduException(BaiduException e);
	}
}
