/*
 * Event holding one address string, set once by the constructor.
 */
package com.velrotro.lifesense.event;

public class BlePairedEvent {
	public final String address;
	
	public BlePairedEvent(String address) {
		this.address = address;
	}
}
