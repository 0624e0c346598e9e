/*
 * Pairs an int kind with a string parameter, both public and mutable.
 */
package com.velrotro.lifesensen.network.event;

/**
 * 更新界面的事件封装.
 * 
 */
public class UpdateUiEvent {

	public int type; // 推送类型
	public String param; //参数

	public UpdateUiEvent(int type, String param) {
		this.param = param;
		this.type = type;
	}

}
