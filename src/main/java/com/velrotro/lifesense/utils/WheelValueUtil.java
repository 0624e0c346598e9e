/*
 * Splits text values into int arrays for picker wheels: height as whole and decimal parts, height
 * in feet and inches, and a birthday as three dash-separated numbers.
 */
package com.velrotro.lifesense.utils;

import java.math.BigDecimal;

public class WheelValueUtil {
	public static int[] getHeightValue(String height) {
		String[] valuesStr = height.split("\\.");
		int[] values = new int[2];
		// "170.5" gives [170, 5] and "" gives [0, 0]. A part that is not a number is logged and
		// left 0. For "1.2.3", the third part overruns the array and is caught and ignored.
		if (!height.equals("")) {
			for (int i = 0; i < valuesStr.length; i++) {
				try {
					values[i] = Integer.valueOf(valuesStr[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return values;
	}

	/**
	 * Needs a dot with digits after it. The fraction is turned into inches and rounded half-up:
	 * "5.5" gives 0.5*12 = 6, so [5, 6], and "5.125" gives 1.5, so [5, 2].
	 */
	public static int[] getHeightValueFt(String height) {
		String[] valuesStr = height.split("\\.");
		int[] values = new int[2];
		values[0] = Integer.valueOf(valuesStr[0]);
		double temp = Double.valueOf("0." + valuesStr[1]) * 12;
		BigDecimal bd = new BigDecimal(temp);
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		values[1] = bd.intValue();
		// "5.96" rounds 11.52 up to 12 inches, which carries into feet as [6, 0].
		if (values[1] == 12) {
			values[0]++;
			values[1] = 0;
		}
		return values;
	}

	/**
	 * An empty string gives [0, 0, 0]. Unlike getHeightValue, a non-numeric part throws
	 * NumberFormatException, and more than three parts throw an index error.
	 */
	public static int[] getBirthdayValue(String bithday) {
		String[] birthdayStr = bithday.split("-");
		int[] values = new int[3];
		if (!bithday.equals("")) {
			for (int i = 0; i < birthdayStr.length; i++) {
				values[i] = Integer.valueOf(birthdayStr[i]);
			}
		}
		return values;
	}
}
