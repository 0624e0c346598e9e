/*
 * Does calendar arithmetic on date strings for the DAOs and the data screens. Almost every public
 * method parses its input through stirng2Date into a Calendar. It then moves or truncates the
 * Calendar and formats it back with a fresh SimpleDateFormat. Range methods return the start at
 * 00:00:00 and the end at 23:59:59 in date-time form. The week methods rely on getDayIndexInWeek
 * to find Monday, whatever the device's locale uses as the first day of the week.
 */
package com.velrotro.lifesense.database.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the DAOs and the data screens. Date-times are "yyyy-MM-dd HH:mm:ss", dates
 * "yyyy-MM-dd"; a string argument may be either. Weeks run Monday to Sunday.
 */
public class DateUtil {

	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The result carries the device's default time zone and locale, like every Calendar built
	 * here.
	 */
	private static Calendar toCalendar(String date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(stirng2Date(date));
		return cal;
	}

	/**
	 * The time of day is cut to midnight, so range starts read 00:00:00.
	 */
	private static Calendar dayStart(String date) {
		Calendar cal = toCalendar(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * Milliseconds are not touched; callers pass a Calendar from dayStart, where they are already
	 * 0.
	 */
	private static Calendar dayEnd(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		return cal;
	}

	/** Moves cal back to the Monday of its week. */
	private static Calendar monday(Calendar cal) {
		// The Calendar moves back by index minus one days: for a Wednesday, index 3 adds -2 days.
		// A Monday stays where it is, and a Sunday, index 7, moves back 6 days.
		cal.add(Calendar.DAY_OF_MONTH, 1 - getDayIndexInWeek(cal.getTime()));
		return cal;
	}

	private static String format(Calendar cal, String pattern) {
		// Each call makes its own SimpleDateFormat, because instances keep parsing state between
		// calls.
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}

	/** Whole months from birthday to date, never below 0. */
	public static int caculateMonthAge(String birthday, String date) {
		Calendar birth = toCalendar(birthday);
		Calendar now = toCalendar(date);
		// This counts calendar months only. For someone born on the 15th of a month and measured
		// on the 10th of that month one year later, it gives 12 before the day check.
		int month = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
				+ now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		// The day not yet reached takes the 12 down to 11; a date before the birthday would go
		// negative, which the clamp stops.
		if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
			month--;
		}
		return month < 0 ? 0 : month;
	}

	public static String date2String(Date date) {
		return new SimpleDateFormat(DATE).format(date);
	}

	// xxxx-xx-xx
	public static String formatDateType(Date date) {
		return date2String(date);
	}

	public static int getDayCountInMonth(String date) {
		// The actual maximum accounts for leap years: 29 for February in a leap year.
		return toCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getDayCountInYear(String date) {
		return toCalendar(date).getActualMaximum(Calendar.DAY_OF_YEAR);
	}

	/** Days after date up to the end of its month. */
	public static int getDayInMonthLeft(String date) {
		Calendar cal = toCalendar(date);
		// The date's own day is not counted: day 28 of a 30-day month gives 2, and the last day
		// gives 0.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH);
	}

	/** Days after date up to the end of its year. */
	public static int getDayInYearLeft(String date) {
		Calendar cal = toCalendar(date);
		return cal.getActualMaximum(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
	}

	public static String getFirstDayOfMonth(String date) {
		Calendar cal = dayStart(date);
		// Only the day changes; dayStart has already set the time to midnight.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return format(cal, DATE_TIME);
	}

	public static String getLastDayOfMonth(String date) {
		Calendar cal = dayStart(date);
		// The last day comes from the month's actual length, so 28, 29, 30 or 31.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(dayEnd(cal), DATE_TIME);
	}

	public static String getFirstDayOfYear(String date) {
		Calendar cal = dayStart(date);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		return format(cal, DATE_TIME);
	}

	public static String getLastDayOfYear(String date) {
		Calendar cal = dayStart(date);
		// The last day is 365 or 366, depending on the year.
		cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
		return format(dayEnd(cal), DATE_TIME);
	}

	public static String getFirstDayOfWeek(String date) {
		// The date is first cut to midnight, then moved back to Monday.
		return format(monday(dayStart(date)), DATE_TIME);
	}

	public static String getLastDayOfWeek(String date) {
		Calendar cal = monday(dayStart(date));
		// Six days after Monday is Sunday, the last day of a Monday-to-Sunday week.
		cal.add(Calendar.DAY_OF_MONTH, 6);
		return format(dayEnd(cal), DATE_TIME);
	}

	public static Date getFirstDayOfWeek4Date(String date) {
		// This gives the same instant as getFirstDayOfWeek, as a Date rather than a string.
		return monday(dayStart(date)).getTime();
	}

	public static Date getLastDayOfWeek4Date(String date) {
		// The result goes through the string form, so the Date is Sunday at 23:59:59 with 0
		// milliseconds.
		return stirng2Date(getLastDayOfWeek(date));
	}

	private static String preOrNext(String date, int field, boolean previous) {
		Calendar cal = toCalendar(date);
		// The time of day is kept, and date-only input comes back in date-time form ending in
		// 00:00:00. Calendar.add keeps the day in range, so moving a month from the 31st into a
		// 30-day month lands on the 30th.
		cal.add(field, previous ? -1 : 1);
		return format(cal, DATE_TIME);
	}

	/** previous true: one day back (left arrow), else one day on. */
	public static String getPreOrNextDate(String date, boolean previous) {
		return preOrNext(date, Calendar.DAY_OF_MONTH, previous);
	}

	public static String getPreOrNextWeekend(String date, boolean previous) {
		return preOrNext(date, Calendar.WEEK_OF_YEAR, previous);
	}

	public static String getPreOrNextMonth(String date, boolean previous) {
		return preOrNext(date, Calendar.MONTH, previous);
	}

	public static String getPreOrNextYear(String date, boolean previous) {
		return preOrNext(date, Calendar.YEAR, previous);
	}

	public static String getPreviousMonthToday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The result is date-only, with no time part.
		cal.add(Calendar.MONTH, -1);
		return format(cal, DATE);
	}

	/** First day of date's month, one year back. */
	public static String getPreviousYearMonthFirst(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.YEAR, -1);
		// The year is moved before the day is set to 1, so the month stays the same as in date.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return format(cal, DATE);
	}

	public static String getThisYearMonthFirst(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return format(cal, DATE);
	}

	/** True when a is strictly before b. */
	public static boolean isEarly(String a, String b) {
		return stirng2Date(a).before(stirng2Date(b));
	}

	public static boolean isToday(Date date) {
		// This compares calendar dates in the default time zone, not instants, so any time on the
		// same day matches.
		return date2String(date).equals(date2String(new Date()));
	}

	/** Parses "yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd". */
	public static Date stirng2Date(String date) {
		try {
			// The full date-time pattern is tried first; a bare date fails it and falls through to
			// the date-only pattern.
			return new SimpleDateFormat(DATE_TIME).parse(date);
		} catch (ParseException e) {
			return strToDate(date, DATE);
		}
	}

	public static Date strToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			// Text that fits neither pattern ends in an unchecked IllegalArgumentException that
			// carries the text.
			throw new IllegalArgumentException(date, e);
		}
	}

	/** 1 = Monday ... 7 = Sunday. */
	public static int getDayIndexInWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar counts Sunday as 1 through Saturday as 7. Sunday gives (1 + 5) % 7 + 1 = 7,
		// Monday gives 7 % 7 + 1 = 1, and Saturday gives 12 % 7 + 1 = 6.
		return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	// yyyy/MM/dd
	public static String progressDayFormat2(String date) {
		// The input may be a date or a date-time; only the date is shown, with slashes.
		return format(toCalendar(date), "yyyy/MM/dd");
	}

	public static String progressDayFormat(String date) {
		return progressDayFormat2(date);
	}

	public static String progressDayFormat3(String date) {
		return progressDayFormat2(date);
	}

	public static String progressMonFormat(String date) {
		return format(toCalendar(date), "yyyy/MM");
	}

	public static String progressWeekFormat(String from, String to) {
		// Only the start carries the year. For example, a week from the 1st to the 7th of the same
		// month reads as the full start date, "-", then "MM/dd".
		return progressDayFormat2(from) + "-" + format(toCalendar(to), "MM/dd");
	}

	/** " HH:mm:ss" (the time part of a date-time) to "HH:mm". */
	public static String progressTimeFormat(String time) {
		// After trimming, the text must be at least five characters long, or substring throws.
		return time.trim().substring(0, 5);
	}

	/** The date part of a date-time, followed by a space. */
	public static String subDateTime(String createDate) {
		// The input must have at least ten characters, the length of "yyyy-MM-dd".
		return createDate.substring(0, 10) + " ";
	}

}
