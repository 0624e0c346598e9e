/*
 * Supplies a wheel of 29,201 days centred on the given calendar. Index 14,600 is the calendar's
 * own day, labelled "Today", and every other index is that many days before or after it, shown as
 * "dd MMM" with a short English weekday. getDate maps an index to a Date by the same offset, so a
 * wheel position can be turned into a date without building a view.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.utils.RLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Wheel adapter listing the days around the given calendar date.
 */
public class DayArrayAdapter extends AbstractWheelTextAdapter {

	/**
	 * 73 * 400 = 29,200, which gives 14,600 days (about 40 years) on each side; getItemsCount adds
	 * one for the centre day.
	 */
	private final int daysCount = 73 * 400;

	Calendar calendar;

	public DayArrayAdapter(Context context, Calendar calendar) {

		super(context, R.layout.time2_day, 0);
		this.calendar = calendar;
		setItemTextResource(R.id.time2_weekday);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// For example, index 14,601 gives day 1, the day after the calendar date.
		int day = index - daysCount / 2;
		RLog.i("getItem", "index：" + index + ",day:" + day);
		// Works on a clone so the shared calendar is not moved.
		Calendar cl = (Calendar) calendar.clone();
		// add moves into adjacent years when the offset crosses a year boundary.
		cl.add(Calendar.DAY_OF_YEAR, day);
		// Keeps the date of the item built last.
		setDate(cl.getTime());
		View view = super.getItem(index, convertView, parent);
		TextView monthday = (TextView) (view
				.findViewById(R.id.time2_monthday));
		TextView weekday = (TextView) (view.findViewById(R.id.time2_weekday));

		if (day == 0) {
			monthday.setText("Today");
			monthday.setTextColor(context.getResources().getColor(
					R.color.wheel_blue));
		} else {
			DateFormat dayOfweekFmt = new SimpleDateFormat("dd MMM",
					Locale.ENGLISH);
			monthday.setText(dayOfweekFmt.format(cl.getTime()));
			monthday.setTextColor(context.getResources().getColor(
					R.color.tv_black));
		}

		if (day == 0) {
			weekday.setText("");
		} else {
			DateFormat monthDayFmt = new SimpleDateFormat("EEE",
					Locale.ENGLISH);
			weekday.setText(monthDayFmt.format(cl.getTime()));
			weekday.setTextColor(context.getResources().getColor(
					R.color.wheel_gray));
		}

		return view;
	}

	@Override
	public int getItemsCount() {
		return daysCount + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return "";
	}

	public String getItemValue() {
		return "";
	}

	Date date;

	/**
	 * Index 0 gives 14,600 days before the calendar date, and index 29,200 gives 14,600 days after
	 * it.
	 */
	public Date getDate(int index) {
		Calendar cl = (Calendar) calendar.clone();
		cl.add(Calendar.DAY_OF_YEAR, index - daysCount / 2);
		return cl.getTime();
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
