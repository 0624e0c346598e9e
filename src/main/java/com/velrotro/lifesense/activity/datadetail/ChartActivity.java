/*
 * Draws one or more time series in an achartengine time chart and lets the user move a vertical
 * guide line, with a dot and a value box, from data point to data point. Toolbar items pick a
 * range: week, month, year or all, or in child mode (from the intent) month, year, age 0–6 and age
 * 0–18. Each choice swaps a prepared list of TimeSeries into chartManager's shared dataset and
 * sets the axis, pan and zoom limits on its renderer. Touch, long-press, scroll and zoom listeners
 * drive the guide and two java.util.Timer loops: AutoZoomYTimerTask eases the Y axis toward a
 * target, and AutoXGuidesTask scans screen columns for a point and posts the result through a
 * Handler to draw it. initTimeseresis4Normal must create the lists before addChartData,
 * initChartToolbar (run by initChartView) must build the toolbar arrays before onResume, dateDiff
 * must precede selectData_all2, and onPause stops both timers.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.chart.ChartManager;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.enums.Area;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesense.utils.ShareFactory;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ScrollListener;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

/**
 * 图表基类
 *
 */
@SuppressLint({"SimpleDateFormat", "FloatMath"})
public abstract class ChartActivity extends DataDetailActivity {

	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	
	// Milliseconds in one day (24 × 3600 × 1000). Chart X values are epoch milliseconds, so day
	// offsets are added to them directly, as in selectData_1w's d − 7 × DAY.
	protected static final long DAY = 86400000L;
	
	// Milliseconds in one hour. selectAllHour pads its window with multiples of it: 9 hours before
	// the newest point and 3 after.
	protected static final long HOUR = 3600000L;
	
	protected static final int HOURS = 48;
	
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

	public static final String TAG = "ChartActivity";
	
	// Static, so every ChartActivity instance in the process shares it. onCreate overwrites it
	// from the "isChild" intent extra, and it routes toolbar clicks, zoom handling, pan limits and
	// the guide timer between the child and normal paths.
	public static boolean isChild = false;
	
	// Read but not set here. While it is false, the four child select methods do nothing and
	// zoomApplied returns at once.
	public static boolean hasData = false;
	
	 // Static sub-granularity of the "all" tab, holding one of TYPE_WEEK..TYPE_ALL.
	 // selectData_all2 chooses it from diffTime (hour, day, month or year axis) and zoomApplied
	 // sets it to TYPE_WEEK for spans under 24 hours. jump_left and jump_right read it to pick the
	 // gap that triggers a direct jump.
	 public static int TYPE_ALL_SUB = 0;
	
	// The four TYPE_ values double as toolbar slot indexes 0–3. They are compared with
	// ctItemIndex, ctItemIndex4Young and TYPE_ALL_SUB.
	protected final int TYPE_WEEK = 0;
	
	protected final int TYPE_MONTH= 1;
	
	protected final int TYPE_YEAR = 2;
	protected final int TYPE_ALL = 3;
	
	// Child's birth date. The child paths compute ranges from it, such as birthDate plus 18 years
	// as the pan limit, and dereference it without a null check, so it must be set before child
	// mode draws.
	Date birthDate;
	
	//Toolbar控件
	protected ImageButton chart_btn_toLeft, chart_btn_toRight;	
	protected Button cti_btn_filter, cti_btn_1w, cti_btn_1m, cti_btn_1y, cti_btn_all;
	protected LinearLayout cti_1w, cti_1m, cti_1y, cti_all;
	protected TextView chart_txt_date;
	// Parallel with ctItems: ctItems[i] is the clickable layout, and ctiButtons[i] is the button
	// whose background marks slot i as selected.
	protected Button[] ctiButtons = null;	
	protected LinearLayout[] ctItems = null;
	// Index of the highlighted toolbar slot, from 0 (week) to 3 (all). onCreate sets it to -1 in
	// child mode, so selectCtiButton(int) highlights nothing until a slot is chosen.
	protected int ctItemIndex = 0;
	// Child-mode view as set by the select methods: 0 month scale, 1 year scale, 2 age 0–6, 3 age
	// 0–18. It is -1 in normal mode. autoXGuides4Child uses it to choose the gap that forces a
	// direct jump.
	protected int ctItemIndex4Young = 0;
	boolean is0_6Y = false;//判断图表是否只显示0~6岁数据
	boolean is0_18Y = false;//判断图表是否只显示0~18岁数据
	//Chart控件布局
	protected LinearLayout chart_layout;//chart容器
	// Built in initChartView. Most methods call it without a null check, so initChartView must
	// have run first.
	protected GraphicalView mChartView = null;	
	// Dot image that slides along the bottom of the chart area with the guide line.
	protected ImageView chart_img_arc;
	protected View chart_v_line;
	protected LinearLayout chart_layout_box;
	// Text views inside the value box that showXGuides slides along with the line in landscape.
	// setXGuidesBox fills them.
	protected TextView chart_layout_box_text, chart_layout_box_time;
	// 筛选框控件
	protected PopupWindow pw_chartFilterBox = null;
	protected View view_chartFilterBox = null;

	//Toolbar监听事件
	protected ChartToolbarClickEvent chartToolbarClickEvent;
	//是否开启了 “锁定筛选监听事件”功能
	protected boolean lockFilter = false;
	
	protected LayoutInflater layoutInflater;	
	protected WindowManager windowManager;
	protected ShareFactory shareFactory;
	List<LinkedHashMap<Date, Double>> lists;
	protected boolean isWeight = true;	
	protected int panXLimit = 20000;
	protected int panYLimit = 20000;
	// Holds mDataset and mRenderer, the model and settings the GraphicalView draws. The activity
	// thread and both timer threads read and change them.
	protected ChartManager chartManager = new ChartManager();
	// Where the current gesture began (ACTION_DOWN). ACTION_UP treats a release more than 6 px
	// away as a swipe, ACTION_MOVE treats a horizontal drag over 30 px as a pan, and a long press
	// searches for points around eventStartX.
	protected float eventStartX = 0, eventStartY = 0;
	// X range in ms of the first day series. addChartData sets it, initChartAttribute reads it for
	// the first axis, pan and zoom limits, and initChartView zeroes it when there is no data.
	protected long time_min = 0, time_max = 0;
	protected boolean canLongClick = true;
	
	protected SeriesSelection seriesSelection;//当前图表上被选选择的点信息
	
	// Obtained on the first touch and fed every touch event. ACTION_UP reads the horizontal speed
	// from it to choose a fling.
	protected VelocityTracker mVelocityTracker = null;//滑动效果
	
	protected long startTime = 0, endTime = 0;
	
	// Y range of the loaded series, padded by 5 on each side. addChartData floors the minimum at 1
	// and initChartRange floors it at 0. startAutoZoomY eases toward it ±2, and the default-mode
	// branch of AutoZoomYTimerTask widens the axis until it covers it.
	protected double y_min = 0, y_max = 70;
	
	// Fallback Y range used when the dataset is empty, and as the Y pan limits set by
	// initChartView and initChartRange.
	protected double default_y_min = 0, default_y_max = 70;
	
	// Left canvas margin in pixels given to setMargins. Guide scans stop near this column:
	// auto_guide stops at it, and leftward jumps stop 10 columns past it.
	protected int chart_marginLeft = 60;
	
	// 是否显示日视图，否则为月视图 （根据缩放大小改变）	
	protected boolean isDayData = true;	
	// True while the "all" tab shows hour, month or year series rather than day series. The
	// selectAll* methods and zoomApplied set it.
	protected boolean isAllData = false;	
	// Set by selectAllMonth while its all-month series are showing. The other range selections
	// (except selectData_all) and onPause clear it.
	protected boolean isAllDataMonth = false;

	//数据集合（小时、天、月、年）	
	protected ArrayList<TimeSeries> mSeries_hour = null;	
	// Each list holds one TimeSeries per line. Index 0 is the main data line whose minimum and
	// maximum drive ranges, pan limits and guide jumps.
	protected ArrayList<TimeSeries> mSeries_day = null;	
	protected ArrayList<TimeSeries> mSeries_month = null;
	protected ArrayList<TimeSeries> mSeries_year = null;
	protected ArrayList<TimeSeries> mSeries_all_month = null;
	protected ArrayList<TimeSeries> mSeries_all_hour = null;

	// Chooses the AutoZoomYTimerTask branch. When true, the task widens the axis to cover
	// y_min..y_max; when false, it eases toward the data range ±2. zoomApplied sets it true, then
	// false when the visible span is 16 hours or less.
	protected boolean isZoomYToDefault = true;
	
	// Screen size from the default display, refreshed in onResume and onConfigurationChanged.
	// displayWidth is where right-to-left guide scans start and the column a fresh guide slides in
	// from.
	int displayHeight = 0,displayWidth = 0;
	//时间格式
	protected SimpleDateFormat dateFormat_1y = new SimpleDateFormat("yyyy-MM");	
	// Parsing the output of format with the same pattern truncates a Date to midnight;
	// selectData_1w and others use this to get today's midnight.
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	protected SimpleDateFormat dateFormat_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
	protected SimpleDateFormat dateFormat_display = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected SimpleDateFormat dateFormat_all_year = new SimpleDateFormat("yyyy");
	
	// Set together by dateDiff. diffTime is lastDate − preDate in ms and decides which granularity
	// selectData_all2 shows.
	private Date preDate;
	private Date lastDate;
	private long diffTime;
	
	protected SimpleDateFormat allTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	//儿童图表参考线
	TimeSeries mediumSeries = null;
	TimeSeries _3sdSeries = null;
	TimeSeries p3sdSeries = null;
	TimeSeries _2sdSeries = null;
	TimeSeries p2sdSeries = null;
	TimeSeries _1sdSeries = null;
	TimeSeries p1sdSeries = null;	
	TimeSeries hereditySeries = null;	
	protected ArrayList<TimeSeries> cSeries_hours = null;	
	protected ArrayList<TimeSeries> cSeries_month = null;
	protected ArrayList<TimeSeries> cSeries_year = null;
	// Together with beginDate, the child select methods dereference it to bound panning, so both
	// must be set before those views are chosen.
	protected Date lastestDate = null;//有效数据日期范围
	protected Date beginDate = null;
	// Member record looked up in onCreate. The 6- and 18-year child views and the child zoom path
	// call curMember.getBirthday() without a null check to label ages.
	LMemberInfo curMember = null;
	// Compared with the first and last X of series 0 by isFarLeftPoint and isFarRightPoint, so the
	// page arrows stop at the ends of the data.
	protected double currentPointX = 0;
	protected int autoZoomCount = 0;
	// Set when ACTION_MOVE turns a touch into a pan. Once a guide task passes its tick limit, it
	// reads this flag to stop rather than recentre, and clears it.
	protected boolean isSliding = false;
	//指针旋转动画相关
	protected float lastAngle = 0;
	//竖线Guides相关
	protected float xGuides = 0;
	// True while a guide placed by long press, tap or search is shown; dismissXGuides clears it.
	// While it is set, ACTION_DOWN keeps xGuides, and ACTION_UP and scrolls skip the Y ease.
	protected boolean isShowGuides = false;
	// Set by the long-click callback, so later moves keep dragging the guide instead of turning
	// into a pan.
	protected boolean isLongClicked = false;
	// Last touch event, kept so the long-click callback, which receives no event, can check that
	// only one pointer is down.
	protected MotionEvent eventChartViewTouch = null;
	// Pixel range around the finger in which a long press or a guide drag looks for points.
	protected double xGuidesTouchRange = 45;
	// X value and screen column of the last guide drawn; 0 means none. The next guide animates
	// from pLastX. When pLastXValue is in view, auto_guide keeps the guide on that same point
	// after a scroll.
	protected double pLastXValue = 0;
	protected int pLastX = 0, pLastY = 0;
	// Last animations started by showXGuides for the dot, line and box.
	protected TranslateAnimation tanim_popup = null;	
	protected TranslateAnimation tanim_line = null;
	protected TranslateAnimation tanim_dot = null;
	protected TranslateAnimation tanim_box = null;
	// True from start to end of the guide line's animation. startAutoXGuides returns early while
	// it is set.
	protected boolean isShowXGuidesing = false;

	//自动缩放相关
	protected double dataYMin = 0;
	// Target Y range for the free ease, y_min − 2 to y_max + 2, computed by startAutoZoomY.
	protected double dataYMax = 0;
	protected double dataYMin_visual = 0;
	protected double dataYMax_visual = 0;	
	// Y units each bound moves per timer tick. With the 5 ms period, that is up to 200 units per
	// second.
	protected double autoZoomYRatio = 1;	
	// Current ease timer and task. startAutoZoomY replaces them under the activity's lock, and the
	// task clears them when it finishes.
	protected Timer autoZoomYTimer = null;	
	protected AutoZoomYTimerTask autoZoomYTimerTask = null;
	// Chart view's screen position, filled in the first time a handler needs it.
	int xyOnScreen[] = null;
	
	//自动中心滑动相关
	protected boolean isAutoXGuidesToRight = false;//自动跳点方向是否向右
	protected boolean isAutoXGuidesJump = false;//自动跳点
	protected boolean isCanJumpPage = false;//是否允许翻页
	protected boolean isPageJumping = false;//正在切换上一页或下一页
	protected boolean isAutoXGuidesJump_ok = false;//开始跳点，必须跳的是整点（跳点时，选点与上一跳点不同，即为整点）
	// Ticks since the last guide was placed. Once it exceeds 5 while paging is off, the guide task
	// recentres the view on the last point.
	protected int autoXGuidesCount = 0;
	// Screen column where a directional (left or right) scan starts. The page arrows set it from
	// pLastX.
	protected int autoXGuidesX = 0;
	// Initial delay in ms for the next guide timer. Each task run resets it to
	// autoXGuidesDelay_default (200).
	protected long autoXGuidesDelay = 100,autoXGuidesDelay_default = 200;
	protected double autoXGuidesPointRange = 2.0;//自动选点时，点击范围
	// Pixel position of the point the latest scan found. autoXGuidesRunnable draws the guide
	// there.
	protected int pointX = 0, pointY = 0;
	// Guide timer and its task. isAutoXGuidesing treats the search as running while either field
	// is non-null.
	protected Timer autoXGuidesTimer = null;
	protected AutoXGuidesTask autoXGuidesTimerTask = null;
	// Created in a field initializer, so it is bound to the looper of the thread that constructs
	// the activity. Timer-thread scans post autoXGuidesRunnable through it.
	protected Handler autoXGuidesHandler = new Handler();
	// Posted by AutoXGuidesTask through autoXGuidesHandler, so it runs on the thread that built
	// the activity, where the guide views can be touched. It reads seriesSelection, pointX and
	// pointY exactly as the task left them. It does nothing once onPause has cleared painting, nor
	// when the guide already stands at that point (onPointListener searches again, which would
	// post it anew for ever). When it does run, the sleep holds that thread for 100 ms before the
	// guide is drawn.
	protected Runnable autoXGuidesRunnable = new Runnable(){

		@Override
		public void run() {
			if(painting && !(chart_v_line.getVisibility() == View.VISIBLE && pLastX == pointX && pLastXValue == seriesSelection.getXValue())){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				showXGuides(seriesSelection, seriesSelection.getSeriesIndex(), seriesSelection.getPointIndex(), seriesSelection.getValue(), pointX, pointY);
			}
		}
		
	};
	// Lets the timer thread hide the guide views on the activity's thread.
	protected Handler dismissXGuidesHandler = new Handler();
	protected Runnable dismissXGuidesRunnable = new Runnable(){

		@Override
		public void run() {
			// Passing true hides the views without stopping the guide timer, because the
			// timer-side code that posts this stops and restarts the timer itself.
			dismissXGuides(true);
		}
		
	};
	// Scan step run on the guide Timer's thread, first after autoXGuidesDelay and then at 50 ms
	// intervals. isChild decides between the child and normal search. Catching the exception stops
	// it from ending the Timer's thread, so later ticks still run.
	protected class AutoXGuidesTask extends TimerTask{

