/*
 * Turns characteristic-change broadcasts from one peripheral into HematomanometerData for the
 * device listener. The constructor binds the hematomanometer service and characteristic.
 * processBroadcast reads a flags byte, then two-byte SFLOAT readings, a 32-bit seconds field and
 * an optional user id at fixed offsets. After notifying the listener it sets DATA_READ and returns
 * true. Anything it does not decode goes to Device.
 */
package com.landatia.sdk.ble.lifesense;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.landatia.sdk.ble.BleGattCharacteristic;
import com.landatia.sdk.ble.IBle;

import java.util.UUID;

public class Hematomanometer extends Device {
	private static final String TAG = Hematomanometer.class.getSimpleName();
	
	public enum BloodPressureUnit {
		MMHG, KPA
	}
	
	public class HematomanometerData {
		public static final int UNKNOWN_USER = 255;	
		public float SBP;
		public float DBP;
		public BloodPressureUnit unit;
		public float pulse;
		public int second;
		public int userID;
		public HematomanometerData(float SBP, float DBP, BloodPressureUnit unit,
				float pulse, int second, int userID) {
			super();
			this.SBP = SBP;
			this.DBP = DBP;
			this.unit = unit;
			this.pulse = pulse;
			this.second = second;
			// Stores the device's user id plus one, so an id of 0 becomes 1 and UNKNOWN_USER (255)
			// becomes 256.
			this.userID = userID + 1;
		}
	}
	public Hematomanometer(String brand, String macAddress, String btDeviceFamilyId, IBle ble) {
		super(brand, macAddress, btDeviceFamilyId, ble);
		setDeviceSerivce(ble.getService(macAddress, SERVICE_HEMATOMANOMETER));
		setDeviceCharacteristic(CHARACTER_HEMATOMANOMETER);
		setDeviceType(DeviceType.HEMATOMANOMETER);
	}
	
	@Override
	public boolean processBroadcast(Intent intent) {
		Bundle data = intent.getExtras();
		// Broadcasts for other addresses return false before any parsing.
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
			if (CHARACTER_HEMATOMANOMETER.equals(uuid)) {
				BleGattCharacteristic c = getDeviceSerivce().getCharacteristic(
						uuid);
				c.setValue(value);
				BloodPressureUnit unit;
				// bit 0 of the flags byte selects the unit
				if ((value[0] & 0x01) == 0) {
					unit = BloodPressureUnit.MMHG;
				} else {
					unit = BloodPressureUnit.KPA;
				}
				// SBP and DBP are two-byte SFLOATs at offsets 1 and 3. The seconds field starts at
				// 7, so bytes 5 and 6 are not read, and pulse follows at 11.
				float SBP = c.getFloatValue(
						BleGattCharacteristic.FORMAT_SFLOAT, 1);
				float DBP = c.getFloatValue(
						BleGattCharacteristic.FORMAT_SFLOAT, 3);
				int second = c.getIntValue(
						BleGattCharacteristic.FORMAT_UINT32, 7);
				float pulse = c.getFloatValue(
						BleGattCharacteristic.FORMAT_SFLOAT, 11);
				// When bit 3 is clear the id stays UNKNOWN_USER; for example, flags 0x09 selects
				// KPA and reads the id from byte 13.
				int userID = HematomanometerData.UNKNOWN_USER;
				// bit 3 of the flags byte marks a user id being present
				if ((value[0] & 0x08) != 0) {
					userID = c.getIntValue(
							BleGattCharacteristic.FORMAT_UINT8, 13);
				}
				if (getDeviceListener() != null) {
					getDeviceListener().onRead(getAddress(), new HematomanometerData(SBP, DBP, unit, pulse, second, userID));
				}
				setState(State.DATA_READ);
				return true;
			}
		}
		// Other actions and other characteristics fall through to Device's handling.
		return super.processBroadcast(intent);
	}
}
