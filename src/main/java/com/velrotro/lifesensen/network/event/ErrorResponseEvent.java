package com.velrotro.lifesensen.network.event;

/**
 * 网络请求失败的事件封装，type为请求类型.
 */
public class ErrorResponseEvent {

	private int type;

	public ErrorResponseEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
