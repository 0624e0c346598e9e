package com.velrotro.lifesense.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Byte helpers for the BLE commands that LifesenseUtility builds. The float encoders give
 * IEEE-11073 values, most significant byte first (callers flip them to little-endian).
 */
public class ByteUitlity {

	/** a followed by b. */
	public static byte[] mergerByteArrays(byte[] a, byte[] b) {
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/** Hex text to bytes, most significant first: "00002710" gives 00 00 27 10. */
	public static byte[] string2Bytes(String hex) {
		if (hex.length() % 2 != 0) {
			hex = "0" + hex;
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	/** A reversed copy. */
	public static byte[] flipByteArray(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = data[data.length - 1 - i];
		}
		return result;
	}

	/** 32-bit FLOAT: 8-bit exponent, 24-bit mantissa. */
	public static byte[] float2byteV2(float value) {
		BigDecimal d = decimal(value, 8388605, -128);
		int bits = (-d.scale() & 0xFF) << 24 | (d.unscaledValue().intValue() & 0xFFFFFF);
		return new byte[] { (byte) (bits >> 24), (byte) (bits >> 16), (byte) (bits >> 8), (byte) bits };
	}

	/** 16-bit SFLOAT: 4-bit exponent, 12-bit mantissa. */
	public static byte[] sfloat2byteV2(float value) {
		BigDecimal d = decimal(value, 2045, -8);
		int bits = (-d.scale() & 0xF) << 12 | (d.unscaledValue().intValue() & 0xFFF);
		return new byte[] { (byte) (bits >> 8), (byte) bits };
	}

	/** value as mantissa × 10^exponent, with the mantissa and exponent in range. */
	private static BigDecimal decimal(float value, long maxMantissa, int minExponent) {
		BigDecimal d = new BigDecimal(Float.toString(value)).stripTrailingZeros();
		while (d.unscaledValue().abs().longValue() > maxMantissa || -d.scale() < minExponent) {
			d = d.setScale(d.scale() - 1, RoundingMode.HALF_UP);
		}
		return d;
	}

}
