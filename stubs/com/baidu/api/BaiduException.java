package com.baidu.api;

/**
 * Stand-in for the Baidu OAuth SDK's BaiduException: a failed Baidu request.
 */
public class BaiduException extends Exception {
	private static final long serialVersionUID = 1L;

	public BaiduException(String message) {
		super(message);
	}
}
