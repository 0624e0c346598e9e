/*
 * Turns characteristic-change broadcasts from one peripheral into HeightGaugeData for the device
 * listener. The constructor binds the height gauge service and characteristic from the BLE layer.
 * processBroadcast then reads a flags byte, a float height and a 32-bit seconds field from each
 * notified value and marks the device DATA_READ. It passes any other broadcast on to Device.
 */
package com.landatia.sdk.ble.lifesense;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.landatia.sdk.ble.BleGattCharacteristic;
import com.landatia.sdk.ble.IBle;

import java.util.UUID;

public class HeightGauge extends Device {
	public enum HeightUnit {
		METER, INCH
	}

	public class HeightGaugeData {
		public float height;
		public HeightUnit unit;
		public int second;

		public HeightGaugeData(float height, HeightUnit unit, int second) {
			this.height = height;
			this.unit = unit;
			this.second = second;
		}
	}

	private static final String TAG = HeightGauge.class.getSimpleName();

	public HeightGauge(String brand, String macAddress,
			String btDeviceFamilyId, IBle ble) {
		super(brand, macAddress, btDeviceFamilyId, ble);
		setDeviceSerivce(ble.getService(macAddress, SERVICE_HEIGHT_GAUGE));
		setDeviceCharacteristic(CHARACTER_HEIGHT_GAUGE);
		setDeviceType(DeviceType.HEIGHTGAUGE);
	}

	@Override
	public boolean processBroadcast(Intent intent) {
		Bundle data = intent.getExtras();
		// Broadcasts for other addresses are rejected with false before any parsing, so each
		// instance only handles its own peripheral.
		if (!getAddress().equals(data.getString("ADDRESS"))) {
			return false;
		}

		String action = intent.getAction();
		if ("com.landatia.sdk.ble.characteristic_changed".equals(action)) {
			UUID uuid = UUID.fromString(data
					.getString("UUID"));
			Log.d(TAG, "BLE_CHARACTERISTIC_CHANGED " + uuid.toString());
			byte[] value = data
					.getByteArray("VALUE");
			if (CHARACTER_HEIGHT_GAUGE.equals(uuid)) {
				BleGattCharacteristic c = getDeviceSerivce().getCharacteristic(
						uuid);
				c.setValue(value);
				HeightUnit unit;
				// bit 0 of the flags byte selects the unit
				if ((value[0] & 0x01) == 0) {
					unit = HeightUnit.METER;
				} else {
					unit = HeightUnit.INCH;
				}
				// The float starts right after the flags byte at offset 1 and the seconds field at
				// offset 5, so this layout assumes a value of at least nine bytes; for example,
				// flags 0x01 yields INCH.
				float height = c.getFloatValue(
						BleGattCharacteristic.FORMAT_FLOAT, 1);
				int second = c.getIntValue(
						BleGattCharacteristic.FORMAT_UINT32, 5);
				if (getDeviceListener() != null) {
					getDeviceListener().onRead(getAddress(),
							new HeightGaugeData(height, unit, second));
				}
				Log.d(TAG, "" + height + unit + " " + second);
				setState(State.DATA_READ);
				return true;
			}
		}
		// Other actions and other characteristics fall through to Device's handling.
		return super.processBroadcast(intent);
	}
}
