package com.velrotro.lifesense.event;

/**
 * Pairing with the device at this address failed.
 */
public class BlePaireFailedEvent {
	private final String address;

	public BlePaireFailedEvent(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
