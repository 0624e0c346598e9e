/*
 * An empty marker type with no fields and an empty constructor.
 */
package com.velrotro.lifesensen.network.event;

/**
 * 新闻更新通知事件
 *
 */
public class UpdateNewsEvent {

	public UpdateNewsEvent() {
		
	}

}
