package com.velrotro.lifesensen.network.model;

import com.android.volley.Request;

/**
 * 网络请求数据模型
 */
public class RequestObject {

	public String url;
	public String data;
	public int type;
	private Request.Priority priority = Request.Priority.NORMAL;

	public RequestObject(String url, String data, int type) {
		this.url = url;
		this.data = data;
		this.type = type;
	}

	public Request.Priority getPriority() {
		return priority;
	}
	public void setPriority(Request.Priority priority) {
		this.priority = priority;
	}
}
