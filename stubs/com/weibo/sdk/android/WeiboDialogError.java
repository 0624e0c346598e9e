package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's WeiboDialogError: the authorisation dialog failed.
 */
public class WeiboDialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
