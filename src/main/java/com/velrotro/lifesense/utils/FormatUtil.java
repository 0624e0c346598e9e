/*
 * Formats numbers as strings with half-up rounding or zero padding.
 */
package com.velrotro.lifesense.utils;

import java.math.BigDecimal;

public class FormatUtil {
	
	/**
	 * Rounds half up, then converts back to double, so trailing zeros drop: (2, 2.5) gives 2.50,
	 * printed as 2.5.
	 */
	public static String decimalsFromat(int decimals, double number) {
		BigDecimal b1 = BigDecimal.valueOf(number);
		// 保留decimals位小数， BigDecimal.ROUND_HALF_UP表示四舍五入。
		double b1d = b1.setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
		return b1d + "";
	}
	
	public static String decimalsFromat(double number){
		return new BigDecimal(number).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "";
	}
	
	
	/**
	 * Pads to at least two digits: 7 gives 07.
	 */
	public static String numberTo01Format(int num){
		return String.format("%02d", num);
	}

}
