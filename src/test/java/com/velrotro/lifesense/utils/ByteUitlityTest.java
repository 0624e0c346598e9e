package com.velrotro.lifesense.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ByteUitlityTest {

	@Test
	public void ieee11073FloatsMostSignificantByteFirst() {
		// 70.5 = 705 x 10^-1, 68 = 68 x 10^0
		assertArrayEquals(new byte[] { (byte) 0xFF, 0x00, 0x02, (byte) 0xC1 }, ByteUitlity.float2byteV2(70.5f));
		assertArrayEquals(new byte[] { 0x00, 0x44 }, ByteUitlity.sfloat2byteV2(68f));
		// 172.5 needs exponent -1 in the 12-bit mantissa: 1725 = 0x6BD
		assertArrayEquals(new byte[] { (byte) 0xF6, (byte) 0xBD }, ByteUitlity.sfloat2byteV2(172.5f));
		// a step target, as the pedometer command writes it: little-endian UINT32
		assertArrayEquals(new byte[] { 0x10, 0x27, 0x00, 0x00 }, ByteUitlity.flipByteArray(ByteUitlity.string2Bytes("00002710")));
	}
}
