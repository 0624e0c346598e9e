package com.velrotro.lifesensen.network.listener;

import com.velrotro.lifesensen.network.model.ResponseObject;

/**
 * Success and failure both deliver a ResponseObject. Which method is called is what tells them
 * apart.
 */
public interface ResponseListener {
	
	/**
	 * 返回数据成功
	 * @param data 返回的响应对象
	 * */
	void dataResponse(ResponseObject data);
	
	/**
	 * 返回数据失败
	 * @param data 返回的响应对象
	 * */
	void errorResponse(ResponseObject data);
	
}
