/*
 * Shows one member's weight or body-fat history as a time chart inherited from ChartActivity,
 * together with a half-circle gauge, a needle and text fields for the point the user selects.
 * onCreate loads the member and preferences and builds the views. Each onResume sorts the member
 * into Infant, Juvenile or Adult, sets the gauge segments and calls initChartData. initChartData
 * rebuilds the five datas_* maps, keyed by point x value (milliseconds as a double), and the chart
 * series from LWeightInfoDao. The point-colour listener and onPoint4Child/onPoint4Normal read
 * those maps back, so initChartData must have run before a point is drawn or selected. The filter
 * popup switches isWeightData between weight and body fat, then reloads and reapplies the current
 * range.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.news.NewsListActivity;
import com.velrotro.lifesense.activity.setting.WeightGoalActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.enums.AgeGrades;
import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.enums.ChildWeightCategory;
import com.velrotro.lifesense.enums.Gender;
import com.velrotro.lifesense.enums.WeightCategory;
import com.velrotro.lifesense.formula.BabyPercent4Weight;
import com.velrotro.lifesense.utils.AngleObj;
import com.velrotro.lifesense.utils.CalculateWeight4Adult;
import com.velrotro.lifesense.utils.CalculateWeight4Infant;
import com.velrotro.lifesense.utils.CalculateWeight4Juvenile;
import com.velrotro.lifesense.utils.ChildWeightCalculator;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesense.utils.ShareFactory;
import com.velrotro.lifesense.view.HalfCircleView;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.DrawCenterpointColorListener;

/**
 * Relies on base-class state such as chartManager, ctItemIndex, ctItemIndex4Young, isChild,
 * isDayData, isAllData, TYPE_ALL_SUB and curWeightUnit, which this class reads and sets but does
 * not declare.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WeightActivity extends ChartActivity {
	private static final String TAG = "WeightActivity";
	public static final int WHAT_SUCCESS = 0;
	public static final int WHAT_FAIL = 1;

	TextView tvWeight, tvFatMass, tvLevel, tvUnit;
	TextView tvBmi;
	TextView tvWeightUnit1;
	Button btnNext;

	private TextView txt_title_bmi, txt_title_fatmass;
	/**
	 * Values map for the most recently selected point, taken from one of the datas_* maps by
	 * onPoint4Child or onPoint4Normal; its "weight" entry feeds the readout and the landscape
	 * guide box.
	 */
	private HashMap<String, Double> data;

	private Button btn_goal;
	protected Button cf_btn_filter;
	protected Button cf_btn_weight;
	protected Button cf_btn_fat;

	RelativeLayout rlt_weight_half;
	HalfCircleView halfCircleView;
	private LinearLayout layout_halfRound;

	/** 屏幕方向变更使用 */
	Configuration mConfiguration;
	LinearLayout lyData, lyBtn, lyColor, ly_time;
	private TextView tvBabyPercent;

	Dialog mdialog;

	/**
	 * Obtained once in onCreate from getArea() and passed to every weight-category calculator.
	 */
	private Area area;
	/** bmi的等级 */
	private WeightCategory bmiLevel;
	/**
	 * Holds reference-curve tables only while initReferenceLineDate and the child branch of
	 * initChartData run; initChartData clears it and sets it to null afterwards.
	 */
	List<LinkedHashMap<Date, Double>> lists;
	private LMemberInfo memberInfo;
	private LMemberInfoDao memberInfoDao;
	private LWeightInfoDao weightInfoDao;
	ImageView needle_iv;

	private AgeGrades ageGrades;
	/**
	 * Read from preferences in onCreate; the juvenile rules (hidden goal and waistline buttons,
	 * kid backgrounds, Juvenile grade) apply only when this equals 1 and the member is under 18.
	 */
	int timeZoneId = 0;// 当前时区
	private Button btn_waistline;
	MyApplication application;
	Bitmap shareBitmap = null;

	String curFamilyId = "";
	String birthday = "";
	boolean isYear = true;
	String picPath = null;

	/** 当前体重Unit ,默认是true，则显示单位是千克，否则显示的单位是磅 */
	private boolean isUnitKg = true;

	/**
	 * Remembers the y value at which the goal label was added, so the next initChartData can
	 * remove that exact label before it adds a new one.
	 */
	private double targetWeight = 0;

	/**
	 * Each map goes from a point's x value to that point's averaged values (the "weight" key is
	 * read). There is one map per aggregation: day, month, year, all-range by month and by hour.
	 * initChartData clears and refills all five together.
	 */
	private HashMap<Double, HashMap<String, Double>> datas_day = new HashMap<Double, HashMap<String, Double>>();
	private HashMap<Double, HashMap<String, Double>> datas_month = new HashMap<Double, HashMap<String, Double>>();
	private HashMap<Double, HashMap<String, Double>> datas_year = new HashMap<Double, HashMap<String, Double>>();
	private HashMap<Double, HashMap<String, Double>> datas_all_month = new HashMap<Double, HashMap<String, Double>>();
	private HashMap<Double, HashMap<String, Double>> datas_all_hour = new HashMap<Double, HashMap<String, Double>>();

	/**
	 * Formats to one decimal with at least one integer digit, for example 72.46 gives "72.5" and 5
	 * gives "5.0".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	/**
	 * Growth reference curves for children, built in initReferenceLineDate. Only the median and
	 * the ±1SD/±2SD series get renderers and colours below; the ±3SD series are added to the chart
	 * only by addChildWeightLine.
	 */
	TimeSeries mediumSeries = null; // 中位线
	TimeSeries _3sdSeries = null; // -3SD线
	TimeSeries p3sdSeries = null; // +3SD线
	TimeSeries _2sdSeries = null; // -2SD线
	TimeSeries p2sdSeries = null; // +2SD线
	TimeSeries _1sdSeries = null; // -1SD线
	TimeSeries p1sdSeries = null; // +1SD线
	String mediumColor = "#aae230";
	String p2sdColor = "#ffa200";
	String p1sdColor = "#02afdb";
	String _1sdColor = "#02afdb";
	String _2sdColor = "#ffa200";
	String curMemberId = "";
	/**
	 * True shows weight, false shows body-fat percentage. displayChartUI resets it from the intent
	 * on every resume, and the filter popup buttons toggle it.
	 */
	private boolean isWeightData = true;

	/*
	 * angles为半圆弧分割的各部分角度。
	 */
	float angles[] = { 30, 30, 30, 30, 30, 30 };
	/*
	 * 为上面半圆弧分割每个部分对应的颜色
	 */
	int colors[] = { Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW,
			Color.BLACK, Color.LTGRAY };

	/**
	 * Loads the preferences and member record before the views because showByOrientation reads
	 * memberInfo and the view fields. For a child, the birthday string is parsed as yyyy-MM-dd
	 * into birthDate, and a birthday that fails to parse falls back to the current time.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCenterView(R.layout.activity_weight_chart);
		setLeftButton2(R.drawable.selector_detail_list, 0, rightListener);
		setTopText(R.string.data_weight);

		application = (MyApplication) getApplication();
		sharePreUtil = new SharePreUtil(this);
		curFamilyId = sharePreUtil.getFamilyId();
		weightInfoDao = LWeightInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		timeZoneId = sharePreUtil.getCurrentTimezone();
		if (isChild) {

			String birthday = memberInfo.getBirthday();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				birthDate = sdf.parse(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
				birthDate = new Date();
			}
		}

		layoutInflater = LayoutInflater.from(this);
		area = getArea();
		initViews();
		mConfiguration = this.getResources().getConfiguration();
		// Has to come after initViews and the memberInfo lookup, since it toggles those layouts
		// and reads the member's age.
		showByOrientation();

		initChartView();

		// The share factory receives a separately inflated copy of the chart layout, not the view
		// that is on screen.
		shareFactory = ShareFactory.getInstance(WeightActivity.this,
				getLayoutInflater().inflate(R.layout.activity_weight_chart,
						null), 1);
	}

	/**
	 * Binds the text fields and layouts and places a HalfCircleView, built from the initial angles
	 * and colors arrays, inside the half-round container. It also wires the waistline button.
	 */
	private void initViews() {
		lyData = (LinearLayout) findViewById(R.id.ly_conpoment);
		lyBtn = (LinearLayout) findViewById(R.id.ly_btn);
		lyColor = (LinearLayout) findViewById(R.id.ly_color_btn);
		ly_time = (LinearLayout) findViewById(R.id.ly_time);
		rlt_weight_half = (RelativeLayout) findViewById(R.id.weight_half_rlt);
		needle_iv = (ImageView) findViewById(R.id.needle_iv);
		tvWeight = (TextView) findViewById(R.id.weight_detail_number_tv);
		tvFatMass = (TextView) findViewById(R.id.weight_detail_fatmass_tv);
		tvLevel = (TextView) findViewById(R.id.weight_detail_level_tv);
		tvUnit = (TextView) findViewById(R.id.weight_detail_unit_tv);
		tvBmi = (TextView) findViewById(R.id.weight_detail_body_tv);
		txt_title_bmi = (TextView) findViewById(R.id.txt_title_bmi);
		txt_title_fatmass = (TextView) findViewById(R.id.txt_title_fatmass);

		layout_halfRound = (LinearLayout) findViewById(R.id.layout_halfRound);
		tvWeightUnit1 = (TextView) findViewById(R.id.weight_unit1);
		btn_goal = (Button) findViewById(R.id.btn_goal);
		btn_waistline = (Button) findViewById(R.id.btn_waistline);
		tvBabyPercent = (TextView) findViewById(R.id.baby_percent);

		halfCircleView = new HalfCircleView(this, angles, colors,
				rlt_weight_half, 2);
		rlt_weight_half.addView(halfCircleView);

		btn_waistline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WeightActivity.this, WaistLineActivity.class);
				startActivity(intent);
				// Resetting ctItemIndex to 0 makes the next onResume take its latest-week branch,
				// which re-centres the X window on the newest point.
				WeightActivity.this.ctItemIndex = 0;
			}
		});

	}

	/**
	 * 重新设置半圆
	 */
	public void resetHalfRound(float[] angles, int[] colors) {
		// postInvalidate schedules a redraw, so the new segments appear even though reset itself
		// only changes the view's data.
		halfCircleView.reset(angles, colors);
		halfCircleView.postInvalidate();
	}

	/**
	 * Shows a loading dialog, builds the share bitmap and hands it to the share popup, then
	 * dismisses the dialog through DialogUtil's static dismiss.
	 */
	public void clickToShare(View view) {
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
	 * Re-applies the portrait or landscape panel layout after the base class has handled the
	 * configuration change.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检测屏幕的方向：纵向或横向
		showByOrientation();
	}

	/**
	 * Landscape hides the data panel, buttons and time row and shows the colour legend strip.
	 * Portrait does the reverse and drops the strip's background. Any other orientation value
	 * leaves the views unchanged.
	 */
	private void showByOrientation() {
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lyData.setVisibility(View.GONE);
			lyBtn.setVisibility(View.GONE);
			ly_time.setVisibility(View.GONE);
			lyColor.setVisibility(View.VISIBLE);
			hideTop();
			// The kid legend background uses the same under-18 and timeZoneId rule that onResume
			// uses for the Juvenile grade.
			if (memberInfo.getAge() < 18 && timeZoneId == 1) {
				Drawable drawable = getResources()
						.getDrawable(
								R.drawable.lifesense_weight_kid_horizontal_curve_bg);
				lyColor.setBackgroundDrawable(drawable);
				// Detaching the callback stops the drawable from holding a reference back to the
				// layout it was set on.
				drawable.setCallback(null);
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.lifesense_weight_horizontal_curve_bg);
				lyColor.setBackgroundDrawable(drawable);
				drawable.setCallback(null);
			}

		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			lyData.setVisibility(View.VISIBLE);
			lyBtn.setVisibility(View.VISIBLE);
			ly_time.setVisibility(View.VISIBLE);
			lyColor.setVisibility(View.GONE);
			lyColor.setBackgroundDrawable(null);
			showTop();
		}
	}

	@Override
	public void back() {
		super.back();
		// After the base back handling, the main page is started explicitly.
		startActivity(new Intent().setClass(this, MainPageActivity.class));
	}

	@Override
	public void add() {
		super.add();
		// Opens the add-data screen in weight mode with IsChild fixed to false, and resets
		// ctItemIndex so the resume shows the latest week.
		Intent intent = new Intent(this, AddDataActivity.class);
		intent.putExtra("DataType", AddDataActivity.DataType.WEIGHT);
		intent.putExtra("IsChild", false);
		startActivity(intent);
		WeightActivity.this.ctItemIndex = 0;
	}

	public void toWeightGoal(View view) {
		Intent intent = new Intent();
		// Passes the member id currently stored for this family, read fresh from preferences.
		intent.putExtra("curMemberId", sharePreUtil.getMemberId(curFamilyId));
		intent.setClass(this, WeightGoalActivity.class);
		startActivity(intent);
	}

	/**
	 * Rebuilds the whole screen on each resume. It clears the readout, rereads the mode and the
	 * member, chooses the unit and grade, sets the gauge segments, reloads the chart data, then
	 * places the X window and updates the titles. initChartData must run before the window code
	 * because that code reads series 0 of the rebuilt dataset.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isWeight = true;
		// 重置半圆
		resetHalfround();
		displayChartUI();
		// The member record is reloaded on each resume instead of reusing the one from onCreate,
		// so the grade and goal follow the latest stored record.
		memberInfo = memberInfoDao.findLMemInfoById(sharePreUtil
				.getMemberId(curFamilyId));
		// The comparison ignores case; any unit other than "kg" is treated as pounds.
		if (curWeightUnit.equalsIgnoreCase("kg")) {
			isUnitKg = true;
		} else {
			isUnitKg = false;
		}
		if (memberInfo.getAge() < 18 && timeZoneId == 1) {
			lockFilter = true;
			btn_goal.setVisibility(View.GONE);
		} else {
			lockFilter = false;
			btn_goal.setVisibility(View.VISIBLE);
		}
		// The order of the checks matters. Members aged 24 months or less are Infant whatever
		// timeZoneId is. Juvenile needs an age under 18 and timeZoneId 1. Everyone else is Adult,
		// including under-18 members when timeZoneId is not 1.
		if (memberInfo.getMonthsAge() <= 24) {
			ageGrades = AgeGrades.Infant;
			tvBabyPercent.setVisibility(View.VISIBLE);
			txt_title_bmi.setVisibility(View.VISIBLE);
			tvBmi.setVisibility(View.VISIBLE);
			tvWeightUnit1.setVisibility(View.GONE);
			txt_title_fatmass.setVisibility(View.GONE);
			tvFatMass.setVisibility(View.GONE);
			// Three child segments of 81 + 75.6 + 23.4 = 180 degrees fill the half circle,
			// coloured underweight, normal and overweight.
			resetHalfRound(new float[] { 81f, 75.6f, 23.4f }, new int[] {
					ChildWeightCategory.Kids_Underweight.get_color(),
					ChildWeightCategory.Kids_Normal.get_color(),
					ChildWeightCategory.Kids_Overweight.get_color() });
		} else if (memberInfo.getAge() < 18 && timeZoneId == 1) {
			ageGrades = AgeGrades.Juvenile;
			txt_title_bmi.setVisibility(View.GONE);
			tvBmi.setVisibility(View.GONE);
			tvWeightUnit1.setVisibility(View.GONE);
			txt_title_fatmass.setVisibility(View.GONE);
			tvFatMass.setVisibility(View.GONE);
			tvBabyPercent.setVisibility(View.VISIBLE);
			resetHalfRound(new float[] { 81f, 75.6f, 23.4f }, new int[] {
					ChildWeightCategory.Kids_Underweight.get_color(),
					ChildWeightCategory.Kids_Normal.get_color(),
					ChildWeightCategory.Kids_Overweight.get_color() });
		} else {
			ageGrades = AgeGrades.Adult;
			txt_title_bmi.setVisibility(View.VISIBLE);
			tvBmi.setVisibility(View.VISIBLE);

			// For adults, the fat-mass row and the filter are available only when the DAO reports
			// fat-mass records for this member; otherwise lockFilter is set to true again.
			if (weightInfoDao.existFatMass(memberInfo.getMemberId())) {
				lockFilter = false;
				txt_title_fatmass.setVisibility(View.VISIBLE);
				tvFatMass.setVisibility(View.VISIBLE);
			} else {
				lockFilter = true;
				txt_title_fatmass.setVisibility(View.GONE);
				tvFatMass.setVisibility(View.GONE);
			}
			// Four adult segments, 23.4 + 102.6 + 30.6 + 23.4 = 180 degrees, coloured from
			// underweight to obesity.
			resetHalfRound(new float[] { 23.4f, 102.6f, 30.6f, 23.4f },
					new int[] { WeightCategory.Underweight.getColor(),
							WeightCategory.Normal.getColor(),
							WeightCategory.Overweight.getColor(),
							WeightCategory.Obesity.getColor() });
		}
		tvUnit.setText(getWeightUnit(isUnitKg));

		// The base series setup runs first so that initChartData fills freshly prepared series
		// lists.
		initTimeseresis4Normal();
		initChartData();

		if (chartManager.mDataset.getSeriesAt(0).getItemCount() <= 0) {
			tvWeightUnit1.setText("");
		}

		// When ctItemIndex is 2 on return, selectData_1y is applied again so the chart keeps that
		// range after the data reload.
		if (ctItemIndex == 2) {
			selectData_1y();
		}
		// Moves the window to end just after the newest point and widens the pan limits. For an
		// 8-day axis, half is 4 days, so the window becomes newest−4d to newest+2d (6 days). Each
		// pan limit then moves outward by 0.7 × 6 = 4.2 days beyond the original axis ends.
		if (ctItemIndex == 0) {
			double limitMinX = chartManager.mRenderer.getXAxisMin();
			double limitMax = chartManager.mRenderer.getXAxisMax();
			double dixLmit = (limitMax - limitMinX) / 2;
			if (chartManager.mDataset.getSeriesAt(0).getItemCount() > 0) {
				chartManager.mRenderer.setXAxisMin(chartManager.mDataset
						.getSeriesAt(0).getMaxX() - dixLmit);
				chartManager.mRenderer.setXAxisMax(chartManager.mDataset
						.getSeriesAt(0).getMaxX() + dixLmit / 2);
				limitMinX = limitMinX
						- 0.7
						* (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer
								.getXAxisMin());
				limitMax = limitMax + 0.7
						* (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer
								.getXAxisMin());
				double left = limitMinX;
				double right = limitMax;
				// The vertical pan range is the fixed pair −20 and 70, whatever the unit.
				double bottom = -20;
				double top = 70;
				chartManager.mRenderer.setPanLimits(new double[] { left, right,
						bottom, top });
			}
			mChartView.setDateFormat(getResources().getString(
					R.string.chart_dateformat_week));
		}

		// The view is updated before Y auto-zoom starts, so the zoom works on the new window.
		updateChartView();

		startAutoZoomY();

		if (memberInfo.getAge() < 18 && timeZoneId == 1) {
			btn_waistline.setVisibility(View.GONE);
		}
		// The title and the filter label follow the mode. Fat mode also hides the right-hand
		// button.
		if (isWeightData) {
			if (isChild) {
				setTopText(R.string.edit_child_weight);
			} else {
				setTopText(R.string.data_weight);
			}
			cti_btn_filter.setText(R.string.chart_toolbar_filter_weight_weight);
		} else {
			setTopText(R.string.data_fatmass);
			setRightButton(View.GONE);
			cti_btn_filter.setText(R.string.chart_toolbar_filter_weight_fat);
		}

		// For children, the first time-range button is shown as selected.
		if (isChild) {
			selectCtiButton(cti_1w);
		}
	}

	/**
	 * Reads the mode from the launching intent and defaults to weight when the extra is missing.
	 * Because onResume calls this every time, a switch made in the filter popup is replaced by the
	 * intent's value on the next resume.
	 */
	public void displayChartUI() {
		isWeightData = this.getIntent()
				.getBooleanExtra("isWeightData", true);
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs only when dismissChartFilterBox returns false.
		if (!dismissChartFilterBox()) {
			super.onBackPressed();
		}
	}

	/**
	 * Adds this screen's grid, label and point styling on top of the base attributes. It also
	 * installs a listener that colours each drawn point by the member's grade at that point's
	 * date.
	 */
	@Override
	protected void initChartAttribute() {
		super.initChartAttribute();

		chartManager.mRenderer.setGridColor(Color.parseColor("#5ca7d6"));
		chartManager.mRenderer.setXLabelsColor(Color.parseColor("#005571"));
		chartManager.mRenderer.setYLabelsColor(0, Color.parseColor("#005571"));
		chartManager.mRenderer.setYLabels(5);
		chartManager.mRenderer.setPointSize(7f);

		// 是否使用虚线网格
		chartManager.mRenderer.setUseDashGrid(true);
		// For children, only the Y-axis grid lines stay visible.
		if (isChild) {
			// 隐藏网格
			chartManager.mRenderer.setShowGrid(false);
			// 显示Y轴网格
			chartManager.mRenderer.setShowGridY(true);
		}

		chartManager.mRenderer
				.setDrawCenterpointColorListener(new DrawCenterpointColorListener() {

					@Override
					public int drawColor(double pXValue, double pYValue) {
						int color = 0;
						HashMap<String, Double> data;
						if (isDayData) {
							data = datas_day.get(pXValue);
						} else {
							if (isAllData) {
								switch (TYPE_ALL_SUB) {
								case 0:
									data = datas_all_hour.get(pXValue);
									break;
								case 1:
									data = datas_day.get(pXValue);
									break;
								case 2:
									data = datas_all_month.get(pXValue);
									break;
								case 3:
									data = datas_year.get(pXValue);
									break;
								default:
									data = datas_day.get(pXValue);
									break;
								}
							} else {
								data = datas_month.get(pXValue);
							}
						}
						// The point's timestamp is used to compute the member's age in months or
						// years at that date, not today.
						Date date = new Date((long) pXValue);
						if (data != null) {
							// In pound mode the plotted value is converted to kilograms before it
							// reaches the calculators.
							double weight = (isUnitKg) ? pYValue : UnitConverUtil
									.lb2kg(pYValue);
							if (ageGrades == AgeGrades.Infant) {
								WeightCategory weightLevel = CalculateWeight4Infant
										.getSimpleWeightLevel(
												area,
												memberInfo.getSex() == 1 ? Gender.Male
														: Gender.Female,
												weight,
												memberInfo.getHeight(),
												memberInfo.getMonthsAgeByData(date));
								int gradeColor = weightLevel.getColor();
								color = gradeColor;
							} else if (ageGrades == AgeGrades.Juvenile) {
								WeightCategory weightLevel = CalculateWeight4Juvenile
										.getSimpleWeightLevel(
												area,
												memberInfo.getSex() == 1 ? Gender.Male
														: Gender.Female,
												weight,
												memberInfo.getHeight(),
												memberInfo.getAgeByData(date));
								// In the juvenile case, underweight and overweight share one
								// colour, and normal and any other level share another.
								switch (weightLevel) {
								case Kids_Underweight:
									color = Color.rgb(255, 162, 0);
									break;
								case Kids_Normal:
									color = Color.rgb(170, 226, 48);
									break;
								case Kids_Overweight:
									color = Color.rgb(255, 162, 0);
									break;
								default:
									color = Color.rgb(170, 226, 48);
									break;
								}
							} else {
								WeightCategory weightLevel = null;
								if (isWeightData) {
									weightLevel = CalculateWeight4Adult
											.getSimpleWeightLevel(area,
													memberInfo.getHeight(),
													weight);

								} else {
									// In fat mode the plotted y value is passed to the
									// fat-percentage grading as its percentage argument.
									weightLevel = CalculateWeight4Adult
											.getWeightLevelByBFP(
													area,
													memberInfo.getSex() == 1 ? Gender.Male
															: Gender.Female,
													pYValue, weight);
								}
								color = weightLevel.getColor();
							}
						} else {
							color = WeightCategory.Normal.getColor();
						}

						return color;
					}
				});
	}

	@Override
	protected void onPointListener(SeriesSelection seriesSelection) {
		try {

			if (isChild) {
				autoXGuides4Child();
				onPoint4Child();
			} else {
				autoXGuides4Normal();
				onPoint4Normal();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		startAutoXGuides();
	}

	/**
	 * Fills the readout for a child chart point. ctItemIndex4Young picks the values map and the
	 * date label. The weight percentile comes from growth tables, and the gauge segments, needle
	 * angle, colour and level text come from ChildWeightCalculator's AngleObj.
	 */
	private void onPoint4Child() {
		Log.e(TAG, "onPoint4Child----");

		currentPointX = seriesSelection.getXValue();
		Date date = new Date((long) seriesSelection.getXValue());
		Log.e(TAG, "currentPointX:" + currentPointX + "----" + "date:" + date);
		String datetime = dateFormat_display.format(date);
		String tempDatetime = allTimeFormat.format(date);
		double bfp = 0.0;// 脂肪率
		double bmi = 0.0;

		// For each range, isOneWeight checks whether the period around the date holds a single
		// record. If not, the label switches to the coarser month or year format for that range.
		if (ctItemIndex4Young == 0) {
			data = datas_day.get(seriesSelection.getXValue());
			bfp = weightInfoDao.getBpf(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day);

			weightInfoDao.getWeight(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day, isUnitKg);

			boolean isOneData = weightInfoDao.isOneWeight(curMemberId,
					datetime, datetime);

			if (!isOneData) {
				datetime = dateFormat_display.format(date);
			}

		} else if (ctItemIndex4Young == 1) {
			data = datas_month.get(seriesSelection.getXValue());
			bfp = weightInfoDao.getBpf(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day);

			weightInfoDao.getWeight(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day, isUnitKg);

			String firstMonthDay = DateUtil.getFirstDayOfMonth(datetime);
			String lastMonthDay = DateUtil.getLastDayOfMonth(datetime);
			boolean isOneData = weightInfoDao.isOneWeight(curMemberId,
					firstMonthDay, lastMonthDay);
			if (!isOneData) {
				datetime = dateFormat_1y.format(date);
			}

		} else if (ctItemIndex4Young == 2) {
			data = datas_year.get(seriesSelection.getXValue());
			bfp = weightInfoDao.getBpf(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day);

			weightInfoDao.getWeight(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day, isUnitKg);

			String firstYearDay = DateUtil.getFirstDayOfYear(datetime);
			String lastYearDay = DateUtil.getLastDayOfYear(datetime);
			boolean isOneData = weightInfoDao.isOneWeight(curMemberId,
					firstYearDay, lastYearDay);
			if (!isOneData) {
				datetime = dateFormat_all_year.format(date);
			}

		} else if (ctItemIndex4Young == 3) {
			data = datas_year.get(seriesSelection.getXValue());
			bfp = weightInfoDao.getBpf(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day);
			weightInfoDao.getWeight(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day, isUnitKg);
			String firstYearDay = DateUtil.getFirstDayOfYear(datetime);
			String lastYearDay = DateUtil.getLastDayOfYear(datetime);
			boolean isOneData = weightInfoDao.isOneWeight(curMemberId,
					firstYearDay, lastYearDay);
			if (!isOneData) {
				datetime = dateFormat_all_year.format(date);
			}

		} else {
			datetime = dateFormat_display.format(date);
		}

		setDateByDateString(chart_txt_date, datetime);
		// The readout weight stays in the display unit; tempWeight is the same value in kilograms
		// for the percentile tables.
		double weight = data.get("weight");
		double tempWeight = weight;
		if (!isUnitKg) {
			tempWeight = UnitConverUtil.lb2kg(tempWeight);
		}
		/*
		 * 幼儿数据显示
		 */
		int monthAge = DateUtil.caculateMonthAge(memberInfo.getBirthday(),
				tempDatetime);
		Log.e(TAG, "月龄:" + monthAge);
		double babyPercetn = 0.0;
		// Above 24 months the 2–18 table is used with the age in years at the point's date. At 24
		// months or less, the 0–24 table is used with the month age at that date.
		if (monthAge > 24) {
			// monthAge / 12 is integer division, so 35 months gives age 2 in the 2–18 table.
			babyPercetn = BabyPercent4Weight.getBabyPercentFor2_18(
					memberInfo.getSex(), monthAge / 12, tempWeight);
		} else {
			babyPercetn = BabyPercent4Weight.getBabyPercentFor0_24(
					memberInfo.getSex(), monthAge, tempWeight);
		}
		/* 儿童百分比限制在0到100之间 */
		if (babyPercetn < 0) {
			babyPercetn = 0.0;
		} else if (babyPercetn > 100) {
			babyPercetn = 100.0;
		}
		// The clamped percentile is concatenated with Double's default text between two string
		// resources, so 45 appears as "45.0".
		tvBabyPercent.setText(getResources()
				.getString(R.string.weight_babyPercetn)
				+ babyPercetn
				+ getResources().getString(R.string.weight_heavy));

		/*
		 * 半圆的重设置
		 */
		AngleObj angleObj = ChildWeightCalculator.getCircleAngle(
				memberInfo.getBirthday(),
				DateUtil.date2String(date), memberInfo.getSex(),
				weight);
		resetHalfRound(angleObj.getAngleFloats(), angleObj.getColors());

		needle_iv.clearAnimation(); // 重置指针方向,清除动画
		needle_iv.setAnimation(setNeedleAnimation(angleObj.getArrowAngle()));

		RLog.i("onPoint4Child", "angleObj:" + angleObj.toString());

		tvBmi.setText(decimalFormat.format(bmi) + "");
		int color = angleObj.getColor();
		tvWeight.setText(FormatUtil.decimalsFromat(1, weight) + "");
		tvWeight.setTextColor(color);
		tvUnit.setText(curWeightUnit);
		// low is the end of the first segment and middle is the end of the second. With segments
		// {81, 75.6, 23.4}, an arrow at 81 reads underweight (inclusive), 90 reads normal, and
		// 156.6 or more reads overweight.
		float low = angleObj.getAngleFloats()[0];
		float middle = angleObj.getAngleFloats()[1] + low;
		float arrowAngle = angleObj.getArrowAngle();
		if (arrowAngle <= low) {
			tvLevel.setText(R.string.weightCategory_underweight_child);
		} else if (arrowAngle > low && arrowAngle < middle) {
			tvLevel.setText(R.string.weightCategory_normal);
		} else {
			tvLevel.setText(R.string.weightCategory_overweight_child);
		}

		// In landscape the selected value and date are also shown in the guide box. Fat mode shows
		// the percentage rounded up to one decimal.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			String text = "";
			if (isWeightData) {
				text = decimalFormat.format(data.get("weight")) + " "
						+ getWeightUnit(isUnitKg);
			} else {
				// Math.ceil(10 × bfp) / 10 rounds up to one decimal, so 23.41 becomes 23.5.
				text = decimalFormat.format(Math.ceil(10. * bfp) / 10.) + " "
						+ "%";
			}
			setXGuidesBox(text, Color.parseColor("#3C657E"), datetime,
					Color.parseColor("#7D96A6"));
		}

	}

	/**
	 * Fills the readout for an adult or older-child point. It looks up the point's values in the
	 * map for the current aggregation and asks the DAO for BMI, fat percentage and weight averaged
	 * the same way. It then grades the point, builds the date label, and sets texts, colours and
	 * the needle for weight or fat mode.
	 */
	private void onPoint4Normal() {
		if (isDayData) {
			data = datas_day.get(seriesSelection.getXValue());
		} else {
			if (isAllData) {
				switch (TYPE_ALL_SUB) {
				case 0:
					data = datas_all_hour.get(seriesSelection.getXValue());
					break;
				case 1:
					data = datas_day.get(seriesSelection.getXValue());
					break;
				case 2:
					data = datas_all_month.get(seriesSelection.getXValue());
					break;
				case 3:
					data = datas_year.get(seriesSelection.getXValue());
					break;
				}

			} else {
				data = datas_month.get(seriesSelection.getXValue());
			}
		}
		currentPointX = seriesSelection.getXValue();
		Date date = new Date((long) seriesSelection.getXValue());
		double bfp = 0.0;// 脂肪率
		double bmi = 0;
		double weight4Fat = 0.0;
		// ctItemIndex selects the averaging: 0 by day, 1 by month, 2 by year, 3 the all-range
		// view. Under the all-range view, sub-type 0 uses the hourly queries and the others use
		// the all-range queries, both with isAllDataMonth. Any other index leaves all three values
		// at 0.
		switch (ctItemIndex) {
		case 0:
			bfp = weightInfoDao.getBpf(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Day);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Day);
			weight4Fat = weightInfoDao.getWeight(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Day, isUnitKg);
			break;
		case 1:
			bfp = weightInfoDao.getBpf(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Month);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Month);
			weight4Fat = weightInfoDao.getWeight(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Month, isUnitKg);
			break;
		case 2:
			bfp = weightInfoDao.getBpf(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Year);
			bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
					date, LWeightInfoDao.AvgType.Year);
			weight4Fat = weightInfoDao.getWeight(
					sharePreUtil.getMemberId(curFamilyId), date,
					LWeightInfoDao.AvgType.Year, isUnitKg);
			break;
		case 3:
			if (isAllData) {
				if (TYPE_ALL_SUB == 0) {
					bfp = weightInfoDao.getBpf4AllHour(
							sharePreUtil.getMemberId(curFamilyId), date,
							LWeightInfoDao.AvgType.Day, isAllDataMonth);
					bmi = weightInfoDao.getBmi4AllHour(
							sharePreUtil.getMemberId(curFamilyId), date,
							LWeightInfoDao.AvgType.Day, isAllDataMonth);
					weight4Fat = weightInfoDao.getWeight4AllHour(
							sharePreUtil.getMemberId(curFamilyId), date,
							LWeightInfoDao.AvgType.Day, isUnitKg,
							isAllDataMonth);
				} else {
					bfp = weightInfoDao.getBpf4All(
							sharePreUtil.getMemberId(curFamilyId), date,
							LWeightInfoDao.AvgType.Day, isAllDataMonth);
					bmi = weightInfoDao.getBmi4All(
							sharePreUtil.getMemberId(curFamilyId), date,
							LWeightInfoDao.AvgType.Day, isAllDataMonth);
					weight4Fat = weightInfoDao.getWeight4All(
							sharePreUtil.getMemberId(curFamilyId), date,
							LWeightInfoDao.AvgType.Day, isUnitKg,
							isAllDataMonth);
				}
			} else {
				bfp = weightInfoDao.getBpf(
						sharePreUtil.getMemberId(curFamilyId), date,
						LWeightInfoDao.AvgType.Day);
				bmi = weightInfoDao.getBmi(sharePreUtil.getMemberId(curFamilyId),
						date, LWeightInfoDao.AvgType.Day);
				weight4Fat = weightInfoDao.getWeight(
						sharePreUtil.getMemberId(curFamilyId), date,
						LWeightInfoDao.AvgType.Day, isUnitKg);
			}
			break;
		}

		/*
		 * 半圆角度设置
		 */
		AngleObj angleObj = null;
		// The AngleObj is computed for every grade but only colours the weight text for members
		// under 18.
		if (data != null) {
			double weight = data.get("weight");
			if (!isUnitKg) {
				weight = UnitConverUtil.lb2kg(weight);
			}
			// 半圆的角度
			angleObj = ChildWeightCalculator.getCircleAngle(
					memberInfo.getBirthday(),
					DateUtil.date2String(date), memberInfo.getSex(), weight);
			
			if (ageGrades == AgeGrades.Infant) {
				bmiLevel = CalculateWeight4Infant.getWeightLevel(
						area,
						memberInfo.getSex() == 1 ? Gender.Male
								: Gender.Female, weight,
						memberInfo.getHeight(),
						memberInfo.getMonthsAgeByData(date));
				// getAngles returns cumulative boundaries, which are turned into segment widths.
				// For example {60, 150, 180} becomes {60, 90, 30}.
				float[] angles = bmiLevel.getAngles();
				resetHalfRound(new float[] { angles[0],
						angles[1] - angles[0], angles[2] - angles[1] },
						new int[] {
								ChildWeightCategory.Kids_Underweight
										.get_color(),
								ChildWeightCategory.Kids_Normal.get_color(),
								ChildWeightCategory.Kids_Overweight
										.get_color() });
			} else if (ageGrades == AgeGrades.Juvenile) {
				bmiLevel = CalculateWeight4Juvenile.getWeightLevel(
						area,
						memberInfo.getSex() == 1 ? Gender.Male
								: Gender.Female, weight,
						memberInfo.getHeight(), memberInfo.getAgeByData(date));
				float[] angles = bmiLevel.getAngles();
				resetHalfRound(new float[] { angles[0],
						angles[1] - angles[0], angles[2] - angles[1] },
						new int[] {
								ChildWeightCategory.Kids_Underweight
										.get_color(),
								ChildWeightCategory.Kids_Normal.get_color(),
								ChildWeightCategory.Kids_Overweight
										.get_color() });
			} else {
				// Adults are graded by their stored record in weight mode, or by the averaged fat
				// percentage and weight in fat mode.
				if (isWeightData) {
					bmiLevel = CalculateWeight4Adult.getWeightLevel(area,
							memberInfo, weight);
				} else {
					bmiLevel = CalculateWeight4Adult.getWeightLevelByBFP(
							area,
							memberInfo.getSex() == 1 ? Gender.Male
									: Gender.Female, bfp, weight);
				}
			}
			
		} else {
			// A point with no entry in the current map is shown as Normal.
			bmiLevel = WeightCategory.Normal;
		}
		
		// checkOnlyOne supplies the label when the DAO returns one for this member and day. If it
		// returns nothing, the label is built from the point's date in the format for the current
		// range.
		String dateString = weightInfoDao.checkOnlyOne(
				memberInfo.getMemberId(), dateFormat_all.format(date));
		RLog.i("checkOnlyOne", "checkOnlyOne:" + dateString);
		if (dateString.length() == 0) {
			if (ctItemIndex == 2) {
				dateString = dateFormat_1y.format(date);
				try {
					// Keeps the first seven characters, so a value in yyyy-MM-dd form becomes
					// yyyy-MM.
					dateString = dateString.substring(0, 7);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				dateString = dateFormat.format(date);
			}
			// In the all-range view the label is replaced by isOneData's result for the matching
			// sub-type's date format.
			if (isAllData) {
				switch (TYPE_ALL_SUB) {
				case 0:
					dateString = dateFormat_display.format(date);
					RLog.i("dateString", "前dateString:" + dateString);
					dateString = weightInfoDao.isOneData(dateString,
							curMemberId, 0);
					RLog.i("dateString", "后dateString:" + dateString);
					break;
				case 1:
					dateString = dateFormat.format(date);
					dateString = weightInfoDao.isOneData(dateString,
							curMemberId, 1);
					break;
				case 2:
					dateString = dateFormat_1y.format(date);
					dateString = weightInfoDao.isOneData(dateString,
							curMemberId, 2);
					break;
				case 3:
					dateString = dateFormat_all_year.format(date);
					dateString = weightInfoDao.isOneData(dateString,
							curMemberId, 3);
					break;
				}
			}
		} else {
			// A DAO-supplied label is cut to year and month in the year view and in the all-range
			// month sub-type.
			if (ctItemIndex == 2) {
				try {
					dateString = dateString.substring(0, 7);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (ctItemIndex == 3
					&& ChartActivity.TYPE_ALL_SUB == 2) {
				try {
					dateString = dateString.substring(0, 7);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		setDateByDateString(chart_txt_date, dateString);
		tvLevel.setText(bmiLevel.getText());

		// Under 18 the colour comes from the growth-curve angle; otherwise it comes from the
		// graded category.
		if (memberInfo.getAge() < 18 && angleObj != null) {
			tvWeight.setTextColor(angleObj.getColor());
		} else {
			tvWeight.setTextColor(bmiLevel.getColor());
		}

		// When the point has no values map, the exception is caught and the weight text keeps its
		// earlier content.
		try {
			tvWeight.setText(FormatUtil.decimalsFromat(1,
					data.get("weight"))
					+ "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvBmi.setText(decimalFormat.format(bmi) + "");
		tvFatMass.setText(decimalFormat.format(Math.ceil(10. * bfp) / 10.)
				+ "%");

		needle_iv.clearAnimation(); // 重置指针方向,清除动画
		// Fat mode swaps the roles of the fields: the large number shows the rounded-up percentage
		// with "%", the secondary row shows the averaged weight with its unit, and the needle
		// angle comes from sex and percentage. Weight mode restores the titles and uses the
		// category's half-round angle.
		if (!isWeightData) {
			txt_title_fatmass.setText(R.string.text_title_weight);
			tvFatMass.setText(decimalFormat.format(weight4Fat)
					+ getWeightUnit(isUnitKg));
			tvWeight.setText(decimalFormat.format(Math.ceil(10. * bfp) / 10.));
			tvUnit.setText("%");
			tvWeightUnit1.setVisibility(View.VISIBLE);

			needle_iv.setAnimation(setNeedleAnimation(WeightCategory
					.getFatMassAngle(memberInfo.getSex(),
							Math.ceil(10. * bfp) / 10.)));
		} else {
			txt_title_fatmass.setText(R.string.text_title_fatmass);
			tvUnit.setText(getWeightUnit(isUnitKg));
			tvUnit.setVisibility(View.VISIBLE);
			tvWeightUnit1.setVisibility(View.GONE);
			needle_iv.setAnimation(setNeedleAnimation((float) bmiLevel
					.getHalfroundAngle()));
		}

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			String text = "";
			if (isWeightData) {
				text = decimalFormat.format(data.get("weight")) + " "
						+ getWeightUnit(isUnitKg);
			} else {
				text = decimalFormat.format(Math.ceil(10. * bfp) / 10.) + " "
						+ "%";
			}
			setXGuidesBox(text, Color.parseColor("#3C657E"), dateString,
					Color.parseColor("#7D96A6"));
		}
	}

	/**
	 * Blanks the readout and points the needle at 0 degrees; onResume calls it before any data is
	 * loaded.
	 */
	public void resetHalfround() {
		chart_txt_date.setText("");
		tvLevel.setText("");
		tvWeight.setText("");
		tvBmi.setText("");
		tvFatMass.setText("");
		needle_iv.setAnimation(setNeedleAnimation(0.0f)); // 重置指针方向
	}

	protected int[][] chartFilters = {
			{ 0, R.string.chart_toolbar_filter_weight_weight },
			{ 1, R.string.chart_toolbar_filter_weight_fat }

	};

	@Override
	protected void onChartFilterBoxShowListener() {
		cf_btn_filter.setText(cti_btn_filter.getText());
	}

	@Override
	protected View getChartFilterBoxView() {
		View view = layoutInflater.inflate(R.layout.pop_chart_filter_weight,
				null);
		cf_btn_filter = (Button) view.findViewById(R.id.btn_filter);
		cf_btn_weight = (Button) view.findViewById(R.id.btn_filter_weight);
		cf_btn_fat = (Button) view.findViewById(R.id.btn_filter_fat);
		cf_btn_filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissChartFilterBox();
			}
		});
		cf_btn_weight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCanJumpPage = false;
				cti_btn_filter
						.setText(R.string.chart_toolbar_filter_weight_weight);
				dismissChartFilterBox();
				if (!isWeightData) {
					isWeightData = true;
					initChartData();
					if (ctItemIndex == 0) {
						selectData_1w();
					} else if (ctItemIndex == 1) {
						selectData_1m();
					} else if (ctItemIndex == 2) {
						selectData_1y();
					} else if (ctItemIndex == 3) {
						selectData_all2();
					}
					updateChartView();
				}
			}
		});
		cf_btn_fat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCanJumpPage = false;
				cti_btn_filter
						.setText(R.string.chart_toolbar_filter_weight_fat);
				dismissChartFilterBox();
				if (isWeightData) {
					isWeightData = false;
					initChartData();
					if (ctItemIndex == 0) {
						selectData_1w();
					} else if (ctItemIndex == 1) {
						selectData_1m();
					} else if (ctItemIndex == 2) {
						selectData_1y();
					} else if (ctItemIndex == 3) {
						selectData_all2();
					}
					updateChartView();
				}
			}
		});
		return view;
	}

	@Override
	protected void initChartData() {

		chartManager.mRenderer.removeYTextLabel(targetWeight);
		memberInfo = memberInfoDao.findLMemInfoById(sharePreUtil
				.getMemberId(curFamilyId));

		// The goal line appears only in weight mode, with a positive target, for members older
		// than 18 (an 18-year-old gets none). Its value and suffix follow the unit.
		if (isWeightData && memberInfo.getWeightTarget() > 0
				&& memberInfo.getAge() > 18) {
			String goalText = getResources().getString(
					R.string.targetWeight_lineText);
			if (isUnitKg) {
				targetWeight = memberInfo.getWeightGoal();
				chartManager.mRenderer.addYTextLabel(targetWeight, goalText
						+ ":" + decimalFormat.format(targetWeight) + "kg");
			} else {
				targetWeight = memberInfo.getWeightGoal_pound();
				chartManager.mRenderer.addYTextLabel(targetWeight, goalText
						+ ":" + decimalFormat.format(targetWeight) + "lb");
			}
		}

		datas_day.clear();
		datas_month.clear();
		datas_year.clear();
		datas_all_hour.clear();
		datas_all_month.clear();

		removeAllChartData();

		String memberId = sharePreUtil.getMemberId(curFamilyId);
		HashMap<String, Object> map;

		// Each getAvgDatas call returns a map holding a "series" TimeSeries and a "datas" map
		// keyed by the same x values, which are copied into the matching field.
		map = weightInfoDao.getAvgDatas("line1", LWeightInfoDao.AvgType.Day, memberId,
				isUnitKg, isWeightData);
		TimeSeries series_day = (TimeSeries) map.get("series");
		datas_day.putAll((HashMap<Double, HashMap<String, Double>>) map
				.get("datas"));

		map = weightInfoDao.getAvgDatas("line1", LWeightInfoDao.AvgType.Month, memberId,
				isUnitKg, isWeightData);
		TimeSeries series_month = (TimeSeries) map.get("series");
		datas_month.putAll((HashMap<Double, HashMap<String, Double>>) map
				.get("datas"));

		map = weightInfoDao.getAvgDatas("line1", LWeightInfoDao.AvgType.Year, memberId,
				isUnitKg, isWeightData);
		TimeSeries series_year = (TimeSeries) map.get("series");
		datas_year.putAll((HashMap<Double, HashMap<String, Double>>) map
				.get("datas"));

		map = weightInfoDao.getAvgDatas("line1", LWeightInfoDao.AvgType.All_Month, memberId,
				isUnitKg, isWeightData);
		TimeSeries series_all_month = (TimeSeries) map.get("series");
		datas_all_month.putAll((HashMap<Double, HashMap<String, Double>>) map
				.get("datas"));

		map = weightInfoDao.getAvgDatas("line1", LWeightInfoDao.AvgType.Hour, memberId,
				isUnitKg, isWeightData);
		TimeSeries series_all_hour = (TimeSeries) map.get("series");
		datas_all_hour.putAll((HashMap<Double, HashMap<String, Double>>) map
				.get("datas"));

		// Day and month series go through addChartData. Year, all-month and hour series are
		// appended to the base class lists that the other range selections use.
		addChartData(series_day, series_month, false);
		mSeries_year.add(series_year);
		mSeries_all_month.add(series_all_month);
		mSeries_all_hour.add(series_all_hour);
		// 判断是否有数据
		if (chartManager.mDataset.getSeriesAt(0).getItemCount() == 0) {
			hasData = false;
		} else {
			hasData = true;
		}

		beginDate = new Date((long) chartManager.mDataset.getSeriesAt(0)
				.getMinX());
		lastestDate = new Date((long) chartManager.mDataset.getSeriesAt(0)
				.getMaxX());

		// d is the newest point's time, or today's local midnight when there are no points
		// (formatting and parsing yyyy-MM-dd drops the time).
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			if (chartManager.mDataset.getSeriesCount() > 0
					&& chartManager.mDataset.getSeriesAt(0).getMaxX() > 0) {
				d = new Date((long) chartManager.mDataset.getSeriesAt(0)
						.getMaxX());
			} else {
				d = dateFormat.parse(dateFormat.format(new Date()));
			}
		} catch (ParseException e) {
			d = new Date();
		}
		// The window runs from d − 604,800,000 ms (7 days) to d + 86,400,000 ms (1 day). Both
		// products fit in an int.
		initChartRange(mSeries_day, d.getTime() - 7 * 24 * 3600 * 1000,
				d.getTime() + 24 * 3600 * 1000, true, 4);
		chartManager.mRenderer.setXLabels(7);
		if (chartManager.mDataset.getSeriesCount() > 0
				&& chartManager.mDataset.getSeriesAt(0).getItemCount() > 0) {
			// The Y axis is padded 10 units on each side of the data, so values 60 to 75 give an
			// axis of 50 to 85.
			chartManager.mRenderer.setYAxisMin(chartManager.mDataset
					.getSeriesAt(0).getMinY() - 10);
			chartManager.mRenderer.setYAxisMax(chartManager.mDataset
					.getSeriesAt(0).getMaxY() + 10);
		}

		// A goal above the axis raises the top to goal + max(20, range/10). With an axis of 50–85
		// and a goal of 90, range/10 is 3.5, so 20 is used and the top becomes 110.
		if (isWeightData && memberInfo.getWeightTarget() > 0
				&& targetWeight > chartManager.mRenderer.getYAxisMax()) {
			double am = (chartManager.mRenderer.getYAxisMax() - chartManager.mRenderer
					.getYAxisMin()) / 10.;
			if (am < 20) {
				am = 20;
			}
			chartManager.mRenderer.setYAxisMax(targetWeight + am);
		}

		if (isChild && hasData) {
			initReferenceLineDate();
			addReferenceLine();
			String colors[] = { mediumColor, _2sdColor, p2sdColor, _1sdColor,
					p1sdColor };
			// The seven tables read in initReferenceLineDate leave lists.size() − 2 = 5 renderers,
			// in the same order (median, −2SD, +2SD, −1SD, +1SD) as the series added by
			// addReferenceLine.
			for (int i = 0; i < lists.size() - 2; i++) {
				XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
				xyRenderer.setCubicLine(true);
				xyRenderer.setDotLine(true);
				xyRenderer.setColor(Color.parseColor(colors[i]));
				xyRenderer.setLineWidth(2);
				chartManager.mRenderer.addSeriesRenderer(xyRenderer);
			}

			Date tempBeginDate = new Date(beginDate.getTime());
			Date tempEndDate = new Date(lastestDate.getTime());
			// Panning may go one month beyond the first and last dates.
			tempBeginDate.setMonth(tempBeginDate.getMonth() - 1);
			tempEndDate.setMonth(tempEndDate.getMonth() + 1);
			chartManager.mRenderer
					.setPanLimits(new double[] { tempBeginDate.getTime(),
							tempEndDate.getTime(),
							chartManager.mDataset.getSeriesAt(5).getMinY(),
							chartManager.mDataset.getSeriesAt(5).getMaxY() });

			Date lastDate = new Date(
					(long) chartManager.mDataset.getSeriesAt(0).getMaxX());
			// The child window shows the 20 days before the newest point and 2 days after it. 20 ×
			// 86,400,000 = 1,728,000,000 still fits in an int.
			chartManager.mRenderer.setXAxisMin(lastDate.getTime() - 20
					* 24 * 3600 * 1000);
			chartManager.mRenderer.setXAxisMax(lastDate.getTime() + 2
					* 24 * 3600 * 1000);

			lists.clear();
			lists = null;
		}
		dismissXGuides();

		// Y auto-zoom is stopped and started again so it recalculates on the new series. Auto X
		// guides start after the old guides are dismissed.
		stopAutoZoomY();
		startAutoZoomY();

		startAutoXGuides();

		dateDiff(new Date((long) series_all_hour.getMinX()), new Date(
				(long) series_all_hour.getMaxX()));
	}

	@Override
	protected void initReferenceLineDate() {
		super.initReferenceLineDate();
		lists = new ArrayList<LinkedHashMap<Date, Double>>();
		LinkedHashMap<Date, Double> mediumMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p3sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p2sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> _1sdMap = new LinkedHashMap<Date, Double>();
		LinkedHashMap<Date, Double> p1sdMap = new LinkedHashMap<Date, Double>();

		lists.clear();
		// Both table lists are read by index in this order: median, −3SD, +3SD, −2SD, +2SD, −1SD,
		// +1SD.
		lists.addAll(memberInfo.get0_24_Data(isUnitKg));
		mediumMap.putAll(lists.get(0));
		_3sdMap.putAll(lists.get(1));
		p3sdMap.putAll(lists.get(2));
		_2sdMap.putAll(lists.get(3));
		p2sdMap.putAll(lists.get(4));
		_1sdMap.putAll(lists.get(5));
		p1sdMap.putAll(lists.get(6));

		lists.clear();
		lists.addAll(memberInfo.get2_18_Data(isUnitKg));
		mediumSeries = new TimeSeries("child_weight_line");
		_3sdSeries = new TimeSeries("child_weight_line");
		p3sdSeries = new TimeSeries("child_weight_line");
		_2sdSeries = new TimeSeries("child_weight_line");
		p2sdSeries = new TimeSeries("child_weight_line");
		_1sdSeries = new TimeSeries("child_weight_line");
		p1sdSeries = new TimeSeries("child_weight_line");

		mediumSeries.clear();
		_3sdSeries.clear();
		p3sdSeries.clear();
		_2sdSeries.clear();
		p2sdSeries.clear();
		_1sdSeries.clear();
		p1sdSeries.clear();

		// A date present in both tables takes its value from the 2–18 table but keeps its first
		// position in the LinkedHashMap.
		mediumMap.putAll(lists.get(0));
		_3sdMap.putAll(lists.get(1));
		p3sdMap.putAll(lists.get(2));
		_2sdMap.putAll(lists.get(3));
		p2sdMap.putAll(lists.get(4));
		_1sdMap.putAll(lists.get(5));
		p1sdMap.putAll(lists.get(6));

		Iterator<Map.Entry<Date, Double>> iterator = mediumMap.entrySet()
				.iterator();

		while (iterator.hasNext()) {
			Map.Entry<Date, Double> entry = iterator.next();
			Date key = entry.getKey();
			double mediumValue = entry.getValue();
			double _3sdValue = _3sdMap.get(key);
			double p3sdValue = p3sdMap.get(key);
			double _2sdValue = _2sdMap.get(key);
			double p2sdValue = p2sdMap.get(key);
			double _1sdValue = _1sdMap.get(key);
			double p1sdValue = p1sdMap.get(key);

			// 存入系列曲线
			mediumSeries.add(key, mediumValue);
			_3sdSeries.add(key, _3sdValue);
			p3sdSeries.add(key, p3sdValue);
			_2sdSeries.add(key, _2sdValue);
			p2sdSeries.add(key, p2sdValue);
			_1sdSeries.add(key, _1sdValue);
			p1sdSeries.add(key, p1sdValue);
		}

		// beginDate and lastestDate are widened to cover the reference curve's full date span.
		Date tempLastDate = new Date((long) p1sdSeries.getMaxX());
		Date tempBeginDate = new Date((long) p1sdSeries.getMinX());
		if (tempLastDate.after(lastestDate)) {
			lastestDate = new Date(tempLastDate.getTime());
		}
		if (tempBeginDate.before(beginDate)) {
			beginDate = new Date(tempBeginDate.getTime());
		}
		mediumMap.clear();
		_3sdMap.clear();
		p3sdMap.clear();
		_2sdMap.clear();
		p2sdMap.clear();
		_1sdMap.clear();
		p1sdMap.clear();
	}

	@Override
	protected void addReferenceLine() {
		// The ±3SD series are left out; the five series added here line up with the five renderers
		// and colours in initChartData.
		super.addReferenceLine();

		// 只添加5根线
		chartManager.mDataset.addSeries(mediumSeries);
		chartManager.mDataset.addSeries(_2sdSeries);
		chartManager.mDataset.addSeries(p2sdSeries);
		chartManager.mDataset.addSeries(_1sdSeries);
		chartManager.mDataset.addSeries(p1sdSeries);
	}

	/**
	 * Adds all seven curves. The range selections call it for children after the base class has
	 * reset the dataset.
	 */
	private void addChildWeightLine() {
		// 添加全部7根线
		chartManager.mDataset.addSeries(mediumSeries);
		chartManager.mDataset.addSeries(_3sdSeries);
		chartManager.mDataset.addSeries(p3sdSeries);
		chartManager.mDataset.addSeries(_2sdSeries);
		chartManager.mDataset.addSeries(p2sdSeries);
		chartManager.mDataset.addSeries(_1sdSeries);
		chartManager.mDataset.addSeries(p1sdSeries);
	}

	@Override
	protected void changeChartToMonth() {
		super.changeChartToMonth();
	}

	@Override
	protected void changeChartToYear() {
		super.changeChartToYear();
	}

	@Override
	protected void changeChartToWeek() {
		super.changeChartToWeek();
	}

	@Override
	protected void changeChartTo18() {
		super.changeChartTo18();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the share popup so it does not outlive the visible activity.
		shareFactory.dissPop();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void selectData_1w() {
		super.selectData_1w();
		if (isChild) {
			addChildWeightLine();
		}
	}

	@Override
	protected void selectData_1m() {
		super.selectData_1m();
		if (isChild) {
			addChildWeightLine();
		}
	}

	@Override
	protected void selectData_1y() {
		super.selectData_1y();
		if (isChild) {
			addChildWeightLine();
		}
	}

	@Override
	protected void selectData_all() {
		super.selectData_all();
	}

	@Override
	protected void selectData_all2() {
		super.selectData_all2();
		if (isChild) {
			addChildWeightLine();
		}
	}

	@Override
	protected void selectData_child_1m() {
		super.selectData_child_1m();
	}

	@Override
	protected void selectData_child_1y() {
		super.selectData_child_1y();
	}

	@Override
	protected void selectData_child_6y() {
		ctItemIndex4Young = 2;
		is0_6Y = true;
		is0_18Y = false;
		if (hasData) {
			try {
				// The deprecated Date(year, month, day) constructor normalises overflowing months:
				// a September birthday (month 8) plus 6 rolls over to March of the following year.
				Date tmpDate = new Date(birthDate.getYear() + 6,
						birthDate.getMonth() + 6, birthDate.getDate());
				initChartRange(mSeries_year, birthDate.getTime(),
						tmpDate.getTime(), false, 2);
				int index = chartManager.mDataset.getSeriesCount() - 1;
				chartManager.mRenderer.setPanLimits(new double[] {
						chartManager.mDataset.getSeriesAt(index).getMinX(),
						chartManager.mDataset.getSeriesAt(index).getMinX(),
						chartManager.mDataset.getSeriesAt(index).getMinY(),
						chartManager.mDataset.getSeriesAt(index).getMaxY() });

				chartManager.mRenderer.setXAxisMin(birthDate.getTime() - 0);
				chartManager.mRenderer.setXAxisMax(tmpDate.getTime() - 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			chartManager.mRenderer.setXLabels(6);
			mChartView.setEnableDateFormat(false, getString(R.string.age_unit),
					curMember.getBirthday());
			// Clearing all series removes any curves added earlier before the year series and
			// reference lines are added again.
			chartManager.mDataset.removeAllSeries();
			for (int i = 0; i < mSeries_year.size(); i++) {
				chartManager.mDataset.addSeries(mSeries_year.get(i));
			}

			addReferenceLine();

			Date tempBeginDate = new Date(beginDate.getTime());
			Date tempEndDate = new Date(lastestDate.getTime());
			tempBeginDate.setYear(tempBeginDate.getYear() - 2);
			tempEndDate.setYear(tempEndDate.getYear() + 2);

			Date tempEndDate1 = new Date(birthDate.getYear() + 6,
					birthDate.getMonth() + 6, birthDate.getDate());
			int index = chartManager.mDataset.getSeriesCount() - 1;

			// The final pan limits run from two years before beginDate to the six-and-a-half-year
			// mark, with Y taken from the last added series.
			chartManager.mRenderer
					.setPanLimits(new double[] {
							tempBeginDate.getTime(),
							tempEndDate1.getTime(),
							chartManager.mDataset.getSeriesAt(index).getMinY(),
							chartManager.mDataset.getSeriesAt(index).getMaxY() });
			
			updateChartView();

			// 清除Xguides的图像
			dismissXGuides();

			// 设置Y轴缩放效果,
			startAutoZoomY();

			// Guide tracking is reset to the right edge with a starting delay before auto X guides
			// resume.
			isDayData = false;
			// 设置X轴推进点显示
			resetAutoXGuides();
			pLastXValue = 0;
			pLastX = displayWidth;
			autoXGuidesDelay = 400;
			startAutoXGuides();
		}
	}

	@Override
	protected void selectData_child_18y() {
		super.selectData_child_18y();
	}

	private void clearList() {
		// Empties and releases the point maps, the reference tables and the gauge view. The
		// point-colour listener and point handlers dereference these maps, so this must run only
		// when the activity is being destroyed.
		try {
			if (lists != null) {
				lists.clear();
			}
			lists = null;

			if (datas_day != null) {
				datas_day.clear();
				datas_day = null;
			}
			if (datas_month != null) {
				datas_month.clear();
				datas_month = null;
			}
			if (datas_year != null) {
				datas_year.clear();
				datas_year = null;
			}
			if (data != null) {
				data.clear();
				data = null;
			}
			if (datas_all_month != null) {
				datas_all_month.clear();
				datas_all_month = null;
			}
			if (datas_all_hour != null) {
				datas_all_hour.clear();
				datas_all_hour = null;
			}
			halfCircleView = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// The base class is destroyed first, then the local data is released and the share
		// factory's cache is cleared.
		super.onDestroy();
		clearList();
		shareFactory.clearCache();
	}

	/**
	 * Opens the record list in the same child and weight-or-fat mode, and resets ctItemIndex so
	 * the return shows the latest week.
	 */
	View.OnClickListener rightListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("isChild", isChild);
			intent.putExtra("isWeightData", isWeightData);
			intent.setClass(WeightActivity.this, WeightListActivity.class);
			startActivity(intent);
			WeightActivity.this.ctItemIndex = 0;
		}
	};

	public void btnInfo(View view) {
		Intent intent = new Intent();
		// Opens the news list with type 0.
		intent.putExtra("newsType", 0);
		intent.setClass(this, NewsListActivity.class);
		startActivity(intent);
	}

	/** 获取体重的单位 */
	private String getWeightUnit(boolean isUnitKg) {

		// The leading space lets callers append the result directly to a number, as in "72.5" + "
		// kg". The parameter hides the field of the same name, so callers pass the unit
		// explicitly.
		return isUnitKg ? " kg" : " lb";

	}
}
