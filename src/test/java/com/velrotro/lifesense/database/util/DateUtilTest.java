/*
 * Checks DateUtil's date arithmetic on fixed strings: month ages counted in whole months, the
 * bounds of a week and a month, the days left in a month, and steps of one day or one year.
 */
package com.velrotro.lifesense.database.util;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

public class DateUtilTest {

	@Before
	public void fixLocale() {
		// Locale and time zone are fixed so that parsing and formatting "yyyy-MM-dd HH:mm:ss"
		// strings give the same result on any machine.
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@Test
	public void monthAgeCountsWholeMonthsOnly() {
		// From the 15th of April 2013 the 15th of June 2014 has not been reached by the 10th, so
		// this gives 13 and not 14.
		assertEquals(13, DateUtil.caculateMonthAge("2013-04-15", "2014-06-10"));
		assertEquals(14, DateUtil.caculateMonthAge("2013-04-15", "2014-06-15 08:00:00"));
		// A start date after the end date gives 0, not a negative age.
		assertEquals(0, DateUtil.caculateMonthAge("2014-06-15", "2014-06-10"));
	}

	@Test
	public void periodsAndStepsAcrossBoundaries() {
		// 2014-05-11 is a Sunday: its week starts on Monday the 5th
		assertEquals(7, DateUtil.getDayIndexInWeek(DateUtil.stirng2Date("2014-05-11 10:00:00")));
		assertEquals("2014-05-05 00:00:00", DateUtil.getFirstDayOfWeek("2014-05-11 10:00:00"));
		// 2012 is a leap year, so February ends on the 29th, and the last day comes back at
		// 23:59:59.
		assertEquals("2012-02-29 23:59:59", DateUtil.getLastDayOfMonth("2012-02-10"));
		// On the 29th of May, two days remain: the 30th and the 31st. The given day itself is not
		// counted.
		assertEquals(2, DateUtil.getDayInMonthLeft("2014-05-29 23:00:00"));
		// true steps back one day, here across a month boundary. false steps forward, here by one
		// year.
		assertEquals("2014-04-30 10:00:00", DateUtil.getPreOrNextDate("2014-05-01 10:00:00", true));
		assertEquals("2015-05-01 10:00:00", DateUtil.getPreOrNextYear("2014-05-01 10:00:00", false));
	}
}
