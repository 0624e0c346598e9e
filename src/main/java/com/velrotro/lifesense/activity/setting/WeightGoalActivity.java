/*
 * Lets the user pick a target weight on a sliding ruler, turn the target on or off, choose a
 * target date, and store all three on the member record. initDaoData loads the member, and initUI
 * builds the ruler, the BMI figure and the goal label, then starts a timer that polls the scroll
 * position every 100 ms. Each poll that sees a new position turns it into a weight, clamps it to
 * the unit's range and sends message 1 to goalHandler, which updates the BMI image and label
 * color. The date is picked in a popup of three wheels. Pressing back writes the goal in both kg
 * and lb through the DAO and closes the screen.
 */
package com.velrotro.lifesense.activity.setting;

import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.adapter.NumericWheelAdapter;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.enums.WeightCategory;
import com.velrotro.lifesense.listener.OnWheelScrollListener;
import com.velrotro.lifesense.utils.CalculateWeightManager;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesense.utils.WheelValueUtil;
import com.velrotro.lifesense.view.SlideRulerView;
import com.velrotro.lifesense.view.WeightGoalView;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The ruler maps 100 scroll pixels to one weight unit, and the weight shown is the one under the
 * center of the scroll view. currentX, x and w carry that state between the scroll buttons, the
 * polling runnable and the handler.
 */
public class WeightGoalActivity extends BaseActivity {
	ScrollView scrollView;
	double bmi;
	WeightGoalView goalView;

	RelativeLayout llt_weight_goal;
	ImageView iv_weight_goal;
	HorizontalScrollView horizontalScrollView;
	/**
	 * Goal weight under the ruler's center, in the current display unit (kg or lb).
	 */
	double currentX;
	/**
	 * Scroll offset in pixels; the poll overwrites it with the real scrollX, and the plus and
	 * minus buttons step it.
	 */
	int x;
	TextView btn_date;
	Button btn_target;
	RelativeLayout rlt_weight_target;
	boolean isTarget = false;
	/**
	 * Pixels moved per plus or minus tap: 10 px is 0.1 kg, and 20 px is 0.2 lb.
	 */
	int vernierValue = 10;
	LMemberInfo memberInfo;
	LMemberInfoDao memberInfoDao;
	double height;// 存取身高，用于计算bmi
	double vernierLimit = 300;
	LinearLayout linearLayout;
	int w;
	double vernierLimitStart = 30;
	double tempVernier = 7;
	int loadState = 0;
	int screenHeight = 0;
	LinearLayout blankLayout;
	ImageButton btn_weight_jia;
	ImageButton btn_weight_jian;

	List<WeightCategory> categories = new ArrayList<WeightCategory>();
	/**
	 * Upper bound of each weight category, in the display unit, kept at the same index as
	 * eachColor; TextColor reads them in pairs.
	 */
	List<Double> eachMax = new ArrayList<Double>();
	List<Integer> eachColor = new ArrayList<Integer>();
	private SlideRulerView slideRulerView;
	String curMemberId = "";
	boolean isSave = false;

