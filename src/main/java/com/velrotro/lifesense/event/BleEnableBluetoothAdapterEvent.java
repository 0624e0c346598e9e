package com.velrotro.lifesense.event;

/**
 * 蓝牙
 * 
 */
public class BleEnableBluetoothAdapterEvent {
	

}
