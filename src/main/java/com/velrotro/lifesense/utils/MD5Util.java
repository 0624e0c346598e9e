package com.velrotro.lifesense.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 of a password, as lower-case hex.
 */
public class MD5Util {

	public String getMD5ofStr(String s) {
		return DigestUtils.md5Hex(s);
	}

}