		@Override
		public void run() {
			Log.d(TAG, "AutoXGuidesTask");
			try {
				if(isChild){
					autoXGuides4Child();
				}else{
					autoXGuides4Normal();					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	// True from onResume to onPause. autoXGuidesRunnable does nothing while it is false, so a post
	// queued before a pause cannot draw a guide.
	private boolean painting;
	/**
	 * Y轴缩放计时器任务
	 *
	 */
	protected class AutoZoomYTimerTask extends TimerTask{
		/**
		 * Easing step on its own Timer: first run after 400 ms, then at 5 ms intervals. When
		 * isZoomYToDefault is false, it runs while either bound is more than 50 from its target,
		 * moving both bounds 1 unit toward it. For example, an axis of 100..150 with target 38..80
		 * stops at 80..130. When true, it widens the axis until it covers y_min..y_max. Otherwise
		 * the task ends itself.
		 */
		@Override
		public void run() {
			if(!isZoomYToDefault && (chartManager.mRenderer.getYAxisMin() > dataYMin_visual + 50 || chartManager.mRenderer.getYAxisMin() < dataYMin_visual - 50 
					||chartManager.mRenderer.getYAxisMax() > dataYMax_visual + 50 || chartManager.mRenderer.getYAxisMax() < dataYMax_visual - 50)){
				Log.e("Y轴自动缩放任务", "02 ");
				if (chartManager.mRenderer.getYAxisMin() < dataYMin_visual)
					chartManager.mRenderer.setYAxisMin(chartManager.mRenderer.getYAxisMin() + autoZoomYRatio);
				else if (chartManager.mRenderer.getYAxisMin() > dataYMin_visual)
					chartManager.mRenderer.setYAxisMin(chartManager.mRenderer.getYAxisMin() - autoZoomYRatio);
				if (chartManager.mRenderer.getYAxisMax() > dataYMax_visual)
					chartManager.mRenderer.setYAxisMax(chartManager.mRenderer.getYAxisMax() - autoZoomYRatio);
				else if (chartManager.mRenderer.getYAxisMax() < dataYMax_visual)
					chartManager.mRenderer.setYAxisMax(chartManager.mRenderer.getYAxisMax() + autoZoomYRatio);

				mChartView.repaint();
			}else if(isZoomYToDefault && (chartManager.mRenderer.getYAxisMin() > y_min || chartManager.mRenderer.getYAxisMax() < y_max)){
				Log.e("Y轴自动缩放任务", "03 ");
				// Widening only: a bound already outside y_min..y_max is left where it is.
				if (chartManager.mRenderer.getYAxisMin() > y_min)
					chartManager.mRenderer.setYAxisMin(chartManager.mRenderer.getYAxisMin() - autoZoomYRatio);
				if (chartManager.mRenderer.getYAxisMax() < y_max)
					chartManager.mRenderer.setYAxisMax(chartManager.mRenderer.getYAxisMax() + autoZoomYRatio);
				mChartView.repaint();
			}else{
				Log.e("Y轴自动缩放任务", "04 ");
				// Locks the same monitor as the synchronized startAutoZoomY and stopAutoZoomY. The
				// identity check stops a task that a newer start has replaced from clearing the
				// newer timer's fields.
				synchronized (ChartActivity.this) {
					if(autoZoomYTimerTask == this){
						if(autoZoomYTimer != null) autoZoomYTimer.cancel();
						autoZoomYTimer = null;
						autoZoomYTimerTask = null;
					}
				}
				// Stops this task's further runs even when the fields already point at a newer
				// task.
				cancel();
			}
		}
	}

	/**
	 * 图表Toolbar按钮事件
	 *
	 */
	protected class ChartToolbarClickEvent implements View.OnClickListener{

		/**
		 * Clicks on the filter button and all four range items arrive here and are routed by
		 * chartToolbarSelector.
		 */
		@Override
		public void onClick(View v) {
			chartToolbarSelector(v);
		}		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isChild = getIntent().getBooleanExtra("isChild", false);
		
		// Child mode tracks its choice in ctItemIndex4Young and starts ctItemIndex at -1, so no
		// slot is highlighted on the first resume; normal mode does the reverse.
		if(isChild){
			ctItemIndex = -1;
			ctItemIndex4Young = 0;
		}else{
			ctItemIndex = 0;
			ctItemIndex4Young = -1;
		}
		
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
		sharePreUtil = new SharePreUtil(this);
		// Looks up the member stored for the current family id. The child age views use the result
		// without a null check.
		curMember = LMemberInfoDao.getInstance()
				.findLMemInfoById(sharePreUtil.getMemberId(sharePreUtil.getFamilyId()));
	}
	
	// Measures the display, refreshes the unit, re-highlights the slot kept across the pause, then
	// lets the guide runnable draw. selectCtiButton(int) needs the arrays built by
	// initChartToolbar.
	@Override
	protected void onResume() {
		super.onResume();

		displayHeight = windowManager.getDefaultDisplay().getHeight();
		displayWidth = windowManager.getDefaultDisplay().getWidth();
		
		initCurUnit();		
		selectCtiButton(ctItemIndex);
		painting = true;
	}	
	
	@Override
	public void onConfigurationChanged(Configuration _newConfig) {	
		super.onConfigurationChanged(_newConfig);
			
		displayHeight = windowManager.getDefaultDisplay().getHeight();
		displayWidth = windowManager.getDefaultDisplay().getWidth();
		
		dismissXGuides();
		dismissChartFilterBox();
		isAutoXGuidesJump = false;
		// Zeroing both makes auto_guide disregard the previous point and choose the rightmost
		// visible one.
		pLastX = 0;
		pLastXValue = 0;
		autoXGuidesDelay = 500;
		startAutoXGuides();
	}
	
	// Returns the toolbar to week unless the year slot (2) is selected, and resets the view flags.
	// It then stops both timers and clears painting so queued guide posts do nothing.
	@Override
	protected void onPause() {
		super.onPause();
		if(ctItemIndex != 2){
			ctItemIndex = 0;
		}
		isAllData = false;
		isAllDataMonth = false;
		isDayData = true;
		isCanJumpPage = false;
		stopAutoXGuides();
		stopAutoZoomY();
		painting = false;
	}

	/**
	 * 初始化图表Toolbar
	 */
	protected void initChartToolbar(){
		// Wires the toolbar: filter button, four range items, date label and page arrows. This
		// must run before anything calls selectCtiButton, since both highlight methods walk
		// ctItems and ctiButtons.
		chartToolbarClickEvent = new ChartToolbarClickEvent();	

		cti_btn_filter = (Button)findViewById(R.id.cti_btn_filter);
		cti_btn_filter.setOnClickListener(chartToolbarClickEvent);
		cti_btn_1w = (Button)findViewById(R.id.cti_btn_1w);
		cti_btn_1m = (Button)findViewById(R.id.cti_btn_1m);
		cti_btn_1y = (Button)findViewById(R.id.cti_btn_1y);
		cti_btn_all =(Button)findViewById(R.id.cti_btn_all);
		// The "all" button is hidden but stays at index 3 of both arrays, so slot indexes still
		// line up with TYPE_ALL.
		cti_btn_all.setVisibility(View.GONE);
		// Order matters: index i here must match index i of ctItems, because the highlight methods
		// pair them by position.
		ctiButtons = new Button[]{
				cti_btn_1w,
				cti_btn_1m,
				cti_btn_1y,
				cti_btn_all
		};
		// Child mode reuses the same four slots with other labels. chartToolbarSelector maps them
		// to selectData_child_1m, _1y, _6y and _18y.
		if(isChild){
			cti_btn_1w.setText(R.string.chart_toolbar_item_chlid_1m);
			cti_btn_1m.setText(R.string.chart_toolbar_item_child_1y);
			cti_btn_1y.setText(R.string.chart_toolbar_age_6);
			cti_btn_all.setText(R.string.chart_toolbar_age_18);
		}
		
		
		cti_1w = (LinearLayout)findViewById(R.id.cti_1w);
		cti_1m = (LinearLayout)findViewById(R.id.cti_1m);
		cti_1y = (LinearLayout)findViewById(R.id.cti_1y);
		cti_all = (LinearLayout)findViewById(R.id.cti_all);

		cti_1w.setOnClickListener(chartToolbarClickEvent);
		cti_1m.setOnClickListener(chartToolbarClickEvent);
		cti_1y.setOnClickListener(chartToolbarClickEvent);
		cti_all.setOnClickListener(chartToolbarClickEvent);
		
		ctItems = new LinearLayout[]{ 
				cti_1w, 
				cti_1m, 
				cti_1y, 
				cti_all,
				};
		
		//toolbar显示当前日期
		chart_txt_date = (TextView)findViewById(R.id.chart_txt_date);
		//toolbar左右翻页按钮
		chart_btn_toLeft = (ImageButton)findViewById(R.id.chart_btn_toLeft);
		chart_btn_toRight = (ImageButton)findViewById(R.id.chart_btn_toRight);
		
		View.OnClickListener pageClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// The arrow is ignored when series 0 is empty, when the guide already sits on the
				// first point, or while a search is scheduled, so repeated taps cannot stack
				// timers.
				if(isDatasetEmpty() || isFarLeftPoint() || isAutoXGuidesing()){
					return;
				}
				// Starts a leftward directional search from the current guide column.
				// isCanJumpPage lets the scan move the view one page left when no point remains on
				// screen.
				isAutoXGuidesJump = true;
				isAutoXGuidesToRight = false;
				autoXGuidesX = pLastX;
				isCanJumpPage = true;
				autoXGuidesDelay = autoXGuidesDelay_default;
				startAutoXGuides();
			}
			
		};
		chart_btn_toLeft.setOnClickListener(pageClickListener);
		
		pageClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Mirror of the left arrow: it stops at the last point and scans rightward from
				// pLastX.
				if(isDatasetEmpty() || isFarRightPoint() || isAutoXGuidesing()){
					return;
				}
				isAutoXGuidesJump = true;
				isAutoXGuidesToRight = true;
				autoXGuidesX = pLastX;
				isCanJumpPage = true;
				autoXGuidesDelay = autoXGuidesDelay_default;
				startAutoXGuides();
			}
			
		};
		chart_btn_toRight.setOnClickListener(pageClickListener);
	}
	
	// A filter click is ignored on the all tab for non-weight charts and while lockFilter is set;
	// otherwise it toggles the popup. A range click closes the popup, calls the normal or child
	// select method for that slot, then highlights it. Exceptions from selectData_all2 are
	// printed, and the slot is still highlighted.
	protected void chartToolbarSelector(View v) {
		new SimpleDateFormat("yyyy-MM-dd");

		switch(v.getId()){
		case R.id.cti_btn_filter://选择筛选元素
			if(!isWeight && ctItemIndex == 3){
				return;
			}
			if(!lockFilter)
				showChartFilterBox();
			break;
		case R.id.cti_1w:
			dismissChartFilterBox();
			if(isChild){
				selectData_child_1m();
			}else{
				selectData_1w();				
			}
			break;
		case R.id.cti_1m:
			dismissChartFilterBox();
			if(isChild){
				selectData_child_1y();
			}else{
				selectData_1m();
			}
			break;
		case R.id.cti_1y:
			dismissChartFilterBox();
			if(isChild){
				selectData_child_6y();
			}else{
				selectData_1y();				
			}
			break;	
		case R.id.cti_all:
			dismissChartFilterBox();
			if(isChild){
				selectData_child_18y();
			}else{
				try {
					selectData_all2();				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}

		// The filter button is not a range slot, so it leaves the highlight as it is.
		if(v.getId() != R.id.cti_btn_filter)
			selectCtiButton(v);
	}

	/**
	 * 选择TimeButton并且切换背景图
	 * 
	 * @param v
	 */
	protected void selectCtiButton(View v){
		// Highlights the slot whose layout id matches v and records its index. A view that matches
		// no slot clears every highlight and leaves ctItemIndex unchanged.
		for(int i = 0; i < ctItems.length; i++){
			if(v.getId() == ctItems[i].getId()){
				ctiButtons[i].setBackgroundResource(R.drawable.lifesense_button_time);
				ctiButtons[i].setPadding(0, 0, 0, 0);
				ctItemIndex = i;
			}else{
				ctiButtons[i].setBackgroundResource(0);
			}
		}
	}	
	
	/**
	 * 选择儿童周图表数据
	 */
	protected void selectData_child_1m(){

		// Month-scale child view; it does nothing without hasData. It loads the day series and
		// pans from one month before birth to lastestDate plus a fixed offset. The view runs from
		// 20 days before the newest point to 2 days after, with Y taken from the last series'
		// range, −10 and +30.
		ctItemIndex4Young = 0;

		is0_6Y = false;
		is0_18Y = false;
		if(hasData){
			
			// Subtracting the negative constant adds its magnitude to birthDate. initChartRange
			// gets the day series before they are loaded, and the X axis it sets is replaced
			// below.
			initChartRange(mSeries_day, birthDate.getTime(), birthDate.getTime() - -1702967296L, true, TYPE_WEEK);
			chartManager.mRenderer.setXLabels(5);
			mChartView.setEnableDateFormat(true, "", "");
			mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_week_child));
			
			chartManager.mDataset.removeAllSeries();
			for (int i = 0; i < mSeries_day.size(); i++) {
				chartManager.mDataset.addSeries(mSeries_day.get(i));
			}
	
			// 最大最小线
			addReferenceLine();
	
			// Midnight of the birth day. setMonth(month − 1) lets java.util.Date roll back into
			// the previous year when the month is January.
			Date tempDate = new Date(birthDate.getYear(), birthDate.getMonth(), birthDate.getDate());
			tempDate.setMonth(tempDate.getMonth() - 1);
			
			// The last series in the dataset (whatever addReferenceLine appended last, or else the
			// last day series) sets the Y pan limits and axis bounds.
			int index = chartManager.mDataset.getSeriesCount() - 1;
			
			chartManager.mRenderer.setPanLimits(new double[] { tempDate.getTime(),lastestDate.getTime() + 75098112L, chartManager.mDataset.getSeriesAt(index).getMinY(),
					chartManager.mDataset.getSeriesAt(index).getMaxY() });
			// Local that shadows the lastDate field. Example: a newest point on day D gives an X
			// axis from D − 20 days to D + 2 days.
			Date lastDate = new Date((long)chartManager.mDataset.getSeriesAt(0).getMaxX());		
			chartManager.mRenderer.setXAxisMin(lastDate.getTime() - 20 * DAY);
			chartManager.mRenderer.setXAxisMax(lastDate.getTime() + 2 * DAY);
			chartManager.mRenderer.setYAxisMax(chartManager.mDataset.getSeriesAt(index).getMaxY() + 30);
			chartManager.mRenderer.setYAxisMin(chartManager.mDataset.getSeriesAt(index).getMinY() - 10);
			chartManager.mRenderer.setXLabels(8);
			mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_week_child));
			
			// Same tail as the other range selections: repaint, hide the guide and restart the Y
			// ease. It then restarts the guide search with pLastX at displayWidth, so the first
			// guide slides in from the right edge after 400 ms.
			updateChartView();
			dismissXGuides();
			startAutoZoomY();
			
			isDayData = true;
			
