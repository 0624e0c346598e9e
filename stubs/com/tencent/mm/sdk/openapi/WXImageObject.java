package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's WXImageObject: an image file to share.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public WXImageObject() {
	}

	public void setImagePath(String path) {
		this.imagePath = path;
	}
}
