/*
 * Formats numbers as text. decimalsFromat rounds half-up to a given scale, so (2, 1.005) gives
 * "1.01", and numberTo01Format pads to two digits, so 7 gives "07".
 */
package com.velrotro.lifesensen.network.utils;

import java.math.BigDecimal;

public class FormatUtil {
	 public static String decimalsFromat(int decimals,double number){
			BigDecimal b = BigDecimal.valueOf(number);
			double   f1   =  b.setScale(decimals,BigDecimal.ROUND_HALF_UP).doubleValue();
			return String.valueOf(f1);
		}
    /**
     * 数字转换为01
     * @param value
     * @return
     */
    public static String numberTo01Format(int value){
		return String.format("%02d", value);
	}
}
