package com.baidu.api;

/**
 * Stand-in for the Baidu OAuth SDK's BaiduDialogError: the sign-in dialog failed.
 */
public class BaiduDialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public BaiduDialogError(String message) {
		super(message);
	}
}
