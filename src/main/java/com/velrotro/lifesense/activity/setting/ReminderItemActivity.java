/*
 * Edits one reminder, choosing how often it repeats, its time, the weekday or day of month, and a
 * comment, and returns them to the caller as display strings. Tapping a label opens a bottom popup
 * with one or three wheels preset from the Calendar taken in initUI. One shared scroll listener
 * writes a wheel's value into the matching label when scrolling ends, so the labels, not the
 * wheels, hold the choices. Save packs the label texts into the result intent and finishes.
 * showCurTime in onCreate reads fields that only initUI sets, so initUI has to have run by then.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.adapter.ArrayWheelAdapter;
import com.velrotro.lifesense.adapter.NumericWheelAdapter;
import com.velrotro.lifesense.listener.OnWheelScrollListener;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;

import java.util.Calendar;

public class ReminderItemActivity extends BaseActivity
{

	private TextView everyTV;
	private TextView everyWheelTV;
	private TextView timeTV;
	private TextView timeWheelTV;
	private TextView onTV;
	private TextView onWheelTV;
	private TextView comment_TV;
	private EditText comment_ET;
	private View on_divider_view;
	private RelativeLayout on_LL;

	private String itemTitle = "";
	private InputMethodManager inputMethodManager;

	/**
	 * Taken once in initUI; every wheel default and the starting time come from that instant, not
	 * from when a popup opens.
	 */
	private Calendar calendar;
	/**
	 * Index 0 is AM and 1 is PM, matching Calendar.AM_PM, so that field's value indexes it
	 * directly.
	 */
	private String[] ampmString;
	/**
	 * Monday first, unlike Calendar.DAY_OF_WEEK, which starts on Sunday; the (day + 5) % 7 mapping
	 * bridges the two.
	 */
	private String[] weekString =
	{ "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN" };

	private WheelView hoursWheel;
	private WheelView minsWheel;
	private WheelView ampmWheel;
	private WheelView everyWheel;
	private WheelView weekWheel;
	private WheelView daysWheel;
	/**
	 * Only one popup exists at a time, because showPopupWindow dismisses this one before creating
	 * the next.
	 */
	private PopupWindow popup;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reads calendar, ampmString and timeWheelTV, which initUI assigns, so it must come after
		// super.onCreate.
		showCurTime();
		removeETFocus();
	}

	@Override
	protected void onDestroy()
	{
		// Dismissed before super.onDestroy so the popup does not outlive the activity's window.
		dismissPopupWindow();
		super.onDestroy();
	}

	@Override
	protected void initUI()
	{
		super.initUI();

		// A null extra becomes empty so the equals checks below cannot throw; values other than
		// the three listed leave the top text unset.
		itemTitle = getIntent().getStringExtra("item");
		if (itemTitle == null)
		{
			itemTitle = "";
		}

		setCenterView(R.layout.reminder_item_layout);

		if (itemTitle.equals("weight_measure"))
		{
			setTopText(R.string.text_reminders_weight);
		}
		else if (itemTitle.equals("blood_measure"))
		{
			setTopText(R.string.text_reminders_blood);
		}
		else if (itemTitle.equals("activity"))
		{
			setTopText(R.string.text_reminders_activity);
		}
		setLeftButton(R.drawable.selector_back);
		setRightButton(R.drawable.selector_save, 0, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();

				// Values are the label texts as shown, for example every "Week" and time "2:05
				// PM".
				intent.putExtra("kind", getTopText());
				intent
						.putExtra("every", everyWheelTV.getText().toString());
				intent.putExtra("time", timeWheelTV.getText().toString());
				intent.putExtra("comment", comment_ET.getText().toString());

				setResult(RESULT_OK, intent);
				finish();
			}
		});

		on_divider_view = findViewById(R.id.on_divider_view);
		on_LL = (RelativeLayout) findViewById(R.id.on_LL);

		everyTV = (TextView) findViewById(R.id.every_TV);
		timeTV = (TextView) findViewById(R.id.time_TV);
		onTV = (TextView) findViewById(R.id.on_TV);
		comment_TV = (TextView) findViewById(R.id.comment_TV);

		everyWheelTV = (TextView) findViewById(R.id.everyWheel_TV);
		timeWheelTV = (TextView) findViewById(R.id.timeWheel_TV);
		onWheelTV = (TextView) findViewById(R.id.onWheel_TV);
		comment_ET = (EditText) findViewById(R.id.comment_ET);

		everyTV.setOnClickListener(this);
		timeTV.setOnClickListener(this);
		onTV.setOnClickListener(this);
		comment_TV.setOnClickListener(this);

		calendar = Calendar.getInstance();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ampmString = new String[]
		{ getResources().getString(R.string.text_am),
				getResources().getString(R.string.text_pm) };
	}

	@Override
	protected void initListener()
	{
		super.initListener();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v == everyTV)
		{
			showEveryWheel();
			removeETFocus();
		}
		else if (v == onTV)
		{
			// Compares with the exact words set by the every wheel; for "Day" or any other text no
			// wheel opens.
			if (everyWheelTV.getText().equals("Week"))
			{
				showWeekWheel();
			}
			else if (everyWheelTV.getText().equals("Month"))
			{
				showDaysWheel();
			}
			removeETFocus();
		}
		else if (v == timeTV)
		{
			showTimeWheel();
			removeETFocus();
		}
		else if (v == comment_TV)
		{
			// 获取EditText的焦点
			comment_ET.setFocusable(true);
			comment_ET.requestFocus();
			// The cursor goes after the existing text; toggleSoftInput flips the keyboard, so a
			// tap while it is open hides it.
			comment_ET.setSelection(comment_ET.length());
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void initData()
	{
		super.initData();
	}

	/**
	 * 默认显示当前时间
	 */
	void showCurTime()
	{
		// Midnight gives (0 + 11) % 12 + 1 = 12, shown as "12:00 AM", and noon gives "12:00 PM".
		int ampm = calendar.get(Calendar.AM_PM);
		int curHours = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinutes = calendar.get(Calendar.MINUTE);
		// This uses 12-hour hours with an AM/PM label and two-digit minutes, as the wheel does.
		// For example, 14:05 shows "2:05 PM".
		timeWheelTV.setText(((curHours + 11) % 12 + 1) + ":"
				+ String.format("%02d", curMinutes) + " " + ampmString[ampm]);
	}

	/**
	 * 时间选择 wheel
	 */
	private void showTimeWheel()
	{
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheel_all_time_layout, null);

		// Each call inflates fresh wheels and reassigns these fields; the shared listener tells
		// wheels apart by comparing with the fields, so only the newest popup's wheels update
		// labels.
		hoursWheel = (WheelView) view.findViewById(R.id.hour);
		minsWheel = (WheelView) view.findViewById(R.id.mins);
		ampmWheel = (WheelView) view.findViewById(R.id.ampm);

		hoursWheel.setCyclic(true);
		minsWheel.setCyclic(true);

		// Hours run 1 to 12 and minutes are zero-padded, so text built from these wheels has the
		// same form as showCurTime's.
		hoursWheel.setAdapter(new NumericWheelAdapter(1, 12));
		minsWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		ampmWheel.setAdapter(new ArrayWheelAdapter<String>(ampmString));

		int ampm = calendar.get(Calendar.AM_PM);
		int curHours = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinutes = calendar.get(Calendar.MINUTE);
		ampmWheel.setCurrentItem(ampm);
		// Maps 24-hour time to an index into 1..12: 14 gives 1, which shows "2", while 0 and 12
		// both give 11, which shows "12"; the minute index equals the minute because that adapter
		// starts at 0.
		hoursWheel.setCurrentItem((curHours + 12 - 1) % 12);
		minsWheel.setCurrentItem(curMinutes);

		ampmWheel.addScrollingListener(onWheelScrollListener);
		hoursWheel.addScrollingListener(onWheelScrollListener);
		minsWheel.addScrollingListener(onWheelScrollListener);
		showPopupWindow(view);
	}

	/**
	 * 日期选择 wheel
	 */
	private void showDaysWheel()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_one_layout,
				null);
		daysWheel = (WheelView) view.findViewById(R.id.item1);
		daysWheel.setCyclic(false);
		// Always 1 to 31 whatever the month; the index is the day minus 1, so the 5th is index 4.
		daysWheel.setAdapter(new NumericWheelAdapter(1, 31));
		daysWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		daysWheel.addScrollingListener(onWheelScrollListener);
		showPopupWindow(view);
	}

	/**
	 * 提醒模式选择 wheel
	 */
	private void showEveryWheel()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_one_layout,
				null);
		String[] everyString = new String[]
		{ "Day", "Week", "Month" };
		everyWheel = (WheelView) view.findViewById(R.id.item1);
		everyWheel.setCyclic(false);
		everyWheel.setAdapter(new ArrayWheelAdapter<String>(everyString));
		// findInx returns -1 when the label holds none of the three words.
		everyWheel.setCurrentItem(findInx(everyString, everyWheelTV.getText()
				.toString()));
		everyWheel.addScrollingListener(onWheelScrollListener);
		showPopupWindow(view);
	}

	/**
	 * 星期选择 wheel
	 */
	private void showWeekWheel()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_one_layout,
				null);

		weekWheel = (WheelView) view.findViewById(R.id.item1);
		weekWheel.setCyclic(false);
		weekWheel.setAdapter(new ArrayWheelAdapter<String>(weekString));
		// Calendar numbers Sunday 1 to Saturday 7; (d + 5) % 7 turns Monday 2 into 0 ("MON") and
		// Sunday 1 into 6 ("SUN").
		weekWheel.setCurrentItem((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		weekWheel.addScrollingListener(onWheelScrollListener);
		showPopupWindow(view);
	}

	/**
	 * 滚动监听
	 */
	private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener()
	{

		@Override
		public void onScrollingStarted(WheelView2 wheel)
		{

		}

		@Override
		public void onScrollingStarted(WheelView wheel)
		{

		}

		@Override
		public void onScrollingFinished(WheelView2 wheel)
		{

		}

		// Only this overload acts; events from WheelView2 are ignored.
		@Override
		public void onScrollingFinished(WheelView wheel)
		{
			if (wheel == everyWheel)
			{
				everyWheelTV.setText(wheel.getCurrentText());
				// "Day" hides the "on" row, while "Week" and "Month" show it and reset it to
				// today's weekday or today's day of month.
				if (wheel.getCurrentText().equals("Day"))
				{
					on_divider_view.setVisibility(View.GONE);
					on_LL.setVisibility(View.GONE);
				}
				else
				{
					on_divider_view.setVisibility(View.VISIBLE);
					on_LL.setVisibility(View.VISIBLE);
					if (wheel.getCurrentText().equals("Week"))
					{
						onWheelTV.setText(weekString[(calendar
								.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
					}
					else if (wheel.getCurrentText().equals("Month"))
					{
						onWheelTV.setText(showFormatDays(calendar
								.get(Calendar.DAY_OF_MONTH)));
					}
				}
			}
			else if (wheel == ampmWheel)
			{
				// Any of the three time wheels rebuilds the whole label from all three, for
				// example "7:05 PM".
				timeWheelTV.setText(hoursWheel.getCurrentText() + ":"
						+ minsWheel.getCurrentText() + " "
						+ ampmWheel.getCurrentText());
			}
			else if (wheel == minsWheel)
			{
				timeWheelTV.setText(hoursWheel.getCurrentText() + ":"
						+ minsWheel.getCurrentText() + " "
						+ ampmWheel.getCurrentText());
			}
			else if (wheel == hoursWheel)
			{
				timeWheelTV.setText(hoursWheel.getCurrentText() + ":"
						+ minsWheel.getCurrentText() + " "
						+ ampmWheel.getCurrentText());
			}
			else if (wheel == weekWheel)
			{
				onWheelTV.setText(weekWheel.getCurrentText());
			}
			else if (wheel == daysWheel)
			{
				// getCurrentItem is zero-based, so index 21 becomes 22 and shows "22nd".
				onWheelTV.setText(showFormatDays(daysWheel.getCurrentItem() + 1));
			}
		}
	};

	/**
	 * 转换24小时制时间格式
	 * @param  ampm    0 AM, 1 PM
	 */
	private String convertTime(int ampm, int hour, int minute)
	{
		// Turns a 12-hour time into zero-padded 24-hour text: (0, 12, 5) gives "00:05", (1, 12,
		// 30) gives "12:30", and (1, 3, 7) gives "15:07".
		if (ampm == 1)
		{
			if (hour != 12)
			{
				hour += 12;
			}

			if (hour == 24)
			{
				hour = 0;
			}
		}
		if (ampm == 0 && hour == 12)
		{
			hour = 0;
		}
		String hstr;
		if (hour < 10)
		{
			hstr = "0" + hour;
		}
		else
		{
			hstr = String.valueOf(hour);
		}
		String mstr;
		if (minute < 10)
		{
			mstr = "0" + minute;
		}
		else
		{
			mstr = String.valueOf(minute);
		}
		return hstr + ":" + mstr;
	}

	/**
	 * 移除EditText的焦点
	 */
	void removeETFocus()
	{
		// The content root is made focusable before requestFocus so it can take focus away from
		// the EditText.
		getWindow().findViewById(android.R.id.content).setFocusable(true);
		getWindow().findViewById(android.R.id.content)
				.setFocusableInTouchMode(true);
		getWindow().findViewById(android.R.id.content).requestFocus();
	}

	/**
	 * 在目标数组中查找特定字符串的位置
	 */
	int findInx(String[] strings, String target)
	{
		// Linear search that returns the first match; target must not be null because equals is
		// called on it.
		for (int i = 0; i < strings.length; i++)
		{
			if (target.equals(strings[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * 格式化日期: 添加英文序数后缀
	 */
	private String showFormatDays(int srcDay)
	{
		String tempString = "";
		StringBuffer tempSB = new StringBuffer();
		// The suffix comes from the last digit, with 11 to 13 forced to "th": 1 gives "1st", 12
		// gives "12th", 22 gives "22nd", 23 gives "23rd", and 30 gives "30th".
		int tempDay = srcDay % 10;

		if ((tempDay >= 4 && tempDay < 10) || tempDay == 0
				|| (srcDay >= 11 && srcDay <= 13))
		{
			tempSB.append(srcDay);
			tempSB.append("th");
			tempString = tempSB.toString();
		}
		else
		{
			if (tempDay == 1)
			{
				tempSB.append(srcDay);
				tempSB.append("st");
				tempString = tempSB.toString();
			}
			else if (tempDay == 2)
			{
				tempSB.append(srcDay);
				tempSB.append("nd");
				tempString = tempSB.toString();
			}
			else if (tempDay == 3)
			{
				tempSB.append(srcDay);
				tempSB.append("rd");
				tempString = tempSB.toString();
			}
		}
		return tempString;
	}

	/**
	 * 弹出选择 wheel
	 */
	public PopupWindow showPopupWindow(View view)
	{
		// Closes any open popup first so only one is on screen.
		if (popup != null && popup.isShowing() == true)
		{
			popup.dismiss();
		}

		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popup.setFocusable(true);

		// Focusable with a background drawable and outside touch enabled, so a touch outside
		// closes it; it spans the full width at the bottom of the content view.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.showAtLocation((View) getWindow().findViewById(android.R.id.content),
				Gravity.BOTTOM, 0, 0);
		return popup;
	}

	/**
	 * 销毁选择 wheel
	 */
	public void dismissPopupWindow()
	{
		if (popup != null && popup.isShowing() == true)
		{
			popup.dismiss();
		}
	}
}