	/**
	 * Handles message 1 from rulerRunnable on the main thread. The first message also hides the
	 * loading dialog and shows the BMI image, which initUI leaves invisible.
	 */
	Handler goalHandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			if (!iv_weight_goal.isShown()) {
				DialogUtil.dismissDialog();
				iv_weight_goal.setVisibility(View.VISIBLE);
			}
			switch (msg.what) {
			case 1:

				// Rounds to one decimal, half up, before computing BMI. For example, with 65.04 kg
				// and a height giving BMI 22.5, the image level is 225.
				if (curWeightUnit.equals("kg")) {
					BigDecimal bd = new BigDecimal(currentX);
					double tempWeihgt = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
					bmi = UnitConverUtil.countBmi(tempWeihgt, height);
					RLog.i("WeightGoalActivity", "int bmi:" + (int) (bmi * 10));

					// Weights of 130 kg or more pin BMI at 50.8, so the image level stops at 508.
					if (tempWeihgt >= 130) {
						bmi = 50.8;

					}
				} else {

					BigDecimal bd = new BigDecimal(currentX);
					double tempWeihgt = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
					bmi = UnitConverUtil.countBmi(UnitConverUtil.lb2kg(tempWeihgt), height);
					RLog.i("WeightGoalActivity", "bmi:" + bmi + ",tempWeihgt:" + tempWeihgt);
					// In pounds the weight is first converted to kg for BMI, and the same cap
					// applies from 286.6 lb.
					if (tempWeihgt >= 286.6) {

						bmi = 50.8;

					}
				}

				iv_weight_goal.setImageLevel((int) (bmi * 10));
				goalView.setColor(TextColor(currentX));
				break;

			default:
				break;
			}
		}
	};
	LinearLayout llt_weight_value;
	TextView tv_weight_value, tv_weight_value2, tv_weight_value3, tv_weight_value4, tv_weight_value5,tv_cur_unit;
	LayoutInflater inflater;
	View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loads the member first, so memberInfo and height are set before any later setup reads
		// them; initUI dereferences memberInfo.
		initDaoData();
		super.onCreate(savedInstanceState);
		setLeftButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

	}

	/**
	 * Reads the member id from the intent extra "curMemberId" and loads that member. The height
	 * kept here is the one every BMI calculation uses.
	 */
	public void initDaoData() {

		curMemberId = getIntent().getStringExtra("curMemberId");
		memberInfoDao = LMemberInfoDao.getInstance();
		memberInfo = memberInfoDao.findMemberInfoBySql(curMemberId);
		height = memberInfo.getHeight();

	};

	private String weightTargetDate;
	int yearInt, monthInt, dayInt;

	/**
	 * Sets yearInt, monthInt and dayInt from the stored target date, or from today when none is
	 * stored. It then writes them zero-padded as year-MM-dd, so month 3 and day 7 become "-03-07".
	 * tempGoalDate keeps this starting value for isChange.
	 */
	public void initWeightTargetDate() {
		String tempWeightTargetDate = memberInfo.getWeightTargetDate();
		RLog.i("tempWeightTargetDate", "tempWeightTargetDate:" + tempWeightTargetDate);
		// A missing date can come back as null, as an empty string or as the literal text "null";
		// all three fall back to today.
		if (tempWeightTargetDate == null || tempWeightTargetDate.length() == 0 || tempWeightTargetDate.equals("null")) {
			Calendar calendar = Calendar.getInstance();
			yearInt = calendar.get(Calendar.YEAR);
			monthInt = calendar.get(Calendar.MONTH) + 1;
			dayInt = calendar.get(Calendar.DATE);
		} else {
			yearInt = WheelValueUtil.getBirthdayValue(tempWeightTargetDate)[0];
			monthInt = WheelValueUtil.getBirthdayValue(tempWeightTargetDate)[1];
			dayInt = WheelValueUtil.getBirthdayValue(tempWeightTargetDate)[2];

		}
		weightTargetDate = yearInt + "-" + String.format("%02d", monthInt) + "-" + String.format("%02d", dayInt);
		tempGoalDate = weightTargetDate;
		btn_date.setText(weightTargetDate);

	}

	@Override
	protected void initUI() {
		super.initUI();
		super.initCurUnit();
		mDialogUtil = new DialogUtil();
		mDialogUtil.showLoadingDialog(this);

		initVernierValue();
		setCenterView(R.layout.activity_weight_goal);
		setTopText(R.string.targetWeight_lineText);
		setRightButton(View.GONE);

		blankLayout = (LinearLayout) findViewById(R.id.blank_layout);
		scrollView = (ScrollView) findViewById(R.id.main_scrollview);
		
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		tv_cur_unit=(TextView) findViewById(R.id.cur_goal_unit);
		btn_weight_jia = (ImageButton) findViewById(R.id.weight_goal_jia);
		btn_weight_jian = (ImageButton) findViewById(R.id.weight_goal_jian);
		rlt_weight_target = (RelativeLayout) findViewById(R.id.weight_target_rlt);
		targetDateRl = (RelativeLayout) findViewById(R.id.traget_date_rl);
		btn_date = (TextView) findViewById(R.id.weight_goal_date_btn);

		btn_target = (Button) findViewById(R.id.weight_goal_target_btn);
		llt_weight_goal = (RelativeLayout) findViewById(R.id.weight_goal_tv);
		iv_weight_goal = (ImageView) findViewById(R.id.weight_goal_iv);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScroll);
		linearLayout = (LinearLayout) findViewById(R.id.horizontalScrollLinearLayout);// 加入绘制尺子的容器
		slideRulerView = new SlideRulerView(WeightGoalActivity.this);
		inflater = LayoutInflater.from(WeightGoalActivity.this);

		categories = CalculateWeightManager.getWeightCategoryRanges(memberInfo.getHeight());

		// Builds the parallel max and color lists, converting each bound to pounds when the
		// display unit is not kg.
		for (WeightCategory weightCategory : categories) {

			// 得到各区间上限和color
			if (curWeightUnit.equalsIgnoreCase("kg")) {
				eachMax.add(weightCategory.getWeightMaxRange());
			} else {
				eachMax.add(UnitConverUtil.kg2lb(weightCategory.getWeightMaxRange()));
			}
			eachColor.add(weightCategory.getColor());
			Log.e("color  max", weightCategory.getColor() + "  " + weightCategory.getWeightMaxRange());
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int srceenW = dm.widthPixels;

		int sex = memberInfo.getSex();
		if (sex == 0) {
			iv_weight_goal.setImageResource(R.drawable.weight_goal_wenam);
		} else {
			iv_weight_goal.setImageResource(R.drawable.weight_goal_man);
		}
		iv_weight_goal.setVisibility(View.INVISIBLE);

		goalView = new WeightGoalView(this, srceenW);
		goalView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		goalView.setZOrderOnTop(true);
		goalView.setValue("");

		llt_weight_goal.addView(goalView);

		tv_cur_unit.setText(curWeightUnit);

		if (curWeightUnit.equals("kg")) {

			// If no goal has been stored yet (zero or below), the current weight becomes the
			// starting goal.
			if (memberInfo.getWeightGoal() <= 0)
				memberInfo.setWeightGoal(memberInfo.getWeight());
			currentX = memberInfo.getWeightGoal();

			iv_weight_goal.setImageLevel((int) memberInfo.getBmi());
		} else {

			if (memberInfo.getWeightGoal_pound() <= 0)
				memberInfo.setWeightGoal_pound(memberInfo.getWeight_pound());
			currentX = memberInfo.getWeightGoal_pound();

			iv_weight_goal.setImageLevel((int) memberInfo.getBmi());
		}

		// tempCurrentX and tempIsTarget are snapshots of the starting values, which isChange
		// compares against later.
		tempCurrentX = currentX;

		int target = memberInfo.getWeightTarget();
		if (target == 0) {
			isTarget = false;

		} else {
			isTarget = true;
		}

		tempIsTarget = isTarget;

		updateTarget();

		// 初始化滑尺
		float maxNumber;
		if (curWeightUnit.equals("kg")) {
			maxNumber = 300;
		} else {
			maxNumber = 661.5f;
		}

		linearLayout.addView(slideRulerView);

		double[] sections = new double[categories.size()];
		int[] sectionColors = new int[categories.size()];
		// Fills the upper bound and color for every category except the last; the last category's
		// color is passed separately to initRuler as the color above the final bound.
		for (int i = 0; i < categories.size() - 1; i++) {

			if (curWeightUnit.equalsIgnoreCase("kg")) {
				sections[i] = categories.get(i).getWeightMaxRange();
			} else {
				sections[i] = UnitConverUtil.kg2lb(categories.get(i).getWeightMaxRange());
			}

			sectionColors[i] = categories.get(i).getColor();
		}
		slideRulerView.initRuler(maxNumber, 20, sections, sectionColors, categories.get(categories.size() - 1).getColor());
		initWeightTargetDate();

		goalView.setColor(TextColor(currentX));

		int every = 33000;
		horizontalScrollView.setMinimumWidth(every);
		// The width is only known after layout, so scrolling is posted. For example, with w = 1080
		// and a goal of 60, the view scrolls to (60 - 5.4) * 100 = 5460. Polling starts only once
		// that first scroll is queued.
		horizontalScrollView.post(new Runnable() {
			public void run() {
				w = horizontalScrollView.getWidth();

				// 滚动到当前目标体重的位置
				horizontalScrollView.scrollTo((int) ((currentX - w / 200.0) * 100), 0);

				isRunning = true;
				startRulerTask();
			}

		});

	}

	/**
	 * Sets the tap step and the clamping range for the display unit: 30 to 300 kg, or 66.3 to
	 * 661.5 lb.
	 */
	public void initVernierValue() {

		if (curWeightUnit.equals("kg")) {
			vernierValue = 10;
			vernierLimit = 300;
			vernierLimitStart = 30;
			tempVernier = 5;
		} else {
			vernierValue = 20;
			vernierLimit = 661.5;
			vernierLimitStart = 66.3;
			tempVernier = 7;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		saveGoal();
	}

	double tempCurrentX;

	/**
	 * isSave is set to true when the target flag, the goal weight or the stored target date
	 * differs from the values captured in initUI and initWeightTargetDate.
	 */
	public void isChange() {
		if (tempIsTarget == isTarget && tempCurrentX == currentX && tempGoalDate.equals(memberInfo.getWeightTargetDate())) {
			isSave = false;
		} else {
			isSave = true;
		}
	}

	/**
	 * Inflates 101 tick views, for values num*100 through (num+1)*100 inclusive, each colored by
	 * the category band its value falls in. Only 3 or 4 categories get a color.
	 */
	public void initLinearLayout(LinearLayout layout, int num) {

		for (int i = (num * 100); i <= (num + 1) * 100; i++) {

			v = inflater.inflate(R.layout.ruler, null);
			tv_weight_value = (TextView) v.findViewById(R.id.weight_value_tv);
			llt_weight_value = (LinearLayout) v.findViewById(R.id.weight_value_color);

			if (categories.size() == 4) {
				if (i < eachMax.get(0)) {
					llt_weight_value.setBackgroundColor(eachColor.get(0));
				}
				if ((i >= eachMax.get(0)) && (i < eachMax.get(1))) {
					llt_weight_value.setBackgroundColor(eachColor.get(1));
				}
				if ((i >= eachMax.get(1)) && (i < eachMax.get(2))) {
					llt_weight_value.setBackgroundColor(eachColor.get(2));
				}
				if ((i >= eachMax.get(2))) {
					llt_weight_value.setBackgroundColor(eachColor.get(3));
				}
			} else if (categories.size() == 3) {
				if (i < eachMax.get(0)) {
					llt_weight_value.setBackgroundColor(eachColor.get(0));
				}
				if ((i >= eachMax.get(0)) && (i < eachMax.get(1))) {
					llt_weight_value.setBackgroundColor(eachColor.get(1));
				}
				if ((i >= eachMax.get(1))) {
					llt_weight_value.setBackgroundColor(eachColor.get(2));
				}
			}

			tv_weight_value.setText(i + "");

			layout.addView(v);
		}
	}

	@Override
	public void initListener() {
		btn_date.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
			}
		});
		btn_target.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Toggles the flag; updateTarget updates the views and memberInfo's target flag
				// right away.
				isTarget = !isTarget;

				updateTarget();
			}
		});

		btn_weight_jia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only moves the scroll view. The next poll of rulerRunnable sees the new scrollX
				// and recomputes the weight and BMI.
				x += vernierValue;
				horizontalScrollView.post(new Runnable() {
					public void run() {
						horizontalScrollView.scrollTo(x, 0);
					}

				});
			}
		});
		btn_weight_jian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				x -= vernierValue;
				horizontalScrollView.post(new Runnable() {
					public void run() {
						horizontalScrollView.scrollTo(x, 0);
					}

				});
			}
		});

		// A view holds one click listener, so this one replaces the empty listener set above;
		// tapping the date opens the wheel popup.
		btn_date.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showBirthdayWheel();
			}
		});
	}

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	RelativeLayout targetDateRl;

	/**
	 * Wheel items are zero-based, so index = value - 1 (year 1 to 2050, month 1 to 12, day 1 to
	 * 31). After the popup is shown, each wheel's finished callback is run once, which validates
	 * the preset date and writes it to memberInfo.
	 */
	protected void showBirthdayWheel() {

		View view = LayoutInflater.from(this).inflate(R.layout.wheel_all_time_layout, null);
		yearWheel = (WheelView) view.findViewById(R.id.hour_1);
		monthWheel = (WheelView) view.findViewById(R.id.mins);
		dayWheel = (WheelView) view.findViewById(R.id.ampm);
		yearWheel.setCyclic(true);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);

		yearWheel.setAdapter(new NumericWheelAdapter(1, 2050, false, null, getString(R.string.year_unit)));
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, false, null, getString(R.string.month_unit)));
		dayWheel.setAdapter(new NumericWheelAdapter(1, 31, false, null, getString(R.string.day_unit)));

		yearWheel.setCurrentItem(yearInt - 1);
		monthWheel.setCurrentItem(monthInt - 1);
		dayWheel.setCurrentItem(dayInt - 1);

		yearWheel.addScrollingListener(onWheelScrollListener);
		monthWheel.addScrollingListener(onWheelScrollListener);
		dayWheel.addScrollingListener(onWheelScrollListener);

		showPopupWindow(view);

		onWheelScrollListener.onScrollingFinished(yearWheel);
		onWheelScrollListener.onScrollingFinished(monthWheel);
		onWheelScrollListener.onScrollingFinished(dayWheel);
	}

	/**
	 * Keeps at most one popup on screen by dismissing any popup already showing. The background
	 * drawable lets outside touches dismiss it. The 500 px blank layout and the scroll to the
	 * bottom make room at the end of the page while the popup is open; dismissing hides the blank
	 * layout and sets isRunning back to true.
	 */
	public PopupWindow showPopupWindow(View view) {
		if (null != popup && popup.isShowing()) {
			popup.dismiss();
		}
		isRunning = false;
		popup = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);

		WeightGoalActivity.this.popup.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

		blankLayout.setVisibility(View.VISIBLE);

		scrollView.requestFocus();

		ViewGroup.LayoutParams layoutParams = blankLayout.getLayoutParams();
		layoutParams.height = 500;
		blankLayout.setLayoutParams(layoutParams);

		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isRunning = true;
				blankLayout.setVisibility(View.GONE);
			}
		});

		return popup;
	}

	private PopupWindow popup;

	protected OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			fillBirthdayTv(wheel);
		}

		@Override
		public void onScrollingStarted(WheelView2 wheel2) {

		}

		@Override
		public void onScrollingFinished(WheelView2 wheel2) {

		}
	};

	/**
	 * Maps the wheel that stopped back to its 1-based field, then revalidates the whole date.
	 */
	public void fillBirthdayTv(WheelView wheel) {
		if (wheel == yearWheel) {
			yearInt = yearWheel.getCurrentItem() + 1;
			progressYMH();
		} else if (wheel == monthWheel) {

			monthInt = monthWheel.getCurrentItem() + 1;
			progressYMH();
		} else if (wheel == dayWheel) {
			dayInt = dayWheel.getCurrentItem() + 1;
			progressYMH();
		}
	}

	/**
	 * Clamps the day to the month's length; for example, day 31 in a 30-day month becomes 30, and
	 * the day wheel moves with it. A date that parses to before now is replaced by today on all
	 * three wheels. Either way the result is stored on memberInfo at once.
	 */
	public void progressYMH() {
		Calendar monthCal = Calendar.getInstance();
		monthCal.clear();
		monthCal.set(yearInt, monthInt - 1, 1);
		int maxDay = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (dayInt > maxDay) {
			dayInt = maxDay;
			dayWheel.setCurrentItem(dayInt - 1);
		}
		String saveDateStr = yearInt + "-" + String.format("%02d", monthInt) + "-" + String.format("%02d", dayInt);

		btn_date.setText(saveDateStr);
		Date saveDate = getCurrentSetDate(btn_date);

		// 目标日期早于当前时间时，重置为今天
		if (saveDate.compareTo(new Date()) < 0) {
			Calendar calendar = Calendar.getInstance();
			yearInt = calendar.get(Calendar.YEAR);
			monthInt = calendar.get(Calendar.MONTH) + 1;
			dayInt = calendar.get(Calendar.DATE);
			yearWheel.setCurrentItem(yearInt - 1);
			monthWheel.setCurrentItem(monthInt - 1);
			dayWheel.setCurrentItem(dayInt - 1);

			saveDateStr = yearInt + "-" + String.format("%02d", monthInt) + "-" + String.format("%02d", dayInt);
			btn_date.setText(saveDateStr);
		}
		memberInfo.setWeightTargetDate(saveDateStr);
	}

	/**
	 * Parses the label as yyyy-MM-dd and returns null when it cannot be parsed.
	 */
	public Date getCurrentSetDate(TextView birthday) {
		Date date = null;
		// 获得当前选中的日期
		String tempCreatDate = birthday.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(tempCreatDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Returns the color of the band that contains the weight. For example, with bounds [50, 65,
	 * 78], a weight of 70 falls in band 2; at 78 or more it falls in band 3. Category counts other
	 * than 3 or 4 give 0.
	 */
	public int TextColor(double currentX) {
		int color = 0;
		if (categories.size() == 4) {
			if (currentX < eachMax.get(0)) {
				color = eachColor.get(0);
			}
			if ((currentX >= eachMax.get(0)) && (currentX < eachMax.get(1))) {
				color = eachColor.get(1);
			}
			if ((currentX >= eachMax.get(1)) && (currentX < eachMax.get(2))) {
				color = eachColor.get(2);
			}
			if ((currentX >= eachMax.get(2))) {
				color = eachColor.get(3);
			}
		} else if (categories.size() == 3) {
			if (currentX < eachMax.get(0)) {
				color = eachColor.get(0);
			}
			if ((currentX >= eachMax.get(0)) && (currentX < eachMax.get(1))) {
				color = eachColor.get(1);
			}
			if ((currentX >= eachMax.get(1))) {
				color = eachColor.get(2);
			}
		}

		return color;
	}

	/**
	 * Keeps the target row, the date row, the button image, the goal label drawing and
	 * memberInfo's target flag (1 or 0) in step with isTarget.
	 */
	public void updateTarget() {
		if (isTarget) {
			rlt_weight_target.setVisibility(View.VISIBLE);
			targetDateRl.setVisibility(View.VISIBLE);
			btn_target.setBackgroundResource(R.drawable.lifesence_weight_goal_button_on);
			goalView.setDraw(true);
			memberInfo.setWeightTarget(1);
		} else {
			rlt_weight_target.setVisibility(View.INVISIBLE);
			targetDateRl.setVisibility(View.INVISIBLE);
			btn_target.setBackgroundResource(R.drawable.lifesence_weight_goal_button_off);
			goalView.setDraw(false);
			memberInfo.setWeightTarget(0);
		}
	}

	private Timer rulerTimer = null;
	private RulerTimerTask rulerTimerTask;
	private long rulerDelay = 1000;
	private long rulerPeriod = 100;
	boolean isRunning;
	private Handler rulerHandler = new Handler();

	/**
	 * Cancels any earlier timer first, so only one polls at a time. The first tick comes after
	 * 1000 ms, then one every 100 ms.
	 */
	private void startRulerTask() {

		stopRulerTask();
		rulerTimerTask = new RulerTimerTask();
		rulerTimer = new Timer();
		rulerTimer.schedule(rulerTimerTask, rulerDelay, rulerPeriod);
	}

	private void stopRulerTask() {

		if (rulerTimer != null) {
			rulerTimer.cancel();
			rulerTimer = null;
		}
		if (rulerTimerTask != null) {
			rulerTimerTask.cancel();
			rulerTimerTask = null;
		}
	}

	/**
	 * Runs on the Timer thread, so it only posts rulerRunnable to rulerHandler; that handler was
	 * created with the activity, and the view work runs on its thread.
	 */
	class RulerTimerTask extends TimerTask {
		@Override
		public void run() {
			rulerHandler.post(rulerRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed before the window goes away; after that, polling is stopped and
		// the lists and views are released.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		super.onDestroy();
		stopRulerTask();
		isRunning = false;
		clearCache();
	}

	public void clearCache() {
		try {
			if (categories != null) {
				categories.clear();
				categories = null;
			}
			if (eachMax != null) {
				eachMax.clear();
				eachMax = null;
			}
			if (eachColor != null) {
				eachColor.clear();
				eachColor = null;
			}

			memberInfo = null;
			slideRulerView = null;

			goalView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the goal in both units and caps the converted value at the other unit's maximum
	 * (661.5 lb or 300 kg). It then records the target flag, the update time, the date label text
	 * and a pending-sync mark, writes the member through the DAO and finishes.
	 */
	public void saveGoal() {

		if (curWeightUnit.equals("kg")) {
			memberInfo.setWeightGoal(currentX);

			double weightGoalPound = UnitConverUtil.kg2lb(currentX);

			if (weightGoalPound > 661.5) {
				weightGoalPound = 661.5;
			}
			memberInfo.setWeightGoal_pound(weightGoalPound);
		} else {
			double weightGoalKg = UnitConverUtil.lb2kg(currentX);
			if (weightGoalKg > 300) {
				weightGoalKg = 300;
			}
			memberInfo.setWeightGoal(weightGoalKg);

			memberInfo.setWeightGoal_pound(currentX);
		}
		if (isTarget) {
			memberInfo.setWeightTarget(1);
		} else {
			memberInfo.setWeightTarget(0);
		}
		memberInfo.setUpdateTime(System.currentTimeMillis() + "");
		memberInfo.setWeightTargetDate((String) btn_date.getText());
		memberInfo.setPendingSync(1);
		memberInfoDao.update(memberInfo);
		finish();

	}

	private int lastScrollX = 0;
	/**
	 * Acts only when scrollX has changed since the last poll. The weight is x / 100 + w / 200; for
	 * example, x = 5460 and w = 1080 give 54.6 + 5.4 = 60.0.
	 */
	private Runnable rulerRunnable = new Runnable() {

		public void run() {
			x = horizontalScrollView.getScrollX();

			if (lastScrollX != x) {
				lastScrollX = x;
				// 由滚动位置换算出尺子中心对应的体重值
				currentX = x / 100.0 + w / 200.0;
				// Out of range values are clamped and the view scrolls back. For example, x =
				// 30000 with w = 1080 gives 305.4, which is set to 300, and the view scrolls to
				// 29460.
				if (currentX > vernierLimit)

				{
					currentX = vernierLimit;
					RLog.i("WeightGoalActivity", "大于  currentX:" + currentX + ",vernierLimit:" + vernierLimit);

					horizontalScrollView.post(new Runnable() {
						public void run() {
							horizontalScrollView.scrollTo((int) ((currentX - w / 200.0) * 100), 0);
						}

					});
				}

				if (currentX < vernierLimitStart) {
					currentX = vernierLimitStart;
					horizontalScrollView.post(new Runnable() {
						public void run() {
							horizontalScrollView.scrollTo((int) ((currentX - w / 200.0) * 100), 0);
						}

					});
				}

				// Formats the label with exactly one decimal, so 60 shows as "60.0".
				DecimalFormat df = new DecimalFormat();// 格式化小数
				df.setMaximumFractionDigits(1);
				df.setMinimumFractionDigits(1);

				goalView.setValue(df.format(currentX) + "");
				Message message = new Message();
				message.what = 1;
				goalHandler.sendMessage(message);
			}
		}
	};

	boolean tempIsTarget;
	String tempGoalDate;
}
