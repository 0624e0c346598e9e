/*
 * Lets the user record a weight reading or, on a second tab, either blood pressure with heart rate
 * (adults) or height (children) for the current family member. Each onResume posts INIT to the
 * handler, which builds the views, loads the member's records and units from the DAOs, computes
 * starting wheel values and picks the tab from the intent extra. Tapping a row opens a bottom
 * PopupWindow of wheels; one shared scroll listener copies the chosen values into the date,
 * weight, pressure and height fields and the pending record objects, and refreshes the row texts.
 * The save listener acts on whichever panel is shown: it stores the record with pendingSync 1,
 * shows a dialog and sends it through requester. The Otto subscriber onResponse then posts a
 * success message so the handler clears pendingSync, and timeLimited keeps any chosen time between
 * the member's birthday and now.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.adapter.ArrayWheelAdapter;
import com.velrotro.lifesense.adapter.DayArrayAdapter;
import com.velrotro.lifesense.adapter.NumericWheelAdapter;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.BmiUtil;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.listener.OnWheelScrollListener;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesense.utils.LCalculator;
import com.velrotro.lifesense.utils.PxUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesense.view.WheelView2;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddDataActivity extends DataDetailActivity {
	public enum DataType{
		WEIGHT,BLOODPRESSURE,HEIGHT
	}
	
	/**
	 * Tab chosen in initState from the EXTRA_DATA_TYPE extra; a missing extra falls back to
	 * WEIGHT.
	 */
	private DataType data_type;
	
	public static final String TAG = "AddDataActivity";
	public static final String EXTRA_IS_CHILD = "IsChild";
	public static final String EXTRA_DATA_TYPE = "DataType";
	public static final boolean DEFAULT_IS_CHILD = true;
	public static final int DEFAULT_DATA_TYPE = DataType.WEIGHT.ordinal(); 

	/**
	 * LEFT LAYOUT
	 */
	ImageButton ibWeight; // left button of weight
	ImageButton ibHeart; // right button of heart
	ImageView ivDevice;// device image right top corner
	/**
	 * CENTER LAYOUT
	 */
	private LinearLayout bgLayout; // background layout
	LinearLayout lyWeight; // layout of weight
	LinearLayout lyHeart; // layout of heart
	LinearLayout blankLayout;// blank layout where can dismiss the window when you touch in it
	ScrollView scrollView;
	RelativeLayout dateRL; // layout of weight -- date
	RelativeLayout weightRL; // layout of weight
	RelativeLayout sysDiaRL; // layout of heart
	RelativeLayout heartDateRL; // layout of heart -- date
	RelativeLayout bpmRL; // layout of heart -- bpm
	// widgets of weight
	TextView tvWeightDate;
	TextView tvWeightTime;
	TextView tvWeight;
	EditText etWeightComment;
	// widgets of heart
	TextView tvHeartDate;
	TextView tvHeartTime;
	TextView tvSysDia;
	TextView tvBpm;
	TextView tvBlueBp;
	EditText etHeartComment;

	/**
	 * save button
	 */
	Button btnAdd;

	private DialogUtil dialogUtil;
	private PopupWindow popup;
	private WheelView sysWheel;
	private WheelView diaWheel;
	private WheelView bpmWheel;
	/**
	 * Values chosen on the mmHg wheels. The wheels show 40 to 300 for pressure and 30 to 240 for
	 * heart rate, so each value is the wheel index plus that lower bound.
	 */
	private int sysInt;
	private int diaInt;
	private int bpmInt;
	/**
	 * Indices into sysDou and diaDou, used when the family's pressure unit is kPa; saveBp reads
	 * them too.
	 */
	int sysItem;
	int diaItem;
	/**
	 * kPa labels for the pressure wheels, holding 350 entries from "5.1" to "40.0" in steps of
	 * 0.1. They are filled only for adults, in initWheelData.
	 */
	String[] sysDou;
	String[] diaDou; 

	// calendar default show
	private Calendar calendar;//顶层日历对象
	private Calendar tempCalendar;// 中间层日历对象，为了解决加减偏差
	private WheelView2 dayWheel;
	private WheelView ampmWheel;
	private WheelView hourWheel;
	private WheelView minWheel;

	/**
	 * Date and time chosen on the time wheels. mon is 1-based, and hour is kept in 24-hour form
	 * even when the wheel shows 1 to 12.
	 */
	private int year;
	private int mon;
	private int day;
	/**
	 * 0 for AM and 1 for PM, as Calendar.AM_PM returns. preAmPm holds the value progressAmPm last
	 * acted on, so a repeated scroll to the same half-day is not applied twice.
	 */
	private int ampm;
	private int hour;
	private int min;

	String curFamilyId;
	String curMemberId;
    String currBp;
	/**
	 * weight data
	 */
	private WheelView kgWheel;
	private WheelView gWheel;
	/**
	 * Whole part and tenth digit of the weight. In pound mode, after a wheel scroll kgInt holds
	 * one less than the shown whole pounds, and the label and saveWeight add the 1 back.
	 */
	private int kgInt;
	private int gInt;
	/**
	 * Labels for the two weight wheels. The second label is empty in pound mode because the tenth
	 * wheel has no unit of its own.
	 */
	String curWeightUnit01;
	String curWeightUnit02;

	private WheelView mWheel;
	private WheelView cmWheel;
	/**
	 * Whole metres and hundredths in metric mode, or whole feet and inches in imperial mode.
	 */
	private int mInt;
	private int cmInt;
	double weightDouble;
	double heightDouble;
	String height = "";
	String weightComment;
	private int preAmPm;
	int saveWeightCounnt = 0;
	int saveBPCounnt = 0;
	/**
	 * Display height in pixels, set in initViews. showPopupWindow uses it to choose the spacer
	 * height.
	 */
	int screenHeight = 0;

	/**
	 * Message codes for the handler. The two success codes come from onResponse, INIT from
	 * onResume and INIT_TIME from initWheelData.
	 */
	private final int ADD_WEIGHT_SUCCESS = 0;
	private final int ADD_BLOOD_SUCCESS = 1;
	@SuppressWarnings("unused")
	private final int ADD_FAILD = 2;
	private final int CLEAR_DATA = 3;
	private final int INIT = 4;
	private final int INIT_TIME = 5;
	boolean isChild = DEFAULT_IS_CHILD;

	LFamilyInfoDao lFamilyInfoDao;
	LHeightInfoDao lHeightInfoDao;
	LMemberInfoDao lMemberInfoDao;
	LWeightInfoDao weightInfoDao;
	LBloodPressureInfoDao bloodPressureInfoDao;
	
	LFamilyInfo lFamilyInfo;
	LHeightInfo lHeightInfo;
	LMemberInfo lMemberInfo;
	LWeightInfo lWeightInfo;
	LCalculator mCalculator;
	LBloodPressureInfo lBloodPressureInfo;
	SharePreUtil sharePreUtil;

	String saveDate;
	/**
	 * 保存体重
	 */
	String saveWeight;
	String bloodComment;
	/**
	 * Day-wheel position remembered separately for each panel. Position 14600 stands for today, as
	 * the arithmetic in progressYMD shows.
	 */
	int currentItemDay4Weight;
	int currentItemDay4Height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the superclass is set up here; the screen itself is built in init, which onResume
		// triggers through the handler.
		super.onCreate(savedInstanceState);
	}
	/**
	 * The handler runs on the main thread. Server results and the wheel setup report
	 * here before views or DAOs are touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// lWeightInfo is the record the save listener last added and sent, so clearing its
			// pendingSync and updating it marks that stored row as sent.
			case ADD_WEIGHT_SUCCESS:
				//发送成功，更新数据库信息
				lWeightInfo.setPendingSync(0);
				weightInfoDao.update(lWeightInfo);
				break;

			case ADD_BLOOD_SUCCESS:
				//发送成功，更新数据库信息
				lBloodPressureInfo.setPendingSync(0);
				bloodPressureInfoDao.update(lBloodPressureInfo);
				break;

			case ADD_FAILD: //不弹出提示框
				break;

			case CLEAR_DATA:
				etHeartComment.setText("");
				etWeightComment.setText("");
				break;
			case INIT:
				init();
				break;
			case INIT_TIME:
				// Both panels get the same starting date and time, which are taken from the fields
				// set in initWheelData.
				tvWeightDate.setText(year + "-"
						+ FormatUtil.numberTo01Format(mon) + "-"
						+ FormatUtil.numberTo01Format(day));
				tvWeightTime.setText(FormatUtil.numberTo01Format(hour) + ":"
						+ FormatUtil.numberTo01Format(min));

				tvHeartDate.setText(year + "-"
						+ FormatUtil.numberTo01Format(mon) + "-"
						+ FormatUtil.numberTo01Format(day));
				tvHeartTime.setText(FormatUtil.numberTo01Format(hour) + ":"
						+ FormatUtil.numberTo01Format(min));

			default:
				break;
			}
		}
	};

	private String timeFormat;
	/**
	 * Builds the whole screen; onResume reaches it through the INIT message. The order matters:
	 * views must exist before initState clicks a tab, and the DAO records must be loaded before
	 * the wheel values are derived from them.
	 */
	private void init() {
		setCenterView(R.layout.activity_add_data);
		setRightButton(R.drawable.selector_save, View.INVISIBLE, saveListener);
		setTopText(R.string.add_data);

		// isChild must be read before initViews, because showRightView (called from initViews) and
		// initDaoData both branch on it.
		isChild = getIntent().getBooleanExtra(EXTRA_IS_CHILD, DEFAULT_IS_CHILD);
		initViews();
		dialogUtil = new DialogUtil();
		mCalculator = LCalculator.getInstance(this);
		initDaoData();
		initData();
		super.initCurUnit();
		// Wheel values are computed before initState runs. They post INIT_TIME for the date and
		// time texts.
		runnable.run();
		initState();
	}
	
	/**
	 * The INIT message is handled only after onResume returns, so timeFormat below is already set
	 * when init and the time wheels read it.
	 */
	protected void onResume() {
		super.onResume();
		Message msg = new Message();
		msg.what	= INIT;
		handler.sendMessage(msg);
		
		timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
		// A null setting from the system is treated as 24-hour mode. Any other value except "24"
		// makes showDateWheel use the 12-hour wheels.
		if(timeFormat == null){
			timeFormat = "24";
		}
	};

	/**
	 * Calls hideSystemKeyBoard for each comment field when the screen leaves the foreground.
	 */
	protected void onPause() {
		super.onPause();
		//保存称重数据
		hideSystemKeyBoard(AddDataActivity.this, etWeightComment);
		//保存血压数据
		hideSystemKeyBoard(AddDataActivity.this, etHeartComment);
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCache();
	}
	/**
	 * 退出时清理数据或缓存
	 */
	private void clearCache(){
		sysDou=null;
		diaDou=null;
		ampmWheel=null;
		hourWheel=null;
		minWheel=null;
		kgWheel=null;
		gWheel=null;
		sysWheel=null;
		diaWheel=null;
		bpmWheel=null;
		dayWheel=null;
		lFamilyInfo=null;
		lWeightInfo=null;
		lBloodPressureInfo=null;
		lMemberInfo=null;
	}
	/**
	 * Both BLOODPRESSURE and HEIGHT open the second tab, because that tab shows pressure or height
	 * depending on isChild. Any other type keeps the weight panel.
	 */
	private void initState() {
		data_type = (DataType)getIntent().getExtras().get(EXTRA_DATA_TYPE);
		if(data_type == null){
			data_type = DataType.WEIGHT;
		}
		
		if(data_type == DataType.BLOODPRESSURE){
			ibHeart.performClick();
		}else if(data_type == DataType.HEIGHT){
			ibHeart.performClick();
		}else{
			//default
			setTopText(R.string.add_data);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Family and member ids come from shared preferences. The matching family, member, latest
	 * weight and blood pressure records are then loaded through the DAO singletons.
	 */
	public void initDaoData() {
		sharePreUtil = new SharePreUtil(getApplicationContext());
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		lFamilyInfoDao = LFamilyInfoDao.getInstance();
		lMemberInfoDao = LMemberInfoDao.getInstance();
		weightInfoDao = LWeightInfoDao.getInstance();
		bloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		
		lFamilyInfo = lFamilyInfoDao.findLLFamilyInfoById(curFamilyId);
		lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
		
		lWeightInfo = weightInfoDao.findLWeightInfoBymemberId(curMemberId);
		lBloodPressureInfo = bloodPressureInfoDao.findByMemberId(curMemberId);
		
		// With no earlier weight, a new record starts at 60 kg with its pound value converted from
		// that.
		if(lWeightInfo==null){
			lWeightInfo = new LWeightInfo();
			lWeightInfo.setFamilyId(curFamilyId);
			lWeightInfo.setMemberId(curMemberId);
			lWeightInfo.setWeight(60.0);
			lWeightInfo.setWeight_pound(UnitConverUtil.kg2lb(60.0));
		}
		if(lBloodPressureInfo == null){
			lBloodPressureInfo = new LBloodPressureInfo();
			lBloodPressureInfo.setFamilyId(curFamilyId);
			lBloodPressureInfo.setMemberId(curMemberId);
		}
		// Children also need a height record. When the member has none, it starts at 0.7 m with
		// the feet value converted from that.
		if(isChild){
			lHeightInfoDao = LHeightInfoDao.getInstance();
			lHeightInfo	= lHeightInfoDao.getLastHeightInfo(curMemberId);
			if(lHeightInfo == null){
				lHeightInfo = new LHeightInfo();
				lHeightInfo.setHeight(0.7);
			    lHeightInfo.setHeight_ft(UnitConverUtil.m2ft(0.7));
			}
		}
		// Any family weight unit other than the kg string resource is treated as pounds, which
		// leaves the second wheel without a label.
		if (lFamilyInfo.getWeightUnit().equals(getString(R.string.kg_unit))) {
			curWeightUnit01 = getString(R.string.kg_unit);
			curWeightUnit02 = getString(R.string.g_unit);
		} else {
			curWeightUnit01 = getString(R.string.lb_unit);
			curWeightUnit02 = "";
		}

	    // Any pressure unit other than the mmHg resource is treated as kPa.
	    if(lFamilyInfo.getBpUnit().equals(getString(R.string.mmhg_unit))){
		currBp = getString(R.string.mmhg_unit);
	    }else{
		currBp = getString(R.string.kPa_unit);
	    }
		
	}

	/**
	 * Looks up every widget and registers this activity as click listener. The comment fields
	 * start with focusableInTouchMode off, so the first tap reaches onClick, which enables focus;
	 * the focus listeners below then show the cursor and the soft keyboard.
	 */
	private void initViews() {
		screenHeight=getWindowManager().getDefaultDisplay().getHeight();

		lyWeight = (LinearLayout) findViewById(R.id.ly_weight);
		lyHeart = (LinearLayout) findViewById(R.id.ly_heart);
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);

		blankLayout=(LinearLayout) findViewById(R.id.blank_layout);
		scrollView=(ScrollView) findViewById(R.id.scrollView1);

		dateRL = (RelativeLayout) findViewById(R.id.date_rl);
		weightRL = (RelativeLayout) findViewById(R.id.weight_rl);
		sysDiaRL = (RelativeLayout) findViewById(R.id.sys_dia_rl);
		heartDateRL = (RelativeLayout) findViewById(R.id.heart_date_rl);
		bpmRL = (RelativeLayout) findViewById(R.id.bpm_rl);

		ibWeight = (ImageButton) findViewById(R.id.ib_weight);
		ibHeart = (ImageButton) findViewById(R.id.ib_heart);

		tvWeightDate = (TextView) findViewById(R.id.tv_date);
		tvWeightTime = (TextView) findViewById(R.id.tv_time);
		tvWeight = (TextView) findViewById(R.id.tv_weight);
		etWeightComment = (EditText) findViewById(R.id.et_comment);
		etWeightComment.setCursorVisible(false);

		tvHeartDate = (TextView) findViewById(R.id.tv_heart_date);
		tvHeartTime = (TextView) findViewById(R.id.tv_heart_time);
		tvSysDia = (TextView) findViewById(R.id.tv_sys_dia);
		tvBpm = (TextView) findViewById(R.id.tv_bpm);
		tvBlueBp = (TextView) findViewById(R.id.tv_blue_sys);
		etHeartComment = (EditText) findViewById(R.id.et_heart_comment);
		etHeartComment.setOnClickListener(this);

		ivDevice = (ImageView) findViewById(R.id.iv_device);
		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(saveListener);

		ibWeight.setOnClickListener(this);
		ibHeart.setOnClickListener(this);
		dateRL.setOnClickListener(this);
		weightRL.setOnClickListener(this);
		heartDateRL.setOnClickListener(this);
		sysDiaRL.setOnClickListener(this);
		bpmRL.setOnClickListener(this);
		bgLayout.setOnClickListener(this);
		etWeightComment.setOnClickListener(this);
		etWeightComment.setFocusableInTouchMode(false);
		etWeightComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etWeightComment.setCursorVisible(true);
					//显示输入法
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
				} else {
					etWeightComment.setCursorVisible(false);
				}
			}
		});

		etHeartComment.setFocusableInTouchMode(false);
		etHeartComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etHeartComment.setCursorVisible(true);
					//显示输入法
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
				} else {
					etHeartComment.setCursorVisible(false);
				}
			}
		});
		showRightView();

	}
	/**
	 * 入口：1.右侧表格按钮   出口：1.content area    2.comment area   3.保存
	 * 是否是孩子，右侧显示内容
	 */
	private void showRightView() {
		Log.d(TAG, "showRightView isChild " + isChild);
		// In child mode the second panel becomes a height entry: it is retitled, its row shows the
		// height placeholder and the heart-rate row is hidden.
		if (isChild) { //是否是孩子
			tvBlueBp.setText(R.string.add_data_height);
			tvSysDia.setText(R.string.add_data_input_height); //"+"
			bpmRL.setVisibility(View.GONE);
			ibHeart.setImageResource(R.drawable.lifesense_add_data_table_height);
		} else {
			tvBlueBp.setText(R.string.add_data_sys_dia);
			tvSysDia.setText(R.string.add_data_input_bp);
			bpmRL.setVisibility(View.VISIBLE);
			ibHeart.setImageResource(R.drawable.lifesense_add_data_table_heart);
		}
	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Otto delivers server results here. Only a success code for the blood-pressure or weight
	 * request posts a handler message; any other code for either request shows a toast. Other
	 * request types match no case and are ignored.
	 */
	@Subscribe public void onResponse(ResponseObject responseObject) {
		switch (responseObject.getType()) {
		case NConstants.REQUEST_SAVEBLOODPRESSURE:
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				Message msg2 = new Message();
				msg2.what = ADD_BLOOD_SUCCESS;
				handler.sendMessage(msg2);
				break;
			default:
				makeToast(R.string.save_weight_data_failed);
				break;
			}
			break;
		case NConstants.REQUEST_SAVEWEIGHTDATA:
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				Message msg1 = new Message();
				msg1.what = ADD_WEIGHT_SUCCESS;
				handler.sendMessage(msg1);
				break;
			default:
				makeToast(R.string.save_weight_data_failed);
				break;
			}

		default:
			break;
		}
	}

	/**
	 * 顶部back button点击，保存？不保存？
	 */
	public void back(){ 
		super.back();
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// A background tap turns off focus on both comment fields, so neither keeps the cursor.
		case R.id.bg_layout:
			etWeightComment.setFocusableInTouchMode(false);
			etHeartComment.setFocusableInTouchMode(false);
			etWeightComment.setFocusable(false);
			etHeartComment.setFocusable(false);
			break;
		case R.id.ib_weight:
			showWeightView();
			break;
		case R.id.ib_heart:
			showHeartView();
			break;
		case R.id.date_rl:
			showDateWheel();
			break;
		case R.id.weight_rl:
			showWeightWheel();
			break;
		case R.id.et_comment:
			etWeightComment.setFocusableInTouchMode(true);
			etWeightComment.requestFocus();
			etWeightComment.setCursorVisible(true);
			break;
		case R.id.heart_date_rl:
			showDateWheel();
			break;
		// The same row opens the height wheels for a child and the systolic/diastolic wheels
		// otherwise.
		case R.id.sys_dia_rl:
			if (isChild) {
				showHeightWheel();
			} else {
				showSysDiaWheel();
			}
			break;
		case R.id.bpm_rl:
			showBPMWheel();
			break;
		case R.id.et_heart_comment:
			etHeartComment.setFocusableInTouchMode(true);
			etHeartComment.requestFocus();
			etHeartComment.setCursorVisible(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Which panel is visible decides where later actions go. lyWeight.isShown() and
	 * lyHeart.isShown() choose the record and texts that the time wheels, timeLimited and the save
	 * listener work on.
	 */
	public void showHeartView() {
		etHeartComment.setFocusableInTouchMode(false);
		setTopText(R.string.add_data);
		ibHeart.setBackgroundResource(R.drawable.lifesense_add_data_table_selected_bg);
		ibWeight.setBackgroundResource(0);
		lyWeight.setVisibility(View.GONE);
		lyHeart.setVisibility(View.VISIBLE);
		ivDevice.setImageResource(R.drawable.lifesense_home_activity_gd);
		dissmissPopupWindow();
	}

	public void showWeightView() {
		etWeightComment.setFocusableInTouchMode(false);
		setTopText(R.string.add_data);
		ibWeight.setBackgroundResource(R.drawable.lifesense_add_data_table_selected_bg);
		ibHeart.setBackgroundResource(0);
		lyWeight.setVisibility(View.VISIBLE);
		lyHeart.setVisibility(View.GONE);
		ivDevice.setImageResource(R.drawable.lifesense_home_activity_ws);
		dissmissPopupWindow();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {		
			initWheelData();
		}
	};

	/**
	 * Sets the starting date and time to now and derives the wheel positions from the member
	 * record. For example, a weight of 72.5 kg gives 725 after scaling, so kgInt is 72 and gInt is
	 * 5.
	 */
	private void initWheelData() {
		calendar = Calendar.getInstance(Locale.ENGLISH);
		year = calendar.get(Calendar.YEAR);
		mon = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		ampm = calendar.get(Calendar.AM_PM);
		preAmPm = ampm;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		// 14600 is the day-wheel position for today; progressYMD counts back from it, so both
		// panels start on today's date.
		currentItemDay4Weight = 14600;
		currentItemDay4Height = currentItemDay4Weight;
		handler.sendEmptyMessage(INIT_TIME);
		//初始化体重
		if (curWeightUnit.equals("kg")) {
			double w = lMemberInfo.getWeight();
			kgInt = (int) (w * 10) / 10;
			gInt = (int) (w * 10) % 10;
		} else {
			double w = lMemberInfo.getWeight_pound();
			kgInt = (int) (w * 10) / 10;
			gInt = (int) (w * 10) % 10;
		}
		// The pending weight record starts from the member's current weight in both units.
		lWeightInfo.setWeight(lMemberInfo.getWeight());
		lWeightInfo.setWeight_pound(lMemberInfo.getWeight_pound());
		//初始化血压或身高
		if (!isChild) {
			//初始化收缩压，舒张压选择表
			sysDou = new String[350];
			diaDou = new String[350];
			double j = 5.0;
			for (int i = 0; i < 350; i++) {
				j = j + 0.1;
				BigDecimal bd = new BigDecimal(j);
				String tempj = String.valueOf(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
				sysDou[i] = tempj;
				diaDou[i] = tempj;
			}

			// Copies the newest stored reading into the pending record, then finds the kPa labels
			// that match it. The match uses exact double equality, so when no label equals the
			// stored value, sysItem or diaItem keeps its previous value.
			if(bloodPressureInfoDao.getLatestOneBP(curMemberId).size()>0){
				LBloodPressureInfo newestBloodPressureInfo=bloodPressureInfoDao.getLatestOneBP(curMemberId).get(0);
				lBloodPressureInfo.setSystolicPressure(newestBloodPressureInfo.getSystolicPressure());
				lBloodPressureInfo.setSystolicPressure_kpa(newestBloodPressureInfo.getSystolicPressure_kpa());
				lBloodPressureInfo.setDiastolicPressure(newestBloodPressureInfo.getDiastolicPressure());
				lBloodPressureInfo.setDiastolicPressure_kpa(newestBloodPressureInfo.getDiastolicPressure_kpa());
				lBloodPressureInfo.setHeartRate(newestBloodPressureInfo.getHeartRate());
				RLog.i(TAG, "最新血压数据:"+newestBloodPressureInfo.toString());
				for(int i=0;i<sysDou.length;i++){
					double tempSysDou = Double.valueOf(sysDou[i]);
					double tempDiaDou = Double.valueOf(diaDou[i]);
					RLog.i(TAG, "tempSysDou:"+tempSysDou+",tempDiaDou:"+tempDiaDou);
					if(tempSysDou == newestBloodPressureInfo.getSystolicPressure_kpa()){
						sysItem = i;
					}
					if(tempDiaDou == newestBloodPressureInfo.getDiastolicPressure_kpa()){
						diaItem = i;
					}
				}
			}else{
				// Without a stored reading the defaults are 120/80 mmHg and 70 bpm. Index 109 is
				// the label 5.1 + 10.9 = "16.0" and index 56 is "10.7".
				sysItem = 109;
				diaItem = 56;
				sysInt = 120;
				diaInt = 80;
				bpmInt = 70;
				lBloodPressureInfo.setSystolicPressure(sysInt);
				lBloodPressureInfo.setSystolicPressure_kpa(Double.valueOf(sysDou[sysItem]));
				lBloodPressureInfo.setDiastolicPressure(diaInt);
				lBloodPressureInfo.setDiastolicPressure_kpa(Double.valueOf(diaDou[diaItem]));
				lBloodPressureInfo.setHeartRate(bpmInt);
				RLog.i(TAG, "找不到数据lBloodPressureInfo:"+lBloodPressureInfo.toString());
			}
		} else {
			if (curHeightUnit.equals("m")) {
				double h = lMemberInfo.getHeight() ;
				// Rounding to hundredths avoids truncation errors. For example, 1.65 m rounds to
				// 165, so mInt is 1 and cmInt is 65.
				mInt = (int) Math.round(h * 100) / 100;
				cmInt = (int) Math.round(h * 100) % 100;
			} else {
				double h = lMemberInfo.getHeight_ft();
				// Imperial height is split into whole feet and twelfths. For example, 5.5 gives mInt
				// 5 and cmInt 6.
				int inches = (int) Math.round(h * 12);
				mInt = inches / 12;
				cmInt = inches % 12;
			}
		}
	}

	/**
	 * 入口：1.选择id体重表格  2.选择left top corner 右侧显示高宽表格  出口：1.底部保存按钮 2.共用顶部后退
	 */
	protected void showHeightWheel() {
		// Both adapters start at 0, so mInt and cmInt serve directly as wheel indices. The ranges
		// are 0 to 2 m with 0 to 99 cm, or 0 to 9 ft with 0 to 11 in.
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheel_two_layout, null);
		mWheel = (WheelView) view.findViewById(R.id.meter);
		cmWheel = (WheelView) view.findViewById(R.id.cen_meter);
		mWheel.setCyclic(true);
		cmWheel.setCyclic(true);

		mWheel.setLabel(curHeightUnit);
		cmWheel.setLabel(curRigHeightUnit);

		if (curHeightUnit.equals("m")) {
			mWheel.setAdapter(new NumericWheelAdapter(0, 2));
			cmWheel.setAdapter(new NumericWheelAdapter(0, 99));
		} else {
			mWheel.setAdapter(new NumericWheelAdapter(0, 9));
			cmWheel.setAdapter(new NumericWheelAdapter(0, 11));
		}

		mWheel.setCurrentItem(mInt);
		cmWheel.setCurrentItem(cmInt);
		mWheel.addScrollingListener(onWheelScrollListener);
		cmWheel.addScrollingListener(onWheelScrollListener);

		showPopupWindow(view);

		// Calling the listener directly pushes the starting values into the row text and
		// lHeightInfo, even if the user never scrolls.
		onWheelScrollListener.onScrollingFinished(mWheel);
		onWheelScrollListener.onScrollingFinished(cmWheel);
	}

	/**
	 * Resets the date and time fields to the current moment and writes them straight into both
	 * panels' date and time texts; resetDate uses it.
	 */
	public void initTime() {
		calendar = Calendar.getInstance(Locale.ENGLISH);
		year = calendar.get(Calendar.YEAR);
		mon = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		ampm = calendar.get(Calendar.AM_PM);
		preAmPm = ampm;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		tvWeightDate.setText(year+"-"+FormatUtil.numberTo01Format(mon)+"-"+FormatUtil.numberTo01Format(day));
		tvWeightTime.setText(FormatUtil.numberTo01Format(hour)+":"+FormatUtil.numberTo01Format(min));
		tvHeartDate.setText(year+"-"+FormatUtil.numberTo01Format(mon)+"-"+FormatUtil.numberTo01Format(day));
		tvHeartTime.setText(FormatUtil.numberTo01Format(hour)+":"+FormatUtil.numberTo01Format(min));
	}

	/**
	 * 入口：1.点击中心视图日期栏  2.（判断16-18，16-20,默认跳16-18）   出口：
	 */
	private void showDateWheel() {
		etWeightComment.setFocusable(false);
		etHeartComment.setFocusable(false);
		etWeightComment.setFocusableInTouchMode(false);
		etHeartComment.setFocusableInTouchMode(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheel_4_time_layout, null);
		dayWheel = (WheelView2) view.findViewById(R.id.day);
		hourWheel = (WheelView) view.findViewById(R.id.hour);
		minWheel = (WheelView) view.findViewById(R.id.min);
		ampmWheel = (WheelView) view.findViewById(R.id.am_pm);
		dayWheel.setCyclic(true);
		hourWheel.setCyclic(true);
		minWheel.setCyclic(true);
		// In 12-hour mode the hour adapter runs 1 to 12, so the hour index is one below the shown
		// hour. In 24-hour mode the AM/PM wheel is hidden and ampm is forced to 0, which keeps the
		// hour arithmetic in the listener from adding 12.
		if (!timeFormat.equals("24")) {
			String[] mpmString = { getResources().getString(R.string.text_am),
					getResources().getString(R.string.text_pm) };
			ampmWheel.setAdapter(new ArrayWheelAdapter<String>(mpmString));
			ampmWheel.setTEXT_SIZE(PxUtil.dip2px(this, 15.0F));
			hourWheel.setAdapter(new NumericWheelAdapter(1, 12));
		}else{
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
			ampmWheel.setVisibility(View.GONE);
			ampm = 0;
		}
		minWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

		dayWheel.setViewAdapter(new DayArrayAdapter(this, calendar));
		// Each panel reopens on the day it last chose, so switching tabs does not carry one
		// panel's date over to the other.
		if(lyWeight.isShown()){
			dayWheel.setCurrentItem(currentItemDay4Weight);
		}else if(lyHeart.isShown()){
			dayWheel.setCurrentItem(currentItemDay4Height);
		}
		ampmWheel.setCurrentItem(ampm);
		hourWheel.setCurrentItem(timeFormat.equals("24") ? hour : hour-1);
		minWheel.setCurrentItem(min);

		dayWheel.addScrollingListener(onWheelScrollListener);
		ampmWheel.addScrollingListener(onWheelScrollListener);
		hourWheel.addScrollingListener(onWheelScrollListener);
		minWheel.addScrollingListener(onWheelScrollListener);

		showPopupWindow(view);

		// Applies the starting positions at once. The AM/PM wheel is pushed only in 12-hour mode,
		// because it is hidden otherwise.
		onWheelScrollListener.onScrollingFinished(dayWheel);
		onWheelScrollListener.onScrollingFinished(hourWheel);
		onWheelScrollListener.onScrollingFinished(minWheel);
		if (!timeFormat.equals("24")) {
			onWheelScrollListener.onScrollingFinished(ampmWheel);
		} 

	}

	/**
	 * 入口：1.点击体重loop  2.点击表格 体重（默认 当前体重， 当前体重x千克1克 切换）   出口：
	 */
	private void showWeightWheel() {
		// Opens the weight wheels. In kg mode the whole-number adapter runs 1 to 300, so the index
		// is kgInt - 1; in pound mode it runs 2 to 661, so the index is kgInt - 2.
		etWeightComment.setFocusable(false);
		etWeightComment.setFocusableInTouchMode(false);
		etHeartComment.setFocusableInTouchMode(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheel_two_layout, null);
		kgWheel = (WheelView) view.findViewById(R.id.meter);
		gWheel = (WheelView) view.findViewById(R.id.cen_meter);
		kgWheel.setCyclic(true);
		gWheel.setCyclic(true);

		if (curWeightUnit01.equals("kg")) {
			kgWheel.setAdapter(new NumericWheelAdapter(1, 300));
			gWheel.setAdapter(new NumericWheelAdapter(0, 9, false, true, null,""));
			// The member's stored weight is read again here, so the wheels open on the last saved
			// value. For example, 72.5 kg puts the wheels at index 71 and digit 5.
			kgInt = (int) (lMemberInfo.getWeight() * 10) / 10;
			gInt = (int) (lMemberInfo.getWeight() * 10) % 10;
			kgWheel.setCurrentItem(kgInt - 1);
			gWheel.setCurrentItem(gInt);
		} else {
			kgWheel.setAdapter(new NumericWheelAdapter(2, 661));
			gWheel.setAdapter(new NumericWheelAdapter(0, 9));
			kgInt = (int) (lMemberInfo.getWeight_pound() * 10) / 10;
			gInt = (int) (lMemberInfo.getWeight_pound() * 10) % 10;
			kgWheel.setCurrentItem(kgInt - 2);
			gWheel.setCurrentItem(gInt);
		}
		kgWheel.setLabel(curWeightUnit01);
		gWheel.setLabel(curWeightUnit02);
		kgWheel.addScrollingListener(onWheelScrollListener);
		gWheel.addScrollingListener(onWheelScrollListener);

		showPopupWindow(view);

		onWheelScrollListener.onScrollingFinished(kgWheel);
		onWheelScrollListener.onScrollingFinished(gWheel);
	}

	/**
	 * 入口：1.点击收缩、舒张loop  2.点击表格 收缩压舒张压（默认 高压120 低压80 切换）   出口：
	 */
	private void showSysDiaWheel() {
		etHeartComment.setFocusable(false);
		etWeightComment.setFocusableInTouchMode(false);
		etHeartComment.setFocusableInTouchMode(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheel_two_layout, null);
		sysWheel = (WheelView) view.findViewById(R.id.meter);
		diaWheel = (WheelView) view.findViewById(R.id.cen_meter);
		sysWheel.setCyclic(true);
		diaWheel.setCyclic(true);
		sysWheel.setLabel(getString(R.string.sys_label));
		diaWheel.setLabel(getString(R.string.dia_label));
        if(currBp.equals("mmHg")){
    		sysWheel.setAdapter(new NumericWheelAdapter(40, 300));
    		diaWheel.setAdapter(new NumericWheelAdapter(40, 300));
    		sysWheel.setCurrentItem((int)lBloodPressureInfo.getSystolicPressure() - 40);
    		diaWheel.setCurrentItem((int)lBloodPressureInfo.getDiastolicPressure()  - 40);
        }else{
    		sysWheel.setAdapter(new ArrayWheelAdapter<String>(sysDou));
    		diaWheel.setAdapter(new ArrayWheelAdapter<String>(diaDou));
    		sysWheel.setCurrentItem(sysItem);
    		diaWheel.setCurrentItem(diaItem);
        }
		sysWheel.addScrollingListener(onWheelScrollListener);
		diaWheel.addScrollingListener(onWheelScrollListener);

		showPopupWindow(view);

		onWheelScrollListener.onScrollingFinished(sysWheel);
		onWheelScrollListener.onScrollingFinished(diaWheel);
	}

	/**
	 * 入口：1.点击bpmloop  2.点击表格 bpm（默认 上次记忆或bmp70 切换）   出口：
	 */
	private void showBPMWheel() {
		etHeartComment.setFocusable(false);
		etWeightComment.setFocusableInTouchMode(false);
		etHeartComment.setFocusableInTouchMode(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheel_one_layout, null);
		bpmWheel = (WheelView) view.findViewById(R.id.item1);
		bpmWheel.setCyclic(true);
		bpmWheel.setAdapter(new NumericWheelAdapter(30, 240));
		bpmWheel.setCurrentItem((int)lBloodPressureInfo.getHeartRate() - 30);
		bpmWheel.addScrollingListener(onWheelScrollListener);

		showPopupWindow(view);

		onWheelScrollListener.onScrollingFinished(bpmWheel);
	}

	/**
	 * Only one popup exists at a time, so any open one is closed first. A background drawable
	 * together with outsideTouchable lets taps outside close it.
	 */
	public PopupWindow showPopupWindow(View view) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.showAtLocation((View) getWindow().findViewById(android.R.id.content),Gravity.BOTTOM, 0, 0);
		//设置一个透明View
		blankLayout.setVisibility(View.VISIBLE);
		//设置透明焦点
		scrollView.requestFocus();
		//设置状态view高度
		ViewGroup.LayoutParams layoutParams=blankLayout.getLayoutParams();
		if(screenHeight<1000){
			layoutParams.height=330;
		}else{
			layoutParams.height=500;
		}

		blankLayout.setLayoutParams(layoutParams);
		//滚动到最底部
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

		//代替onDismiss
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// Closing the popup by any means removes the spacer again.
			public void onDismiss() {
				blankLayout.setVisibility(View.GONE);
			}
		});
		return popup;
	}

	public void dissmissPopupWindow(){
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * 入口：1.身高 点击表格 身高（默认 表里计算后 切换）   出口：
	 */
	public void progreMCM() {
		// Builds "m.cc" with two-digit hundredths. For example, mInt 1 and cmInt 5 show "1.05";
		// in feet mode 5 and 2 show "5 ft2 in".
		String heightStr = mInt + "." + String.format("%02d", cmInt);
		// The "m.cc" text is parsed only for the range check in resetHeight. In feet mode 5 ft 2
		// in becomes 5.02, which lies inside the 1.0 to 10.0 range.
		heightDouble = Double.parseDouble(heightStr);
		resetHeight(heightDouble);
		if (curHeightUnit.equals("m")) {
			tvSysDia.setText(mInt + "." +String.format("%02d", cmInt) + curHeightUnit);
		} else {
			tvSysDia.setText(mInt + " " + curHeightUnit + cmInt + " " + curRigHeightUnit);
		}

	}
	//接近最小值,弱mInt=0;cmInt=0,自动调整到接近最小值mInt=1,cmInt=60
	/**
	 * 将选择的身高换算为米制和英制单位保存
	 */
	public void saveHeight(){		
		// Metric heights are stored multiplied by 100, so 1.65 becomes 165.0, while the feet value
		// is converted from metres. Imperial inches become twelfths of a foot, so 5 ft 6 in
		// becomes 5.5.
		if (curHeightUnit.equals("m")) {
			height = "";
			height = mInt + "." + String.format("%02d", cmInt);		
			double tempHeight = Double.parseDouble(height) * 100;
			lHeightInfo.setHeight(tempHeight);			
			double ftHeight = UnitConverUtil.m2ft(Double.valueOf(height));
			lHeightInfo.setHeight_ft(ftHeight);
		} else {
			double temp = (double) mInt + (double) cmInt / 12;
			lHeightInfo.setHeight_ft(temp);			
			lHeightInfo.setHeight(UnitConverUtil.ft2m(temp * 100));
		}
	}
	/**
	 * Out-of-range heights snap to 1.60 m or 5 ft 2 in and move both wheels there. For example, 0
	 * m 05 cm gives 0.05, which is below 0.3 and so becomes 1.60. The wheels must already exist,
	 * so only call this after showHeightWheel.
	 */
	public void resetHeight(double tempHeight) {
		if (curHeightUnit.equals("m")) {
			if (tempHeight < 0.3 || tempHeight > 3.0) {
				mInt = 1;
				cmInt = 60;
				mWheel.setCurrentItem(mInt);
				cmWheel.setCurrentItem(cmInt);
			}
		} else {
			if (tempHeight < 1.0 || tempHeight > 10.0) {
				mInt = 5;
				cmInt = 2;
				mWheel.setCurrentItem(mInt);
				cmWheel.setCurrentItem(cmInt);
			}
		}
	}
	/**
	 * 根据选择的血压创建新的血压记录
	 */
	public void saveBp(){
		// Builds a fresh pressure record for the current member. Values come from sysInt and
		// diaInt in mmHg mode, or from the selected kPa labels, and each is converted to the other
		// unit.
		lBloodPressureInfo = new LBloodPressureInfo();
		lBloodPressureInfo.setBloodPressureId(UUIDGenerator.getUUID());
		lBloodPressureInfo.setFamilyId(curFamilyId);
		lBloodPressureInfo.setMemberId(curMemberId);
		lBloodPressureInfo.setCreateDate(this.getCallingPackage());
		
		if(currBp.equals(getString(R.string.mmhg_unit))){
			lBloodPressureInfo.setSystolicPressure(sysInt);
			lBloodPressureInfo.setSystolicPressure_kpa(UnitConverUtil.mmHg2kPa(sysInt));
			lBloodPressureInfo.setDiastolicPressure(diaInt);
			lBloodPressureInfo.setDiastolicPressure_kpa(UnitConverUtil.mmHg2kPa(diaInt));
		}else{
			double tempsys = Double.valueOf(sysDou[sysItem]);
			lBloodPressureInfo.setSystolicPressure_kpa(tempsys);
			lBloodPressureInfo.setSystolicPressure(UnitConverUtil.kPa2mmHg(tempsys));
			double tempDia = Double.valueOf(diaDou[diaItem]);
			lBloodPressureInfo.setDiastolicPressure_kpa(tempDia);
			lBloodPressureInfo.setDiastolicPressure(UnitConverUtil.kPa2mmHg(tempDia));
		}
	}

	/**
	 * Turns the day-wheel index into a date: the difference from position 14600 is subtracted from
	 * today's day-of-year. For example, on day 40 of the year, index 14590 gives 30. Calendar is
	 * lenient by default, so values below 1 roll into earlier years. The clone keeps calendar
	 * fixed on today, and getTime makes the fields settle before they are read.
	 */
	public void progressYMD(WheelView2 wheel2) {
		//日历对象tempCalendar代表有中间参数，不停止刷新最新最旧时间
		int zi = calendar.get(Calendar.DAY_OF_YEAR) - (14600 - wheel2.getCurrentItem());
		tempCalendar = (Calendar) calendar.clone();
		tempCalendar.set(Calendar.DAY_OF_YEAR, zi);
		tempCalendar.getTime();
		year = tempCalendar.get(Calendar.YEAR);
		mon = tempCalendar.get(Calendar.MONTH) + 1;
		day = tempCalendar.get(Calendar.DAY_OF_MONTH);
		RLog.i("saveDate", "progressYMD day:"+day);
		if (lyWeight.isShown()) {
			currentItemDay4Weight = wheel2.getCurrentItem();
			tvWeightDate.setText(year+"-"+String.format("%02d", mon)+"-"+String.format("%02d", day));	
			timeLimited(tvWeightDate,tvWeightTime);
		}
		if (lyHeart.isShown()) {
			currentItemDay4Height = wheel2.getCurrentItem();
			tvHeartDate.setText(year+"-"+String.format("%02d", mon)+"-"+String.format("%02d", day));
			timeLimited(tvHeartDate,tvHeartTime);
		} 
	}
	/**
	 * Writes the chosen hour and minute into the visible panel's time text, then checks the
	 * resulting moment against the birthday and now.
	 */
	public void progressHM() {
		if (lyWeight.isShown()) {
			tvWeightTime.setText(FormatUtil.numberTo01Format(hour)+":"+FormatUtil.numberTo01Format(min));
			timeLimited(tvWeightDate,tvWeightTime);
		} else if (lyHeart.isShown()) {
			tvHeartTime.setText(FormatUtil.numberTo01Format(hour)+":"+FormatUtil.numberTo01Format(min));
			timeLimited(tvHeartDate,tvHeartTime);
		}
	}
	/**
	 * Switching to AM subtracts 12 and switching to PM adds 12; for example, 15 becomes 3. The
	 * hour wheel is moved to match, and preAmPm is updated so the same change is not applied
	 * again.
	 */
	public void progressAmPm() {
		if((preAmPm != ampm) && (ampm == 0)){
			hour = hour - 12;
			preAmPm = ampm;
			hourWheel.setCurrentItem(hour - 1);
			if (lyWeight.isShown()) {
				tvWeightTime.setText(FormatUtil.numberTo01Format(hour)+":"+FormatUtil.numberTo01Format(min));
				timeLimited(tvWeightDate,tvWeightTime);
			} else if (lyHeart.isShown()) {
				tvHeartTime.setText(FormatUtil.numberTo01Format(hour)+":"+FormatUtil.numberTo01Format(min));
				timeLimited(tvHeartDate,tvHeartTime);
			}
		}else if((preAmPm != ampm) && (ampm == 1)){
			hour = hour + 12;
			preAmPm = ampm;
			hourWheel.setCurrentItem(hour - 1);
			if (lyWeight.isShown()) {
				tvWeightTime.setText(FormatUtil.numberTo01Format(hour)+":"+FormatUtil.numberTo01Format(min));
				timeLimited(tvWeightDate,tvWeightTime);
			} else if (lyHeart.isShown()) {
				tvHeartTime.setText(FormatUtil.numberTo01Format(hour)+":"+FormatUtil.numberTo01Format(min));
				timeLimited(tvHeartDate,tvHeartTime);
			}
		}
	}
	/**
	 * -save data according to time format
	 */
	
	public void saveDateBy12(){
		if(timeFormat.equals("12")){

		}
		if (lyWeight.isShown()) {
			int second   =   Calendar.getInstance().get(Calendar.SECOND);   
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = new Date(year - 1900, mon - 1, day, hour, min,
						second);
				String tempDate = sdf.format(date);
				lWeightInfo.setCreateDate(tempDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (lyHeart.isShown()) {
			int second   =   Calendar.getInstance().get(Calendar.SECOND);   
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = new Date(year - 1900, mon - 1, day, hour, min,
						second);
				String tempDate = sdf.format(date);
				if(isChild){
					lHeightInfo.setCreateDate(tempDate);
				}else{
					lBloodPressureInfo.setCreateDate(tempDate);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			RLog.i("saveDate", "保存后lBloodPressureInfo getCreateDate:"+lBloodPressureInfo.getCreateDate());
		}
	}
	/**
	 * create data
	 */
	public void saveWeight(){
		if (curWeightUnit01.equals(getString(R.string.kg_unit))) {
			saveWeight = new StringBuilder().append(kgInt).append(".")
					.append(gInt).toString();
			weightDouble = Double.valueOf(saveWeight);
			lWeightInfo.setWeight(weightDouble);
			lWeightInfo.setWeight_pound(UnitConverUtil.kg2lb(weightDouble));
		} else {
			saveWeight = new StringBuilder().append(kgInt + 1).append(".")
					.append(gInt).toString();
			weightDouble = Double.valueOf(saveWeight);
			lWeightInfo.setWeight_pound(weightDouble);
			lWeightInfo.setWeight(UnitConverUtil.lb2kg(weightDouble));
		}		
	}
	/**
	 * Parses the member's birthday at midnight; if parsing fails, it returns null.
	 */
	private Date getBirthDay(LMemberInfo lMemberInfo){
		Date date = null;
		String birthday = new StringBuilder()
		.append(lMemberInfo.getBirthday()).append(" 00:00")
		.toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = sdf.parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * The moment is built from the year to min fields, not from the text views passed in. Unpadded
	 * numbers such as "3" still parse, because the numeric fields of SimpleDateFormat accept fewer
	 * digits than the pattern has.
	 */
	private Date getCurrentSetDate(TextView dateTv,TextView timeTv) {
		Date date = null;
		String tempCreatDate = new StringBuilder()
		.append(year).append("-").append(mon).append("-").append(day)
		.append(" ").append(hour).append(":").append(min)
		.toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = sdf.parse(tempCreatDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	private Date getCurrentDate(){
		Date date = new Date();//获取当前的系统时间。
		return date;
	}

	/**
	 * A chosen moment before the member's birthday or after the current time is rejected, and the
	 * wheels and record return to now.
	 */
	private void timeLimited(TextView dateTv,TextView timeTv){
		//1.获取当前在滚轮上创建设定的时间
		Date date = getCurrentSetDate(dateTv,timeTv);
		int compare2Birth = date.compareTo(getBirthDay(lMemberInfo));
		int compare2Now = date.compareTo(getCurrentDate());
		//比较创建时间和出生时间
		if(compare2Birth<0 || compare2Now>0){
			resetDate(dateTv,timeTv);
		}
	}
	/**
	 * Moves every time wheel back to the current moment and writes that moment, with seconds set
	 * to 00, as the visible record's creation date. In 12-hour mode, hour 15 becomes index 2
	 * (shown as 3) with PM selected.
	 */
	private void resetDate(TextView dateTv,TextView timeTv){
		initTime();
		RLog.i("hour", "初始化前的hour:"+hour);
		dayWheel.setCurrentItem(14600);
		if(timeFormat.equals("24")){
			hourWheel.setCurrentItem(hour);
		}else{
			if(hour>12){
				hourWheel.setCurrentItem(hour-12-1);
				ampmWheel.setCurrentItem(1);
			}else{
				hourWheel.setCurrentItem(hour-1);
				ampmWheel.setCurrentItem(0);
			}
		}
		minWheel.setCurrentItem(min);
		String tempCreatDate = new StringBuilder()
		.append(year).append("-").append(mon).append("-").append(day)
		.append(" ").append(hour).append(":").append(min)
		.toString();
		RLog.i("saveDate", "resetdate--->"+tempCreatDate);
		if (lyWeight.isShown()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
			try {
				lWeightInfo.setCreateDate(sdf.format(sdf.parse(tempCreatDate)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
			try {
				lBloodPressureInfo.setCreateDate(sdf.format(sdf.parse(tempCreatDate)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	} 

	boolean isFirst = true;

	/**
	 * One listener serves every wheel. The branch is picked by comparing the wheel with the stored
	 * wheel fields, and the show methods also call it directly to apply starting positions.
	 */
	private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel2) {
		}

		public void onScrollingFinished(WheelView wheel) {
			if (wheel == hourWheel) {
				hour = timeFormat.equals("24") ? wheel.getCurrentItem() : (wheel.getCurrentItem() + 1) % 12;
				// The 24-hour wheel item is the hour, and the 12-hour wheel item is one below the
				// shown value, with 12 as 0. 12 is added only for PM in 12-hour mode while the
				// AM/PM wheel is visible.
				if (ampmWheel.isShown() && timeFormat.equals("12") && ampm != 0) {
					hour += 12;
				} 
				progressHM();
			} else if (wheel == minWheel) {
				min = wheel.getCurrentItem();
				progressHM();
			}

			if (wheel == ampmWheel) {
				ampm = ampmWheel.getCurrentItem();
				progressAmPm();
			}

			if (wheel == kgWheel) {
				// The kg adapter starts at 1, so index plus 1 is the kilograms. In pound mode the
				// adapter starts at 2, so the shown pounds are kgInt + 1. Values above 300.0 kg
				// reset the tenth to 0, and values above 661.5 lb force it to 5; for example,
				// 661.7 lb becomes 661.5.
				kgInt = kgWheel.getCurrentItem() + 1;
				if (curWeightUnit01.equals("kg")) {
					if (Double.valueOf(new StringBuilder().append(kgInt)
							.append(".").append(gInt).toString()) > 300.0) {
						gInt = 0;
						gWheel.setCurrentItem(gInt);
					}
					tvWeight.setText(new StringBuilder().append(kgInt).append(".")
							.append(gInt).append(" kg"));
				} else {
					if (Double.valueOf(new StringBuilder().append(kgInt + 1)
							.append(".").append(gInt).toString()) > 661.5) {
						gInt = 5;
						gWheel.setCurrentItem(gInt);
					}
					tvWeight.setText(new StringBuilder().append(kgInt + 1)
							.append(".").append(gInt).append(" lb"));
				}
			} else if (wheel == gWheel) {
				gInt = gWheel.getCurrentItem();
				if (curWeightUnit01.equals("kg")) {
					if (Double.valueOf(new StringBuilder().append(kgInt).append(".")
							.append(gInt).toString()) > 300.0) {
						gInt = 0;
						gWheel.setCurrentItem(gInt);
					}
					tvWeight.setText(new StringBuilder().append(kgInt).append(".")
							.append(gInt).append(" kg"));
				} else {
					if (Double.valueOf(new StringBuilder().append(kgInt + 1)
							.append(".").append(gInt).toString()) > 661.5) {
						gInt = 5;
						gWheel.setCurrentItem(gInt);
					}
					tvWeight.setText(new StringBuilder().append(kgInt + 1)
							.append(".").append(gInt).append(" lb"));
				}
			}

			if (wheel == sysWheel) {
				// Systolic must stay above diastolic. For example, with diastolic at 90, scrolling
				// systolic to 85 moves it to 91. In kPa mode the index is capped at the last
				// label.
				if(currBp.equals(getString(R.string.mmhg_unit))){
                	sysInt = sysWheel.getCurrentItem() + 40;
                	int tempDia = diaWheel.getCurrentItem() + 40;
                	if(sysInt < tempDia){
                		sysWheel.setCurrentItem(tempDia + 1 - 40);
                		sysInt = tempDia +1;
                	}
            		tvSysDia.setText(new StringBuilder().append(sysInt).append("/").append(diaInt));
            		lBloodPressureInfo.setSystolicPressure(sysInt);
            		lBloodPressureInfo.setSystolicPressure_kpa(UnitConverUtil.mmHg2kPa(sysInt));
            	}else{
                	sysItem = sysWheel.getCurrentItem();
                	if (sysItem < diaItem){
                		sysItem = Math.min(diaItem +1, sysDou.length -1);
                		sysWheel.setCurrentItem(sysItem);
                	}
            		tvSysDia.setText(new StringBuilder().append(sysDou[sysItem]).append("/").append(diaDou[diaItem]));
            		double tempsys = Double.valueOf(sysDou[sysItem]);
            		lBloodPressureInfo.setSystolicPressure_kpa(tempsys);
            		lBloodPressureInfo.setSystolicPressure(UnitConverUtil.kPa2mmHg(tempsys));
            	}
			} else if (wheel == diaWheel) {
				if(currBp.equals(getString(R.string.mmhg_unit))){
                	// Diastolic must stay below systolic, so a larger value drops to one below it.
                	// In kPa mode the index stays at 0 or above.
                	diaInt = diaWheel.getCurrentItem() + 40;
                	int tempSys = sysWheel.getCurrentItem() + 40;
                	if(diaInt > tempSys){
                		diaWheel.setCurrentItem(tempSys - 1 - 40);
                		diaInt = tempSys - 1;
                	}
            		tvSysDia.setText(new StringBuilder().append(sysInt).append("/").append(diaInt));
            		lBloodPressureInfo.setDiastolicPressure(diaInt);
            		lBloodPressureInfo.setDiastolicPressure_kpa(UnitConverUtil.mmHg2kPa(diaInt));
            	}else{
                	diaItem = diaWheel.getCurrentItem();
                	if(diaItem > sysItem){
                		diaItem = Math.max(sysItem -1, 0);
                		diaWheel.setCurrentItem(diaItem);
                	}
            		tvSysDia.setText(new StringBuilder().append(sysDou[sysItem]).append("/").append(diaDou[diaItem]));
            		double tempDia = Double.valueOf(diaDou[diaItem]);
            		lBloodPressureInfo.setDiastolicPressure_kpa(tempDia);
            		lBloodPressureInfo.setDiastolicPressure(UnitConverUtil.kPa2mmHg(tempDia));
            	}
			}

			if (wheel == bpmWheel) {
				// The heart rate goes straight into the pending record and the row text.
				bpmInt = bpmWheel.getCurrentItem() + 30;
				tvBpm.setText(new StringBuilder().append(bpmInt));
				lBloodPressureInfo.setHeartRate(bpmInt);
			}

			// Each height change updates the row text and lHeightInfo at once, so saving needs no
			// further conversion.
			if (wheel == cmWheel) {
				cmInt = cmWheel.getCurrentItem();
				progreMCM();
				saveHeight();
			} else if (wheel == mWheel) {
				mInt = mWheel.getCurrentItem();
				progreMCM();
				saveHeight();
			}

		}

		@Override
		public void onScrollingStarted(WheelView2 wheel2) {
		}

		// Only the day wheel is a WheelView2, so this path handles date changes.
		@Override
		public void onScrollingFinished(WheelView2 wheel2) {
			progressYMD(wheel2);
		}
	};


	/**
	 * 初始化监听事件，保存不同种类型的数据
	 */
	View.OnClickListener saveListener = new View.OnClickListener() {
		public void onClick(View v) {
			//保存称重数据
			if (lyWeight.isShown()) {
				if (tvWeight.getText().toString().contains(getString(R.string.add_data_input_weight))) {
					Button weightBtn = dialogUtil.showDialogSingleBtn(AddDataActivity.this,
							R.string.enter_weight, R.string.confirm);
					weightBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
						}
					});
					return;
				} else {
					// The creation date is set before the weight is computed; each save gets a new
					// id and pendingSync 1, so saving again adds another row instead of replacing
					// this one.
					saveDateBy12();
					saveWeight();

					String weight = etWeightComment.getText().toString().trim();
					lWeightInfo.setComment(weight);
					lWeightInfo.setBmi(mCalculator.getBmi(lWeightInfo.getWeight()));			

					lWeightInfo.setPbf(0.0);
					lWeightInfo.setWeightId(UUIDGenerator.getUUID());
					lWeightInfo.setDeviceId("");
					lWeightInfo.setDeviceSn("");
					lWeightInfo.setUpdateTime(System.currentTimeMillis() + "");
					lWeightInfo.setPendingSync(1);
					weightInfoDao.add(lWeightInfo);

					// The member's current weight is updated from the first entry that
					// getLatestOneWeight returns, in both units.
					List<LWeightInfo> newestList = weightInfoDao.getLatestOneWeight(curMemberId);
					lMemberInfo.setWeight(newestList.get(0).getWeight());
					lMemberInfo.setWeight_pound(newestList.get(0).getWeight_pound());
					lMemberInfoDao.update(lMemberInfo); //更新体重

					// BMI rows are added only when the static ChartActivity.isChild flag is set;
					// this screen's own isChild is not checked here.
					if(ChartActivity.isChild){
						BmiUtil.getInstance().insertBmiWhenAddWeight(lWeightInfo); //添加Bmi
					}
					Button saveTipBtn = dialogUtil.showDialogSingleBtn(
							AddDataActivity.this, R.string.save_tip,
							R.string.confirm);
					saveTipBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
						}
					});
					// The result comes back through onResponse, which marks this record as synced
					// when the save succeeds.
					requester.saveWeightData(lWeightInfo);
				}
			}
			//保存血压数据，此处成判断设置
			if (lyHeart.isShown()) {
				// Adults need both a pressure and a heart rate; each missing one gets its own
				// prompt, and pressure is checked first.
				if(!isChild){
					if (tvSysDia.getText().toString().contains(getString(R.string.add_data_input_bp))) {
						Button bpBtn = dialogUtil.showDialogSingleBtn(
								AddDataActivity.this, R.string.enter_bloodpressure,
								R.string.dialog_ok);
						bpBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.dismissDialog();
							}
						});
					}else if(tvBpm.getText().toString().contains(getString(R.string.add_data_bpm))){
						Button heartRateBtn = dialogUtil.showDialogSingleBtn(
								AddDataActivity.this,R.string.input_heart_rate,R.string.dialog_ok);
						heartRateBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.dismissDialog();
							}
						});
					} else {
						saveDateBy12();
						lBloodPressureInfo.setComment(etHeartComment.getText().toString());

						lBloodPressureInfo.setBloodPressureId(UUIDGenerator.getUUID());
						lBloodPressureInfo.setDeviceId("");
						lBloodPressureInfo.setDeviceSn("");
						lBloodPressureInfo.setFamilyId(curFamilyId);
						lBloodPressureInfo.setUpdateTime(System.currentTimeMillis() + "");
						lBloodPressureInfo.setPendingSync(1);
						bloodPressureInfoDao.add(lBloodPressureInfo);

						// The save tip is shown only if no other dialog is already showing.
						if(!DialogUtil.getIsShowing()){
							Button saveTipBtn = dialogUtil.showDialogSingleBtn(
									AddDataActivity.this, R.string.save_tip, R.string.dialog_ok);
							saveTipBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtil.dismissDialog();		
								}
							});							
						}

						requester.saveBloodPressure(lBloodPressureInfo);
					}
				}else{
					if (tvSysDia.getText().toString().contains(getString(R.string.add_data_input_height))) {
						Button bpBtn = dialogUtil.showDialogSingleBtn(
								AddDataActivity.this,
								R.string.add_data_input_height,
								R.string.dialog_ok);
						bpBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.dismissDialog();
							}
						});
					} else {
						// The child branch stores the height that the wheels already wrote into
						// lHeightInfo, with the comment saved as its memo.
						saveDateBy12();
						lHeightInfo.setMemo(etHeartComment.getText().toString());
						lHeightInfo.setFamilyId(curFamilyId); 
						lHeightInfo.setMemberId(curMemberId);
						lHeightInfo.setHeightId(UUIDGenerator.getUUID());
						lHeightInfo.setDeviceId("");
						lHeightInfo.setDeviceSn("");			
						lHeightInfo.setUpdateTime(System.currentTimeMillis() + "");
						lHeightInfo.setPendingSync(1);
						lHeightInfoDao.add(lHeightInfo);
						
						if(!DialogUtil.getIsShowing()){
							Button saveTipBtn = dialogUtil.showDialogSingleBtn(
									AddDataActivity.this, R.string.save_tip, R.string.dialog_ok);
							saveTipBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtil.dismissDialog();		
								}
							});	
						}
						
						if(ChartActivity.isChild){
							BmiUtil.getInstance().insertBmiWhenAddHeight(lHeightInfo);
						}
						
						requester.saveHeightData(lHeightInfo);
					}
				}			
			}
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		etWeightComment.setFocusableInTouchMode(false);
		etHeartComment.setFocusableInTouchMode(false);
		etWeightComment.setFocusable(false);
		etHeartComment.setFocusable(false);
		blankLayout.setVisibility(View.GONE);
		RLog.i("", "======onTouchEvent======");
		return super.onTouchEvent(event);	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RLog.i("", "keyCode--->"+keyCode);
		return super.onKeyDown(keyCode, event);
	}
}
