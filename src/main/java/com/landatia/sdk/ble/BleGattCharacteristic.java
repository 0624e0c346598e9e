package com.landatia.sdk.ble;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A characteristic of a BleGattService and the value last set on it. Values are little-endian;
 * the getters answer null for a format they don't know or a value too short for it.
 */
public class BleGattCharacteristic {
	public static final int FORMAT_UINT8 = 0x11;
	public static final int FORMAT_UINT16 = 0x12;
	public static final int FORMAT_UINT24 = 0x13;
	public static final int FORMAT_UINT32 = 0x14;
	/** IEEE-11073 16-bit float: 4-bit exponent, 12-bit mantissa */
	public static final int FORMAT_SFLOAT = 0x32;
	/** IEEE-11073 32-bit float: 8-bit exponent, 24-bit mantissa */
	public static final int FORMAT_FLOAT = 0x34;

	private final BleGattService service;
	private final UUID uuid;
	private byte[] value;

	public BleGattCharacteristic(BleGattService service, UUID uuid) {
		this.service = service;
		this.uuid = uuid;
	}

	public BleGattService getService() {
		return service;
	}

	public UUID getUuid() {
		return uuid;
	}

	public byte[] getValue() {
		return value;
	}

	public boolean setValue(byte[] value) {
		if (value == null) {
			return false;
		}
		this.value = value.clone();
		return true;
	}

	public String getStringValue(int offset) {
		if (value == null || offset > value.length) {
			return null;
		}
		return new String(value, offset, value.length - offset, StandardCharsets.UTF_8);
	}

	public Integer getIntValue(int format, int offset) {
		if (format < FORMAT_UINT8 || format > FORMAT_UINT32) {
			return null;
		}
		long v = unsigned(format & 0xf, offset);
		return v < 0 ? null : Integer.valueOf((int) v);
	}

	public Float getFloatValue(int format, int offset) {
		long v;
		int mantissa, exponent;
		if (format == FORMAT_SFLOAT && (v = unsigned(2, offset)) >= 0) {
			mantissa = signed((int) v & 0xfff, 12);
			exponent = signed((int) v >> 12, 4);
		} else if (format == FORMAT_FLOAT && (v = unsigned(4, offset)) >= 0) {
			mantissa = signed((int) v & 0xffffff, 24);
			exponent = (byte) (v >> 24);
		} else {
			return null;
		}
		return Float.valueOf((float) (exponent < 0 ? mantissa / Math.pow(10, -exponent)
				: mantissa * Math.pow(10, exponent)));
	}

	/** the size bytes at offset as an unsigned little-endian number, -1 when they are missing */
	private long unsigned(int size, int offset) {
		if (value == null || offset < 0 || offset + size > value.length) {
			return -1;
		}
		long v = 0;
		for (int i = size - 1; i >= 0; i--) {
			v = (v << 8) | (value[offset + i] & 0xff);
		}
		return v;
	}

	private static int signed(int v, int bits) {
		return (v << (32 - bits)) >> (32 - bits);
	}
}
