/*
 * Shows one member's step data for a chosen day, week, month or year. It draws a bar chart, a
 * progress ring measured against a goal derived from the weekly walking goal, and totals for
 * steps, calories, distance and exercise time. The period lives in currentDateType and its anchor
 * in curDate, a "yyyy-MM-dd HH:mm:ss" string. Period tabs, the arrows, horizontal swipes and taps
 * on bars all change these two fields, then call a select method that redraws the chart and
 * updateView, which refills the totals. Tapping a bar either drills down to a finer period or
 * shows a value bubble. The buffers datas, stepsPerDatas, list and dateMap are reused on every
 * redraw; dateMap is handed to the chart and read back by the tap handlers to turn a bar number
 * into a date string.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.RLog;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesense.utils.PxUtil;
import com.velrotro.lifesense.utils.ShareFactory;
import com.velrotro.lifesense.view.BarChartView;
import com.velrotro.lifesense.view.PerCircleGapView;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 运动画面
 * 
 */
public class SportActivity extends DataDetailActivity {
	String picPath = null;
	/**
	 * Recycled and cleared in onPause when it holds a bitmap that is not yet recycled.
	 */
	Bitmap shareBitmap = null;
	/**
	 * Request code matched in onActivityResult to react to the share result.
	 */
	private final int REQUEST_WEIBO = 1;

	TextView toolBarDate;
	View leftArrowBtn;
	View rightArrowBtn;

	/**
	 * Period codes stored in currentDateType; WEEK and MON are also passed to the DAO as the
	 * grouping for getStepsPerBy2Date.
	 */
	private final int DAY = 1;
	private final int WEEK = 2;
	private final int MON = 3;
	private final int YEAR = 4;

	/**
	 * Pattern of curDate; selectYear and dayTonch cut fixed character ranges out of curDate, so it
	 * must keep this layout.
	 */
	SimpleDateFormat ymdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Period totals; updateView zeroes them before each query so a missing record leaves no stale
	 * values.
	 */
	int allSteps;
	double distance;
	double allCalories;
	double allTime;
	int allGoalSteps;
	/**
	 * Anchor date of the displayed period; every select method and updateView derive their range
	 * from it.
	 */
	String curDate;

	//柱状图
	BarChartView barChart;
	// 圆圈
	PerCircleGapView perCircleGap;
	LinearLayout lyData;
	LinearLayout ly_btn;

	protected ShareFactory shareFactory;
	LinearLayout ly_time;
	Button btn_waistline;
	// 目标设置按钮
	Button goalBtn;
	LinearLayout dayLL;
	LinearLayout weekLL;
	LinearLayout monLL;
	LinearLayout yearLL;
	Button dayBtn;
	Button weekBtn;
	Button monBtn;
	Button yearBtn;
	LinearLayout lyBtn;
	LinearLayout lyColor;

	TextView tv_sport_mile;

	TextView tv_sport_number;
	TextView tvPercentage;

	/**
	 * Parallel to itemLL, in the order day, week, month, year, so index i holds the controls for
	 * period code i + 1.
	 */
	Button[] itemBtn;
	LinearLayout[] itemLL;

	SelectDateTypeListener sTypeListener;

	LSportInfo sportInfo;
	RelativeLayout llt_sport_round;
	RelativeLayout rootView;

	int screenWidth;

	TextView tv_sport_stp;
	TextView tv_stp_unit;

	PopupWindow mPopupWindow;
	Button btnTwitter;
	Button btnFacebook;
	Button btnWeibo;
	Button btnEmail;
	Button btnCancle;
	LinearLayout mPopLayout;

	LMemberInfo memberInfo;
	SharePreUtil sharePreUtil;
	String curMemberId;
	LMemberInfoDao lMemberInfoDao;
	LSportInfoDao lSportInfoDao;
	TextView tv_sport_time;

	HashMap<String, Double> datas;
	HashMap<String, Double> stepsPerDatas;
	List<HashMap<String, Double>> list;
	HashMap<String, String> dateMap;
	/**
	 * Read by the arrow and tab handlers to hide the left arrow once the view reaches the oldest
	 * data.
	 */
	Date lastestDate;// 最新一条运动数据的日期

	Configuration mConfiguration;

	/**
	 * When true the day tab is shown, and taps on week or month bars drill down to a day instead
	 * of showing a bubble.
	 */
	boolean hasBtData;// 是否有设备测量的数据

	/**
	 * Filled by the same DAO query as hasBtData; when false the arrow handlers return at once.
	 */
	private boolean hasData;

	/**
	 * Picks which tap handler the chart touch listener calls.
	 */
	int currentDateType = DAY;// 当前选择的日期类型

	/* 数据显示 BEGIN */
	float[] set = { 0, 0 };
	/**
	 * True when the user pressed a period tab, which resets curDate to now; the tap handlers set
	 * it false before a programmatic tab click so the chosen bar's date is kept.
	 */
	boolean isTitleOnclick = true;

	/* 数据显示 END */
	/* 弹出框 */

	int yTrim = 180;
	int xTrim = 65;

	/**
	 * Number of equal horizontal slots the current tap handler divides the screen width into.
	 */
	int timeParam;
	LinearLayout valueDialogLayout = null;
	View.OnTouchListener onTouchListener;
	TextView tv_value;
	TextView tv_date;
	SimpleDateFormat ymdhFormat = new SimpleDateFormat("yyyy-mm-dd HH");
	/* 实时步数 BEGIN */
	int step4day = 0;
	int goal4day = 0;
	/**
	 * X position saved at ACTION_DOWN and compared with the position at release.
	 */
	float x = 0;
	/* 实时步数 END */

