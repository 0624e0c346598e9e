/*
 * Checks UnitConverUtil's weight, pressure and length conversions both ways, and its text
 * conversion from a 24-hour to a 12-hour clock.
 */
package com.velrotro.lifesense.database.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitConverUtilTest {

	@Test
	public void weightUnits() {
		assertEquals(154.4, UnitConverUtil.kg2lb(70), 0.001);
		// pounds back to kilograms truncate to one decimal
		assertEquals(70.0, UnitConverUtil.lb2kg(154.4), 0.001);
	}

	@Test
	public void pressureAndLengthUnits() {
		// 16 kPa at 7.5 mmHg per kPa is 120 mmHg, and the next line checks the way back.
		assertEquals(120.0, UnitConverUtil.kPa2mmHg(16), 0.001);
		assertEquals(16.0, UnitConverUtil.mmHg2kPa(120), 0.001);
		// 1.75 m gives 5.742 ft within a ten-thousandth, and 5.742 ft gives 1.75 m back within a
		// thousandth.
		assertEquals(5.742, UnitConverUtil.m2ft(1.75), 0.0001);
		assertEquals(1.75, UnitConverUtil.ft2m(5.742), 0.001);
	}

	@Test
	public void twelveHourClock() {
		// Hour 13 becomes 01 with the pm text. Noon stays 12 pm, a one-digit hour is padded to two
		// digits, and hour 0 is shown as 12 am.
		assertEquals("01:05 pm", UnitConverUtil.coverTime12Hour("13:05", "am", "pm"));
		assertEquals("12:30 pm", UnitConverUtil.coverTime12Hour("12:30", "am", "pm"));
		assertEquals("09:00 am", UnitConverUtil.coverTime12Hour("9:00", "am", "pm"));
		assertEquals("12:15 am", UnitConverUtil.coverTime12Hour("0:15", "am", "pm"));
	}
}
