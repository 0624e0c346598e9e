/*
 * Checks whether text has the shape of an email address.
 */
package com.velrotro.lifesense.utils;

import java.util.regex.Pattern;

public class RegularUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmail(String s) {
		// A null string gives false instead of throwing.
		return s != null && EMAIL.matcher(s).matches();
	}

}
