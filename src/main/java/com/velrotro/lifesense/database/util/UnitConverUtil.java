/*
 * Converts between kilograms and pounds, metres and feet, inches and feet or centimetres, and kPa
 * and mmHg, and adds a 12-hour time formatter, a zero-padding helper and a plain BMI formula. Each
 * converter multiplies or divides by a fixed factor and wraps the double in new
 * BigDecimal(double), which keeps its exact binary value. It then rounds with setScale before
 * returning a double.
 */
package com.velrotro.lifesense.database.util;

import java.math.BigDecimal;

public class UnitConverUtil {

	public static double kg2lb(double kg) {
		BigDecimal bigDecimal;
		double newResult;

		// Multiplying by 10 and then dividing by 10 leaves 1.1023 * kg. That value is rounded to
		// one decimal, doubled, and rounded again, so 65 kg gives 71.6495, then 71.6, then 143.2.
		double value = 1.1023 * kg * 10;
		value = value / 10;
		bigDecimal = new BigDecimal(value);
		newResult = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() * 2;

		bigDecimal = new BigDecimal(newResult);
		newResult = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return newResult;
	}

	public static double lb2kg(double lb) {
		BigDecimal bigDecimal;
		double newResult;

		double value = lb * 0.454;
		bigDecimal = new BigDecimal(value);
		// ROUND_DOWN truncates toward zero instead of rounding, so 143.2 lb gives 65.0128 and then
		// 65.0.
		newResult = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
		return newResult;
	}

	public static double m2ft(double meter) {
		BigDecimal bigDecimal;
		double newFt;
		// Keeps three decimals, unlike the one-decimal converters; 1.7 m gives 5.5777 and then
		// 5.578 ft.
		bigDecimal = new BigDecimal(meter * 3.281d);

		newFt = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
		return newFt;

	}

	public static double ft2m(double ft) {
		BigDecimal bigDecimal;
		double newMeter;
		bigDecimal = new BigDecimal(ft / 3.281d);

		newMeter = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
		return newMeter;

	}

	public static double in2ft(double in) {
		BigDecimal bigDecimal;
		double newFt;
		bigDecimal = new BigDecimal(in / 12d);

		newFt = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return newFt;

	}

	public static double ft2in(double ft) {
		BigDecimal bigDecimal;
		double newIn;
		bigDecimal = new BigDecimal(ft * 12);

		newIn = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return newIn;

	}

	public static double in2cm(double in) {
		BigDecimal bigDecimal;
		double newCm;
		bigDecimal = new BigDecimal(in * 2.54);

		newCm = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return newCm;
	}

	public static double cm2in(double cm) {
		BigDecimal bigDecimal;
		double newIn;
		bigDecimal = new BigDecimal(cm / 2.54);

		newIn = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return newIn;
	}

	public static double kPa2mmHg(double kPa) {
		BigDecimal bigDecimal;
		double mmHg;
		bigDecimal = new BigDecimal(kPa * 7.5);

		mmHg = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return mmHg;
	}

	public static double mmHg2kPa(double mmHg) {
		BigDecimal bigDecimal;
		double kPa;
		bigDecimal = new BigDecimal(mmHg * 0.133);

		kPa = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return kPa;
	}

	/**
	 * Expects "H:mm". Hours above 12 lose 12, 12 counts as pm, and 0 becomes 12 am. Example: "13:05"
	 * gives "01:05 pm". A non-numeric hour throws NumberFormatException, and a missing colon
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String coverTime12Hour(String string, String am, String pm) {
		// Only the first two colon-separated parts are read, so "13:05:30" still gives "01:05 pm".
		// The minutes are trimmed but neither checked nor padded.
		String[] tempStr = string.split(":");

		int hour = Integer.valueOf(tempStr[0].trim());
		String time;
		if (hour > 12) {
			hour = hour - 12;
			time = FormatUtil.numberTo01Format(hour) + ":" + tempStr[1].trim() + " " + pm;

		} else if (hour == 12) {
			time = FormatUtil.numberTo01Format(hour) + ":" + tempStr[1].trim() + " " + pm;

		} else {
			if (hour == 0) {
				hour = 12;
			}
			time = FormatUtil.numberTo01Format(hour) + ":" + tempStr[1].trim() + " " + am;
		}

		return time;

	}
	
	public static String fillZero(String string) {
		String result;
		
		// Pads only strings of length 0 or 1: "7" gives "07" and "" gives "0". Longer strings pass
		// through unchanged.
		if(string.length() <= 1){
			result = "0" + string;
		}else{
			result = string;
		}
		return result;
	}
	
	/**
	 * Uses the same formula as BmiUtil's private getBmi but with no rounding or unit scaling, so
	 * 65 and 1.7 give 22.49...
	 */
	public static double countBmi(double weightValue,double heightValue){
		double result =(weightValue)/(heightValue*heightValue);
		
		return result;
	}
}
