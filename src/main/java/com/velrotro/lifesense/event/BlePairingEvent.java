/*
 * Event pairing an address with a Device.State value, both final and set only by the constructor.
 */
package com.velrotro.lifesense.event;

import com.landatia.sdk.ble.lifesense.Device;

public class BlePairingEvent {
	
	public final String address;
	public final Device.State state;
	
	public BlePairingEvent(String address , Device.State state) {
		this.address =  address;
		this.state = state;
	}
}
