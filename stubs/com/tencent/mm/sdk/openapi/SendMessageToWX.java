package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX: the request that shares a message.
 */
public class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
