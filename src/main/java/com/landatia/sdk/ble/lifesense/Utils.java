package com.landatia.sdk.ble.lifesense;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

public class Utils {
	private static final int AD_SHORTENED_LOCAL_NAME = 0x08;
	private static final int AD_COMPLETE_LOCAL_NAME = 0x09;

	/** now, in epoch milliseconds */
	public static long getLocalTime() {
		return System.currentTimeMillis();
	}

	/** a device time: seconds since 2010-01-01 00:00 local time, as Device.writeUTC counts them */
	@SuppressWarnings("deprecation")
	public static Date getDate(int sec) {
		return new Date(new Date(2010 - 1900, 0, 1).getTime() + sec * 1000L);
	}

	/** the bytes to send, each an unsigned octet on the wire: a same-length copy */
	public static byte[] unsignedByteArray(byte[] bytes) {
		return Arrays.copyOf(bytes, bytes.length);
	}

	public static byte[] intToByteArray(int value) {
		return ByteBuffer.allocate(4).putInt(value).array();
	}

	public static int byteArrayToInt(byte[] bytes) {
		return ByteBuffer.wrap(bytes, 0, 4).getInt();
	}

	/** the local name in the advertisement's [length][type][data] structures, null if none */
	public static String getAdvertisementDataLocalName(byte[] scanRecord) {
		String name = null;
		int i = 0;
		while (scanRecord != null && i + 1 < scanRecord.length) {
			int length = scanRecord[i] & 0xff;
			if (length == 0 || i + 1 + length > scanRecord.length) {
				break;
			}
			int type = scanRecord[i + 1] & 0xff;
			if (type == AD_COMPLETE_LOCAL_NAME
					|| (type == AD_SHORTENED_LOCAL_NAME && name == null)) {
				name = new String(scanRecord, i + 2, length - 1, StandardCharsets.UTF_8);
			}
			i += 1 + length;
		}
		return name;
	}

	/**
	 * The 5-character model key of a device name; names are the mode character, the model, then in
	 * read mode the 8-character family. null for a shorter name.
	 */
	public static String getBroadcastName(String bleName) {
		if (bleName == null || bleName.length() < 6) {
			return null;
		}
		return bleName.substring(1, 6);
	}
}