	public SportActivity() {
		// Splits a finished touch into a swipe or a tap. Movement above 10 dp is a swipe: a
		// positive xDiff means the finger ended to the left, which clicks the right arrow (next
		// period), and the opposite clicks the left arrow, each only if that arrow is shown. For
		// example, down at 300 px and up at 200 px gives xDiff 100, which exceeds 10 dp (20 px at
		// density 2). Smaller movements are taps routed by period. Returning true consumes the
		// event so the release is delivered.
		onTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					float curX = event.getX();// 当前坐标点X
					float xDiff = x - curX;// 大于0 为右滑，小于0位左滑
					System.out.println("curX--->" + curX + ",x:" + x);
					int size = PxUtil.dip2px(SportActivity.this, 10);
					if (Math.abs(xDiff) > size) {// 如果是滑动了
						if (xDiff > 0) {
							if (rightArrowBtn.isShown()) {
								rightArrowBtn.performClick();
							}
						} else {
							if (leftArrowBtn.isShown()) {
								leftArrowBtn.performClick();
							}
						}
					} else {
						switch (currentDateType) {
						case DAY:
							dayTonch(event);
							break;
						case WEEK:
							weekTouch(event);
							break;
						case MON:
							monthTouch(event);
							break;
						case YEAR:
							yearTouch(event);
							break;
						default:
							break;
						}
					}
				}
				return true;
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setCenterView supplies the displayed layout; rootView below is a separate inflation that
		// is not attached to the window.
		this.setCenterView(R.layout.activity_sport);
		rootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_sport, null);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// initViews must run before showByOrientation and setListener, which use the chart and the
		// buttons it looks up.
		initDaoData();
		initViews();
		setTopText(R.string.activity_title);
		setRightButton(View.GONE);
		setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setLeftButton2(R.drawable.selector_detail_list, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SportActivity.this, SportListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		// showByOrientation runs before initValueDialog, so dissmissValueDialog sees a null bubble
		// layout here and skips it.
		showByOrientation();
		setListener();
		initPop();
		initValueDialog();
		// ShareFactory receives yet another fresh inflation of the same layout.
		shareFactory = ShareFactory.getInstance(this, getLayoutInflater().inflate(R.layout.activity_sport, null), 4);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bubble is hidden and the screen is rebuilt on every resume, so a goal changed in
		// SportGoalActivity shows up on return.
		dissmissValueDialog();
		initDate();
	}

	/**
	 * Resets the screen to the current week: loads the member, sizes the bubble offsets, sets
	 * curDate to now, highlights the week tab, draws the chart, then the totals, and sets the
	 * arrows.
	 */
	public void initDate() {
		memberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
		yTrim = PxUtil.dip2px(getApplicationContext(), 100);
		// Displays narrower than 720 px get a smaller horizontal bubble offset.
		if (this.getWindowManager().getDefaultDisplay().getWidth() < 720) {
			xTrim = PxUtil.dip2px(getApplicationContext(), 53);
		}else {
			xTrim = PxUtil.dip2px(getApplicationContext(), 65);
		}
		Date date = new Date();
		curDate = ymdhmsFormat.format(date);

		hasBtData = lSportInfoDao.hasBtData(curMemberId);
		if (hasBtData) {
			dayLL.setVisibility(View.VISIBLE);
		} else {
			dayLL.setVisibility(View.GONE);
		}

		// Week is forced as the starting period regardless of the previously selected tab.
		currentDateType = WEEK;
		for (int i = 0; i < itemBtn.length; i++) {
			if (i == 1) {
				itemBtn[1].setBackgroundResource(R.drawable.lifesense_button_time);
				itemBtn[1].setPadding(0, 0, 0, 0); // 星期按钮去掉边距
			} else {
				itemBtn[i].setBackgroundResource(0);
			}
		}

		// The chart is drawn before updateView; both read curDate, which was set to now above.
		selectWeek(DateUtil.getFirstDayOfWeek(curDate), DateUtil.getLastDayOfWeek(curDate));
		updateView(WEEK);
		hasData = lSportInfoDao.hasBtData(curMemberId);
		if (!hasData) {
			leftArrowBtn.setVisibility(View.INVISIBLE);
			rightArrowBtn.setVisibility(View.INVISIBLE);
		} else {
			leftArrowBtn.setVisibility(View.VISIBLE);
			rightArrowBtn.setVisibility(View.VISIBLE);
		}
		// 隐藏右箭头
		rightArrowBtn.setVisibility(View.INVISIBLE);
		lastestDate = lSportInfoDao.lastestDate(curMemberId);

	}

	/**
	 * The member id comes from preferences keyed by the family id; the four collections are
	 * created once here and reused on every redraw.
	 */
	private void initDaoData() {
		sharePreUtil = new SharePreUtil(this);
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		lMemberInfoDao = LMemberInfoDao.getInstance();
		lSportInfoDao = LSportInfoDao.getInstance();
		datas = new HashMap<String, Double>();
		stepsPerDatas = new HashMap<String, Double>();
		list = new ArrayList<HashMap<String, Double>>();
		dateMap = new HashMap<String, String>();
	}

	private void initViews() {
		tvPercentage = (TextView) findViewById(R.id.tv_percentage);
		lyData = (LinearLayout) findViewById(R.id.ly_conpoment);
		ly_btn = (LinearLayout) findViewById(R.id.ly_btn);
		llt_sport_round = (RelativeLayout) findViewById(R.id.sport_detail_round_llt);
		barChart = (BarChartView) findViewById(R.id.barChart);

		perCircleGap = (PerCircleGapView) findViewById(R.id.perCircleGap);
		perCircleGap.setBgColor(Color.argb(255, 217, 217, 217));

		tv_sport_mile = (TextView) findViewById(R.id.sport_detail_miles);

		tv_sport_number = (TextView) findViewById(R.id.sport_detail_number);
		tv_sport_stp = (TextView) findViewById(R.id.sport_detail_step);
		tv_stp_unit = (TextView) findViewById(R.id.text2);

		tv_sport_number.setTextColor(Color.argb(255, 169, 0, 56));
		tv_stp_unit.setTextColor(Color.argb(255, 169, 0, 56));
		// Shifts the unit label 22 raw pixels upward (not dp) relative to its layout margin.
		moveView(tv_stp_unit, 0, -22, 0, 0);

		tv_sport_time = (TextView) findViewById(R.id.sport_detail_time);
		goalBtn = (Button) findViewById(R.id.button2);
		btn_waistline = (Button) findViewById(R.id.btn_waistline);

		sTypeListener = new SelectDateTypeListener();
		dayLL = (LinearLayout) findViewById(R.id.cti_1d);
		weekLL = (LinearLayout) findViewById(R.id.cti_1w);
		monLL = (LinearLayout) findViewById(R.id.cti_1m);
		yearLL = (LinearLayout) findViewById(R.id.cti_1y);

		dayBtn = (Button) findViewById(R.id.cti_btn_1d);
		weekBtn = (Button) findViewById(R.id.cti_btn_1w);
		monBtn = (Button) findViewById(R.id.cti_btn_1m);
		yearBtn = (Button) findViewById(R.id.cti_btn_1y);

		dayLL.setOnClickListener(sTypeListener);
		weekLL.setOnClickListener(sTypeListener);
		monLL.setOnClickListener(sTypeListener);
		yearLL.setOnClickListener(sTypeListener);

		itemBtn = new Button[] { dayBtn, weekBtn, monBtn, yearBtn };
		itemLL = new LinearLayout[] { dayLL, weekLL, monLL, yearLL };

		leftArrowBtn = findViewById(R.id.left_arrow_btn);
		rightArrowBtn = findViewById(R.id.right_arrow_btn);
		toolBarDate = (TextView) findViewById(R.id.toolbar_date_tv);
	}

	/**
	 * Clears the totals and the three detail fields, then loads the aggregate record for the
	 * period around curDate. A null record shows an empty ring and "0" and returns early, so the
	 * detail fields stay blank.
	 */
	private void updateView(int timeType) {
		allSteps = 0;
		allGoalSteps = 0;
		set[0] = 0;
		set[1] = 0;
		distance = 0f;
		allCalories = 0f;
		allTime = 0f;
		tv_sport_time.setText("");
		tv_sport_stp.setText("");
		tv_sport_mile.setText("");
		switch (timeType) {
		/* 日 */
		case DAY:
			sportInfo = lSportInfoDao.getDaySportInfo(curMemberId, curDate, curDate);
			if (null == sportInfo) {
				perCircleGap.reset(0);
				tv_sport_number.setText("0");
				return;
			} else {
				allSteps = sportInfo.getSteps();
				distance = sportInfo.getDistance();
				allCalories = sportInfo.getCalories();
				allTime = sportInfo.getExerciseTime();
			}
			fixSportDetailNum();
			tv_sport_number.setText(allSteps + "");

			// The daily goal is one seventh of the weekly goal; for example, a weekly goal of
			// 70000 gives 10000, and 7500 steps gives a ratio of 0.75.
			float dayWalkGoal = memberInfo.getWeeklyWalkingGoal() / 7;

			if (dayWalkGoal != 0) {
				float dayPer = allSteps / dayWalkGoal;
				// The ring receives the raw ratio, which may exceed 1, while the label below is
				// capped at "100%".
				perCircleGap.reset(dayPer);
				if (dayPer <= 1) {
				tvPercentage.setText(FormatUtil.decimalsFromat(100 * dayPer) + "%");
				} else {
					tvPercentage.setText("100%");
				}
			} else {
				perCircleGap.reset(0);
				tvPercentage.setText("");
			}
			break;
		/* 周 */
		case WEEK:
			// Week totals span the first to the last day of the week containing curDate.
			sportInfo = lSportInfoDao.getWeekSportInfo(curMemberId, DateUtil.getFirstDayOfWeek(curDate), DateUtil.getLastDayOfWeek(curDate));
			if (null == sportInfo) {
				perCircleGap.reset(0);
				tv_sport_number.setText("0");
				return;
			} else {
				allSteps = sportInfo.getSteps();
				distance = sportInfo.getDistance();
				allCalories = sportInfo.getCalories();
				allTime = sportInfo.getExerciseTime();
			}
			fixSportDetailNum();
			tv_sport_number.setText(allSteps + "");

			float weekGoal = memberInfo.getWeeklyWalkingGoal();
			if (weekGoal != 0) {
				float weekPer = allSteps / weekGoal;
				// Ratios below 1% are shown as zero, e.g. 500 of 70000 steps is about 0.007, which
				// becomes 0.
				if(weekPer < 0.01)
					weekPer = 0;
				perCircleGap.reset(weekPer);
				percentageNum(weekPer);
				tvPercentage.setText(FormatUtil.decimalsFromat(100 * weekPer) + "%");
			} else {
				perCircleGap.reset(0);
				tvPercentage.setText("");
			}

			break;
		/* 月 */
		case MON:
			sportInfo = lSportInfoDao.getMonthSportInfo(curMemberId, DateUtil.getFirstDayOfMonth(curDate), DateUtil.getLastDayOfMonth(curDate));
			if (null == sportInfo) {
				perCircleGap.reset(0);
				tv_sport_number.setText("0");
				return;
			} else {
				allSteps = sportInfo.getSteps();
				distance = sportInfo.getDistance();
				allCalories = sportInfo.getCalories();
				allTime = sportInfo.getExerciseTime();
			}
			fixSportDetailNum();
			tv_sport_number.setText(allSteps + "");

			// Month goal is the daily goal times the days in the month of the record's creation
			// date, e.g. 70000 / 7 × 30 = 300000.
			float monWalkGoal = memberInfo.getWeeklyWalkingGoal() / 7 * DateUtil.getDayCountInMonth((sportInfo.getCreateDate()));
			if (monWalkGoal != 0) {
				float monPer = allSteps / monWalkGoal;
				perCircleGap.reset(monPer);
				percentageNum(monPer);
				tvPercentage.setText(FormatUtil.decimalsFromat(100 * monPer) + "%");
			} else {
				perCircleGap.reset(0);
				tvPercentage.setText("");
			}

			break;
		case YEAR:
			String preDate = DateUtil.getFirstDayOfYear(curDate);
			String date = DateUtil.getLastDayOfYear(curDate);
			sportInfo = lSportInfoDao.getYearSportInfo(curMemberId, preDate, date);
			if (null == sportInfo) {
				perCircleGap.reset(0);
				tv_sport_number.setText("0");
				return;
			} else {
				allSteps = sportInfo.getSteps();
				distance = sportInfo.getDistance();
				allCalories = sportInfo.getCalories();
				allTime = sportInfo.getExerciseTime();
			}
			fixSportDetailNum();
			tv_sport_number.setText(allSteps + "");

			lSportInfoDao.countHalfYear(curMemberId, preDate, date);
			// Year goal scales the daily goal by the day count of the record's year in the same
			// way.
			float yearWalkGoal = memberInfo.getWeeklyWalkingGoal() / 7 * DateUtil.getDayCountInYear((sportInfo.getCreateDate()));
			if (yearWalkGoal != 0) {
				float yearPer = allSteps / yearWalkGoal;
				perCircleGap.reset(yearPer);
				percentageNum(yearPer);
				tvPercentage.setText(FormatUtil.decimalsFromat(100 * yearPer) + "%");
			} else {
				perCircleGap.reset(0);
				tvPercentage.setText("");
			}
			break;
		}
		// The detail fields are filled only when calories or distance is non-zero; time is
		// truncated to an int and the other two keep two decimals, e.g. 3.5 shows as "3.50".
		if (allCalories != 0 || distance != 0) {
			DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足
			tv_sport_time.setText((int) allTime + "");
			tv_sport_stp.setText(decimalFormat.format(allCalories) + "");
			tv_sport_mile.setText(decimalFormat.format(distance) + "");
		}
	}

	private void setListener() {
		// One listener serves the goal, waistline and both arrow buttons, and it hides the bubble
		// before acting.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissmissValueDialog();
				switch (v.getId()) {
				case R.id.button2:
					Intent intent = new Intent();
					intent.setClass(SportActivity.this, SportGoalActivity.class);
					startActivity(intent);
					break;
				case R.id.btn_waistline:
					Intent intent2 = new Intent();
					intent2.setClass(SportActivity.this, WaistLineActivity.class);
					startActivity(intent2);
					break;

				case R.id.left_arrow_btn:
					if(!hasData)
						break;
					// Moves one period back, then re-parses the new curDate to decide whether an
					// older period remains.
					leftRightArrow(true);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date curDate = sdf.parse(SportActivity.this.curDate);
						// The left arrow hides when the new date is before or on the same day as
						// the latest record's date, or, for years, in the same year.
						boolean isBefore = compare2Date(currentDateType, curDate, lastestDate) || (currentDateType == YEAR && curDate.getYear() == lastestDate.getYear());
						if (isBefore) {
							leftArrowBtn.setVisibility(View.INVISIBLE);
							rightArrowBtn.setVisibility(View.VISIBLE);
						} else {
							leftArrowBtn.setVisibility(View.VISIBLE);
							rightArrowBtn.setVisibility(View.VISIBLE);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				case R.id.right_arrow_btn:
					if(!hasData)
						break;
					leftRightArrow(false);
					SimpleDateFormat sdfRight = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date curDate = sdfRight.parse(SportActivity.this.curDate);
						// The right arrow hides when now is before or on the same day as the new
						// curDate, or, for years, when the years match.
						boolean isAfter = compare2Date(currentDateType, new Date(), curDate) || (currentDateType == YEAR && new Date().getYear() == curDate.getYear());
						if (isAfter) {
							rightArrowBtn.setVisibility(View.INVISIBLE);
							leftArrowBtn.setVisibility(View.VISIBLE);
						} else {
							leftArrowBtn.setVisibility(View.VISIBLE);
							rightArrowBtn.setVisibility(View.VISIBLE);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
		goalBtn.setOnClickListener(onClickListener);
		btn_waistline.setOnClickListener(onClickListener);
		leftArrowBtn.setOnClickListener(onClickListener);
		rightArrowBtn.setOnClickListener(onClickListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检测屏幕的方向：纵向或横向
		showByOrientation();
	}

	private void showByOrientation() {
		// Width is refreshed because the tap handlers divide touch X by it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		dissmissValueDialog();
		// Landscape hides the data panel, the period buttons and the top bar and draws the chart
		// horizontally; portrait restores them.
		if (this.mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横向
			barChart.setOrientation(true);
			lyData.setVisibility(View.GONE);
			ly_btn.setVisibility(View.GONE);
			hideTop();
		} else if (this.mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) { // 纵向
			barChart.setOrientation(false);
			lyData.setVisibility(View.VISIBLE);
			ly_btn.setVisibility(View.VISIBLE);
			showTop();
		}

	}

	/**
	 * Returns true when preDate is strictly before nextDate or falls on the same calendar day, for
	 * day, week and month alike. For example, 10:00 against 08:00 on the same day gives before()
	 * false, yet the same-day check makes it true. Any other type compares only the year numbers,
	 * true when preDate's year is smaller. The deprecated Date getters are used, so the comparison
	 * follows the default time zone.
	 */
	public boolean compare2Date(int dateType, Date preDate, Date nextDate) {
		boolean result;
		if (dateType == DAY) {
			if (preDate.before(nextDate)) {
				result = true;
			} else {
				result = false;
			}
			;
			if ((preDate.getYear() == nextDate.getYear()) && (preDate.getMonth() == nextDate.getMonth()) && (preDate.getDate() == nextDate.getDate())) {
				result = true;
			}
		} else if (dateType == WEEK) {
			if (preDate.before(nextDate)) {
				result = true;
			} else {
				result = false;
			}
			;
			if ((preDate.getYear() == nextDate.getYear()) && (preDate.getMonth() == nextDate.getMonth()) && (preDate.getDate() == nextDate.getDate())) {
				result = true;
			}
		} else if (dateType == MON) {
			if (preDate.before(nextDate)) {
				result = true;
			} else {
				result = false;
			}
			;
			if ((preDate.getYear() == nextDate.getYear()) && (preDate.getMonth() == nextDate.getMonth()) && (preDate.getDate() == nextDate.getDate())) {
				result = true;
			}
		} else {// YEAR
			if (preDate.getYear() < nextDate.getYear()) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * lr_flag true moves to the previous period and false to the next, matching the left and right
	 * arrows.
	 */
	private void leftRightArrow(boolean lr_flag) {

		switch (currentDateType) {
		case DAY:
			String preDay = DateUtil.getPreOrNextDate(curDate, lr_flag);
			curDate = preDay;
			updateView(DAY);
			curDate = preDay;
			selectDay();
			break;
		case WEEK: {
			// The week chart is drawn from the shifted date before curDate changes; going back,
			// curDate becomes that week's first day, and going forward, the returned date.
			String preWeekDay = DateUtil.getPreOrNextWeekend(curDate, lr_flag);
			selectWeek(DateUtil.getFirstDayOfWeek(preWeekDay), DateUtil.getLastDayOfWeek(preWeekDay));
			if (lr_flag) {
				curDate = DateUtil.getFirstDayOfWeek(preWeekDay);
			} else {
				curDate = preWeekDay;
			}
			updateView(WEEK);
			break;
		}
		case MON: {
			String preMonthDay = DateUtil.getPreOrNextMonth(curDate, lr_flag);
			curDate = preMonthDay;
			updateView(MON);
			selectMonth(DateUtil.getFirstDayOfMonth(curDate), DateUtil.getLastDayOfMonth(curDate));
			break;
		}
		case YEAR: {
			String preYearDay = DateUtil.getPreOrNextYear(curDate, lr_flag);
			curDate = preYearDay;
			updateView(YEAR);
			selectYear();
			break;
		}
		}

	}

	/**
	 * Draws the hourly chart for curDate's day; the goal line uses the daily goal stored on the
	 * day record, not the member's weekly goal, and the second data map is null.
	 */
	private void selectDay() {
		currentDateType = DAY;
		toolBarDate.setText(DateUtil.progressDayFormat(curDate));
		datas.clear();
		datas.putAll(lSportInfoDao.getStepsBy1Day(curMemberId, curDate, curDate));

		LSportInfo daySportInfo = lSportInfoDao.getDaySportInfo(curMemberId, curDate, curDate);
		if (null != daySportInfo) {
			step4day = daySportInfo.getSteps();
			goal4day = daySportInfo.getDailyWalkingGoal();
		} else {
			step4day = 0;
			goal4day = 0;
		}

		barChart.initBar(BarChartView.DataType.Hour, goal4day , datas, null, step4day, dateMap);
		barChart.setOnTouchListener(onTouchListener);
	}

	/**
	 * The DAO returns three maps: index 0 fills datas, index 1 fills stepsPerDatas, and index 2
	 * holds the goal under "1" and the actual steps under "0". An empty third map leaves both at
	 * 0. The list must have at least three entries.
	 */
	private void selectWeek(String preDate, String date) {
		list.clear();
		list.addAll(lSportInfoDao.getStepsPerBy2Date(curMemberId, preDate, date, WEEK));
		toolBarDate.setText(DateUtil.progressWeekFormat(preDate, date));
		datas.clear();
		datas.putAll(list.get(0));
		stepsPerDatas.clear();
		stepsPerDatas.putAll(list.get(1));
		int targetNumber = 0;
		if (list.get(2).size() > 0) {
			targetNumber = list.get(2).get("1").intValue();
		}
		int actualSteps = 0;
		if (list.get(2).size() > 0) {
			 actualSteps = list.get(2).get("0").intValue();
		}

		barChart.initBar(BarChartView.DataType.Week, targetNumber, datas, stepsPerDatas, actualSteps, dateMap);
		barChart.setOnTouchListener(onTouchListener);
	}

	/**
	 * Same three-map contract as selectWeek, grouped by month and drawn with one bar per day; the
	 * toolbar label is built from curDate.
	 */
	private void selectMonth(String preDate, String date) {
		list.clear();
		list.addAll(lSportInfoDao.getStepsPerBy2Date(curMemberId, preDate, date, MON));
		toolBarDate.setText(DateUtil.progressMonFormat(curDate));
		datas.clear();
		datas.putAll(list.get(0));
		stepsPerDatas.clear();
		stepsPerDatas.putAll(list.get(1));
		int targetNumber = 0;
		if (list.get(2).size() > 0) {
			targetNumber = list.get(2).get("1").intValue();
		}
		int actualSteps = 0;
		if (list.get(2).size() > 0) {
			 actualSteps = list.get(2).get("0").intValue();
		}
		barChart.initBar(BarChartView.DataType.Day, targetNumber, datas, stepsPerDatas, actualSteps, dateMap);
		barChart.setOnTouchListener(onTouchListener);
	}

	/**************************** 监听 ***********************************/

	class SelectDateTypeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dissmissValueDialog();
			int id = v.getId();
			Date currentDate;
			// A user tap resets curDate to now and hides the right arrow; a drill-down keeps the
			// date set by the tap handler and shows the right arrow only if that date is not after
			// now.
			if (isTitleOnclick) {
				curDate = ymdhmsFormat.format(new Date());
				rightArrowBtn.setVisibility(View.INVISIBLE);
			} else {
				try {
					currentDate = ymdhmsFormat.parse(curDate);
					if (currentDate.after(new Date())) {
						rightArrowBtn.setVisibility(View.INVISIBLE);
					} else {
						rightArrowBtn.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Reset so that the next user tap returns to the current date.
			isTitleOnclick = true;
			switch (id) {
			case R.id.cti_1w:
				currentDateType = WEEK;
				selectWeek(DateUtil.getFirstDayOfWeek(curDate), DateUtil.getLastDayOfWeek(curDate));
				updateView(WEEK);
				try {
					currentDate = ymdhmsFormat.parse(curDate);
					if (lastestDate != null && currentDate != null) {
						// The left arrow shows while the latest record falls before or on the same
						// day as curDate; the right arrow hides when now is before or on curDate's
						// day.
						if (compare2Date(WEEK, lastestDate, currentDate)) {
							leftArrowBtn.setVisibility(View.VISIBLE);
						} else {
							leftArrowBtn.setVisibility(View.INVISIBLE);
						}
						if (compare2Date(WEEK, new Date(), currentDate)) {
							rightArrowBtn.setVisibility(View.INVISIBLE);
						} else {
							rightArrowBtn.setVisibility(View.VISIBLE);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.cti_1m:
				currentDateType = MON;
				selectMonth(DateUtil.getFirstDayOfMonth(curDate), DateUtil.getLastDayOfMonth(curDate));
				updateView(MON);
				try {
					currentDate = ymdhmsFormat.parse(curDate);
					if (lastestDate != null && currentDate != null) {
						if (compare2Date(MON, lastestDate, currentDate)) {
							leftArrowBtn.setVisibility(View.VISIBLE);
						} else {
							leftArrowBtn.setVisibility(View.INVISIBLE);
						}
						if (compare2Date(MON, new Date(), currentDate)) {
							rightArrowBtn.setVisibility(View.INVISIBLE);
						} else {
							rightArrowBtn.setVisibility(View.VISIBLE);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.cti_1y:
				currentDateType = YEAR;
				selectYear();
				updateView(YEAR);
				try {
					currentDate = ymdhmsFormat.parse(curDate);
					if (lastestDate != null && currentDate != null) {
						// For years the arrows depend only on year numbers: left when the latest
						// record is in an earlier year, right hidden once curDate's year reaches
						// the current year.
						if (lastestDate.getYear() < currentDate.getYear()) {
							leftArrowBtn.setVisibility(View.VISIBLE);
						} else {
							leftArrowBtn.setVisibility(View.INVISIBLE);
						}
						if (currentDate.getYear() >= new Date().getYear()) {
							rightArrowBtn.setVisibility(View.INVISIBLE);
						} else {
							rightArrowBtn.setVisibility(View.VISIBLE);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;

			case R.id.cti_1d:
				currentDateType = DAY;
				selectDay();
				updateView(DAY);
				try {
					currentDate = ymdhmsFormat.parse(curDate);
					if (compare2Date(DAY, lastestDate, currentDate)) {
						leftArrowBtn.setVisibility(View.VISIBLE);
					} else {
						leftArrowBtn.setVisibility(View.INVISIBLE);
					}
					if (compare2Date(DAY, new Date(), currentDate)) {
						rightArrowBtn.setVisibility(View.INVISIBLE);
					} else {
						rightArrowBtn.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}

			// Highlights the tab whose layout id matches the clicked view and clears the other
			// backgrounds.
			for (int i = 0; i < itemBtn.length; i++) {
				if (v.getId() == itemLL[i].getId()) {
					itemBtn[i].setBackgroundResource(R.drawable.lifesense_button_time);
					itemBtn[i].setPadding(0, 0, 0, 0); // 星期按钮去掉边距
				} else {
					itemBtn[i].setBackgroundResource(0);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**************************** 生命周期 ***********************************/

	@Override
	protected void onPause() {
		super.onPause();
		// Any exception from closing the loading dialog is printed and ignored so the pause
		// continues.
		try {
			DialogUtil.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();// 回收图片所占的内存
			shareBitmap = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reusable collections, the pending bubble animation and the loaded records
		// after the parent teardown.
		clearCache();
	}

	// 清除缓存
	private void clearCache() {
		if (list != null) {
			list.clear();
			list = null;
		}
		if (datas != null) {
			datas.clear();
			datas = null;
		}
		if (stepsPerDatas != null) {
			stepsPerDatas.clear();
			stepsPerDatas = null;
		}
		if (dateMap != null) {
			dateMap.clear();
			dateMap = null;
		}

		// The bubble animation is cancelled and dropped only if it has not started.
		if (popAnimation != null && !popAnimation.hasStarted()) {
			popAnimation.cancel();
			popAnimation = null;
		}

		sportInfo = null;
		sharePreUtil = null;
		memberInfo = null;
	}

	/**
	 * Shows a loading dialog, captures the window as a bitmap, opens the share popup with it and
	 * closes the dialog. runOnUiThread runs the block immediately when called on the UI thread,
	 * otherwise it posts it.
	 */
	public void clickToShare(View v) {
		mDialogUtil.showLoadingDialog(this);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				shareFactory.showPop(getShareBitmap());

				DialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * Same three-map contract as selectWeek, with one bar per month; the toolbar shows the first
	 * four characters of curDate followed by the year unit.
	 */
	private void selectYear() {
		list.clear();
		list.addAll(lSportInfoDao.getStepsPerBy1Year2(curMemberId, DateUtil.getFirstDayOfYear(curDate), DateUtil.getLastDayOfYear(curDate)));
		toolBarDate.setText(curDate.substring(0, 4) + getResources().getString(R.string.year_unit));
		datas.clear();
		datas.putAll(list.get(0));
		stepsPerDatas.clear();
		stepsPerDatas.putAll(list.get(1));
		int targetNumber = 0;
		if (list.get(2).size() > 0) {
			targetNumber = list.get(2).get("1").intValue();
		}
		int actualSteps = 0;
		if (list.get(2).size() > 0) {
			 actualSteps = list.get(2).get("0").intValue();
		}
		barChart.initBar(BarChartView.DataType.Month, targetNumber, datas, stepsPerDatas, actualSteps, dateMap);
		barChart.setOnTouchListener(onTouchListener);
	}

	/**
	 * The share popup is not focusable; a background drawable is set together with
	 * outside-touchable, which PopupWindow needs for outside taps to dismiss it.
	 */
	private void initPop() {
		mPopLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_share, null);

		mPopupWindow = new PopupWindow(mPopLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);

		btnTwitter = (Button) mPopLayout.findViewById(R.id.btn_twitter);
		btnFacebook = (Button) mPopLayout.findViewById(R.id.btn_facebook);
		btnWeibo = (Button) mPopLayout.findViewById(R.id.btn_weibo);
		btnEmail = (Button) mPopLayout.findViewById(R.id.btn_email);
		btnCancle = (Button) mPopLayout.findViewById(R.id.btn_cancle);

		btnTwitter.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		btnCancle.setOnClickListener(this);

	}

	/**
	 * Returns the decor view's drawing cache, a bitmap held by the view's cache rather than a
	 * separate copy.
	 */
	private Bitmap getShareBitmap() {
		View view = getWindow().getDecorView();

		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	private void dissPop() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_WEIBO) {
			switch (resultCode) {
			case RESULT_OK:
				makeToast(R.string.share_success);
				dissPop();
				break;
			case RESULT_CANCELED:
				dissPop();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void back() {
		super.back();
		startActivity(new Intent().setClass(this, MainPageActivity.class));
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent().setClass(this, MainPageActivity.class));
	}

	/* 年 */
	private void yearTouch(MotionEvent event) {
		timeParam = 12;
		int selectMonth = 1;
		/* 点的百分比 x */
		float i = event.getX() / screenWidth;
		Log.w("", "-x-%-" + i);
		if (i < (1f / timeParam)) {
			selectMonth = 1;
		} else if (i < (2f / timeParam)) {
			selectMonth = 2;

		} else if (i < (3f / timeParam)) {
			selectMonth = 3;

		} else if (i < (4f / timeParam)) {
			selectMonth = 4;

		} else if (i < (5f / timeParam)) {
			selectMonth = 5;

		} else if (i < (6f / timeParam)) {
			selectMonth = 6;

		} else if (i < (7f / timeParam)) {
			selectMonth = 7;

		} else if (i < (8f / timeParam)) {
			selectMonth = 8;

		} else if (i < (9f / timeParam)) {
			selectMonth = 9;

		} else if (i < (10f / timeParam)) {
			selectMonth = 10;

		} else if (i < (11f / timeParam)) {
			selectMonth = 11;
		} else {
			selectMonth = 12;
		}
		String selectDate = dateMap.get(selectMonth + "");
		if (null != selectDate) {
			float y = event.getY();
			double barHeight = barChart.getHeight();
			double d = barChart.getHeight();
			double hegithPer = barChart.getBarHeight()[selectMonth - 1];
			if (!(y < (barHeight - hegithPer))) {
				isTitleOnclick = false;
				curDate = selectDate;
				monLL.performClick();
			}
		}

	}

	/* 月 */
	private void monthTouch(MotionEvent event) {
		// The slot count equals the days in curDate's month; for 30 days on a 1080 px screen, x =
		// 540 gives 0.5, which is not below 15/30 but is below 16/30, so day 16 is chosen.
		timeParam = DateUtil.getDayCountInMonth(curDate);
		int selectDay = 0;
		/* 点的百分比 x */
		float i = event.getX() / screenWidth;
		Log.w("", "-x-%-" + i);
		if (i < (1f / timeParam)) {
			selectDay = 1;
		} else if (i < (2f / timeParam)) {
			selectDay = 2;

		} else if (i < (3f / timeParam)) {
			selectDay = 3;

		} else if (i < (4f / timeParam)) {
			selectDay = 4;

		} else if (i < (5f / timeParam)) {
			selectDay = 5;

		} else if (i < (6f / timeParam)) {
			selectDay = 6;

		} else if (i < (7f / timeParam)) {
			selectDay = 7;

		} else if (i < (8f / timeParam)) {
			selectDay = 8;

		} else if (i < (9f / timeParam)) {
			selectDay = 9;
		} else if (i < (10f / timeParam)) {
			selectDay = 10;

		} else if (i < (11f / timeParam)) {
			selectDay = 11;

		} else if (i < (12f / timeParam)) {
			selectDay = 12;

		} else if (i < (13f / timeParam)) {
			selectDay = 13;

		} else if (i < (14f / timeParam)) {
			selectDay = 14;

		} else if (i < (15f / timeParam)) {
			selectDay = 15;

		} else if (i < (16f / timeParam)) {
			selectDay = 16;

		} else if (i < (17f / timeParam)) {
			selectDay = 17;

		} else if (i < (18f / timeParam)) {
			selectDay = 18;

		} else if (i < (19f / timeParam)) {
			selectDay = 19;

		} else if (i < (20f / timeParam)) {
			selectDay = 20;

		} else if (i < (21f / timeParam)) {
			selectDay = 21;

		} else if (i < (22f / timeParam)) {
			selectDay = 22;

		} else if (i < (23f / timeParam)) {
			selectDay = 23;

		} else if (i < (24f / timeParam)) {
			selectDay = 24;

		} else if (i < (25f / timeParam)) {
			selectDay = 25;

		} else if (i < (26f / timeParam)) {
			selectDay = 26;

		} else if (i < (27f / timeParam)) {
			selectDay = 27;

		} else if (i < (28f / timeParam)) {
			selectDay = 28;

		} else if (i < (29f / timeParam)) {
			selectDay = 29;

		} else if (i < (30f / timeParam)) {
			selectDay = 30;

		} else if (i < (31f / timeParam)) {
			selectDay = 31;
		} else if (i < (32f / timeParam)) {
			selectDay = 0;
		}
		// Month and year keys in dateMap are the 1-based slot numbers.
		String selectDate = dateMap.get(selectDay + "");
		if (null != selectDate) {
			// With device data, a tap on a bar drills down to that day; without it, a bubble shows
			// the bar's value.
			if (hasBtData) {
				float y = event.getY();
				double barHeight = barChart.getHeight();
				double d = barChart.getHeight();
				double hegithPer = barChart.getBarHeight()[selectDay - 1];
				if (!(y < (barHeight - hegithPer))) {
					isTitleOnclick = false;
					curDate = selectDate;
					dayLL.performClick();
				}
			} else {
				int x = (int) event.getX();
				int y = (int) event.getY();
				double value = barChart.getmDatas()[selectDay - 1];
				int valueInt = (int) value;
				double barHeight = barChart.getHeight();
				double d = barChart.getHeight();
				double hegithPer = barChart.getBarHeight()[selectDay - 1];
				if (!(y < (barHeight - hegithPer))) {
					// The bubble is placed below the bar top by 100, 130 or 150 px depending on
					// the bar height, and horizontally at the chart's X for that bar.
					if (hegithPer < 100) {
						y = (int) (barHeight - hegithPer) + 100;
					} else if (hegithPer < 180) {
						y = (int) (barHeight - hegithPer) + 130;
					} else {
						y = (int) (barHeight - hegithPer) + 150;
					}
					x = (int) barChart.getBarX()[selectDay - 1];
					showValueDialog(valueInt, selectDate, x, y);
				}
			}
		}

	}

	/* 周 */
	private void weekTouch(MotionEvent event) {
		// Seven slots; for example, a fraction of 0.3 lies between 2/7 and 3/7, so slot 3 is
		// chosen.
		timeParam = 7;
		int selectDay = 0;
		/* 点的百分比 x */
		float i = event.getX() / screenWidth;
		Log.w("", "-x-%-" + i);
		if (i < (1f / timeParam)) {
			selectDay = 1;
			Log.w("", "-x-日");
		} else if (i < (2f / timeParam)) {
			selectDay = 2;
			Log.w("", "-x-一");
		} else if (i < (3f / timeParam)) {
			selectDay = 3;
			Log.w("", "-x-二");
		} else if (i < (4f / timeParam)) {
			selectDay = 4;
			Log.w("", "-x-三");
		} else if (i < (5f / timeParam)) {
			selectDay = 5;
			Log.w("", "-x-四");
		} else if (i < (6f / timeParam)) {
			selectDay = 6;
			Log.w("", "-x-五");
		} else if (i < (7f / timeParam)) {
			selectDay = 7;
			Log.w("", "-x-六");
		}
		// Week keys in dateMap are 0-based, so slot 3 reads key "2", while bar arrays are indexed
		// with slot − 1.
		String selectDate = dateMap.get(selectDay - 1 + "");
		if (null != selectDate) {
			if (hasBtData) {
				float y = event.getY();
				double barHeight = barChart.getHeight();
				double d = barChart.getHeight();
				double hegithPer = barChart.getBarHeight()[selectDay - 1];
				if (!(y < (barHeight - hegithPer))) {
					isTitleOnclick = false;
					curDate = selectDate;
					dayLL.performClick();
				}
			} else {
				int x = (int) event.getX();
				int y = (int) event.getY();
				double value = barChart.getmDatas()[selectDay - 1];
				int valueInt = (int) value;
				double barHeight = barChart.getHeight();
				double hegithPer = barChart.getBarHeight()[selectDay - 1];
				if (!(y < (barHeight - hegithPer))) {
					if (hegithPer < 100) {
						y = (int) (barHeight - hegithPer) + 100;
					} else if (hegithPer < 180) {
						y = (int) (barHeight - hegithPer) + 130;
					} else {
						y = (int) (barHeight - hegithPer) + 150;
					}
					x = (int) barChart.getBarX()[selectDay - 1];
					showValueDialog(valueInt, selectDate, x, y);
				}
			}
		}

	}

	/* 天 */
	private void dayTonch(MotionEvent event) {
		int selectHour;
		String selectDate = "";
		timeParam = 24;/* 24小时 */
		// For example, a width of 1080 px and x = 500 give 11.1, which truncates to hour 11.
		float i = event.getX() / screenWidth * timeParam;
		try {
			// The date part is the first ten characters of curDate with dashes replaced by
			// slashes.
			selectDate = curDate.substring(0, 10).replace("-", "/");
		} catch (Exception e) {
			e.printStackTrace();
		}
		selectHour = (int) i;
		if (!(selectHour >= 0 && selectHour <= 23)) {
			RLog.e("SportActivity", "%%%% selectHour error value = [" + selectHour + "] %%%%%%");
			return;
		}
		String startHour;
		// Hours below 10 get a leading zero, so hour 9 yields the range "09:00~ 10:00".
		if (selectHour > 9) {
			startHour = selectHour + "";
		} else {
			startHour = "0" + selectHour;
		}
		String endHour;
		if ((selectHour + 1) > 9) {
			endHour = "" + (selectHour + 1);
		} else {
			endHour = "0" + (selectHour + 1);
		}

		selectDate += " \n " + startHour + ":00~ " + endHour + ":00";
		double value = 0.0;
		value = barChart.getmDatas()[selectHour];
		int valueInt = (int) value;
		if (valueInt > 0) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			double barHeight = barChart.getHeight();
			double hegithPer = barChart.getBarHeight()[selectHour];
			if (!(y < (barHeight - hegithPer))) {
				if (hegithPer < 100) {
					y = (int) (barHeight - hegithPer) + 100;
				} else if (hegithPer >= 100 && hegithPer < 180) {
					y = (int) (barHeight - hegithPer) + 130;
				} else {
					// The tallest bars get an offset of 100 dp converted to pixels, while the
					// other bands use raw pixel offsets.
					y = (int) (barHeight - hegithPer) + PxUtil.dip2px(getApplicationContext(), 100);
				}
				x = (int) barChart.getBarX()[selectHour];
				int dialogLen = valueDialogLayout.getWidth();
				RLog.i("ANGUS", "before dialogLen = " + dialogLen + " x = " + x + " screenWidth = " + screenWidth);
				// 气泡超出屏幕左右边界时平移回屏幕内，并换用无尖角的背景
				if (dialogLen > 0) {
					int dialog_x = x - dialogLen / 2;
					if (dialog_x <= 0) {
						x += -dialog_x;
						valueDialogLayout.setBackgroundResource(R.drawable.lifesense_graph_callout_notail);
					} else if ((dialogLen / 2 + x) > screenWidth) {
						x -= ((dialogLen / 2 + x) - screenWidth);
						valueDialogLayout.setBackgroundResource(R.drawable.lifesense_graph_callout_notail);
					} else {
						valueDialogLayout.setBackgroundResource(R.drawable.lifesense_graph_callout);
					}
				}
				RLog.i("ANGUS", "after dialogLen = " + dialogLen + " x = " + x + " screenWidth = " + screenWidth);
				showValueDialog(valueInt, selectDate, x, y);
			}
		}
		return;
	}

	private void initValueDialog() {
		// The bubble is a view inside the activity layout, shown and hidden in place rather than
		// in a popup window.
		valueDialogLayout = (LinearLayout) findViewById(R.id.pop_layout);
		tv_value = (TextView) valueDialogLayout.findViewById(R.id.chart_layout_box_text);
		tv_date = (TextView) valueDialogLayout.findViewById(R.id.chart_layout_box_time);
	}

	TranslateAnimation popAnimation = null;

	/**
	 * Places the bubble with a zero-length TranslateAnimation (start equals end) at (x − xTrim, y
	 * − yTrim); fill-after keeps it drawn there while its layout position is unchanged. Always
	 * returns false.
	 */
	private boolean showValueDialog(int value, String dateTime, int x, int y) {
		boolean result = false;

		tv_value.setText(value + "");
		tv_date.setText(dateTime);

		popAnimation = new TranslateAnimation(x - xTrim, x - xTrim, y - yTrim, y - yTrim);
		popAnimation.setFillAfter(true);
		popAnimation.setFillEnabled(true);

		valueDialogLayout.setVisibility(View.VISIBLE);
		valueDialogLayout.setAnimation(popAnimation);
		valueDialogLayout.startAnimation(popAnimation);

		return result;
	}

	private void dissmissValueDialog() {
		// Null check is needed because showByOrientation calls this from onCreate before
		// initValueDialog has run; clearing the animation removes the drawn offset.
		if (valueDialogLayout != null) {
			valueDialogLayout.clearAnimation();
			valueDialogLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Totals of 100000 steps or more use 13 dp text; any smaller total uses 14 dp.
	 */
	protected void fixSportDetailNum() {
		if (allSteps >= 100000) {
			tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 13));
		} else if (allSteps < 100000) {
			tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 14));
		} else if (allSteps <= 10000) {
			tv_sport_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(this, 15));
		}

	}
	
	/**
	 * Ratios above 1 keep one decimal, others two; for example, 1.234 is formatted from 123.4 with
	 * one decimal.
	 */
	private void percentageNum(float num){
		int keep = 2;
		if (num > 1) {
			keep = 1;
		} else if(num > 10){
			tvPercentage.setText((int)(100 * num) + "%");
			return;
		} else {
			keep = 2;
		}
		tvPercentage.setText(FormatUtil.decimalsFromat(keep, 100 * num) + "%");
	}

	/**
	 * Adds the given offsets to the view's current margins; the view's layout params must be
	 * RelativeLayout.LayoutParams or the cast throws.
	 */
	protected void moveView(View target, int left, int top, int right, int bottom) {
		// 得到之前的LayoutParams
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
		// 在它的margin基础上加就行了。
		int _left = params.leftMargin + left;
		int _right = params.rightMargin + right;
		int _top = params.topMargin + top;
		int _bottom = params.bottomMargin + bottom;

		// 设置到控件上去
		params.setMargins(_left, _top, _right, _bottom);
		target.setLayoutParams(params);
	}

}
