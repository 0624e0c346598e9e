/*
 * Event carrying the android BluetoothDevice passed in, held in a final field.
 */
package com.velrotro.lifesense.event;

import android.bluetooth.BluetoothDevice;

public class BleFoundEvent {

public final BluetoothDevice device;
	
	public BleFoundEvent(BluetoothDevice device){
		this.device = device;
	}

}
