package com.landatia.sdk.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.UUID;

import org.junit.Test;

/** The value rules the readings rest on (pairing and readings run through the app in the job tests). */
public class BleGattCharacteristicTest {

	@Test
	public void ieeeFloatsAndUint24() {
		BleGattCharacteristic c = new BleGattCharacteristic(null, UUID.randomUUID());
		c.setValue(new byte[] { (byte) 0x9c, (byte) 0xff, 0x0c, 0x20 });
		// SFLOAT 0xff9c: exponent -1, mantissa -100; 0x200c: exponent 2, mantissa 12
		assertEquals(-10f, c.getFloatValue(50, 0), 0);
		assertEquals(1200f, c.getFloatValue(50, 2), 0);
		// UINT24: steps above 65535
		assertEquals(0x0cff9c, (int) c.getIntValue(19, 0));
		assertNull(c.getIntValue(19, 2));
		// FLOAT 0xfefffc18: exponent -2, mantissa -1000
		c.setValue(new byte[] { 0x18, (byte) 0xfc, (byte) 0xff, (byte) 0xfe });
		assertEquals(-10f, c.getFloatValue(52, 0), 0);
	}
}
