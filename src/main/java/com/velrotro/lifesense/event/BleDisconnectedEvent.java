/*
 * Event holding the Device passed to its constructor, exposed as a final field.
 */
package com.velrotro.lifesense.event;

import com.landatia.sdk.ble.lifesense.Device;

public class BleDisconnectedEvent {
	
	public final  Device device;
	
	public BleDisconnectedEvent(Device device) {
		this.device = device;
	}
	
}
