/*
 * Keeps one callback for the left family panel and runs it when another screen asks for a refresh.
 */
package com.velrotro.lifesense.control;

import com.velrotro.lifesense.listener.ShowLeftFragCallback;

/**
 * Lets other screens ask the left family panel to refresh.
 */
public class LeftFragRespond {
	private static LeftFragRespond leftFragRespond;
	/**
	 * Only one callback is held; setting a new one replaces the old one.
	 */
	private ShowLeftFragCallback callback;

	public static synchronized LeftFragRespond getInstance() {
		if (leftFragRespond == null) {
			leftFragRespond = new LeftFragRespond();
		}
		return leftFragRespond;
	}

	public void setCallback(ShowLeftFragCallback callback) {
		this.callback = callback;
	}

	/**
	 * With no callback set, this does nothing.
	 */
	public void callback() {
		if (callback != null) {
			callback.updateLeftFrag();
		}
	}
}
