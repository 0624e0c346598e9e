package com.velrotro.lifesense.database.util;

import java.math.BigDecimal;

public class FormatUtil {
	
	public static String decimalsFromat(int decimals,double number){
		// BigDecimal.valueOf(double) rounds the decimal form, so 2.675 at two decimals gives 2.68.
		double result = BigDecimal.valueOf(number).setScale(decimals,BigDecimal.ROUND_HALF_UP).doubleValue();
		return result+"";
	}

	public static String numberTo01Format(int value) {
		// Pads to at least two digits: 7 gives "07".
		return String.format("%02d",value);
	}
}
