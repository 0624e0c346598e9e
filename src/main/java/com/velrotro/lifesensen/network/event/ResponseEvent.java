/*
 * Wraps one ResponseObject in a public field so it can travel as an event.
 */
package com.velrotro.lifesensen.network.event;

import com.velrotro.lifesensen.network.model.ResponseObject;

/**
 * 网络响应数据的事件封装.
 *
 */
public class ResponseEvent {

	public ResponseObject responseObj;

	public ResponseEvent(ResponseObject responseObj) {
		this.responseObj = responseObj;
	}

}
