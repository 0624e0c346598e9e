package com.landatia.sdk.ble;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The BLE operations the SDK's devices and the app use; BleService.getBle() gives the
 * implementation. Each request answers false when it cannot be issued; its outcome comes later as
 * a broadcast of BleService.
 */
public interface IBle {
	public boolean adapterEnabled();

	public boolean startScan();

	public void stopScan();

	public boolean requestConnect(String address);

	/** null while the services of the address are not discovered */
	public ArrayList<BleGattService> getServices(String address);

	public BleGattService getService(String address, UUID uuid);

	public boolean requestReadCharacteristic(String address,
			BleGattCharacteristic characteristic);

	public boolean requestWriteCharacteristic(String address,
			BleGattCharacteristic characteristic, String remark);

	public boolean requestCharacteristicNotification(String address,
			BleGattCharacteristic characteristic);
}
