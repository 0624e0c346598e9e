/*
 * Builds the Device subclass for a peripheral from its discovered GATT services, returning null
 * when the service list is null or no service matches a known device UUID.
 */
package com.landatia.sdk.ble.lifesense;

import com.landatia.sdk.ble.BleGattService;
import com.landatia.sdk.ble.IBle;

import java.util.ArrayList;

public class DeviceFactory {
	public static Device createDevice(String brand, String macAddress,
			String btDeviceFamilyId, IBle ble) {
		ArrayList<BleGattService> services = ble.getServices(macAddress);
		if (services == null) {
			return null;
		}
		// Services are checked in list order, so when two known services are present the first one
		// listed decides the type.
		for (BleGattService service : services) {
			if (Device.SERVICE_WEIGHT_SCALE.equals(service.getUuid())) {
				return new WeightScale(brand, macAddress, btDeviceFamilyId, ble);
			}
			if (Device.SERVICE_HEMATOMANOMETER.equals(service.getUuid())) {
				return new Hematomanometer(brand, macAddress, btDeviceFamilyId,
						ble);
			}
			if (Device.SERVICE_HEIGHT_GAUGE.equals(service.getUuid())) {
				return new HeightGauge(brand, macAddress, btDeviceFamilyId, ble);
			}
			if (Device.SERVICE_PEDOMETER.equals(service.getUuid())) {
				return new Pedometer(brand, macAddress, btDeviceFamilyId, ble);
			}
		}
		return null;
	}

}
