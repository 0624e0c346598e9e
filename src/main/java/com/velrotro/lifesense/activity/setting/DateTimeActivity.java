/*
 * Date picking screen with a "from" and a "to" field, each showing a date as year-month-day with
 * zero-padded month and day. A tap on either field builds a popup with month, day and year wheels,
 * set to today and tagged 1 or 2. When any wheel stops scrolling, the shared listener resizes the
 * day wheel to the chosen month's length and writes the date into the field named by the tag.
 * calendar and the field views are set in initUI, and showCurDate reads them right after the base
 * onCreate.
 */
package com.velrotro.lifesense.activity.setting;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.adapter.ArrayWheelAdapter;
import com.velrotro.lifesense.adapter.NumericWheelAdapter;
import com.velrotro.lifesense.listener.OnWheelScrollListener;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 选择日期
 */
public class DateTimeActivity extends BaseActivity{
	
	/**
	 * Index 0 to 11 lines up with Calendar.MONTH; the wheel index plus 1 gives the month number.
	 */
	private String[] monthStrings = new String[]{"January ","February","March",
			"April","May","June","July","August","September","October","November",
			"December"};
	private TextView fromWheel_TV;
	private TextView toWheel_TV;
	private TextView from_TV;
	private TextView to_TV;
	/**
	 * These three fields are replaced each time showDateWheel builds a popup, and the listener
	 * reads whichever were built last.
	 */
	private WheelView monthWheel;
	private WheelView dayWheel; 
	private WheelView yearWheel;
	private PopupWindow popup;
	private Calendar calendar;
	//wheel滚动事件
	private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The year wheel starts at 2010, so index 5 means 2015.
			int yearNum = yearWheel.getCurrentItem()+2010;
			// Builds the first of the chosen month, e.g. "2016/2/1", only to learn its length: 29
			// for that month.
			String date = yearNum+"/"+(monthWheel.getCurrentItem()+1)+"/"+"1";
			Date d2 = new Date(date);
			GregorianCalendar g = new GregorianCalendar();
			g.setTime(d2);
			int max=g.getActualMaximum(Calendar.DAY_OF_MONTH);
			dayWheel.setAdapter(new NumericWheelAdapter(1, max));
			// Clamps a day past the new month's end: day 31 selected, then April picked, gives 31
			// > 30, so index 29, day 30.
			if(dayWheel.getCurrentItem()+1>max){
				dayWheel.setCurrentItem(max-1);
			}
			// Tag 1 writes the from field; any other tag writes the to field.
			if (Integer.valueOf(wheel.getTag().toString()) == 1) {
				// The month comes from the index, not getCurrentText, because that wheel shows
				// names.
				fromWheel_TV.setText(yearWheel.getCurrentText()+"-"+
						formatPreZero(""+(monthWheel.getCurrentItem()+1))+"-"+
						formatPreZero(dayWheel.getCurrentText()));
			}else {
				toWheel_TV.setText(yearWheel.getCurrentText()+"-"+
						formatPreZero(""+(monthWheel.getCurrentItem()+1))+"-"+
						formatPreZero(dayWheel.getCurrentText()));
			}
		}

		@Override
		public void onScrollingStarted(WheelView2 wheel2) {
			
		}

		@Override
		public void onScrollingFinished(WheelView2 wheel2) {
			
		}
		
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showCurDate();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.date_time_layout);
		setTopText(R.string.text_data_time);
		setRightButton(View.GONE);
		fromWheel_TV = (TextView) findViewById(R.id.fromWheel_TV);
		toWheel_TV = (TextView) findViewById(R.id.toWheel_TV);
		
		
		fromWheel_TV.setOnClickListener(this);
		toWheel_TV.setOnClickListener(this);
		
		calendar = Calendar.getInstance();
	}
	@Override
	protected void initListener() {
		super.initListener();
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v==fromWheel_TV) {
			showDateWheel(1);
		}else if(v==toWheel_TV){
			showDateWheel(2);
		}
	}
	

	@Override
	protected void initData() {
		super.initData();
	
	}
	
	/**
	 * fromOrTo is 1 for from and 2 for to; it is stored as the tag of all three wheels so the
	 * listener knows which field to fill.
	 */
	private void showDateWheel(int fromOrTo){
		View convertView = LayoutInflater.from(this).inflate(R.layout.wheel_all_date_layout, null);//添加对话框布局
		monthWheel = (WheelView) convertView.findViewById(R.id.wheel_month);
		dayWheel = (WheelView) convertView.findViewById(R.id.wheel_day);
		yearWheel = (WheelView) convertView.findViewById(R.id.wheel_year);
		monthWheel.setTag(fromOrTo);
		dayWheel.setTag(fromOrTo);
		yearWheel.setTag(fromOrTo);
		
		monthWheel.setAdapter(new ArrayWheelAdapter<String>(monthStrings));
		dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		yearWheel.setAdapter(new NumericWheelAdapter(2010,2100));
		
		dayWheel.setVisibleItems(5);
		monthWheel.setVisibleItems(5);
		yearWheel.setVisibleItems(5);
		
		
		// Subtracting 2010 turns the year into a wheel index within the 2010 to 2100 range.
		int curyear = calendar.get(Calendar.YEAR)-2010;
		int curmonth = calendar.get(Calendar.MONTH);
		int curday = calendar.get(Calendar.DAY_OF_MONTH);
		//设置当前时期
		yearWheel.setCurrentItem(curyear);
		monthWheel.setCurrentItem(curmonth);
		// The day adapter starts at 1, so day 15 is index 14.
		dayWheel.setCurrentItem(curday-1);
		
		dayWheel.setCyclic(true);
		monthWheel.setCyclic(true);
		yearWheel.setCyclic(true);
		
		dayWheel.addScrollingListener(onWheelScrollListener);
		monthWheel.addScrollingListener(onWheelScrollListener);
		yearWheel.addScrollingListener(onWheelScrollListener);
		
		showPopupWindow(convertView);
	}
	
	
	void showCurDate(){
		int curyear = calendar.get(Calendar.YEAR);
		int curmonth = calendar.get(Calendar.MONTH);
		int curday = calendar.get(Calendar.DAY_OF_MONTH);
		// Only the from field gets today's date here; the to field keeps its layout text until a
		// wheel sets it.
		fromWheel_TV.setText(curyear+"-"+formatPreZero(""+(curmonth+1))+"-"+formatPreZero(""+(curday)));
	}
	
	/**
	 * 日，月 不足两位数自动补0
	 */
	public String formatPreZero(String src) {
		String str = "";
		// Only single characters are padded: "7" becomes "07", "12" stays as is.
		if (src.length() == 1) {
			str = "0";
		}
		return str + src;
	}
	
	public PopupWindow showPopupWindow(View view) {

		// A popup still showing is dismissed before the field is pointed at a new one.
		if (null != popup && popup.isShowing()) {
			popup.dismiss();
		}

		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popup.setFocusable(true);
		// A background drawable together with outside touch lets taps outside the popup dismiss it
		// on older Android versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		// Anchored to the window's content root, full width at the bottom of the screen.
		popup.showAtLocation((View) getWindow().findViewById(android.R.id.content),
				Gravity.BOTTOM, 0, 0);

		return popup;
	}

	public void dismissPopupWindow() {
		// Does nothing when no popup has been built or it is already hidden.
		if (this.popup != null && this.popup.isShowing()) {
			this.popup.dismiss();
		}
	}
}
