package com.velrotro.lifesense.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Events are posted from worker threads too, so any thread may post;
 * subscribers that touch views move to the UI thread themselves.
 */
public class BusProvider {

	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

	public static Bus getInstance() {
		return BUS;
	}

}
