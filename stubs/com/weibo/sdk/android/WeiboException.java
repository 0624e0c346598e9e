package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's WeiboException: a failed Weibo API call.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