			resetAutoXGuides();
			pLastXValue = 0;
			pLastX = displayWidth;
			autoXGuidesDelay = 400;
			startAutoXGuides();
		}
	}
	
	/**
	 * 选择儿童月图表数据
	 */
	protected void selectData_child_1y(){
		// Year-scale child view over the month series. Pan limits are set three times; the last
		// one, beginDate − 2 months to lastestDate + 2 months, is the one that stays. The view
		// ends a fixed offset after the newest point and starts one year and a fixed offset before
		// it.
		ctItemIndex4Young = 1;
		is0_6Y = false;
		is0_18Y = false;
		if(hasData){
			try {
				Date tmpDate = new Date(	birthDate.getYear() + 6, birthDate.getMonth(), birthDate.getDate());
				initChartRange(mSeries_month, birthDate.getTime(), tmpDate.getTime(), false, TYPE_YEAR);
				int index = chartManager.mDataset.getSeriesCount() - 1;
				chartManager.mRenderer.setPanLimits(new double[] { chartManager.mDataset.getSeriesAt(index).getMinX() - 1471228928L , chartManager.mDataset.getSeriesAt(index).getMaxX(), chartManager.mDataset.getSeriesAt(index).getMinY(), chartManager.mDataset.getSeriesAt(index).getMaxY() });
			} catch (Exception e) {
				e.printStackTrace();
			}
			chartManager.mRenderer.setXLabels(6);
			
			mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_month_child));
			
			chartManager.mDataset.removeAllSeries();
			for (int i = 0; i < mSeries_month.size(); i++) {
				chartManager.mDataset.addSeries(mSeries_month.get(i));
			}
			// 最大最小线
			addReferenceLine();

			Date tempBeginDate =new Date(beginDate.getTime());
			Date tempEndDate =new Date(lastestDate.getTime());
			// setMonth with month ±2 rolls across year ends; for example, January − 2 becomes
			// November of the previous year.
			tempBeginDate.setMonth(tempBeginDate.getMonth()-2);
			tempEndDate.setMonth(tempEndDate.getMonth()+2);
			// 设置图表边界和初始范围
			int index = chartManager.mDataset.getSeriesCount() - 1;
			chartManager.mRenderer.setPanLimits(new double[] { tempBeginDate.getTime(),tempEndDate.getTime(), chartManager.mDataset.getSeriesAt(index).getMinY(),chartManager.mDataset.getSeriesAt(index).getMaxY() });
			
			Date lastDate = new Date((long)chartManager.mDataset.getSeriesAt(0).getMaxX());
			chartManager.mRenderer.setXAxisMax(lastDate.getTime() + 889032704L);
			// lastDate is the local from the line above. setYear(getYear() − 1) moves it one
			// calendar year back.
			lastDate.setYear(lastDate.getYear() - 1);
			chartManager.mRenderer.setXAxisMin(lastDate.getTime() - 1471228928L);			
			mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_month_child));
			
			updateChartView();
			dismissXGuides();
			startAutoZoomY();
			isDayData = false;
			
			resetAutoXGuides();
			pLastXValue = 0;
			pLastX = displayWidth;
			autoXGuidesDelay = 400;
			startAutoXGuides();
		}
	}
	
	/**
	 * 选择儿童年图表数据 0-6岁
	 */
	protected void selectData_child_6y(){
		// Age 0–6 view over the year series. Setting is0_6Y keeps slot 2 highlighted when zooming
		// in, and the chart labels switch to the age unit counted from curMember's birthday.
		// Panning runs from beginDate − 2 years to lastestDate + 2 years.
		ctItemIndex4Young = 2;
		is0_6Y = true;
		is0_18Y = false;
		if(hasData){
			try {
				Date tmpDate = new Date(	birthDate.getYear() + 6, birthDate.getMonth(), birthDate.getDate());				
				initChartRange(mSeries_year, birthDate.getTime(), tmpDate.getTime(), false, TYPE_YEAR);
				
				// 设置图表边界和初始范围
				int index = chartManager.mDataset.getSeriesCount() - 1;
				chartManager.mRenderer.setPanLimits(new double[] {chartManager.mDataset.getSeriesAt(index).getMinX(),chartManager.mDataset.getSeriesAt(index).getMinX(),
						chartManager.mDataset.getSeriesAt(index).getMinY(),chartManager.mDataset.getSeriesAt(index).getMaxY() });
				
				// Birth to sixth birthday at this point; both bounds are replaced further down
				// with a window around the newest point.
				chartManager.mRenderer.setXAxisMin(birthDate.getTime());
				chartManager.mRenderer.setXAxisMax(tmpDate.getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}

			chartManager.mRenderer.setXLabels(6);	
			
			mChartView.setEnableDateFormat(false, getString(R.string.age_unit) , curMember.getBirthday());
			
			chartManager.mDataset.removeAllSeries();
			for (int i = 0; i < mSeries_year.size(); i++) {
				chartManager.mDataset.addSeries(mSeries_year.get(i));
			}
			
			// 最大最小线
			addReferenceLine();
	
			Date tempBeginDate =new Date(beginDate.getTime());
			Date tempEndDate =new Date(lastestDate.getTime());
			tempBeginDate.setYear(tempBeginDate.getYear() - 2);
			tempEndDate.setYear(tempEndDate.getYear() + 2);
			
			// 设置图表边界和初始范围
			int index = chartManager.mDataset.getSeriesCount() - 1;
			chartManager.mRenderer.setPanLimits(new double[] { tempBeginDate.getTime(),tempEndDate.getTime(),
					chartManager.mDataset.getSeriesAt(index).getMinY(),chartManager.mDataset.getSeriesAt(index).getMaxY() });
			
			Date lastDate = new Date((long)chartManager.mDataset.getSeriesAt(0).getMaxX());
			// Adding 2 years, then taking away 7, gives an axis from year N − 5 (less a fixed
			// offset) to year N + 2 for a newest point in year N, on the same day of the year.
			lastDate.setYear(lastDate.getYear() + 2);
			chartManager.mRenderer.setXAxisMax(lastDate.getTime());
			
			lastDate.setYear(lastDate.getYear() - 7);
			chartManager.mRenderer.setXAxisMin(lastDate.getTime() - 1471228928L);
	
			updateChartView();
			dismissXGuides();
			startAutoZoomY();
			isDayData = false;
			
			resetAutoXGuides();
			pLastXValue = 0;
			pLastX = displayWidth;
			autoXGuidesDelay = 400;
			startAutoXGuides();
		}
	}
	
	/**
	 * 选择儿童年图表数据 0-18岁
	 */
	protected void selectData_child_18y(){
		// Age 0–18 view: like the 0–6 view, but with 18 labels and panning padded by 18 years on
		// each side. The window runs from 17 years before to 2 years after the newest X of the
		// last series, with Y from that series' range, −10 and +30.
		ctItemIndex4Young = 3;
		is0_6Y = false;
		is0_18Y = true;
		if(hasData){
			try {
				Date tmpDate = new Date(birthDate.getYear() + 18, birthDate.getMonth(), birthDate.getDate());
				initChartRange(mSeries_year, birthDate.getTime(), tmpDate.getTime(), false, TYPE_YEAR);
			} catch (Exception e) {
				e.printStackTrace();
			}

			chartManager.mRenderer.setXLabels(18);

			mChartView.setEnableDateFormat(false,  getString(R.string.age_unit) , curMember.getBirthday());

			chartManager.mDataset.removeAllSeries();
			for (int i = 0; i < mSeries_year.size(); i++) {
				chartManager.mDataset.addSeries(mSeries_year.get(i));
			}
			
			// 最大最小线
			addReferenceLine();
	
			Date tempBeginDate =new Date(beginDate.getTime());
			Date tempEndDate =new Date(lastestDate.getTime());
			tempBeginDate.setYear(tempBeginDate.getYear() - 18);
			tempEndDate.setYear(tempEndDate.getYear() + 18);
			
			// 设置图表边界和初始范围
			int index = chartManager.mDataset.getSeriesCount() - 1;
			chartManager.mRenderer.setPanLimits(new double[] { tempBeginDate.getTime(),tempEndDate.getTime(),
					chartManager.mDataset.getSeriesAt(index).getMinY(),chartManager.mDataset.getSeriesAt(index).getMaxY() });
			

			// Assigns the lastDate field, the same one dateDiff sets, not a new local. Adding 2
			// years, then taking away 19, leaves an axis from year N − 17 to year N + 2.
			lastDate = new Date((long)chartManager.mDataset.getSeriesAt(index).getMaxX());
			lastDate.setYear(lastDate.getYear() + 2);
			chartManager.mRenderer.setXAxisMax(lastDate.getTime());
			
			lastDate.setYear(lastDate.getYear() - 19);
			chartManager.mRenderer.setXAxisMin(lastDate.getTime());

			chartManager.mRenderer.setYAxisMax(chartManager.mDataset.getSeriesAt(index).getMaxY() + 30);
			chartManager.mRenderer.setYAxisMin(chartManager.mDataset.getSeriesAt(index).getMinY() - 10);
			
			updateChartView();
			dismissXGuides();
			startAutoZoomY();
			isDayData = false;
			
			resetAutoXGuides();
			pLastXValue = 0;
			pLastX = displayWidth;
			autoXGuidesDelay = 400;
			startAutoXGuides();
		}
	}
	
	/**
	 * 选择周图表数据
	 */
	protected void selectData_1w() {
		// Week view. The anchor d is the newest point of the first day series, or today's midnight
		// when there is none (format then parse drops the time). The axis runs from 7 days before
		// d to 1 day after, so the newest point sits near the right edge.
		Date d;
		try {
			if(mSeries_day != null && mSeries_day.size() > 0 && mSeries_day.get(0).getMaxX() > 0){
				d = new Date((long)mSeries_day.get(0).getMaxX());
			}else{
				d = dateFormat.parse(dateFormat.format(new Date()));				
			}
		} catch (ParseException e) {
			d = new Date();
		}

		initChartRange(mSeries_day, d.getTime() - 7 * DAY, d.getTime() + 1 * DAY, true, TYPE_WEEK);

		chartManager.mRenderer.setXLabels(7);

		mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_week));

		chartManager.mDataset.removeAllSeries();
		for (int i = 0; i < mSeries_day.size(); i++) {
			chartManager.mDataset.addSeries(mSeries_day.get(i));
		}

		updateChartView();
		dismissXGuides();
		startAutoZoomY();
		isDayData = true;
		isAllData = false;
		isAllDataMonth = false;
		resetAutoXGuides();
		pLastXValue = 0;
		pLastX = displayWidth;
		autoXGuidesDelay = 400;
		startAutoXGuides();
	}

	
	/**
	 * 选择月图表数据
	 */
	protected void selectData_1m(){
		// Month view: from the day after DateUtil's same day of the previous month to one day
		// after the newest day point. An exception here skips the range update, but the day series
		// are still loaded below.
		String ptdayString;
		Date d;
		try {
			try {
				if(mSeries_day != null && mSeries_day.size() > 0 && mSeries_day.get(0).getMaxX() > 0){
					d = new Date((long)mSeries_day.get(0).getMaxX());
				}else{
					d = dateFormat.parse(dateFormat.format(new Date()));				
				}
			} catch (ParseException e) {
				d = new Date();
			}			
			ptdayString = DateUtil.getPreviousMonthToday(d);
			initChartRange(mSeries_day, dateFormat.parse(ptdayString).getTime() + 1 * DAY, d.getTime() + 1 * DAY, true, TYPE_MONTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		chartManager.mRenderer.setXLabels(16);

		mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_day));

		// 清除上一次的高低位坐标
		chartManager.mRenderer.removeYTextLabel(20);

		chartManager.mDataset.removeAllSeries();
		for (int i = 0; i < mSeries_day.size(); i++) {
			chartManager.mDataset.addSeries(mSeries_day.get(i));
		}

		updateChartView();
		dismissXGuides();
		startAutoZoomY();
		isDayData = true;
		isAllData = false;
		isAllDataMonth = false;
		resetAutoXGuides();
		pLastXValue = 0;
		pLastX = displayWidth;
		autoXGuidesDelay = 100;
		startAutoXGuides();
	}

	/**
	 * 选择年图表数据
	 */
	protected void selectData_1y(){
		// Year view over the month series. Normal mode spans from DateUtil's previous-year month
		// start to this-year month start, both shifted by the same fixed offset; child mode covers
		// birth to the first birthday. In child mode it also re-enables date labels, which the age
		// views turn off.
		Date d;
		try {
			try {
				if(mSeries_month != null && mSeries_month.size() > 0 && mSeries_month.get(0).getMaxX() > 0){
					d = new Date((long)mSeries_month.get(0).getMaxX());
				}else{
					d = dateFormat.parse(dateFormat.format(new Date()));
				}
			} catch (ParseException e) {
				d = new Date();
			}
			if(isChild){			
				Date tmpDate = new Date(birthDate.getYear() + 1, birthDate.getMonth(), birthDate.getDate());
				initChartRange(mSeries_month, birthDate.getTime(), tmpDate.getTime(), false, TYPE_YEAR);
			}else{
				initChartRange(mSeries_month, dateFormat.parse(DateUtil.getPreviousYearMonthFirst(d)).getTime() + 889032704L, dateFormat.parse(DateUtil.getThisYearMonthFirst(d)).getTime() + 889032704L, false, TYPE_YEAR);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		chartManager.mRenderer.setXLabels(12);

		if(isChild)
			mChartView.setEnableDateFormat(true, "", "");
		mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_month));

		chartManager.mDataset.removeAllSeries();
		for (int i = 0; i < mSeries_month.size(); i++) {
			chartManager.mDataset.addSeries(mSeries_month.get(i));
		}
		updateChartView();
		dismissXGuides();
		startAutoZoomY();
		isDayData = false;
		isAllData = false;
		isAllDataMonth = false;
		resetAutoXGuides();
		pLastXValue = 0;
		pLastX = displayWidth;
		autoXGuidesDelay = 100;
		startAutoXGuides();
	}

	/**
	 * 选择所有图表数据
	 */
	protected void selectData_all(){
		// All-data view over the day series. initChartRange takes its X bounds from series 0 of
		// the dataset that is loaded before the swap below. Unlike the other selections, it leaves
		// isAllDataMonth as it was.
		try {
			try {
				if(mSeries_day != null && mSeries_day.size() > 0 && mSeries_day.get(0).getMaxX() > 0){
					new Date((long)mSeries_day.get(0).getMaxX());
				}else{
					dateFormat.parse(dateFormat.format(new Date()));
				}
			} catch (ParseException e) {
				new Date();
			}
			initChartRange(mSeries_day, chartManager.mDataset.getSeriesAt(0).getMinX(), chartManager.mDataset.getSeriesAt(0).getMaxX(), true, TYPE_ALL);
		} catch (Exception e) {
			e.printStackTrace();
		}

		chartManager.mRenderer.setXLabels(12);

		mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_day));

		// 清除上一次的高低位坐标
		chartManager.mRenderer.removeYTextLabel(20);

		chartManager.mDataset.removeAllSeries();
		for (int i = 0; i < mSeries_day.size(); i++) {
			chartManager.mDataset.addSeries(mSeries_day.get(i));
		}
		
		updateChartView();
		dismissXGuides();
		startAutoZoomY();
		isDayData = true;
		isAllData = false;
		resetAutoXGuides();
		pLastXValue = 0;
		pLastX = displayWidth;
		autoXGuidesDelay = 400;
		startAutoXGuides();
	}

	// Chooses the "all" granularity from diffTime, so dateDiff must run first; a diffTime of 0 or
	// less falls into the hour branch. With d as the span in days: up to 1 gives the hour view,
	// over 1 to 31 the day view, over 31 to 182 the month view, and more the year view. For
	// example, 100 days runs selectAllMonth with TYPE_ALL_SUB = TYPE_YEAR.
	protected void selectData_all2(){
		double h = diffTime / (1000 * 60 * 60 *1.0f);
		double d = diffTime / (1000 * 60 * 60 * 24.0d);
		double y = diffTime / -1702967296L;
		
		if( d <= 1){
			// 一天以内，时间轴按小时显示
			TYPE_ALL_SUB = TYPE_WEEK;
			selectAllHour();
		} else if (d <= 7 && d > 1){
			// 超过一天，不超过7天，时间轴按日显示
			TYPE_ALL_SUB = TYPE_MONTH;
			selectAllDay();
		} else if(d <= 31 && d > 7){
			// 超过7天，不超过31天，时间轴按日显示
			TYPE_ALL_SUB = TYPE_MONTH;
			selectAllDay();
		} else if(d > 31 && d <= 182){
			// 超过31天，不超过182天，时间轴按月显示
			TYPE_ALL_SUB = TYPE_YEAR;
			selectAllMonth();
		}else {
			// 超过182天，按年数据显示
			TYPE_ALL_SUB = TYPE_ALL;
			selectAllYear();
		}
		
	}
	
	/**
	 * 准备计算时间范围
	 * @param _preDate
	 * @param _lastDate
	 */
	public void dateDiff(Date _preDate,Date _lastDate) {
		// Arguments are the earlier date, then the later one; swapping them gives a negative
		// diffTime.
		this.preDate = _preDate;
		this.lastDate = _lastDate;
		this.diffTime = lastDate.getTime() - preDate.getTime();
	}
	

	/**
	 * 按月显示全部图表数据
	 */
	private void selectAllMonth() {

		// Month axis for the "all" tab. initChartRange works from series 0 of the dataset loaded
		// before the swap, with 10 days added on the right. The all-month series are then loaded,
		// and after the guide search is rescheduled the X axis is reset to series 0's range padded
		// by a fixed offset on each side. The Y ease is not restarted here.
		isAllDataMonth = true;
		try {
			try {
				if (mSeries_all_month != null && mSeries_all_month.size() > 0&& mSeries_all_month.get(0).getMaxX() > 0) {
					new Date((long) mSeries_all_month.get(0).getMaxX());
				} else {
					dateFormat.parse(dateFormat_1y.format(new Date()));
				}
			} catch (ParseException e) {
				new Date();
			}
			initChartRange(mSeries_all_month, chartManager.mDataset.getSeriesAt(0).getMinX(), chartManager.mDataset.getSeriesAt(0).getMaxX() + 10 * DAY, true, TYPE_ALL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		chartManager.mRenderer.setXLabels(12);
		chartManager.mRenderer.setYLabels(4);
		
		mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_month));

		// 清除上一次的高低位坐标
		chartManager.mRenderer.removeYTextLabel(20);

		chartManager.mDataset.removeAllSeries();
		for (int i = 0; i < mSeries_all_month.size(); i++) {
			chartManager.mDataset.addSeries(mSeries_all_month.get(i));
		}

		updateChartView();
		dismissXGuides();
		isDayData = false;
		isAllData = true;
		resetAutoXGuides();
		pLastXValue = 0;
		pLastX = displayWidth;
		autoXGuidesDelay = 400;
		startAutoXGuides();
		chartManager.mRenderer.setXAxisMin(chartManager.mDataset.getSeriesAt(0).getMinX() - 150196224L);
		chartManager.mRenderer.setXAxisMax(chartManager.mDataset.getSeriesAt(0).getMaxX() + 150196224L);
	}

	/**
	 * 按小时显示图表数据
	 */
	private void selectAllHour() {
		// Hour axis for the "all" tab: 9 hours before to 3 hours after the newest hourly point.
		// With no hourly data, it centres ±12 hours on today's midnight and returns before loading
		// any series.
		isAllDataMonth = false;
		RLog.i("all_type", "按小时分!!!!");
		try {
			try {
				if(mSeries_all_hour != null && mSeries_all_hour.size() > 0 && mSeries_all_hour.get(0).getMaxX() > 0){
					Date d = new Date((long)mSeries_all_hour.get(0).getMaxX());
					initChartRange(mSeries_all_hour, d.getTime() - 9 * HOUR, d.getTime() + 3 * HOUR, true, TYPE_WEEK);
				}else{
					Date d = dateFormat.parse(dateFormat.format(new Date()));
					initChartRange(mSeries_all_hour, d.getTime() - 12 * HOUR, d.getTime() + 12 * HOUR, true, TYPE_WEEK);				
					// This return leaves the previous dataset, labels and pan limits in place.
					return;
				}
			} catch (ParseException e) {
				Date d = new Date();
				// A parse failure centres ±12 hours on the current time and goes on to load the
				// hourly series.
				initChartRange(mSeries_all_hour, d.getTime() - 12 * HOUR, d.getTime() + 12 * HOUR, true, TYPE_WEEK);				
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		chartManager.mRenderer.setXLabels(8);
		mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_hour));
		

		// 清除上一次的高低位坐标
		chartManager.mRenderer.removeYTextLabel(20);

		chartManager.mDataset.removeAllSeries();
		for (int i = 0; i < mSeries_all_hour.size(); i++) {
			chartManager.mDataset.addSeries(mSeries_all_hour.get(i));
		}
		
		double xMin = chartManager.mDataset.getSeriesAt(0).getMinX();
		double xMax = chartManager.mDataset.getSeriesAt(0).getMaxX();
		// Pan limits are the data range padded by 70% of the visible span on each side, with Y
		// fixed at −20..70. A 12-hour window gives 8.4 hours of slack.
		chartManager.mRenderer.setPanLimits(new double[] {xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7 + xMax, -20, 70 });
		updateChartView();
		dismissXGuides();
		isDayData = false;
		isAllData = true;
		resetAutoXGuides();
		pLastXValue = 0;
		pLastX = displayWidth;
		autoXGuidesDelay = 400;
		startAutoXGuides();
	}

	
	/**
	 * 显示天图表数据
	 */
	private void selectAllDay() {
		// Day axis for the "all" tab. It loads the day series and sets the X axis to series 0's
		// range padded by a fixed offset on each side. It does not call initChartRange, so y_min,
		// y_max and the pan limits keep their earlier values.
		isAllDataMonth = false;
		Date d;
		try {
			try {
				if (mSeries_day != null && mSeries_day.size() > 0&& mSeries_day.get(0).getMaxX() > 0) {
					d = new Date((long) mSeries_day.get(0).getMaxX());
				} else {
					d = dateFormat.parse(dateFormat.format(new Date()));
				}
			} catch (ParseException e) {
				d = new Date();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		chartManager.mRenderer.setXLabels(12);
		mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_day));

		// 清除上一次的高低位坐标
		chartManager.mRenderer.removeYTextLabel(20);

		chartManager.mDataset.removeAllSeries();
		for (int i = 0; i < mSeries_day.size(); i++) {
			chartManager.mDataset.addSeries(mSeries_day.get(i));
		}
		updateChartView();
		dismissXGuides();
		isDayData = true;
		isAllData = false;
		resetAutoXGuides();
		pLastXValue = 0;
		pLastX = displayWidth;
		autoXGuidesDelay = 400;
		startAutoXGuides();
		chartManager.mRenderer.setXAxisMin(chartManager.mDataset.getSeriesAt(0).getMinX() - 150196224L);
		chartManager.mRenderer.setXAxisMax(chartManager.mDataset.getSeriesAt(0).getMaxX() + 150196224L);
	}
	
	/**
	 * 按年显示全部图表数据
	 */
	private void selectAllYear() {
		// Year axis for the "all" tab, built like selectAllMonth but with the year series and no
		// 10-day pad. initChartRange again reads series 0 of the dataset before the swap.
		Date d;
		try {
			try {
				if (mSeries_year != null && mSeries_year.size() > 0&& mSeries_year.get(0).getMaxX() > 0) {
					d = new Date((long) mSeries_year.get(0).getMaxX());
				} else {
					d = dateFormat.parse(dateFormat_1y.format(new Date()));
				}
			} catch (ParseException e) {
				d = new Date();
			}
			initChartRange(mSeries_year, chartManager.mDataset.getSeriesAt(0).getMinX(), chartManager.mDataset.getSeriesAt(0).getMaxX(), true, TYPE_ALL);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		chartManager.mRenderer.setXLabels(12);
		chartManager.mRenderer.setYLabels(4);
		mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_month));

		// 清除上一次的高低位坐标
		chartManager.mRenderer.removeYTextLabel(20);

		chartManager.mDataset.removeAllSeries();
		for (int i = 0; i < mSeries_year.size(); i++) {
			chartManager.mDataset.addSeries(mSeries_year.get(i));
		}
		updateChartView();
		dismissXGuides();
		isDayData = false;
		isAllData = true;
		isAllDataMonth = false;
		resetAutoXGuides();
		pLastXValue = 0;
		pLastX = displayWidth;
		autoXGuidesDelay = 400;
		startAutoXGuides();
		chartManager.mRenderer.setXAxisMin(chartManager.mDataset.getSeriesAt(0).getMinX() - 150196224L);
		chartManager.mRenderer.setXAxisMax(chartManager.mDataset.getSeriesAt(0).getMaxX() + 150196224L);
	}

	
	
	// Builds a rotation from the angle left by the previous call to angle, pivoting at the
	// horizontal middle of the parent and the vertical middle of the view. A 1 ms duration with
	// fill-after turns it into a jump that stays in place. lastAngle is updated so the next call
	// starts where this one ends.
	protected RotateAnimation setNeedleAnimation(float angle) {
		System.out.println("lastAngle:"+ lastAngle +",angle:" + angle);		
		RotateAnimation animation = new RotateAnimation(lastAngle, angle, Animation.RELATIVE_TO_PARENT, 0.5f,	Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1);
		animation.setFillAfter(true);
		lastAngle = angle;
		return animation;
	}
	
	// Rounds to the nearest pixel. For example, 8 dp at density 1.33 is 10.64, plus 0.5 gives
	// 11.14, which truncates to 11.
	public int dip2px(Context context, float dipValue){
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int)(dipValue * scale + 0.5f);
	}
	
	/**
	 * 移除所有chart数据
	 */
	protected void removeAllChartData(){		
		// Empties the dataset, the renderers and five of the series lists; mSeries_hour is not
		// touched. The lists must exist, meaning initTimeseresis4Normal has run. trimToSize also
		// shrinks their backing arrays.
		chartManager.mDataset.removeAllSeries();		
		chartManager.mRenderer.removeAllRenderers();
		mSeries_day.clear();
		mSeries_day.trimToSize();
		mSeries_month.clear();
		mSeries_month.trimToSize();
		mSeries_all_month.clear();
		mSeries_all_month.trimToSize();
		mSeries_year.clear();
		mSeries_year.trimToSize();
		mSeries_all_hour.clear();
		mSeries_all_hour.trimToSize();
	}

	/**
	 * 添加chart数据
	 * 
	 * @param datas_day
	 * @param datas_month
	 * @param isFillBelowLine
	 */
	protected void addChartData(TimeSeries datas_day, TimeSeries datas_month, boolean isFillBelowLine) {
		// Appends one line. The day series goes into the dataset with a new renderer, keeping
		// dataset and renderer indexes paired; the month series only goes into its list. time_min
		// and time_max come from the first day series. y_min and y_max cover all day series,
		// padded by 5 and floored at 1: lines spanning 60–72 and 58–70 give 53..77, and a minimum
		// of 3 gives 1.
		mSeries_day.add(datas_day);
		mSeries_month.add(datas_month);

		time_min = (long)mSeries_day.get(0).getMinX();
		time_max = (long)mSeries_day.get(0).getMaxX();
		y_min = mSeries_day.get(0).getMinY();
		y_max = mSeries_day.get(0).getMaxY();
		for (int i = 0; i < mSeries_day.size(); i++) {
			y_min = y_min < mSeries_day.get(i).getMinY() ? y_min : mSeries_day.get(i).getMinY();
			y_max = y_max > mSeries_day.get(i).getMaxY() ? y_max : mSeries_day.get(i).getMaxY();
		}
		y_min -= 5;
		y_max += 5;
		
		y_min = y_min > 0 ? y_min : 1;

		chartManager.mDataset.addSeries(mSeries_day.get(mSeries_day.size()	- 1));
		
		/**
		 * set the renderer properties
		 */
		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
		xyRenderer.setCubicLine(false);
		xyRenderer.setDotLine(false);
		xyRenderer.setColor(Color.parseColor("#ffffff"));
		xyRenderer.setPointStyle(PointStyle.CIRCLE);
		xyRenderer.setFillPoints(true);
		xyRenderer.setLineWidth(4);

		// When requested, a faint translucent black fills the area under the line.
		if (isFillBelowLine) {
			xyRenderer.setFillBelowLine(true);
			xyRenderer.setFillBelowLineColor(Color.parseColor("#11000000"));
		}
		chartManager.mRenderer.addSeriesRenderer(xyRenderer);
	}

	/**
	 * 初始化Chart属性
	 */
	protected void initChartAttribute() {
		// Applies the renderer's fixed look and the first limits from time_min, time_max, y_min
		// and y_max, so those must already hold the data range (from addChartData or
		// initChartView's defaults). Normal mode can pan from 12 hours before the first point to
		// 36 hours after the last. Child mode pans from birth to the 18th birthday, with Y 0..100.
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:01");
		SimpleDateFormat tDateFormat_start = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		SimpleDateFormat tDateFormat_end = new SimpleDateFormat("yyyy-MM-dd 24:00:00");
		Date date = new Date();
		new Date(date.getYear(), date.getMonth(), date.getDate() + 2);

		chartManager.mRenderer.setShowGrid(true);
		/**
		 * set the grid color
		 */
		chartManager.mRenderer.setGridColor(Color.parseColor("#aa000000"));
		
		/**
		 * set margins of canvas
		 */
		chartManager.mRenderer.setMargins(new int[] { 0, chart_marginLeft, 20, 0 });
		/**
		 * set color for canvas 
		 */
		chartManager.mRenderer.setMarginsColor(Color.parseColor("#00ffffff"));
		/**
		 * set color for chart background
		 */
		chartManager.mRenderer.setBackgroundColor(Color.parseColor("#00ffffff"));
		chartManager.mRenderer.setApplyBackgroundColor(true);
		
		/**
		 * enable/disable scroll on x axis
		 */
		chartManager.mRenderer.setPanEnabled(true, false);
		/**
		 * set absolute limits to the scrolling area (used to stop the panning
		 * to the left and right of the max and min values)
		 */
		if (isChild) {
			// java.util.Date's (year, month, day) constructor counts years from 1900, as getYear
			// does, so adding 18 lands on the 18th birthday. A 29 February birthday rolls to 1
			// March when that year is not a leap year.
			Date tmpDate = new Date(birthDate.getYear() + 18, birthDate.getMonth(), birthDate.getDate());
			chartManager.mRenderer.setPanLimits(new double[] { birthDate.getTime(), tmpDate.getTime(), 0, 100 });
		} else {
			chartManager.mRenderer.setPanLimits(new double[] {  time_min - 12 * HOUR, time_max + 36 * HOUR, y_min, y_max });
		}
		/**
		 * Sets whether zoom is enabled on the X axis
		 */
		chartManager.mRenderer.setZoomEnabled(true, false);

		/**
		 * show label on x axis
		 */
		chartManager.mRenderer.setXLabels(5);

		/**
		 * x axis range
		 */
		chartManager.mRenderer.setXAxisMin(time_min);
		chartManager.mRenderer.setXAxisMax(time_max);

		/**
		 * y axis options
		 */
		chartManager.mRenderer.setYLabels(21);
		chartManager.mRenderer.setYAxisMin(y_min);
		chartManager.mRenderer.setYAxisMax(y_max);
		
		/**
		 * set line/text color for axis
		 */
		chartManager.mRenderer.setAxesColor(Color.parseColor("#00ffffff"));
		
		/**
		 * set text size for axis labels
		 */
		chartManager.mRenderer.setLabelsTextSize(dip2px(this, 8));		

		/**
		 * set text color for x axis label
		 */
		chartManager.mRenderer.setXLabelsColor(Color.parseColor("#ffffff"));

		/**
		 * set text color for y axis labels
		 */
		chartManager.mRenderer.setYLabelsColor(0, Color.parseColor("#ffffff"));

		chartManager.mRenderer.setLegendHeight(20);
		/**
		 * set the position of y axis labels at the right
		 */
		chartManager.mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		/**
		 * set the position of y axis at left
		 */
		chartManager.mRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
		/**
		 * zoom limits
		 */
		double[] zoomLimits = new double[] { -time_min*2, time_max*2, -10000, 10000 };
		// Child mode replaces the X zoom limits with birth to the 18th birthday.
		if(isChild){
			Date tmpDate = new Date(	birthDate.getYear() + 18, birthDate.getMonth(), birthDate.getDate());
			zoomLimits[0] = birthDate.getTime();
			zoomLimits[1] = tmpDate.getTime();
			zoomLimits[2] = -10000;
			zoomLimits[3] = 10000;
		}
		
		chartManager.mRenderer.setZoomLimits(zoomLimits);
		chartManager.mRenderer.setZoomRate(100);

		chartManager.mRenderer.setShowLegend(false);
		chartManager.mRenderer.setZoomButtonsVisible(false);
		/**
		 * buffer for touch
		 */
		chartManager.mRenderer.setSelectableBuffer(30);
		/**
		 * enable click
		 */
		chartManager.mRenderer.setClickEnabled(true);
		chartManager.mRenderer.setAntialiasing(true);
		chartManager.mRenderer.setShowAxes(true);

		chartManager.mRenderer.setShowCustomTextGrid(true);
		chartManager.mRenderer.setExternalZoomEnabled(true);

		chartManager.mRenderer.setPointSize(6f);
		/**
		 * 图表自适应缩放
		 */
		chartManager.mRenderer.setFitLegend(true);
		chartManager.mRenderer.setXRoundedLabels(true);
		
	}

	/**
	 * 初始化Chart显示
	 */
	protected void initChartView() {
		//加载Toolbar
		initChartToolbar();

		// With the toolbar wired, this finds the guide views, makes sure the dataset has at least
		// one series, and applies the renderer settings and pan limits. It then builds the
		// GraphicalView (with a different factory in child mode), attaches it, and installs the
		// long-click, touch, scroll, zoom and pan listeners.
		chart_layout = (LinearLayout) findViewById(R.id.chart_layout); 
		chart_img_arc = (ImageView)findViewById(R.id.chart_img_arc);
		chart_v_line = findViewById(R.id.chart_v_line);
		chart_layout_box = (LinearLayout) findViewById(R.id.chart_layout_box);
		chart_layout_box_text = (TextView) findViewById(R.id.chart_layout_box_text);
		chart_layout_box_time = (TextView) findViewById(R.id.chart_layout_box_time);

		// Without data, a blank series "0" and a renderer are added so code that reads
		// getSeriesAt(0) has a series. The default Y range and a zero time range are used.
		if (chartManager.mDataset.getSeriesCount() == 0) {
			chartManager.mDataset.addSeries(new TimeSeries("0"));			
			chartManager.mRenderer.addSeriesRenderer(new XYSeriesRenderer());
			y_min = default_y_min;
			y_max = default_y_max;
			time_min = 0;
			time_max = 0;
		}

		initChartAttribute();

		double xMin = 0;
		double xMax = 0;
		if(chartManager.mDataset.getSeriesCount() > 0){
			xMin = chartManager.mDataset.getSeriesAt(0).getMinX();
			xMax = chartManager.mDataset.getSeriesAt(0).getMaxX();
		}		
		if(isChild){
			Date tmpDate = new Date(	birthDate.getYear() + 18, birthDate.getMonth(), birthDate.getDate());
			chartManager.mRenderer.setPanLimits(new double[] { birthDate.getTime(), tmpDate.getTime(), 0, 100 });
		}else{
			// In normal mode the pan room is one full visible span beyond each end of series 0; a
			// 7-day window over 30 days of data can pan 7 days past either end.
			chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()), (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) + xMax, default_y_min, default_y_max });
		}
		
		if(isChild){
			// Child and normal mode get different chart view factories; both start with the week
			// date format.
			mChartView = ChartFactory.getTimeChartView4Cu(this, chartManager.mDataset, chartManager.mRenderer, getResources().getString(R.string.chart_dateformat_week));			
		}else{
			mChartView = ChartFactory.getTimeChartViewV2(this, chartManager.mDataset, chartManager.mRenderer, getResources().getString(R.string.chart_dateformat_week));
		}
		
		mChartView.setDrawingCacheBackgroundColor(0x000000);
		mChartView.setDrawingCacheEnabled(true);

		// Build.VERSION.SDK is the API level as a string. From level 11 on, the view is put on a
		// software layer.
		if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
			mChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		if (mChartView != null) {
			chart_layout.removeAllViews();
			chart_layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		// 长按显示竖线
		mChartView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press enters guide mode only for a single-finger touch that is still
				// eligible. ACTION_MOVE clears canLongClick once the touch becomes a pan or pinch.
				if(canLongClick && eventChartViewTouch != null && (canLongClick && eventChartViewTouch.getPointerCount() == 1)){
					isLongClicked = true;

					// Panning is switched off so moving the finger drags the guide instead of the
					// chart.
					chartManager.mRenderer.setPanEnabled(false, false);
					
					isShowGuides = true;
					List<SeriesSelection> seriesSelectionList = mChartView.getSeriesAndPointForGuides(eventStartX, xGuidesTouchRange);
					String values = "";
					if(seriesSelectionList != null && seriesSelectionList.size() > 0){
						for(int i = 0; i < seriesSelectionList.size(); i++){
							SeriesSelection s = seriesSelectionList.get(i);
							values += s.getValue() + "  ,  ";
						}
						
						// The first point found within xGuidesTouchRange of the press. In child
						// mode, a hit on any series other than 0 is consumed without showing a
						// guide.
						seriesSelection = seriesSelectionList.get(0);
						int lineIndex = seriesSelection.getSeriesIndex();
						Log.i("lineIndex", "lineIndex:" + lineIndex);
						if (isChild && lineIndex != 0) return true;
						
						if(xyOnScreen == null){
							xyOnScreen = new int[2];
							mChartView.getLocationOnScreen(xyOnScreen);
						}
						
						int x = (int)seriesSelection.getPointX();
						int y = (int)seriesSelection.getPointY();
						showXGuides(seriesSelection, seriesSelection.getSeriesIndex(), seriesSelection.getPointIndex(), seriesSelection.getValue(), x, y);
					}	
				}
				
				// Returning true consumes the long click.
				return true;
			}
		});
		
		// The listener returns false, so the chart view still handles the event itself for panning
		// and pinch zoom.
		mChartView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				eventChartViewTouch = event;
				
				if(mVelocityTracker == null){
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(event);
				
				switch (event.getAction()) {
				// Stops the fling and the Y ease, decides whether a long press may follow, and
				// turns panning off until ACTION_MOVE confirms a pan.
				case MotionEvent.ACTION_DOWN:
					if(xyOnScreen == null){
						xyOnScreen = new int[2];
						mChartView.getLocationOnScreen(xyOnScreen);
					}
					
					//停止动画
					mChartView.stopScroll();
					stopAutoZoomY();
					
					//长按判断
					if (event.getPointerCount() > 1) {
						canLongClick = false;
					} else {
						canLongClick = true;
					}
					isLongClicked = false;
					chartManager.mRenderer.setPanEnabled(false, false);
					
					eventStartX = event.getX();
					eventStartY = event.getY();
					
					// In guide mode the guide column stays where it is.
					if(!isShowGuides)
						xGuides = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					
					RLog.i("actionmove", "------->ACTION_UP");	
					// A release more than 6 px from the down point, horizontally or vertically,
					// counts as a swipe; anything smaller is a tap.
					if (Math.abs(eventStartX - event.getX()) > 6 || Math.abs(eventStartY - event.getY()) > 6) {
						mVelocityTracker.computeCurrentVelocity(1000);
						// 获取当前的水平滑动的速度
						float xVelocity = mVelocityTracker.getXVelocity();
						// Fling tiers by pixels per second: over 9000 passes (250, 5) to the
						// scroll call, over 4000 passes (150, 3), and otherwise (50, 2); at 1000
						// or less there is no fling. A positive velocity scrolls left, so −5000
						// px/s scrolls right with (150, 3).
						double xv = Math.abs(xVelocity);

						// 设置惯性滑动的速率
						if (xv > 1000) {							
							double speedX = 50;
							double speedX_increase = 2;
							if (xv > 9000){
								speedX = 250;
								speedX_increase = 5;
							}else if (xv > 4000){
								speedX = 150;
								speedX_increase = 3;
							}else{
								speedX = 50;
								speedX_increase = 2;					
							}
							
							if(xVelocity > 0){
								mChartView.scrollToLeft(speedX, speedX_increase);
							}else{									
								mChartView.scrollToRight(speedX, speedX_increase);
							}
							
							dismissXGuides();		
						}else{
							// A slow swipe outside guide mode eases Y and starts a fresh guide
							// search on the new view.
							if(!isShowGuides){
								startAutoZoomY();
								resetAutoXGuides();
								startAutoXGuides();
							}
						}							
					} else {
						
						// On a tap, child mode accepts only a hit on series 0; normal mode uses
						// the view's current selection.
						SeriesSelection seriesSelection = null;
						List<SeriesSelection> seriesSelectionList =null;						
						if(isChild){
							seriesSelectionList = mChartView.getCurrentSeriesAndPointList();
							for(int i = 0; i< seriesSelectionList.size(); i++){
								if(seriesSelectionList.get(i).getSeriesIndex() == 0){
									seriesSelection = seriesSelectionList.get(i);
									break;
								}
							}
						}else{
							seriesSelection = mChartView.getCurrentSeriesAndPoint();
						}						
						System.out.println("===============================seriesSelection:" + seriesSelection);
						
						HashMap<Integer, Integer> startIndexs = mChartView.getStartIndexs();
						if (seriesSelection != null) {											
							int lineIndex = seriesSelection.getSeriesIndex();
							Log.i("lineIndex", "lineIndex:" + lineIndex);
							if (isChild && lineIndex != 0) return true;
							
							mChartView.toRealPoint(0);
							// 显示竖线（匹配小圆点和竖线围栏框）							
							if(xyOnScreen == null){
								xyOnScreen = new int[2];
								mChartView.getLocationOnScreen(xyOnScreen);
							}							
							int x = (int)seriesSelection.getPointX();
							int y = (int)seriesSelection.getPointY();							
							int index= 0;

							
							if(startIndexs != null){
								index = startIndexs.get(seriesSelection.getSeriesIndex());
								if(index >= 0) index += seriesSelection.getPointIndex();
							}else{
								index = seriesSelection.getPointIndex();
							}
							// Redraws unless the guide is already showing at this same pixel
							// column.
							if(!isShowGuides || pLastX != x){
								RLog.i("all_data", "isShowGuides:"+isShowGuides+",pLastX"+pLastX+",x:"+x);
								showXGuides(seriesSelection, seriesSelection.getSeriesIndex(), seriesSelection.getPointIndex(), seriesSelection.getValue(), x, y);								
							}

						}else{
							// A tap on empty space falls back to the automatic search.
							startAutoXGuides();
						}
						
						if(!isShowGuides)
							startAutoZoomY();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					stopAutoXGuides();
					//移动判断（长按/移动/缩放）
					if ((!isLongClicked && Math.abs(eventStartX - event.getX()) > 30) || (event.getPointerCount() > 1)) {
						// A horizontal drag over 30 px (unless a long press already started), or a
						// second finger, turns the gesture into a pan: no long press, panning on,
						// guide hidden.
						canLongClick = false;

						isSliding = true;
						chartManager.mRenderer.setPanEnabled(true, false);
						dismissXGuides();
					}
					
					// During a long press the guide follows the finger to the nearest point within
					// xGuidesTouchRange. It redraws only when that point's pixel column changes.
					if(canLongClick && isLongClicked && isShowGuides){					
						xGuides = event.getX();								
						List<SeriesSelection> seriesSelectionList = mChartView.getSeriesAndPointForGuides(event.getX(), xGuidesTouchRange);
						String values = "";
						
						if(seriesSelectionList != null && seriesSelectionList.size() > 0){
							for(int i = 0; i < seriesSelectionList.size(); i++){
								SeriesSelection s = seriesSelectionList.get(i);
								values += s.getValue() + "  ,  ";
							}
							
							seriesSelection = seriesSelectionList.get(0);
							int lineIndex = seriesSelection.getSeriesIndex();
							Log.i("lineIndex", "lineIndex:" + lineIndex);
							if (isChild && lineIndex != 0) return true;
							
							if(xyOnScreen == null){
								xyOnScreen = new int[2];
								mChartView.getLocationOnScreen(xyOnScreen);
							}							
							int x = (int)seriesSelection.getPointX();
							int y = (int)seriesSelection.getPointY();
							RLog.i("", "长按时触发的点X：" + x);
							if(pLastX != x){
								showXGuides(seriesSelection, seriesSelection.getSeriesIndex(), seriesSelection.getPointIndex(), seriesSelection.getValue(), x, y);
							}
						}		
					}

					
					// Normal mode recomputes pan limits on every move from the visible span S and
					// series 0's range. If the data lies wholly right of the view, limits run from
					// axis min less a fixed offset to xMax + 0.7 S. If it lies wholly left, they
					// run from xMin − 0.7 S to xMax + 3 S. Otherwise they are ±0.9 S around the
					// data.
					if(!isChild){
						//左右滑动判断
						double d = (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) / (1000 * 60 * 60.0);			
						double xMin = chartManager.mDataset.getSeriesAt(0).getMinX();
						double xMax = chartManager.mDataset.getSeriesAt(0).getMaxX();
						if(xMax > chartManager.mRenderer.getXAxisMax() && xMin > chartManager.mRenderer.getXAxisMax()){
							chartManager.mRenderer.setPanLimits(new double[] { 
									chartManager.mRenderer.getXAxisMin() - 1094004736L,  
									(chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7 + xMax,
									-20, 
									70 });
						}else if(xMax < chartManager.mRenderer.getXAxisMin() && xMin < chartManager.mRenderer.getXAxisMin()){
							chartManager.mRenderer.setPanLimits(new double[] { 
									xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7,  
									(chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 3 + xMax,
									-20, 
									70 });
						}else{
							chartManager.mRenderer.setPanLimits(new double[] { 
									xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9,  
									(chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9 + xMax,
									-20, 
									70 });					
						}
						
					}else{//儿童
						if(ctItemIndex4Young == TYPE_WEEK || ctItemIndex4Young == TYPE_MONTH){
							
						}else{
							
						}
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		// After the view applies a scroll, this restarts the Y ease (outside guide mode) and a
		// fresh guide search.
		mChartView.setScrollListener(new ScrollListener() {

			@Override
			public void scrollApplied() {
				if(!isShowGuides)
					startAutoZoomY();
				resetAutoXGuides();
				startAutoXGuides();
			}
			
		});

		mChartView.addZoomListener(new ZoomListener() {
			@Override
			public void zoomReset() {
			}

			@Override
			public void zoomApplied(ZoomEvent e) {
				if(!hasData)
					return;
				
				//X轴显示范围（小时）
				double d = (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) / (1000 * 60 * 60.0);

				// d is the visible span in hours; a 7-day window gives 168. Each zoom starts in
				// full-range Y mode, and spans of 16 hours or less switch to data-range mode at
				// the end.
				isZoomYToDefault = true;
				// On the normal "all" tab a zoom does not swap series. The hour sub-view only
				// recomputes pan limits with 0.7 × span padding, and the other sub-views return at
				// once.
				if(!isChild && ctItemIndex == TYPE_ALL){
					 if (TYPE_ALL_SUB == TYPE_WEEK) {
						
						/**
						 * set margin of layout left and right
						 */
						double xMin = chartManager.mDataset.getSeriesAt(0).getMinX();
						double xMax = chartManager.mDataset.getSeriesAt(0).getMaxX();
						chartManager.mRenderer.setPanLimits(new double[] {
								xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7,
								(chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7 + xMax,
								-20, 70 });

						return;
					} else if (TYPE_ALL_SUB == TYPE_MONTH || TYPE_ALL_SUB == TYPE_YEAR || TYPE_ALL_SUB == TYPE_ALL) {
						return;
					}

				}
				if(isChild){
					// Child thresholds on the span in hours: above 48180 loads the year series
					// (age 0–18 state), above 4800 the month series, and anything lower the day
					// series. For example, a 5000-hour span loads the month series.
					// addReferenceLine runs after each swap.
					if(d > 48180) {
						/**
						 * 幼儿图表，超过显示最大范围，强制显示为：18Y
						 * 按月，并显示18Y图表
						 */
						if(ctItemIndex4Young != TYPE_YEAR){
							// Entered from any child slot except 2. It sets the age 0–18 state and
							// highlights slot 3.
							ctItemIndex4Young = TYPE_ALL;
							
							mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_month));
							mChartView.setEnableDateFormat(false, getString(R.string.age_unit) , curMember.getBirthday());

							chartManager.mRenderer.setXLabels(12);
							
							chartManager.mDataset.removeAllSeries();
							for (int i = 0; i < mSeries_year.size(); i++) {
								chartManager.mDataset.addSeries(mSeries_year.get(i));
							}
							// 最大最小线
							addReferenceLine();
							isDayData = false;
							changeChartTo18();
						}
					}else if (d > 4800) {
						mChartView.setEnableDateFormat(true, "", "");
						mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_day));
						
						chartManager.mRenderer.setXLabels(16);
						
						chartManager.mDataset.removeAllSeries();
						for (int i = 0; i < mSeries_month.size(); i++) {
							chartManager.mDataset.addSeries(mSeries_month.get(i));
						}

						// 最大最小线
						addReferenceLine();
						// The highlight follows the zoom unless an age view (slot 2 or 3) is
						// selected while its age flag is set.
						if ((ctItemIndex4Young != TYPE_ALL && ctItemIndex4Young != TYPE_YEAR) || (!is0_18Y && !is0_6Y)){
							isDayData = true;
							changeChartToMonth();
							ctItemIndex4Young = TYPE_MONTH;
						}
					}else if (d > 2880) {
						mChartView.setEnableDateFormat(true, "", "");
						mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_week));

						chartManager.mRenderer.setXLabels(8);
						
						chartManager.mDataset.removeAllSeries();
						for (int i = 0; i < mSeries_day.size(); i++) {
							chartManager.mDataset.addSeries(mSeries_day.get(i));
						}

						// 最大最小线
						addReferenceLine();

						if ((ctItemIndex4Young != TYPE_ALL && ctItemIndex4Young != TYPE_YEAR) || (!is0_18Y && !is0_6Y)){
							isDayData = true;
							changeChartToWeek();
							ctItemIndex4Young = TYPE_WEEK;
						}						
					}else {
						mChartView.setDateFormat(getResources()
								.getString(R.string.chart_dateformat_week));
						chartManager.mRenderer.setXLabels(8);
						
						chartManager.mDataset.removeAllSeries();
						for (int i = 0; i < mSeries_day.size(); i++) {
							chartManager.mDataset.addSeries(mSeries_day.get(i));
						}

						// 最大最小线
						addReferenceLine();

						// Below 2880 hours the day series load, but the highlight moves to week
						// only when no age view or age flag is active.
						if(ctItemIndex4Young != TYPE_ALL && ctItemIndex4Young != TYPE_YEAR && !is0_18Y && !is0_6Y){
							isDayData = true;
							changeChartToWeek();							
						}
					}
				}else{
					// Normal thresholds on the span d in hours. 0 < d < 24 loads the hour series
					// with no new highlight; d > 720 loads the month series on the year slot; d >
					// 336 loads the day series on the month slot. Any other span, including
					// exactly 24, loads the day series on the week slot; for example, d = 500
					// highlights month.
					double xMin = chartManager.mDataset.getSeriesAt(0).getMinX();
					double xMax = chartManager.mDataset.getSeriesAt(0).getMaxX();
					
					if(d > 0 && d < 24){
						Log.i("缩放", "format 24 * 30:" + d);
						mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_hour));
						chartManager.mRenderer.setXLabels(6);
						
						chartManager.mDataset.removeAllSeries();
						for (int i = 0; i < mSeries_all_hour.size(); i++) {
							chartManager.mDataset.addSeries(mSeries_all_hour.get(i));
						}
						isDayData = false;
						isAllData = true;
						TYPE_ALL_SUB = TYPE_WEEK;
						// Only the week button's highlight is cleared here.
						ctiButtons[0].setBackgroundResource(0);

						// With more than one point, the pan room is 0.7 × span on each side. A
						// single point at or right of the view's right edge gets 3 spans of room
						// to the left, one at or left of the left edge gets 3 spans to the right,
						// and otherwise it gets 0.9 span on each side.
						if(chartManager.mDataset.getSeriesAt(0).getItemCount() > 1){
							chartManager.mRenderer.setPanLimits(new double[] {xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7 + xMax, -20, 70 });
						}else{
							if(xMax >= chartManager.mRenderer.getXAxisMax()){
								chartManager.mRenderer.setPanLimits(new double[] { chartManager.mRenderer.getXAxisMin() - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 3, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin())*0.7 + xMax, -20, 70 });
							}else if(xMin <= chartManager.mRenderer.getXAxisMin()){
								chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 3 + xMax, -20, 70 });
							}else{
								chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9 + xMax, -20, 70 });
							}
						}
					}else if(d > 24 * 30){
						Log.i("缩放", "format 24 * 30:" + d);
						// 年
						mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_month));
						chartManager.mRenderer.setXLabels(12);
						
						chartManager.mDataset.removeAllSeries();
						for (int i = 0; i < mSeries_month.size(); i++) {
							chartManager.mDataset.addSeries(mSeries_month.get(i));
						}

						isDayData = false;
						isAllData = false;
						changeChartToYear();
						
						if(xMax > chartManager.mRenderer.getXAxisMax() && xMin >  chartManager.mRenderer.getXAxisMax()){
							chartManager.mRenderer.setPanLimits(new double[] { chartManager.mRenderer.getXAxisMin() - 1094004736L, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7 + xMax, -20, 70 });
						}else if(xMax < chartManager.mRenderer.getXAxisMin() && xMin < chartManager.mRenderer.getXAxisMin()){
							chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7,  (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 3.0 + xMax, -20, 70 });
						}else{
							chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9 + xMax, -20, 70 });
						}
					}else if(d > 24 * 14){
						Log.i("缩放", "format 24 * 14:" + d);
						// 月
						mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_day));
						chartManager.mRenderer.setXLabels(16);
						
						chartManager.mDataset.removeAllSeries();
						for (int i = 0; i < mSeries_day.size(); i++) {
							chartManager.mDataset.addSeries(mSeries_day.get(i));
						}

						isDayData = true;
						isAllData = false;
						changeChartToMonth();
						
						if(chartManager.mDataset.getSeriesAt(0).getItemCount() > 1){
							chartManager.mRenderer.setPanLimits(new double[] {xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7 + xMax, -20, 70 });
						}else{
							if(xMax >= chartManager.mRenderer.getXAxisMax()){
								chartManager.mRenderer.setPanLimits(new double[] { chartManager.mRenderer.getXAxisMin() - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 3, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin())*0.7 + xMax, -20, 70 });
							}else if(xMin <= chartManager.mRenderer.getXAxisMin()){
								chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 3 + xMax, -20, 70 });
							}else{
								chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9 + xMax, -20, 70 });
							}
						}
					}else{
						Log.i("缩放", "format 其他:" + d);
						mChartView.setDateFormat(getResources().getString(R.string.chart_dateformat_week));
						chartManager.mRenderer.setXLabels(8);
						
						chartManager.mDataset.removeAllSeries();
						for (int i = 0; i < mSeries_day.size(); i++) {
							chartManager.mDataset.addSeries(mSeries_day.get(i));
						}

						isDayData = true;
						isAllData = false;
						changeChartToWeek();

						if(chartManager.mDataset.getSeriesAt(0).getItemCount() > 1){
							chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7 + xMax, -20, 70 });
						}else{
							if(xMax >= chartManager.mRenderer.getXAxisMax()){
								chartManager.mRenderer.setPanLimits(new double[] { chartManager.mRenderer.getXAxisMin() - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 3, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin())*0.7 + xMax, -20, 70 });
							}else if(xMin <= chartManager.mRenderer.getXAxisMin()){
								chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.7, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 3 + xMax, -20, 70 });
							}else{
								chartManager.mRenderer.setPanLimits(new double[] { xMin - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * 0.9 + xMax, -20, 70 });
							}
						}
					}
				
				}
				if(d <= 16)
					isZoomYToDefault = false;
				
				// In child mode with data, panning is clamped to birth through the 18th birthday
				// after each zoom.
				if(isChild){
					Date tmpDate = new Date(	birthDate.getYear() + 18, birthDate.getMonth(), birthDate.getDate());
					chartManager.mRenderer.setPanLimits(new double[] { birthDate.getTime(), tmpDate.getTime(), 0, 100 });
				}			
			}
			
		}, true, true);
		
		mChartView.addPanListener(new PanListener(){

			@Override
			public void panApplied() {
			}
			
		});
		
	}

	// The four changeChartTo* helpers highlight slots 3, 2, 1 and 0 without loading any data.
	protected void changeChartTo18() {
		selectCtiButton(3);
	}

	protected void changeChartToYear() {
		selectCtiButton(2);
	}
	
	protected void changeChartToMonth() {
		selectCtiButton(1);
	}

	protected void changeChartToWeek() {
		selectCtiButton(0);
	}

	// An index outside 0–3, such as -1, clears every highlight and leaves ctItemIndex unchanged.
	private void selectCtiButton(int index){
		for(int i = 0; i < ctItems.length; i++){
			if(i == index){ 
				ctiButtons[i].setBackgroundResource(R.drawable.lifesense_button_time);
				ctiButtons[i].setPadding(0, 0, 0, 0);
				ctItemIndex = i;
			}else{
				ctiButtons[i].setBackgroundResource(0);					
			}
		}		
	}
	
	/**
	 * 竖线围栏层弹出并显示动画
	 * 
	 * @param seriesSelection
	 * @param seriesIndex
	 * @param pointIndex
	 * @param value
	 * @param x
	 * @param y
	 */
	protected void showXGuides(SeriesSelection seriesSelection, final int seriesIndex, int pointIndex, double value, int x, final int y){
		// Ignored while a page jump is recentring the view; the next normal tick clears
		// isPageJumping.
		if(isPageJumping)return;
		Log.e("showXGuides", "显示竖线  x：" + x + " ,pLastX： " + pLastX + ",哪一点:" + new Date((long)seriesSelection.getXValue()));
		int height_chart_layout = chart_layout.getMeasuredHeight();//chart容器的高度		
		
		// Animation 小圆点
		int width_popup = chart_img_arc.getMeasuredWidth();
		int height_popup = chart_img_arc.getMeasuredHeight();
		// TranslateAnimation offsets are relative to the view's layout position, so the dot
		// slides, centred, from the last guide column to x. With pLastX 300, x 420 and a 20 px
		// dot, it runs from 290 to 410 at the bottom of the chart area.
		tanim_popup = new TranslateAnimation(pLastX - width_popup / 2, x - width_popup / 2, height_chart_layout - height_popup, height_chart_layout - height_popup);
		tanim_popup.setDuration(100);
		tanim_popup.setFillAfter(true);
		tanim_popup.setFillEnabled(true);
		tanim_popup.setDetachWallpaper(false);
		tanim_popup.setInterpolator(new AccelerateDecelerateInterpolator());
		chart_img_arc.setAnimation(tanim_popup);
		
		// Animation 线
		int width_line = chart_v_line.getMeasuredWidth();
		// The line slides over the same columns in 100 ms. Its listener blocks new searches and
		// page jumps until it finishes.
		tanim_line = new TranslateAnimation(pLastX - width_line/2, x - width_line/2, 0, 0);
		tanim_line.setDuration(100);
		tanim_line.setFillAfter(true);
		tanim_line.setFillEnabled(true);
		tanim_line.setDetachWallpaper(false);
		tanim_line.setInterpolator(new AccelerateDecelerateInterpolator());
		tanim_line.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
	            // While the line animates, startAutoXGuides returns early and paging is off; the
	            // end of the animation allows paging again.
	            isShowXGuidesing = true;
	            isCanJumpPage = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isShowXGuidesing = false;				
				isCanJumpPage = true;	
			}
			
		});
		chart_v_line.setAnimation(tanim_line);	

		chart_img_arc.setVisibility(View.VISIBLE);
		chart_v_line.setVisibility(View.VISIBLE);
		
		
		chart_img_arc.startAnimation(tanim_popup);	
		chart_v_line.startAnimation(tanim_line);


		// showXGuides shows the value box only in landscape, centred vertically in the chart area
		// and 3 px right of the line.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			// Animation 围栏
			int width_box = chart_layout_box.getMeasuredWidth();
			int height_box = chart_layout_box.getMeasuredHeight();				
			tanim_box = new TranslateAnimation(pLastX - width_box / 2 +3, x - width_box / 2 +3, (height_chart_layout - height_box) / 2, (height_chart_layout - height_box) / 2);
			tanim_box.setDuration(100);
			tanim_box.setFillAfter(true);
			tanim_box.setFillEnabled(true);
			tanim_box.setDetachWallpaper(false);
			tanim_box.setInterpolator(new AccelerateDecelerateInterpolator());	
			chart_layout_box.setAnimation(tanim_box);		
			
			chart_layout_box.setVisibility(View.VISIBLE);		
			chart_layout_box.startAnimation(tanim_box);	
			
		}
		
		// Recorded before onPointListener, so the callback sees the new position. The search then
		// stops, since a point is now shown.
		pLastXValue = seriesSelection.getXValue();
		pLastX = x;
		pLastY = y;

		onPointListener(seriesSelection);
		
		stopAutoXGuides();
	}
	
	/**
	 * 设置竖线Box内容
	 * 
	 * @param valueStr
	 * @param valueColor
	 * @param timeStr
	 * @param timeColor
	 */
	protected void setXGuidesBox(String valueStr, int valueColor, String timeStr, int timeColor){
		// Fills the value box's text and colours; showXGuides only moves the box.
		chart_layout_box_text.setText(valueStr);
		chart_layout_box_text.setTextColor(valueColor);
		chart_layout_box_time.setText(timeStr);
		chart_layout_box_time.setTextColor(timeColor);
	}
	
	/**
	 * 隐藏竖线围栏
	 */
	protected void dismissXGuides(){
		// Stops the guide search, clears the guide flags, and hides the dot, line and box without
		// animation.
		stopAutoXGuides();
		
		isShowXGuidesing = false;
		isShowGuides = false;

		chart_img_arc.clearAnimation();
		chart_img_arc.setVisibility(View.INVISIBLE);

		chart_v_line.clearAnimation();
		chart_v_line.setVisibility(View.INVISIBLE);

		chart_layout_box.clearAnimation();
		chart_layout_box.setVisibility(View.INVISIBLE);
	}
	
	// Like dismissXGuides(), but with onlyDismiss true the guide timer keeps running.
	// dismissXGuidesRunnable uses this form.
	protected void dismissXGuides(boolean onlyDismiss){
		RLog.i("dismissXGuides", "dismissXGuides");
		if(!onlyDismiss){
			stopAutoXGuides();			
		}
		
		isShowXGuidesing = false;
		isShowGuides = false;

		chart_img_arc.clearAnimation();
		chart_img_arc.setVisibility(View.INVISIBLE);

		chart_v_line.clearAnimation();
		chart_v_line.setVisibility(View.INVISIBLE);

		chart_layout_box.clearAnimation();
		chart_layout_box.setVisibility(View.INVISIBLE);
	}
	
	/**
	 *开启Y轴自动缩放 
	 */
	protected synchronized void startAutoZoomY(){
		// Replaces any running ease with a new one aimed at y_min − 2..y_max + 2: first step after
		// 400 ms, then at 5 ms intervals. It is synchronized on the activity, like stopAutoZoomY
		// and the task's cleanup, so the fields change under one lock.
		stopAutoZoomY();
		boolean isFirst = false;		
		dataYMin_visual = y_min - 2;
		dataYMax_visual = y_max + 2;
		
		Log.e("Y轴自动缩放", "dataYMax_visual:" + dataYMax_visual);
		
		if(!isFirst){
			Log.e("Y轴自动缩放", "3");
			autoZoomYTimerTask = new AutoZoomYTimerTask();
			autoZoomYTimer = new Timer();
			// 执行动画
			autoZoomYTimer.schedule(autoZoomYTimerTask, 400, 5);
		}
		Log.e("Y轴自动缩放", "4");
	}
	
	/**
	 *关闭Y轴自动缩放 
	 */
	protected synchronized void stopAutoZoomY(){
		// Cancels and forgets both the timer and the task; with nothing running, it does nothing.
		if(autoZoomYTimer != null){
			autoZoomYTimer.cancel();
			autoZoomYTimer = null;
		}
		
		if(autoZoomYTimerTask != null){
			autoZoomYTimerTask.cancel();
			autoZoomYTimerTask = null;
		}
	}	
	
	protected void updateChartView(){
		mChartView.repaint();
	}
	
	/**
	 * 初始化普通用户Data时间序列集合
	 */
	protected void initTimeseresis4Normal(){
		// Creates the six empty series lists. addChartData, the select methods, removeAllChartData
		// and onDestroy use them without null checks.
		mSeries_hour = new ArrayList<TimeSeries>();
		mSeries_day = new ArrayList<TimeSeries>();
		mSeries_month = new ArrayList<TimeSeries>();
		mSeries_year = new ArrayList<TimeSeries>();
		mSeries_all_month = new ArrayList<TimeSeries>();
		mSeries_all_hour = new ArrayList<TimeSeries>();
	}
	
	/**
	 * 初始化儿童Data时间序列集合
	 */
	protected void initTimeseresis4Child(){
	}
	
	/**
	 * 加载图表数据
	 */
	protected void initChartData(){		
	}	

	/**
	 * 初始化参考线日期范围
	 */
	protected void initReferenceLineDate(){		
	}
	
	/**
	 * 添加参考线
	 */
	protected void addReferenceLine(){
	}
	
	/**
	 * 初始化图表显示范围
	 * 
	 * @param series
	 * @param minX
	 * @param maxX
	 * @param isDaySeries
	 * @param type
	 */
	protected void initChartRange(ArrayList<TimeSeries> series, double minX, double maxX, boolean isDaySeries, int type){
		// The requested minX..maxX become the visible X axis first. They are then widened to
		// include series 0's full range for the pan and zoom limits. Y covers all the given
		// series, padded by 5 and floored at 0. The list must hold at least one series.
		chartManager.mRenderer.setXAxisMin(minX);
		chartManager.mRenderer.setXAxisMax(maxX);			

		if(!(minX < series.get(0).getMinX())) minX = series.get(0).getMinX();
		if(!(maxX > series.get(0).getMaxX())) maxX = series.get(0).getMaxX();

		/**
		 * 设置页面Y轴的最小最大值
		 */
		
		y_min = series.get(0).getMinY();
		y_max = series.get(0).getMaxY();
		for (int i = 0; i < series.size(); i++) {
			y_min = y_min < series.get(i).getMinY() ? y_min : series.get(i).getMinY();
			y_max = y_max > series.get(i).getMaxY() ? y_max : series.get(i).getMaxY();
		}
		y_min -= 5;
		y_max += 5;
		y_min = y_min > 0 ? y_min : 0;
		
		// Left pan padding as a fraction of the visible span: 0.7 for TYPE_MONTH, 0.6 for
		// TYPE_YEAR, 1 otherwise; the right padding is one span. An 8-day week window over data
		// from A to B pans from A − 8 days to B + 8 days.
		float x1 = 1, x2 = 1;
		if (type == TYPE_MONTH) {
			x1 = 0.7f; x2 = 1;
		} else if (type == TYPE_YEAR) {
			x1 = 0.6f; x2 = 1;
		}
		
		
		if(isChild){
			Date tmpDate = new Date(	birthDate.getYear() + 18, birthDate.getMonth(), birthDate.getDate());
			chartManager.mRenderer.setPanLimits(new double[] { birthDate.getTime(), tmpDate.getTime(), 0, 100 });
		} else {
			// Normal-mode panning uses the widened X range and the default Y range.
			chartManager.mRenderer.setPanLimits(new double[] { minX - (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * x1, (chartManager.mRenderer.getXAxisMax() - chartManager.mRenderer.getXAxisMin()) * x2 + maxX, default_y_min, default_y_max });
		}
		
		if(isChild){
			Date tmpDate = new Date(	birthDate.getYear() + 18, birthDate.getMonth(), birthDate.getDate());
			chartManager.mRenderer.setZoomLimits(new double[] { birthDate.getTime(), tmpDate.getTime(), -10000, 10000 });
		}else {
			chartManager.mRenderer.setZoomLimits(new double[] { -minX*2, 2 * maxX, -10000, 10000 });
		}
	}
	/**
	 * 供Activity实现，点击图表数据点事件
	 * @param seriesSelection
	 */
	protected void onPointListener(SeriesSelection seriesSelection){		
	}
	
	/**
	 * 筛选框显示监听事件
	 */
	protected void onChartFilterBoxShowListener(){		
	}
	
	/**
	 * 显示筛选框
	 */
	protected void showChartFilterBox(){
		// Toggles the popup: a showing popup is closed. Otherwise it is built on first use from
		// getChartFilterBoxView (no view means no popup), sized to the filter button's width, and
		// shown at the button's screen position after onChartFilterBoxShowListener runs.
		if(pw_chartFilterBox != null && pw_chartFilterBox.isShowing()){
			pw_chartFilterBox.dismiss();
		}else{		
			if(pw_chartFilterBox == null || view_chartFilterBox == null){
				view_chartFilterBox = getChartFilterBoxView();
				if(view_chartFilterBox == null){
					return;
				}

				pw_chartFilterBox = new PopupWindow(view_chartFilterBox,
						cti_btn_filter.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			onChartFilterBoxShowListener();
			
			int[] location = new int[2];
			cti_btn_filter.getLocationOnScreen(location);

			pw_chartFilterBox.showAtLocation(cti_btn_filter, Gravity.NO_GRAVITY, location[0], location[1]);
		}
	}
	
	/**
	 * 销毁筛选框
	 * @return
	 */
	protected boolean dismissChartFilterBox(){
		// Returns true only if a popup was showing and has now been closed.
		boolean res = false;
		if(pw_chartFilterBox != null && pw_chartFilterBox.isShowing()){			
			pw_chartFilterBox.dismiss();
			res = true;
		}
		return res;
	}
	
	/**
	 * 筛选框View创建
	 * @return
	 */
	protected View getChartFilterBoxView(){
		// No filter view at this level, so showChartFilterBox shows nothing unless this is
		// overridden.
		return null;
	}
	
	/**
	 * 跳转下一个X点，（跳点时，选点与上一跳点不同，即为整点）（普通用户）
	 */
	protected void autoXGuides4Normal(){
		// One normal-mode tick on the timer thread. After more than 5 ticks with paging off and no
		// pan, the view moves so the last point P of series 0 (or now, when empty) lies at min = P
		// − S/2 and max = P + S/4. For example, an 8-day window becomes P − 4 days to P + 2 days.
		// After a pan, the search just stops. Otherwise the tick runs the plain search or a
		// directional jump.
		Log.d(TAG, "autoXGuides4Normal");
		autoXGuidesDelay = autoXGuidesDelay_default;
		if(!isCanJumpPage && autoXGuidesCount > 5){			
			if(!isSliding){
				XYSeries xySeries = chartManager.mDataset.getSeriesAt(0);
				double curPointX = (new Date()).getTime();
				int seriesCount = xySeries.getItemCount();
				if(xySeries.getItemCount() > 0) curPointX = xySeries.getX(seriesCount - 1);
				
				double limitMinX = chartManager.mRenderer.getXAxisMin();
				double limitMax = chartManager.mRenderer.getXAxisMax();
				double dixLmit = (limitMax - limitMinX) / 2;
				chartManager.mRenderer.setXAxisMin(curPointX - dixLmit);
				chartManager.mRenderer.setXAxisMax(curPointX + dixLmit / 2);				
				pLastXValue = curPointX;
				isOpenAmia = false;
				
				// Hides the guide on the activity thread, repaints, restarts the search, then
				// resets. The reset clears isAutoXGuidesJump, so the next tick runs auto_guide,
				// which finds pLastXValue in view and puts the guide on that point.
				dismissXGuidesHandler.post(dismissXGuidesRunnable);					
				updateChartView();
				
				stopAutoXGuides();
				startAutoXGuides();
				resetAutoXGuides();				
				isJumpPrePoint = false;
			}else{
				stopAutoXGuides();
				resetAutoXGuides();
				isSliding = false;
			}
		}else {
			// Ticks in this branch count toward the recentring limit; placing a guide resets the
			// count through resetAutoXGuides.
			isPageJumping = false;
			autoXGuidesCount++;
			if(!isAutoXGuidesJump){
				//正常对位点跳转							
				auto_guide();				
			}else{
				if(!isAutoXGuidesToRight){
					jump_left();
				}else{
					jump_right();
				}
			}
		}
	}

	boolean isOpenAmia = true;
	boolean isJumpPrePoint = false;
	// True when series 0 lies wholly outside the visible X range.
	private boolean dataSetNotInRange() {
		return chartManager.mRenderer.getXAxisMin() > chartManager.mDataset.getSeriesAt(0).getMaxX() || chartManager.mRenderer.getXAxisMax() < chartManager.mDataset.getSeriesAt(0).getMinX();
	}
	
	// Rightward scan from autoXGuidesX to just past the right edge, with a 2 px tolerance. It
	// skips points until it meets the current guide's X value (setting isAutoXGuidesJump_ok), then
	// posts the next point with a different value and column. Too large a gap to the next point
	// recentres on that point directly; if no point is found, the view may page right.
	private void jump_right(){
		for(int j = autoXGuidesX; j < displayWidth + 3; j++){
			List<SeriesSelection> seriesSelectionList = mChartView.getSeriesAndPointForGuides(j, autoXGuidesPointRange);
			if(seriesSelectionList != null && seriesSelectionList.size() > 0){
				seriesSelection = seriesSelectionList.get(0);
				XYSeries xySeries = chartManager.mDataset.getSeriesAt(0);
				double curPointX = seriesSelection.getXValue();
				double nextPointX = 0;

				int curIndex = xySeries.getIndexForKey(curPointX);
				int seriesLength = xySeries.getItemCount();
				RLog.i("isJumpPrePoint", ">>>>curIndex:"+new Date((long)nextPointX)+",seriesLength:"+seriesLength);
				// The gap to the next point, in hours, decides a direct jump. The threshold is 16
				// days on the week slot or the "all" tab's hour and day views, and two years (730
				// days) otherwise.
				if(curIndex < seriesLength - 1){
					nextPointX = xySeries.getX(curIndex + 1);
					xySeries.getY(curIndex + 1);
					double diffX = (nextPointX - curPointX) / (60.0 * 60 * 1000);

					if(ctItemIndex == TYPE_WEEK){
						if(diffX > 16 * 24){
							isJumpPrePoint = true;
						}else{
							isJumpPrePoint = false;
						}
					}else if(ctItemIndex == TYPE_ALL){
						if (TYPE_ALL_SUB == TYPE_WEEK || TYPE_ALL_SUB == TYPE_MONTH) {
							if(diffX > 16 * 24){
								isJumpPrePoint = true;
							}else{
								isJumpPrePoint = false;
							}
						}else{
							if(diffX > (365 * 2 * 24)){
								isJumpPrePoint = true;
							}else{
								isJumpPrePoint = false;
							}
						}
					}else{
						if(diffX > (365 * 2 * 24)){
							isJumpPrePoint = true;
						}else{
							isJumpPrePoint = false;
						}
					}					
				}
				
				if(isAutoXGuidesJump_ok) isJumpPrePoint = false;
				RLog.i("isJumpPrePoint", ">>>"+isJumpPrePoint+",x:"+new Date((long)nextPointX));
				// Recentres the view on the next point, keeping the span, and hands over to the
				// next tick as in autoXGuides4Normal's recentring.
				if(isJumpPrePoint){
					RLog.i("isJumpPrePoint", ">>>直跳");
					double limitMinX = chartManager.mRenderer.getXAxisMin();
					double limitMax = chartManager.mRenderer.getXAxisMax();
					double dixLmit = (limitMax - limitMinX) / 2;
					chartManager.mRenderer.setXAxisMin(nextPointX - dixLmit);
					chartManager.mRenderer.setXAxisMax(nextPointX + dixLmit);
					pLastXValue = nextPointX;
					
					isJumpPrePoint = false;
					isAutoXGuidesJump = true;
					dismissXGuidesHandler.post(dismissXGuidesRunnable);
					updateChartView();

					stopAutoXGuides();
					startAutoXGuides();
					resetAutoXGuides();
					return;
					
				}
					
				// Until the current point is met, points with other X values are skipped, except
				// from column displayWidth − 1 on, where the scan takes what it finds.
				if (seriesSelection.getXValue() != pLastXValue && j < displayWidth - 1 && !isAutoXGuidesJump_ok) {
					continue; // 如果点和历史点X值不相等，且未到达界面最右和未触发是否为整点的话，则继续找下一点
				}
				// Meeting the current point arms the search, so the next distinct point is the one
				// shown.
				if (isAutoXGuidesJump && !isAutoXGuidesJump_ok && seriesSelection.getXValue() == pLastXValue) {
					isAutoXGuidesJump_ok = true;
					continue; // 设置是否为整点的状态为true，且继续在下一过程寻找下一个点
				}
				
				pointX = (int) seriesSelection.getPointX();
				pointY = (int) seriesSelection.getPointY();

				// 只有当当前点和历史点的X值都不相等时才显示
				if ((pLastX != pointX && pLastXValue != seriesSelection.getXValue() && isAutoXGuidesJump_ok) || j == displayWidth + 3) {// 找到了下一个点
					// autoXGuidesRunnable draws the guide on the activity thread from pointX and
					// pointY.
					autoXGuidesHandler.post(autoXGuidesRunnable);
					resetAutoXGuides();
					stopAutoXGuides();
					return;
				}
				
			}
			// 对位点未找到，切换下一页
			if (isCanJumpPage && j >= displayWidth
					&& chartManager.mRenderer.getXAxisMax() < chartManager.mDataset.getSeriesAt(0).getMaxX()) {
				// Sits inside the column loop, so it fires when the scan reaches displayWidth
				// without returning, if paging is allowed and series 0 extends past the view. The
				// view recentres on the first point beyond the right edge; the axisMax < maxX test
				// means one exists.
				isPageJumping = true;
				Log.e("跳点操作",
						"\u4e0b\u4e00\u9875\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
				double axisMaxX = chartManager.mRenderer.getXAxisMax();
				XYSeries series = chartManager.mDataset.getSeriesAt(0);
				int itemCount = series.getItemCount();
				int nearRightItem = 0;
				RLog.i("series", "itemCount:" + itemCount);
				for (int i = 0; i < itemCount; i++) {
					if (axisMaxX < series.getX(i)) {
						nearRightItem = i;
						break;
					}
				}
				double nearRight = series.getX(nearRightItem);
				double limitMinX = chartManager.mRenderer.getXAxisMin();
				double limitMax = chartManager.mRenderer.getXAxisMax();
				double dixLmit = (limitMax - limitMinX) / 2;
				chartManager.mRenderer.setXAxisMin(nearRight - dixLmit);
				chartManager.mRenderer.setXAxisMax(nearRight + dixLmit);
				pLastXValue = nearRight;
				isOpenAmia = false;
				
				dismissXGuidesHandler.post(dismissXGuidesRunnable);
				updateChartView();
				
				stopAutoXGuides();
				startAutoXGuides();
				
				resetAutoXGuides();
				return;
			}

			// Also inside the loop: the first column that neither returns nor pages cancels the
			// guide timer. Cancelling does not interrupt this run, so the scan still finishes its
			// columns.
			stopAutoXGuides();
		}
	}
	
	// Leftward counterpart of jump_right. It scans from autoXGuidesX down to chart_marginLeft − 10
	// and compares the gap to the previous point, using slot numbers 0 and 3 for week and all.
	private void jump_left(){
		for(int j = autoXGuidesX; j >= chart_marginLeft - 10; j--){
			List<SeriesSelection> seriesSelectionList = mChartView.getSeriesAndPointForGuides(j, autoXGuidesPointRange);
			if(seriesSelectionList != null && seriesSelectionList.size() > 0){
				seriesSelection = seriesSelectionList.get(0);
				XYSeries xySeries = chartManager.mDataset.getSeriesAt(0);
				double curPointX = seriesSelection.getXValue();
				double prePointX = 0;
				
				int curIndex = xySeries.getIndexForKey(curPointX);
				if (curIndex > 0) {
					prePointX = xySeries.getX(curIndex - 1);
					xySeries.getY(curIndex - 1);

					double diffX = (curPointX - prePointX) / (60.0 * 60 * 1000);
					if (ctItemIndex == 0) {
						if (diffX > 16 * 24) {
							isJumpPrePoint = true;
						} else {
							isJumpPrePoint = false;
						}
					} else if (ctItemIndex == 3) {
						if (TYPE_ALL_SUB == TYPE_WEEK || TYPE_ALL_SUB == TYPE_MONTH) {
							if (diffX > 16 * 24) {
								isJumpPrePoint = true;
							} else {
								isJumpPrePoint = false;
							}
						} else {
							if (diffX > (365 * 2 * 24)) {
								isJumpPrePoint = true;
							} else {
								isJumpPrePoint = false;
							}
						}
					} else {
						if (diffX > (365 * 2 * 24)) {
							isJumpPrePoint = true;
						} else {
							isJumpPrePoint = false;
						}
					}
				}
				
				// Once the current point has been passed, a large gap no longer triggers a
				// recentre.
				if(isAutoXGuidesJump_ok) isJumpPrePoint = false;
				if(isJumpPrePoint){
					double limitMinX = chartManager.mRenderer.getXAxisMin();
					double limitMax = chartManager.mRenderer.getXAxisMax();
					double dixLmit = (limitMax - limitMinX) / 2;
					chartManager.mRenderer.setXAxisMin(prePointX - dixLmit);
					chartManager.mRenderer.setXAxisMax(prePointX + dixLmit);
					pLastXValue = prePointX;
					isOpenAmia = false;
					isJumpPrePoint = false;
					
					dismissXGuidesHandler.post(dismissXGuidesRunnable);
					updateChartView();
					
					stopAutoXGuides();
					startAutoXGuides();
					resetAutoXGuides();
					return;
				}
					
				if (seriesSelection.getXValue() != pLastXValue && j > 0
						&& !isAutoXGuidesJump_ok) {
					continue;
				}
				if (isAutoXGuidesJump && !isAutoXGuidesJump_ok
						&& seriesSelection.getXValue() == pLastXValue) {
					isAutoXGuidesJump_ok = true;
					continue;
				}
				
				pointX = (int) seriesSelection.getPointX();
				pointY = (int) seriesSelection.getPointY();				

				if ((pLastX != pointX && pLastXValue != seriesSelection.getXValue() && isAutoXGuidesJump_ok) || j == 0) {// 对位点
					// After a recentre isOpenAmia is false, so the guide's start column is set to
					// the found point and the guide appears there without sliding from the old
					// column.
					if(!isOpenAmia){
						pLastX = (int) seriesSelection.getPointX();						
						autoXGuidesX = pLastX;
						isOpenAmia = true;
					}
					autoXGuidesHandler.post(autoXGuidesRunnable);
					resetAutoXGuides();
					stopAutoXGuides();
					return;
				}
			}
			// 对位点未找到，切换上一页									
			if(isCanJumpPage && j <= chart_marginLeft && chartManager.mRenderer.getXAxisMin() > chartManager.mDataset.getSeriesAt(0).getMinX()){
				// Fires when the scan reaches chart_marginLeft (column 60 by default), before the
				// last ten columns are examined, if paging is allowed and data lies left of the
				// view. It recentres on the nearest point before axis min. The loop stops at index
				// 1, and the starting value 0 covers the case where only the first point lies
				// left.
				isPageJumping = true;
				double axisMinX = chartManager.mRenderer.getXAxisMin();
				XYSeries series = chartManager.mDataset.getSeriesAt(0);
				int itemCount = series.getItemCount();
				int nearLeftItem = 0;
				for (int i = itemCount - 1; i > 0; i--) {
					if (axisMinX - series.getX(i) > 0) {
						nearLeftItem = i;
						break;
					}
				}
				double nearLeftX = series.getX(nearLeftItem);
				double limitMinX = chartManager.mRenderer.getXAxisMin();
				double limitMax = chartManager.mRenderer.getXAxisMax();
				double dixLmit = (limitMax - limitMinX) / 2;
				chartManager.mRenderer.setXAxisMin(nearLeftX - dixLmit);
				chartManager.mRenderer.setXAxisMax(nearLeftX + dixLmit);
				pLastXValue = nearLeftX;									
				isOpenAmia = false;
				
				dismissXGuidesHandler.post(dismissXGuidesRunnable);
				updateChartView();
				
				stopAutoXGuides();
				startAutoXGuides();
				resetAutoXGuides();
				return;
			}
			
			// As in jump_right, this call inside the loop cancels the timer on the first column
			// that does not return.
			stopAutoXGuides();
		}
	}
	
	// Plain search from the right edge leftward. If the previous guide's X value is in view,
	// points with other values are skipped so the guide stays on that point after a scroll;
	// otherwise the rightmost point is used. If nothing is found and the data is empty or out of
	// view, the search stops and the guide is hidden; otherwise the timer keeps ticking.
	private void auto_guide(){
		for(int j = displayWidth; j >= chart_marginLeft; j--){
			List<SeriesSelection> seriesSelectionList = mChartView.getSeriesAndPointForGuides(j, autoXGuidesPointRange);
			if(seriesSelectionList != null && seriesSelectionList.size() > 0){
				seriesSelection = seriesSelectionList.get(0);
				if(pLastXValue > 0 && pLastXValue <= chartManager.mRenderer.getXAxisMax() && pLastXValue >= chartManager.mRenderer.getXAxisMin() && seriesSelection.getXValue() != pLastXValue)//当前页显示竖线历史点数据						
					continue;					
				pointX = (int)seriesSelection.getPointX();
				pointY = (int)seriesSelection.getPointY();
				
				if(!isOpenAmia){
					pLastX = (int) seriesSelection.getPointX();					
					autoXGuidesX = pLastX;
					isOpenAmia = true;
				}
				
				autoXGuidesHandler.post(autoXGuidesRunnable);
				resetAutoXGuides();
				stopAutoXGuides();
				return;
			}
		}
		if (isDatasetEmpty() || dataSetNotInRange()) {
			stopAutoXGuides();
			dismissXGuidesHandler.post(dismissXGuidesRunnable);
		}
	}
	
	
	/**
	 * 自动跳点(儿童)
	 */
	protected void autoXGuides4Child(){
		// Child counterpart of autoXGuides4Normal with the same recentring rule. It accepts only
		// hits on series 0 and judges jumps by ctItemIndex4Young.
		Log.d(TAG, "autoXGuides4Child " + System.currentTimeMillis());
		autoXGuidesDelay = autoXGuidesDelay_default;
		RLog.i("autoXGuidesCount", "isCanJumpPage:"+isCanJumpPage+",autoXGuidesCount:"+autoXGuidesCount);
		if(!isCanJumpPage && autoXGuidesCount > 5){					
			RLog.i("actionmove", "------->限制次数");
			if(!isSliding){
				RLog.i("actionmove", "------->滑动");
				XYSeries xySeries = chartManager.mDataset.getSeriesAt(0);
				double curPointX = (new Date()).getTime();
				int seriesCount = xySeries.getItemCount();
				if(xySeries.getItemCount() > 0) curPointX = xySeries.getX(seriesCount - 1);
				
				double limitMinX = chartManager.mRenderer.getXAxisMin();
				double limitMax = chartManager.mRenderer.getXAxisMax();
				double dixLmit = (limitMax - limitMinX) / 2;
				chartManager.mRenderer.setXAxisMin(curPointX - dixLmit);
				chartManager.mRenderer.setXAxisMax(curPointX + dixLmit / 2);				
				pLastXValue = curPointX;
				isOpenAmia = false;
				
				dismissXGuidesHandler.post(dismissXGuidesRunnable);					
				updateChartView();
				
				stopAutoXGuides();
				startAutoXGuides();
				resetAutoXGuides();
				isJumpPrePoint = false;
			}else{
				stopAutoXGuides();
				resetAutoXGuides();
				isSliding = false;
			}
		}else {
			isPageJumping = false;
			autoXGuidesCount++;
			if(!isAutoXGuidesJump){
				Log.e("寻点操作", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
				for(int j = displayWidth; j >= chart_marginLeft; j--){
					List<SeriesSelection> seriesSelectionList = mChartView.getSeriesAndPointForGuides(j, autoXGuidesPointRange);
					Log.e("寻点操作", "报错----1");
					if(seriesSelectionList != null && seriesSelectionList.size() > 0){
						seriesSelection = seriesSelectionList.get(0);

						Log.e("寻点操作", "报错----2");
						// Prefers the series-0 hit among those returned. If there is none, the
						// first hit stays and the check below rejects it.
						for(int i = 0; i < seriesSelectionList.size(); i++){
							Log.e("寻点操作", "报错----i:" + i);
							if(seriesSelectionList.get(i).getSeriesIndex() == 0){
								seriesSelection = seriesSelectionList.get(i);
								break;
							}
						}
							
						Log.e("寻点操作", "报错----3");
						if(seriesSelection.getSeriesIndex() == 0){
							if(pLastXValue > 0 && pLastXValue <= chartManager.mRenderer.getXAxisMax() && pLastXValue >= chartManager.mRenderer.getXAxisMin() && seriesSelection.getXValue() != pLastXValue){						
								Log.e("寻点操作", "continue===================================");
								continue;
							}
							
							pointX = (int)seriesSelection.getPointX();
							pointY = (int)seriesSelection.getPointY();
							
							RLog.i("pointX", "pointX:"+pointX+",日期:"+new Date((long)seriesSelection.getXValue()));

							
							if(!isOpenAmia){
								pLastX = (int) seriesSelection.getPointX();						
								autoXGuidesX = pLastX;
								RLog.i("isOpenAmia", "=====autoXGuidesX:"+autoXGuidesX);
								isOpenAmia = true;
							}
							
							autoXGuidesHandler.post(autoXGuidesRunnable);
							resetAutoXGuides();
							stopAutoXGuides();
							return;
						}
					}
				}
				
				if (chartManager.mDataset.getSeriesAt(0).getItemCount() == 0 || dataSetNotInRange()) {
					stopAutoXGuides();
					dismissXGuidesHandler.post(dismissXGuidesRunnable);
				}
			}else{				
				if(!isAutoXGuidesToRight){
					
					
					Log.e("寻点操作", "向左<<<<<<<<  " + autoXGuidesX + ",chart_marginLeft:" + chart_marginLeft);
					for(int j = autoXGuidesX; j >= chart_marginLeft - 10; j--){
						List<SeriesSelection> seriesSelectionList = mChartView.getSeriesAndPointForGuides(j, autoXGuidesPointRange);
						RLog.i("isJumpPrePoint", "isNull????");
						
						if(seriesSelectionList != null && seriesSelectionList.size() > 0){
							seriesSelection = seriesSelectionList.get(0);
							RLog.i("isJumpPrePoint", "NOT NULL");
							for(int i = 0; i < seriesSelectionList.size(); i++){
								if(seriesSelectionList.get(i).getSeriesIndex() == 0){
									seriesSelection = seriesSelectionList.get(i);
									break;
								}
							}					
							
							if(seriesSelection.getSeriesIndex() != 0) continue;						
							XYSeries xySeries = chartManager.mDataset.getSeriesAt(0);
							double curPointX = seriesSelection.getXValue();
							double prePointX = 0;
							int curIndex = xySeries.getIndexForKey(curPointX);
							if(curIndex > 0){
								prePointX = xySeries.getX(curIndex - 1);

								// Gap rules by child view: the month-scale view jumps over more
								// than 31 days, the year-scale view over more than 365 days. Age
								// 0–6 jumps over more than 5 calendar years and age 0–18 over more
								// than 16, with years from getYear; December of year N to January
								// of N + 6 counts as 6.
								int diffXYear = (new Date((long)curPointX)).getYear() - (new Date((long)prePointX)).getYear();
								double diffXDay = (curPointX - prePointX) / (1000.0 * 60 * 60 * 24);
								RLog.i("diffX", "curPointX:"+new Date((long)curPointX)+",prePointX:"+new Date((long)prePointX));
								RLog.i("diffX", "diffXYear:"+diffXYear+",diffXDay:"+diffXDay);
								if(ctItemIndex4Young == TYPE_WEEK){
									isJumpPrePoint = diffXDay > 31;
								}else if(ctItemIndex4Young == TYPE_MONTH){//month
									isJumpPrePoint = diffXDay > 365;
								}else if (ctItemIndex4Young == TYPE_YEAR) {
									isJumpPrePoint = diffXYear > 5;
								} else {
									isJumpPrePoint = diffXYear > 16;
								}
							}
							
							if(isAutoXGuidesJump_ok) isJumpPrePoint = false;
							
							if(isJumpPrePoint){						
								double limitMinX = chartManager.mRenderer.getXAxisMin();
								double limitMax = chartManager.mRenderer.getXAxisMax();
								double dixLmit = (limitMax - limitMinX) / 2;
								chartManager.mRenderer.setXAxisMin(prePointX - dixLmit);
								chartManager.mRenderer.setXAxisMax(prePointX + dixLmit);
								pLastXValue = prePointX;
								isOpenAmia = false;
								
								dismissXGuidesHandler.post(dismissXGuidesRunnable);					
								updateChartView();
								
								stopAutoXGuides();
								startAutoXGuides();
								resetAutoXGuides();
								isJumpPrePoint = false;
								return;
							}
								
							if(seriesSelection.getXValue() != pLastXValue && j > 0 && !isAutoXGuidesJump_ok) {
								Log.e("寻点操作", "向左<<<<<<<<  @ " + 1);
								continue;
							}
							if(isAutoXGuidesJump && !isAutoXGuidesJump_ok && seriesSelection.getXValue() == pLastXValue) {
								isAutoXGuidesJump_ok = true;
								Log.e("寻点操作", "向左<<<<<<<<  @ " + 2);
								continue;
							}
							
							pointX = (int)seriesSelection.getPointX();
							pointY = (int)seriesSelection.getPointY();							
							Log.e("寻点操作", "向左<<<<<<<<  @ " + 3 + " " + isAutoXGuidesJump_ok);
							if((pLastX != pointX && pLastXValue != seriesSelection.getXValue() && isAutoXGuidesJump_ok)
									|| j == 0){
								
								if(!isOpenAmia){
									RLog.i("isOpenAmia", "*******");
									pLastX = (int) seriesSelection.getPointX();						
									autoXGuidesX = pLastX;
									isOpenAmia = true;
								}
								
								autoXGuidesHandler.post(autoXGuidesRunnable);
								
								Log.e("寻点操作", "向左<<<<<<<<  @ " + 4);
								resetAutoXGuides();
								stopAutoXGuides();
								return;
							}
							
							Log.e("寻点操作", "向左<<<<<<<<  @ " + 5 + " pLastX " + pLastX);
							Log.e("寻点操作", "向左<<<<<<<<  @ " + 5 + " pointX " + pointX);
							Log.e("寻点操作", "向左<<<<<<<<  @ " + 5 + " pLastXValue " + pLastXValue);
							Log.e("寻点操作", "向左<<<<<<<<  @ " + 5 + " seriesSelection.getXValue() " + seriesSelection.getXValue());
							Log.e("寻点操作", "向左<<<<<<<<  @ " + 5 + " isAutoXGuidesJump_ok " + isAutoXGuidesJump_ok);
						}
					
						// As in jump_left, this sits inside the column loop, so it fires as soon
						// as the scan reaches chart_marginLeft.
						if(isCanJumpPage && j <= chart_marginLeft && chartManager.mRenderer.getXAxisMin() > chartManager.mDataset.getSeriesAt(0).getMinX()){
							isPageJumping = true;
							Log.e("跳点操作", "\u4e0a\u4e00\u9875\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a");
							double axisMinX = chartManager.mRenderer.getXAxisMin();
							XYSeries series = chartManager.mDataset.getSeriesAt(0);
							int itemCount = series.getItemCount();
							int nearLeftItem = 0;
							for(int i = itemCount - 1; i > 0; i--){
								if(axisMinX - series.getX(i) > 0){
									nearLeftItem = i;
									break;
								}
							}
							
							double nearLeftX = series.getX(nearLeftItem);
							double limitMinX = chartManager.mRenderer.getXAxisMin();
							double limitMax = chartManager.mRenderer.getXAxisMax();
							double dixLmit = (limitMax - limitMinX) / 2;
							chartManager.mRenderer.setXAxisMin(nearLeftX - dixLmit);
							chartManager.mRenderer.setXAxisMax(nearLeftX + dixLmit);
							pLastXValue = nearLeftX;
							isOpenAmia = false;
							
							dismissXGuidesHandler.post(dismissXGuidesRunnable);
							updateChartView();
							
							stopAutoXGuides();
							startAutoXGuides();
							
							resetAutoXGuides();
							return;
						}
						// Inside the loop, this cancels the timer on the first column that does
						// not return.
						stopAutoXGuides();
					}
				}else{
					Log.e("寻点操作", "向右>>>>>>>>>>  " + autoXGuidesX);
					// Rightward child scan, mirroring jump_right but with the child gap rules and
					// only series 0.
					for(int j = autoXGuidesX; j < (displayWidth + 3); j++){
						List<SeriesSelection> seriesSelectionList = mChartView.getSeriesAndPointForGuides(j, autoXGuidesPointRange);
						if(seriesSelectionList != null && seriesSelectionList.size() > 0){
							seriesSelection = seriesSelectionList.get(0);
							for(int i = 0; i < seriesSelectionList.size(); i++){
								if(seriesSelectionList.get(i).getSeriesIndex() == 0){
									seriesSelection = seriesSelectionList.get(i);
									break;
								}
							}					
							if(seriesSelection.getSeriesIndex() != 0) continue;
							XYSeries xySeries = chartManager.mDataset.getSeriesAt(0);
							double curPointX = seriesSelection.getXValue();
							double nextPointX = 0;
							int curIndex = xySeries.getIndexForKey(curPointX);	
							int seriesLength = xySeries.getItemCount();
							RLog.i("isJumpPrePoint", ">>>>curIndex:"+new Date((long)nextPointX)+",seriesLength:"+seriesLength);
							if(curIndex < seriesLength - 1){
								nextPointX = xySeries.getX(curIndex + 1);
								xySeries.getY(curIndex + 1);
								
								double diffX = (nextPointX - curPointX) / (60.0 * 60 * 1000);
								int diffXYear = (new Date((long)nextPointX)).getYear() - (new Date((long)curPointX)).getYear();
								double diffXDay = (nextPointX - curPointX) / (1000.0 * 60 * 60 * 24);
								if(ctItemIndex4Young == TYPE_WEEK){
									isJumpPrePoint = diffXDay > 31;
								}else if(ctItemIndex4Young == TYPE_MONTH){//month
									isJumpPrePoint = diffXDay > 365;
								}else if (ctItemIndex4Young == TYPE_YEAR) {
									isJumpPrePoint = diffXYear > 5;
								} else {
									isJumpPrePoint = diffXYear > 16;
								}
							}

							if(isAutoXGuidesJump_ok) isJumpPrePoint = false;
							RLog.i("isJumpPrePoint", ">>>"+isJumpPrePoint+",x:"+new Date((long)nextPointX));
							if(isJumpPrePoint){
								RLog.i("isJumpPrePoint", ">>>直跳");
								double limitMinX = chartManager.mRenderer.getXAxisMin();
								double limitMax = chartManager.mRenderer.getXAxisMax();
								double dixLmit = (limitMax - limitMinX) / 2;
								chartManager.mRenderer.setXAxisMin(nextPointX - dixLmit);
								chartManager.mRenderer.setXAxisMax(nextPointX + dixLmit);
								pLastXValue = nextPointX;
								
								isJumpPrePoint = false;
								isAutoXGuidesJump = true;
								dismissXGuidesHandler.post(dismissXGuidesRunnable);
								updateChartView();
	
								stopAutoXGuides();
								startAutoXGuides();
	
								resetAutoXGuides();
								return;
							}else{
								RLog.i("isJumpPrePoint", ">>>正常");
							}
							
							if(seriesSelection.getXValue() != pLastXValue && j < displayWidth - 1 && !isAutoXGuidesJump_ok) {
								continue; // 如果点和历史点X值不相等，且未到达界面最右和未触发是否为整点的话，则继续找下一点
							}
							if(isAutoXGuidesJump && !isAutoXGuidesJump_ok && seriesSelection.getXValue() == pLastXValue) {
								isAutoXGuidesJump_ok = true;
								continue; // 设置是否为整点的状态为true，且继续在下一过程寻找下一个点
							}
							pointX = (int)seriesSelection.getPointX();
							pointY = (int)seriesSelection.getPointY();
							
							// 只有当当前点和历史点的X值都不相等时才显示
							if((pLastX != pointX && pLastXValue != seriesSelection.getXValue() && isAutoXGuidesJump_ok)
									|| j == (displayWidth + 3)){
								
								autoXGuidesHandler.post(autoXGuidesRunnable);
								resetAutoXGuides();
								stopAutoXGuides();
								
								return;
							}							
						}
						
						if(isCanJumpPage && j >= displayWidth && chartManager.mRenderer.getXAxisMax() < chartManager.mDataset.getSeriesAt(0).getMaxX()){
							isPageJumping = true;
							Log.e("跳点操作", "\u4e0b\u4e00\u9875\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
							double axisMaxX = chartManager.mRenderer.getXAxisMax();
							XYSeries series = chartManager.mDataset.getSeriesAt(0);
							int itemCount = series.getItemCount();
							int nearRightItem = 0;
							RLog.i("series", "itemCount:"+itemCount);
							for(int i = 0; i < itemCount; i++){
								if(axisMaxX < series.getX(i)){
									nearRightItem = i;
									break;
								}
							}
							double nearRight = series.getX(nearRightItem);
							double limitMinX = chartManager.mRenderer.getXAxisMin();
							double limitMax = chartManager.mRenderer.getXAxisMax();
							double dixLmit = (limitMax - limitMinX) / 2;
							chartManager.mRenderer.setXAxisMin(nearRight - dixLmit);
							chartManager.mRenderer.setXAxisMax(nearRight + dixLmit);
							pLastXValue = nearRight;
							isOpenAmia = false;
							
							dismissXGuidesHandler.post(dismissXGuidesRunnable);
							updateChartView();
							
							stopAutoXGuides();
							startAutoXGuides();
							resetAutoXGuides();
							return;
						}
						
						stopAutoXGuides();
			}
		}
	}
	}
	}
	/**
	 * 开启自动对位点跳转
	 */
	protected void startAutoXGuides(){
		// Starts a search unless the guide line is animating, series 0 lies wholly outside the
		// view, or a search is already scheduled. For a directional jump whose previous guide
		// value is off screen on the starting side, the start column moves to that edge:
		// chart_marginLeft for rightward, displayWidth for leftward. The first tick comes after
		// autoXGuidesDelay, then at 50 ms intervals.
		Log.d(TAG, "startAutoXGuides");
		if(isShowXGuidesing || (chartManager.mDataset.getSeriesCount() > 0 && (chartManager.mDataset.getSeriesAt(0).getMaxX() < chartManager.mRenderer.getXAxisMin() || chartManager.mDataset.getSeriesAt(0).getMinX() > chartManager.mRenderer.getXAxisMax())) || isAutoXGuidesing()) return;

		if(xyOnScreen == null){
			xyOnScreen = new int[2];
			mChartView.getLocationOnScreen(xyOnScreen);
		}
		
		if(isAutoXGuidesJump){
			if(isAutoXGuidesToRight){
				if(pLastXValue < chartManager.mRenderer.getXAxisMin()) pLastX = chart_marginLeft;//当前点在最左侧之外
			}else{
				if(pLastXValue > chartManager.mRenderer.getXAxisMax()) pLastX = displayWidth;//当前点在最右侧之外
			}
		}
		
		try {
			autoXGuidesTimerTask = new AutoXGuidesTask();
			autoXGuidesTimer = new Timer();
			autoXGuidesTimer.schedule(autoXGuidesTimerTask, autoXGuidesDelay, 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 停止自动对位点跳转
	 */
	protected void stopAutoXGuides(){
		// The tasks also call this from the timer thread; cancelling does not stop a run already
		// in progress.
		Log.d(TAG, "stopAutoXGuides");
		if(autoXGuidesTimer != null){
			autoXGuidesTimer.cancel();
			autoXGuidesTimer = null;
		}

		if(autoXGuidesTimerTask != null){
			autoXGuidesTimerTask.cancel();
			autoXGuidesTimerTask = null;
		}
	}
	
	/**
	 * 当前是否正在进行自动对位点跳转
	 * 
	 * @return
	 */
	protected boolean isAutoXGuidesing(){
		return autoXGuidesTimer != null || autoXGuidesTimerTask != null;
	}
	
	/**
	 * 重置自动对位点跳转
	 */
	protected void resetAutoXGuides(){
		// Clears the directional-jump state, paging permission, start column and tick count. It is
		// called after a guide is placed or the view is recentred.
		isAutoXGuidesJump = false;
		isAutoXGuidesJump_ok = false;
		isAutoXGuidesToRight = false;
		isPageJumping = false;
		isCanJumpPage = false;
		autoXGuidesX = 0;
		autoXGuidesCount = 0;
	}
	
	
	
	/**
	 * 根据时区获取当前地区
	 * @return
	 */
	protected Area getArea(){
		// Maps the default time zone id to a region: the four listed Chinese zones give China,
		// Tokyo gives Japan, any id containing "Europe" gives Europe, and everything else gives
		// America.
		String timezoneId = TimeZone.getDefault().getID();
		Area area = Area.America;
		if(timezoneId.equals("Asia/Shanghai") || timezoneId.equals("Asia/Beijing") || timezoneId.equals("Asia/Hong_Kong") || timezoneId.equals("Asia/Chongqing")){
			area = Area.China;
		}else if(timezoneId.equals("Asia/Tokyo")){
			area = Area.Japan;
		}else if(timezoneId.contains("Europe")){
			area = Area.Europe;
		}
		return area;
	}
	
	@Override
	protected void onDestroy() {
		// After clearing, the series lists are set to null, so nothing that touches them may run
		// afterwards.
		super.onDestroy();
		removeAllChartData();

    	mSeries_day.clear();
    	mSeries_day = null;
		mSeries_month.clear();
		mSeries_month = null;
		mSeries_all_month.clear();
		mSeries_all_month = null;
		mSeries_year.clear();
		mSeries_year = null;
		mSeries_all_hour.clear();
		mSeries_all_hour= null;
	}

	public Bitmap getShareBitmap(){
		// Turns on the window decor view's drawing cache, builds it, and returns the cache bitmap.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		return b1;
	}
		/**
	 * 根据date String 设置TextView显示内容
	 */
	public void setDateByDateString(TextView tv, String dateSring){		
		// Expects yyyy-MM-dd text. Today's date shows the "today" string; other dates show the
		// text with slashes, as yyyy/MM/dd. Text that does not parse leaves the TextView
		// unchanged.
		try {
			Date d = dateFormat.parse(dateSring);			
			
			if(DateUtil.isToday(d)){
				tv.setText(R.string.date_today);
			}else{
				tv.setText(dateSring.replace("-", "/"));
			}			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private boolean isDatasetEmpty() {
		// Requires at least one series in the dataset; initChartView adds a blank one when there
		// is none.
		return  chartManager.mDataset.getSeriesAt(0).getItemCount() <= 0;
	}
	
	private boolean isFarLeftPoint() {
		// True when the first point is in view at or right of the axis minimum and currentPointX
		// equals it; the left page arrow then does nothing.
		return chartManager.mDataset.getSeriesAt(0).getX(0) >= chartManager.mRenderer.getXAxisMin() && currentPointX == chartManager.mDataset.getSeriesAt(0).getX(0);
	}

	private boolean isFarRightPoint() {
		// Mirror of isFarLeftPoint for the last point. The right arrow tests isDatasetEmpty first,
		// so itemCount is at least 1 when called from there.
		int itemCount = chartManager.mDataset.getSeriesAt(0).getItemCount();
		return chartManager.mDataset.getSeriesAt(0).getX(itemCount - 1) <= chartManager.mRenderer.getXAxisMax() && currentPointX == chartManager.mDataset.getSeriesAt(0).getX(itemCount - 1);
	}
}
