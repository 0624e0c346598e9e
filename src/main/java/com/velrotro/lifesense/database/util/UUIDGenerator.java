package com.velrotro.lifesense.database.util;

import java.util.UUID;

/**
 * Ids for families, members, records and devices: 32 hex digits.
 */
public class UUIDGenerator {

	public UUIDGenerator() {
	}

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
