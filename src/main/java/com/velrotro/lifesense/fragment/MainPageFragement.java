/*
 * Drives the home screen. It reads the current family and member ids from preferences and loads
 * that member's latest readings from the local DAOs. It then builds a column of item cards whose
 * order and visibility come from ItemInfoUtil. update() does the loading on a background thread
 * and posts messages to the main-thread handler, which rebuilds the cards and refreshes the name,
 * head image and unknown-data badge. Otto bus events, received between onResume and onPause,
 * trigger reloads, member switches, device-conflict dialogs and re-login. A handler loop rotates
 * health-advice text every five seconds, and the share button snapshots the visible cards into
 * ShareImageUtil before opening the share screen.
 */
package com.velrotro.lifesense.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.DeviceDialogActivity;
import com.velrotro.lifesense.activity.MainEditActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.datadetail.AddDataActivity;
import com.velrotro.lifesense.activity.datadetail.BloodPressureActivity;
import com.velrotro.lifesense.activity.datadetail.ChildBmiActivity;
import com.velrotro.lifesense.activity.datadetail.HealthAdvicesListActivity;
import com.velrotro.lifesense.activity.datadetail.HeightActivity;
import com.velrotro.lifesense.activity.datadetail.NewestActivity;
import com.velrotro.lifesense.activity.datadetail.SportActivity;
import com.velrotro.lifesense.activity.datadetail.WeightActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.activity.share.ShareMainActivity;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.control.LeftFragRespond;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LHealthAdvices;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.event.MultiMatchEvent;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesense.utils.ItemInfoUtil;
import com.velrotro.lifesense.utils.ItemViewFactory;
import com.velrotro.lifesense.utils.LCalculator;
import com.velrotro.lifesense.utils.ShareImageUtil;
import com.velrotro.lifesense.view.HalfCircleView;
import com.velrotro.lifesense.view.LineView;
import com.velrotro.lifesense.view.MainItemView;
import com.velrotro.lifesense.view.PathView;
import com.velrotro.lifesense.view.PedometerItemView;
import com.velrotro.lifesense.view.SlidingView;
import com.velrotro.lifesense.view.SlidingView.OnScrollCloseListener;
import com.velrotro.lifesense.view.SlidingView.OnScrollOpenListener;
import com.velrotro.lifesense.view.pulltorefresh.PullToRefreshBase;
import com.velrotro.lifesense.view.pulltorefresh.PullToRefreshBase.Mode;
import com.velrotro.lifesense.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.velrotro.lifesense.view.pulltorefresh.PullToRefreshBase.OnScoreListener;
import com.velrotro.lifesense.view.pulltorefresh.PullToRefreshScrollView;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.DeviceConflictEvent;
import com.velrotro.lifesensen.network.event.UpdateUiEvent;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.HealthAdviceHolder;
import com.velrotro.lifesensen.network.utils.NLog;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives open and close callbacks from the hosting MainPageActivity's sliding view, which show
 * or hide the return-to-main button. It also gets page callbacks from the pull-to-refresh view,
 * which are forwarded to viewPager when one is set.
 */
public class MainPageFragement extends Fragment implements OnScrollOpenListener,
		OnScrollCloseListener, OnScoreListener {

	public static final String TAG = "MainPageFragement";
	ViewPager viewPager;
	ImageView imageView;
	ImageView[] imageViews;
	ArrayList<View> viewList;
	MyApplication mApp;
	LFamilyInfo family;
	LFamilyInfoDao familyInfoDao;
	LFamilyInfoDao lFamilyInfoDao;
	LBloodPressureInfoDao bpInfoDao;
	LDeviceInfoDao lDeviceInfoDao;
	LDeviceUserInfoDao lDeviceUserInfoDao;
	LWeightInfoDao weightInfoDao;
	LMemberInfoDao lMemberInfoDao;
	LWeightInfoDao lWeightInfoDao;
	LHeightInfoDao lHeightInfoDao;
	LBmiInfoDao lBmiInfoDao;
	LSportInfoDao lSportInfoDao;
	private SlidingDrawer slidingDrawer;
	LHealthAdviceDao lHealthAdviceDao;
	LMemberInfo lMemberInfo;
	private ImageView slidingIcon;
	private ImageView shareIcon;
	private ImageView editIcon;
	private ImageView addUserIv;
	MainItemView weightView = null;
	MainItemView fatView = null;
	MainItemView bloodView = null;
	MainItemView childWeightView = null;
	MainItemView childHeightView = null;
	MainItemView childBmiView = null;
	PedometerItemView pedometerView = null;
	String bloodUnit;
	String heightUnit;
	private Bitmap headPicBp;

	List<LHeightInfo> childHeights = new ArrayList<LHeightInfo>();
	List<LBmiInfo> childBmis = new ArrayList<LBmiInfo>();

	ViewGroup group;
	SimpleDateFormat dft;
	Date curDate;
	long curDateL;

	boolean child;

	Timer showTimer;
	TimerTask showTimerTask;
	/**
	 * The handler switches on msg.what, so every message code below must differ from the others,
	 * and from Update_View_Msg, to reach the right case.
	 */
	private final int MSG_SHOW_DEFAULT = 57;
	private final int MSG_UPDATE = 555;
	Handler asynHandler;
	/**
	 * Read once in onCreateView; preferences store the selected member separately for each family
	 * id, so this key is passed to every getMemberId/putMemberId call.
	 */
	String curFamilyId = "";
	String curMemberId;
	VolleyRequester requester;

	List<LWeightInfo> weightList;
	List<LWeightInfo> fatWeightList;
	List<LBloodPressureInfo> bloodList;
	List<Button> heathSourceTip;
	LBloodPressureInfoDao lBloodPressureInfoDao;

	/**
	 * Written on update()'s background thread and read on the main thread once FLAG_SHOW_UNKNOW is
	 * handled; the badge click also reads it to decide whether to open the unknown-data view.
	 */
	int num;// 未知数据条数

	HalfCircleView halfCircleView1;
	HalfCircleView halfCircleView2;
	HalfCircleView halfCircleView_blood;

	private SharePreUtil sharePreUtil;
	private TextView conditionContentTv;
	Button famillyLeftBtn;
	Button menusRightBtn;
	private TextView titleTv;
	private ImageView titleIv;
	private TextView userNameTv;
	private ImageView headPicIv;
	private LinearLayout mainFragLayout;
	ScrollView scrollView;
	ItemInfoUtil mItenInfoUtil;
	DialogUtil dialogUtil;
	private Button station_m;
	private int showTime = 0;
	private int showPosition = 0;
	private final int MSG_SHOW_ADVICE = 107;
	List<LHealthAdvices> showList;
	private final int MSG_5_MIN_SWITHC = 998;
	private final int SHOW_CENTER = 997;
	TextView tv_health_advice;
	private Button unknowDataIv;
	HalfCircleView cwHalfCircleView;
	HalfCircleView chHalfCircleView;
	HalfCircleView cbHalfCircleView;
	View cwView;
	View chView;
	View cbView;

	private final int MSG_DEVICE_FLAG = 9;
	/**
	 * Chooses which widget initView looks up: add_flag when true, tv_health_advice when false. It
	 * also gates the add-user listener and the default-advice message.
	 */
	boolean BEFORE_EDIT = false;
	private HealthAdviceHolder holder;
	String fatWieghtPathColor = "#005AB5";
	String bloodPathColor = "#00A600";
	String weightUnit;
	/**
	 * Holds the member shown before the last switch; updateBySwitchItem compares it with the
	 * stored id to decide between a full reload and just returning to the main panel.
	 */
	String preMemberId = "";
	private final int MSG_SHARE = 111;
	View red;
	View blue;
	View green;
	View fatLayout;
	private final int SAVE_MEMBER_SUCCESS = 0;
	private final int FLAG_SHOW_UNKNOW = 12;
	private final int UPDATE_NAME = 999;
	int healthPoint = 0;
	float[] weightpoint = {};
	float[] fatpoint = {};
	float[] bloodpoint = {};
	float[] heightpoint = {};
	float[] bmipoint = {};

	float[] weightAngles = { 30, 30, 30, 30, 30, 30 };
	int[] weightcolors = { 0xff00ff00, 0xff0000ff, 0xffff0000, 0xffffff00,
			0xff000000, 0xffcccccc };
	float lastWeightAngle = 0;
	float lastFatAngle = 0;
	float lastBloodAngle = 0;
	RelativeLayout rlt_pathLayout;
	Button btnShare;
	Button btnEdit;
	boolean isLeft;
	LinearLayout lyMain;
	int selectpage;
	float preX;
	// 图表
	LineView weightLine;
	LineView fatLine;
	LineView bpLine;
	RelativeLayout menusRightLayout;
	LayoutInflater inflater;
	View layout;
	View mView;
	PathView weightPath;
	PathView fatPath;
	PathView bloodPath;
	PathView childWeightPath;
	PathView childHeightPath;
	PathView childBmiPath;
	LCalculator mCalculator;
	int h;
	int w;
	int deleteDeviceType;
	SetMainisRefeshAllListener mainisRefeshAllListener;
	TextView tv_weightkg;
	TextView tv_bloodValue;
	TextView tv_weightTile;
	String timeFormat = "";
	int walkingTarget;
	TextView tv_time;
	TextView tv_weightunit;
	List<LHealthAdvices> updateList;
	protected static final int Update_View_Msg = 898;
	boolean isUpdateShowCenter = false;
	// shareImage
	Bitmap bpWeight;
	Bitmap bpFat;
	Bitmap bpBlood;
	Bitmap bpPedometer;
	Bitmap bpChildWeight;
	Bitmap bpChildHeight;
	Bitmap bpChildBmi;
	ShareImageUtil shareImageUtil;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	/**
	 * Cleared while a multi-match dialog is open, so showUnknowData does not stack the
	 * unknown-data tip on top of it; set again when that dialog's button is pressed.
	 */
	private boolean showUnkownTip = true;

	public MainPageFragement() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取数据库操作类
		requester = VolleyRequester.getInstance(getActivity());
		// Formatting today's date as yyyy-MM-dd and parsing it back drops the time of day. For
		// example, 15:30 on some day becomes 00:00 of that day in the default time zone, and
		// curDateL holds that midnight in milliseconds.
		dft = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		String s = dft.format(d);
		try {
			curDate = dft.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		curDateL = curDate.getTime();

		mApp = (MyApplication) getActivity().getApplication();
		lFamilyInfoDao = LFamilyInfoDao.getInstance();
		lBloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		lDeviceInfoDao = LDeviceInfoDao.getInstance();
		lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		lWeightInfoDao = LWeightInfoDao.getInstance();
		lSportInfoDao = LSportInfoDao.getInstance();
		lHealthAdviceDao = LHealthAdviceDao.getInstance();
		lHeightInfoDao = LHeightInfoDao.getInstance();
		lBmiInfoDao = LBmiInfoDao.getInstance();
		holder = HealthAdviceHolder.getInstance();
		shareImageUtil = ShareImageUtil.getInstance();
		mCalculator = LCalculator.getInstance(getActivity()
				.getApplicationContext());
		this.inflater = inflater;
		asynHandler = new Handler();
		sharePreUtil = new SharePreUtil(getActivity());
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		dialogUtil = DialogUtil.instance();

		lMemberInfoDao = LMemberInfoDao.getInstance();
		bpInfoDao = LBloodPressureInfoDao.getInstance();
		weightInfoDao = LWeightInfoDao.getInstance();

		// With no member stored for this family, the first member from the database becomes
		// current and is saved. If the family has no members at all, the activity is finished and
		// no view is returned.
		if (curMemberId.equals("")) {
			List<LMemberInfo> members = lMemberInfoDao
					.findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
			if (members.size() == 0) {
				getActivity().finish();
				return null;
			}
			curMemberId = members.get(0).getMemberId();
			sharePreUtil.putMemberId(curFamilyId, curMemberId);
		}

		// 获取数据库中单位
		updateUnit();

		weightList = new ArrayList<LWeightInfo>();
		fatWeightList = new ArrayList<LWeightInfo>();
		bloodList = new ArrayList<LBloodPressureInfo>();
		// Read again from preferences; after the fallback above, this is the id that was just
		// stored.
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);

		mView = initView(inflater);

		// An empty advice text makes updateView load the latest stored advice for the member,
		// instead of keeping text from earlier.
		tv_health_advice.setText("");
		// 初始化监听
		initListener();
		// Starts the background load; the card column itself is built later, when the handler
		// receives Update_View_Msg.
		update();
		return mView;
	}

	/**
	 * Inflates the page without a parent and caches its widgets in fields. In non-Chinese locales
	 * it hides the advice line and wires pull-to-refresh.
	 */
	private View initView(LayoutInflater inflater) {
		ViewGroup mView = (ViewGroup) inflater.inflate(
				R.layout.main_page_fragment, null);

		lyMain = (LinearLayout) mView.findViewById(R.id.ly_main);
		btnShare = (Button) mView.findViewById(R.id.btn_share);
		btnEdit = (Button) mView.findViewById(R.id.btn_edit);
		titleTv = (TextView) mView.findViewById(R.id.tv_center);
		titleIv = (ImageView) mView.findViewById(R.id.iv_center);
		scrollView = (ScrollView) mView.findViewById(R.id.scrollView1);
		// 左菜单按钮
		famillyLeftBtn = (Button) mView.findViewById(R.id.bt_left);
		// 右菜单按钮
		menusRightBtn = (Button) mView.findViewById(R.id.bt_right);
		userNameTv = (TextView) mView.findViewById(R.id.user_name);
		headPicIv = (ImageView) mView.findViewById(R.id.user_pic_iv);
		if (BEFORE_EDIT) {
			addUserIv = (ImageView) mView.findViewById(R.id.add_flag);
		} else {
			tv_health_advice = (TextView) mView
					.findViewById(R.id.tv_health_advice);
		}
		station_m = (Button) mView.findViewById(R.id.station_m);
		// 抽屉效果
		slidingDrawer = (SlidingDrawer) mView.findViewById(R.id.slidingdrawer);

		slidingIcon = (ImageView) mView.findViewById(R.id.sliding_icon);
		shareIcon = (ImageView) mView.findViewById(R.id.sliding_share);
		editIcon = (ImageView) mView.findViewById(R.id.sliding_edit);
		famillyLeftBtn.setBackgroundResource(R.drawable.selector_btn_main_member);
		menusRightBtn.setBackgroundResource(R.drawable.selector_main_setting);
		titleIv.setBackgroundResource(R.drawable.ifesense_logo);

		unknowDataIv = (Button) mView.findViewById(R.id.unknow_data);
		mainFragLayout = (LinearLayout) mView
				.findViewById(R.id.main_fragment_linear_layout);
		// Locale language codes starting with "zh" keep the advice line; every other language
		// hides it from the start.
		if (!Locale.getDefault().getLanguage().contains("zh")) {
			tv_health_advice.setVisibility(View.INVISIBLE);
		}

		mPullRefreshScrollView = (PullToRefreshScrollView) mView
				.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Do work to refresh the list here.

						Mode currentMode = refreshView.getCurrentMode();
						// Pulling from the top runs a network sync and a local reload through
						// GetDataTask, which ends the refresh when done. Pulling from the bottom
						// ends the refresh at once.
						switch (currentMode) {
						case PULL_FROM_START:

							NetworkUtil.getInstance(getActivity()).sync();

							new GetDataTask().execute();

							break;
						case PULL_FROM_END:
							mPullRefreshScrollView.onRefreshComplete();
							break;
						default:
							break;
						}
					}
				});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnScoreListener(this);
		return mView;
	}

	/**
	 * Re-reads the member so changes made on other screens take effect. It then merges the general
	 * and kit order lists and rebuilds the card column from scratch. Every key in those lists must
	 * have an entry in showMap, because each Boolean is unboxed into a primitive.
	 */
	public void initSquence(LayoutInflater inflater, View mView) {

		// 读取显示和序列信息
		lMemberInfo = lMemberInfoDao.findLMemInfoById(lMemberInfo.getMemberId());
		mItenInfoUtil = ItemInfoUtil.getInstance(getActivity()
				.getApplicationContext());
		HashMap<String, Boolean> showMap = mItenInfoUtil
				.getShowMap(lMemberInfo);
		List<String> resultList = new ArrayList<String>();
		List<String> gList = mItenInfoUtil.getGeneralOrder(lMemberInfo);
		List<String> kList = mItenInfoUtil.getKitOrder(lMemberInfo);
		// Example: a member aged 10 gets the kit items first and the general items after them; a
		// member aged 30 gets the reverse order.
		if (lMemberInfo.getAge() < 18) {
			// 儿童
			resultList.addAll(kList);
			resultList.addAll(gList);
		} else {
			// 成人
			resultList.addAll(gList);
			resultList.addAll(kList);
		}
		// Clearing the layout first means cards from the previous member or order never stay
		// behind when the column is rebuilt.
		mainFragLayout.removeAllViews();
		for (String str : resultList) {
			boolean isShow = showMap.get(str);
			handleViews(str, isShow);
		}

	}

	/**
	 * Maps one item key to a card. W, F, B and P are adult weight, body fat, blood pressure and
	 * pedometer; CW, CH and CB are child cards. Each shown card is filled with the latest five
	 * records for the member stored in preferences and opens its detail screen when clicked. A W
	 * key for a child member falls through to the child-weight branch.
	 */
	private void handleViews(String str, Boolean showFlag) {
		if (lMemberInfo != null) {
			// The child flag comes from getIsChild, while the body-fat and ordering checks use
			// age; the two tests are separate and can disagree.
			child = lMemberInfo.getIsChild();
			if (str.equals("W") && !child) {
				// 秤
				if (showFlag) {
					weightView = ItemViewFactory.getView("W",
							getActivity().getApplicationContext(), lMemberInfo);
					weightView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), WeightActivity.class);
							intent.putExtra("isWeightData", true);
							startActivity(intent);
						}
					});
					weightView.updateData(weightInfoDao
							.getLatest5Weight(sharePreUtil
									.getMemberId(curFamilyId)));
					mainFragLayout.addView(weightView);
				}
			} else if (str.equals("F")) {
				// 份子秤
				if (showFlag) {
					// The fat card is added only for members aged 18 or over, even when showMap
					// asks for it.
					if (lMemberInfo.getAge() >= 18) {
						fatView = ItemViewFactory.getView("F", getActivity()
								.getApplicationContext(), lMemberInfo);
						fatView.updateData(weightInfoDao
								.getLatest5FatMass(sharePreUtil
										.getMemberId(curFamilyId)));
						mainFragLayout.addView(fatView);
						fatView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(getActivity(),
										WeightActivity.class);
								intent.putExtra("isWeightData", false);
								startActivity(intent);

							}
						});
					}
				}
			} else if (str.equals("B")) {
				// 血压
				if (showFlag) {
					bloodView = ItemViewFactory.getView("B",
							getActivity().getApplicationContext(), lMemberInfo);
					bloodView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									BloodPressureActivity.class);
							startActivity(intent);
						}
					});
					bloodView.updateData(bpInfoDao.getLatest5Bp(sharePreUtil
							.getMemberId(curFamilyId)));
					mainFragLayout.addView(bloodView);
				}
			} else if (str.equals("P")) {
				// 计步器
				if (showFlag) {
					pedometerView = ItemViewFactory
							.getPedometerItemView(getActivity()
									.getApplicationContext());
					pedometerView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), SportActivity.class);
							startActivity(intent);
						}
					});

					pedometerView.updateData();
					mainFragLayout.addView(pedometerView);
				}
			} else if (str.equals("CW") || (str.equals("W") && child)) {
				// 儿童体重
				if (showFlag) {
					childWeightView = ItemViewFactory
							.getView("CW", getActivity()
									.getApplicationContext(), lMemberInfo);
					childWeightView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(),
									WeightActivity.class);
							intent.putExtra("isWeightData", true);
							intent.putExtra("isChild", true);
							startActivity(intent);
						}
					});
					childWeightView.updateData(weightInfoDao
							.getLatest5Weight(sharePreUtil
									.getMemberId(curFamilyId)));

					// Clearing weightView also keeps shareProcess from snapshotting an adult
					// weight card. After this block weightView is null, so the next check always
					// passes and the child card is appended.
					if (weightView != null) {
						mainFragLayout.removeView(weightView);
						weightView = null;
					}
					if (weightView == null) {
						mainFragLayout.removeView(childWeightView);
						mainFragLayout.addView(childWeightView);
					}
				}
			} else if (str.equals("CH")) {
				// 儿童身高
				if (showFlag) {
					childHeightView = ItemViewFactory.getView("CH",
							getActivity().getApplicationContext(), lMemberInfo);
					childHeightView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("isChild", true);
							intent.setClass(getActivity(), HeightActivity.class);
							startActivity(intent);
						}
					});
					childHeightView.updateData(lHeightInfoDao
							.getLatest5Heights(sharePreUtil
									.getMemberId(curFamilyId)));
					mainFragLayout.addView(childHeightView);
				}
			} else if (str.equals("CB")) {
				// 儿童bmi
				if (showFlag) {
					childBmiView = ItemViewFactory.getView("CB",
							getActivity().getApplicationContext(), lMemberInfo);
					childBmiView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ChildBmiActivity.class);
							intent.putExtra("isChild", true);
							startActivity(intent);
						}
					});
					childBmiView.updateData(LBmiInfoDao.getInstance()
							.getLatest5Bmis(sharePreUtil
									.getMemberId(curFamilyId)));
					mainFragLayout.addView(childBmiView);
				}
			}
		}
	}

	// 转换DP为PX
	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Unregisters from the bus to match the register in onResume, so events are not delivered
	 * while the fragment is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		DialogUtil.dismissDialog();
		BusProvider.getInstance().unregister(this);
	}

	// 返回事件,刷新界面
	@Override
	public void onResume() {
		super.onResume();
		timeFormat = Settings.System.getString(getActivity()
				.getContentResolver(), Settings.System.TIME_12_24);
		// The system setting is null when the user has never chosen a clock format, so 24-hour is
		// assumed.
		if (timeFormat == null) {
			timeFormat = "24";
		}

		// Health advice is hidden for members under 18 and, for others, shown only in locales
		// that initView keeps it for; updateBySwitchItem applies the same age rule.
		if (lMemberInfo.getAge() < 18) {
			tv_health_advice.setVisibility(View.INVISIBLE);
		} else if (Locale.getDefault().getLanguage().contains("zh")) {
			tv_health_advice.setVisibility(View.VISIBLE);
		}
		// The reload starts before the bus registration, so events posted while paused are not
		// replayed; only the fresh read from the database catches up.
		update();
		BusProvider.getInstance().register(this);
	}

	/**
	 * Removing pending advice messages stops the rotation loop from writing to the text view after
	 * the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopAdviceTask();
		if (headPicBp != null) {
			headPicBp.recycle();
			headPicBp = null;
		}
	}

	// 监听初始化
	private void initListener() {
		// 滑动监听
		((MainPageActivity) getActivity()).setOnScrollOpenListener(this);
		((MainPageActivity) getActivity()).setOnScrollCloseListener(this);
		// 点击图片显示左菜单
		famillyLeftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLeftFragement();
			}
		});
		// 点击图片显示右菜单
		menusRightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.from_right,
						R.anim.do_nothing);
			}
		});
		// 点击返回主界面
		station_m.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMainFragement();
			}
		});
		if (BEFORE_EDIT) {
			addUserIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							AddDataActivity.class);
					startActivity(intent);

				}
			});
		}
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				slidingIcon
						.setBackgroundResource(R.drawable.lifesense_drop_up_menu);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				slidingIcon
						.setBackgroundResource(R.drawable.lifesense_drop_down_menu);
			}
		});
		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainEditActivity.class);
				startActivity(intent);
			}
		});
		// The 500 ms delay lets the main thread draw the loading dialog before it does the
		// snapshot work. The MSG_SHARE case dismisses the dialog and then calls shareProcess.
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogUtil.showLoadingDialog(getActivity());
				Message msg = new Message();
				msg.what = MSG_SHARE;
				handler.sendMessageDelayed(msg, 500);
			}
		});
		tv_health_advice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(getActivity(), HealthAdvicesListActivity.class);
				startActivity(intent);
			}
		});
		unknowDataIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NewestActivity.class);
				// The unknow_data extra is added only when there is at least one unknown record;
				// otherwise NewestActivity opens without it.
				if (num > 0) {
					intent.putExtra("unknow_data", true);
				}
				startActivity(intent);
			}
		});
	}

	/***
	 * 点击分享图片处理
	 */
	private void shareProcess() {
		// Recycles the bitmaps from the previous share, then copies the drawing cache of each card
		// that is on screen into a new bitmap, keyed like the item keys. Any exception stops the
		// remaining snapshots, but the share screen still opens with whatever was stored.
		shareImageUtil.clear();
		try {
			if (bpWeight != null && !bpWeight.isRecycled()) {
				bpWeight.recycle();
			}
			if (bpFat != null && !bpFat.isRecycled()) {
				bpFat.recycle();
			}
			if (bpBlood != null && !bpBlood.isRecycled()) {
				bpBlood.recycle();
			}
			if (bpPedometer != null && !bpPedometer.isRecycled()) {
				bpPedometer.recycle();
			}
			if (bpChildWeight != null && !bpChildWeight.isRecycled()) {
				bpChildWeight.recycle();
			}
			if (bpChildHeight != null && !bpChildHeight.isRecycled()) {
				bpChildHeight.recycle();
			}
			if (bpChildBmi != null && !bpChildBmi.isRecycled()) {
				bpChildBmi.recycle();
			}
			// isShown is false for a card that was created earlier but is not attached to a
			// visible hierarchy, so stale cards are skipped.
			if (weightView != null && weightView.isShown()) {
				bpWeight = Bitmap.createBitmap(weightView.getDrawingCache());
				shareImageUtil.put("W", bpWeight);
			}
			if (fatView != null && fatView.isShown()) {
				bpFat = Bitmap.createBitmap(fatView.getDrawingCache());
				shareImageUtil.put("F", bpFat);
			}
			if (bloodView != null && bloodView.isShown()) {
				bpBlood = Bitmap.createBitmap(bloodView.getDrawingCache());
				shareImageUtil.put("B", bpBlood);
			}
			if (pedometerView != null && pedometerView.isShown()) {
				bpPedometer = Bitmap
						.createBitmap(pedometerView.getDrawingCache());
				shareImageUtil.put("P", bpPedometer);
			}
			if (childWeightView != null && childWeightView.isShown()) {
				bpChildWeight = Bitmap.createBitmap(childWeightView
						.getDrawingCache());
				shareImageUtil.put("CW", bpChildWeight);
			}
			if (childHeightView != null && childHeightView.isShown()) {
				bpChildHeight = Bitmap.createBitmap(childHeightView
						.getDrawingCache());
				shareImageUtil.put("CH", bpChildHeight);
			}
			if (childBmiView != null && childBmiView.isShown()) {
				bpChildBmi = Bitmap.createBitmap(childBmiView.getDrawingCache());
				shareImageUtil.put("CB", bpChildBmi);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		Intent intent = new Intent();
		intent.setClass(getActivity(), ShareMainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onScrollOpen(SlidingView slidingView) {
		station_m.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollClose(SlidingView slidingView) {
		station_m.setVisibility(View.GONE);
	}

	// 返回左菜单
	public void showLeftFragement() {
		((MainPageActivity) getActivity()).showLeft();
		station_m.setVisibility(View.VISIBLE);
	}

	public void showRightFragement() {
		((MainPageActivity) getActivity()).showRight();
		station_m.setVisibility(View.GONE);
	}

	// 返回主界面
	public void showMainFragement() {
		((MainPageActivity) getActivity()).showCenter();
	}

	int flag = 1;

	// 刷新所有UI
	private void updateView() {
		String tvStr = tv_health_advice.getText().toString();
		if (tvStr == null || tvStr.equals("")) {
			String advice = LHealthAdviceDao.getInstance()
					.getLatestAdviceStrByMemId(curMemberId);
			tv_health_advice.setText(advice);
		}
		initSquence(inflater, mView);
		if (isUpdateShowCenter) {
			isUpdateShowCenter = false;
			handler.sendEmptyMessageDelayed(SHOW_CENTER, 50);
		}
	}

	/**
	 * Runs on update()'s background thread. The name update is posted to the main handler, and the
	 * head image is posted to imgHandler, which uses the looper of the thread that constructed the
	 * fragment.
	 */
	private void updateData() {
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		lMemberInfo = lMemberInfoDao.findMemberInfoBySql(curMemberId);
		handler.sendEmptyMessage(UPDATE_NAME);
		imgHandler.post(imgRunnable);
	}

	/**
	 * Order on the worker thread: member and units are read first, the view rebuild is queued 50
	 * ms ahead, the unknown-record count is queried, and the badge refresh is queued 10 ms ahead.
	 * Which of the two messages runs first depends on how long the count query takes.
	 */
	public void update() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				updateData();
				updateUnit();
				handler.sendEmptyMessageDelayed(Update_View_Msg, 50);
				num = weightInfoDao.countUnknowNumber(sharePreUtil
						.getFamilyId());
				handler.sendEmptyMessageDelayed(FLAG_SHOW_UNKNOW, 10);
			};
		}.start();
	}

	// 切换成员时更新
	public void updateBySwitchItem(boolean isShowCenter) {
		isUpdateShowCenter = isShowCenter;
		preMemberId = curMemberId;
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		if (!preMemberId.equals(curMemberId)) {
			startAdviceTask();
			preMemberId = curMemberId;
			tv_health_advice.setText("");
			update();
		} else
			showMainFragement();
		if (lMemberInfoDao.findLMemInfoById(curMemberId).getAge() < 18) {
			tv_health_advice.setVisibility(View.INVISIBLE);
		} else if (Locale.getDefault().getLanguage().contains("zh")) {
			tv_health_advice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The family unit array is read by position: index 0 is weight, 1 is blood pressure and 2 is
	 * height.
	 */
	public void updateUnit() {
		String[] familyUnit = lFamilyInfoDao.getFamilyUnit(sharePreUtil
				.getFamilyId());
		weightUnit = familyUnit[0];
		bloodUnit = familyUnit[1];
		heightUnit = familyUnit[2];
	}

	/**
	 * Runs on the thread that constructed the fragment. The background loaders post here instead
	 * of touching views directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_NAME:
				userNameTv.setText(lMemberInfo.getName());
				break;
			case MSG_SHOW_DEFAULT:
				String str = LHealthAdviceDao.getInstance()
						.getLatestAdviceStrByMemId(curMemberId);
				tv_health_advice.setText(str);
				break;
			case MSG_UPDATE:
				update();
				break;
			case MSG_SHOW_ADVICE:
				showAdvice();
				break;
			case MSG_SHARE:
				dialogUtil.dismissDialog();
				shareProcess();
				break;
			case SHOW_CENTER:
				showMainFragement();
				break;
			// A confirmed member save clears the pending-sync flag and writes the member back
			// locally, so it is not queued for sync again.
			case SAVE_MEMBER_SUCCESS:
				/** 将isPendingSync false */
				lMemberInfo.setPendingSync(0);
				lMemberInfoDao.update(lMemberInfo);
				break;
			case MSG_DEVICE_FLAG:
				showDeviceDialog(deleteDeviceType);
				break;
			case Update_View_Msg:
				updateView();
				break;
			case FLAG_SHOW_UNKNOW:
				showUnknowData();
				break;
			}
		}
	};

	private void showUnknowTip() {
		dialogUtil.dismissDialog();
		List<Button> btnsList = dialogUtil.showDialogTwoBtn(getActivity(),
				R.string.unknow_tip, R.string.cancel, R.string.dialog_ok);
		Button btn0 = btnsList.get(0);
		Button btn1 = btnsList.get(1);

		btn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogUtil.dismissDialog();
			}

		});
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogUtil.dismissDialog();
				Intent intent = new Intent();
				intent.putExtra("unknow_data", true);
				intent.setClass(getActivity(), NewestActivity.class);
				getActivity().startActivity(intent);
			}
		});

	}

	/**
	 * Shows the count on the badge when there are unknown records, otherwise the latest-data icon.
	 * The first time this runs it only records the count. Later it shows the tip only when the
	 * count grew and no multi-match dialog is open; for example, stored 2 and now 5 shows the tip
	 * and stores 5, while stored 5 and now 3 shows nothing and stores 3.
	 */
	private void showUnknowData() {
		if (num > 0) {
			unknowDataIv.setBackgroundResource(R.drawable.lifesense_blood_icon_digital);
			unknowDataIv.setVisibility(View.VISIBLE);
			unknowDataIv.setText(num + "");
		} else {
			unknowDataIv.setText("");
			unknowDataIv.setBackgroundResource(R.drawable.lifesense_latest_data_button);
			unknowDataIv.setPadding(0, 0, 0, 0);
			unknowDataIv.setVisibility(View.VISIBLE);
		}
		boolean unknowFlag = sharePreUtil.getFirstUnknow();
		if (unknowFlag) {
			sharePreUtil.putIsFirstUnknow(false);
			sharePreUtil.putUnknowNumber(num);
		} else {
			int preNum = sharePreUtil.getUnknowNumber();
			if (num > preNum && showUnkownTip) {
				showUnknowTip();
			}
			sharePreUtil.putUnknowNumber(num);
		}
	}

	public void threadSleep() {
		try {
			Thread.sleep(150);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe
	public void onDeviceConflict(DeviceConflictEvent event) {
		// The product type code must be a decimal integer string; otherwise parseInt throws before
		// the dialog message is sent.
		String deviceId = event.getDeviceId();
		Log.d("MainPageFragement", "onDeviceConflict " + deviceId);
		deleteDeviceType = Integer.parseInt(event.getProductTypeCode());
		// The dialog activity is launched through the handler, so it starts from the handler's
		// thread whatever thread delivered the event.
		handler.sendEmptyMessage(MSG_DEVICE_FLAG);
	}

	public SetMainisRefeshAllListener getMainisRefeshAllListener() {
		return mainisRefeshAllListener;
	}

	public void setMainisRefeshAllListener(
			SetMainisRefeshAllListener mainisRefeshAllListener) {
		this.mainisRefeshAllListener = mainisRefeshAllListener;
	}

	@Override
	public void scorePage(int page) {

		int Pagenum = page;
		// viewPager is null unless something assigns it, so page callbacks are ignored until then.
		if (viewPager != null) {
			viewPager.setCurrentItem(Pagenum, true);
		}

	}

	@Subscribe
	public void onUpdateUI(UpdateUiEvent event) {
		NLog.net("main fragment update");
		switch (event.type) {
		case NConstants.UI_TYPE_UPDATE_DATA:
			NLog.net("main fragment update1");
			update();
			break;
		case NConstants.UI_TYPE__SHOW_ADVICE:
			startAdviceTask();
			break;
		// Reacts only when the deleted member is the current one. It falls back to the family's
		// first member, unregisters, and lets onResume register again and reload.
		case NConstants.UI_TYPE__DELETE_MEMBER:
			if (curMemberId.equals(event.param)) {
				List<LMemberInfo> list = lMemberInfoDao
						.findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
				curMemberId = list.get(0).getMemberId();
				lMemberInfo = list.get(0);
				sharePreUtil.putMemberId(curFamilyId, curMemberId);
				BusProvider.getInstance().unregister(this);
				this.onResume();
			}
			break;
		case NConstants.UI_TYPE__UPDATE_MEMBER:
			// The lookup runs on the delivering thread; only the view changes and the fallback
			// switch run on the UI thread.
			lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (lMemberInfo == null) {
						List<LMemberInfo> list = lMemberInfoDao
								.findLMemberInfosByFamilyId(sharePreUtil
										.getFamilyId());
						curMemberId = list.get(0).getMemberId();
						lMemberInfo = list.get(0);
						sharePreUtil.putMemberId(curFamilyId, curMemberId);
						// onResume is replayed only while the fragment is resumed, because it
						// touches views and registers with the bus again.
						if (MainPageFragement.this.isResumed()) {
							BusProvider.getInstance().unregister(MainPageFragement.this);
							MainPageFragement.this.onResume();
						}
					} else {
						userNameTv.setText(lMemberInfo.getName());
					}
					// Lets the left menu refresh its member list after any member change, whether
					// or not the current member was switched.
					LeftFragRespond.getInstance().callback();
				}
			});

			break;
		}
	}

	/**
	 * Restarts advice display for the current member. With no advice, the default latest advice is
	 * shown once; otherwise rotation starts at position 0 with a 5000 ms interval.
	 */
	private void startAdviceTask() {
		/**
		 * 每条显示5s后切换
		 */
		/** 停止Task */
		stopAdviceTask();
		Log.w("--show-advice--size--", "task");
		showPosition = 0;
		showList = holder.getSortedList(curMemberId);
		Log.w("--show-advice--size--", "task-isNull+" + (showList == null));
		// Guards the size log because showList can be null here; the real empty check follows.
		try {
			Log.w("--show-advice--size--", "get size:" + showList.size());
		} catch (Exception e) {

		}
		if (showList == null || showList.size() <= 0) {
			Log.w("--show-advice--size--", "null");
			if (!BEFORE_EDIT) {
				Message msg = new Message();
				msg.what = MSG_SHOW_DEFAULT;
				handler.sendMessage(msg);
			}
		} else {
			Log.w("--show-advice--size--", "task-size+" + showList.size());
			showTime = 5000;
			Message msg = new Message();
			msg.what = MSG_SHOW_ADVICE;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Dropping pending messages of both kinds ensures only one rotation loop runs after a restart.
	 */
	private void stopAdviceTask() {
		handler.removeMessages(MSG_SHOW_ADVICE);
		handler.removeMessages(MSG_SHOW_DEFAULT);
	}

	/**
	 * view 转bitmap
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * 展示建议
	 */
	private void showAdvice() {
		if (showPosition >= showList.size()) {
			/** 切换到开始位置 */
			showPosition = 0;
			Message msg = new Message();
			msg.what = MSG_SHOW_ADVICE;
			handler.sendMessage(msg);
		} else {
			String adviceStr = showList.get(showPosition).getHealthAdvice();
			if (adviceStr != null && !"".equals(adviceStr))
				tv_health_advice.setText(adviceStr);
			showPosition++;
			Message msg = new Message();
			msg.what = MSG_SHOW_ADVICE;
			handler.sendMessageDelayed(msg, showTime);
		}
	}

	/**
	 * Reloads after a pull from the top. The member is re-read, falling back to the family's first
	 * member if the stored one is gone, and update() starts its own loader thread. The task then
	 * waits one second before onPostExecute ends the refresh indicator on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			lMemberInfo = lMemberInfoDao.findLMemInfoById(curMemberId);
			if (lMemberInfo == null) {
				List<LMemberInfo> list = lMemberInfoDao
						.findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
				curMemberId = list.get(0).getMemberId();
				lMemberInfo = list.get(0);
				sharePreUtil.putMemberId(curFamilyId, curMemberId);
			}
			update();
			if (mainisRefeshAllListener != null) {
				// The listener is called from the background thread of doInBackground, not from
				// the main thread.
				mainisRefeshAllListener.setRefreshAll();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Set by the host through setMainisRefeshAllListener; its callback must cope with being run
	 * off the main thread.
	 */
	public interface SetMainisRefeshAllListener {
		void setRefreshAll();
	}

	private void showDeviceDialog(int typeCode) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DeviceDialogActivity.class);
		intent.putExtra("typeCode", typeCode);
		// The dialog activity is started in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
	}

	/**
	 * A not-logged-in response triggers a new login with the stored user name, password and mobile
	 * id. A successful member save is passed to the handler.
	 */
	@Subscribe
	public void onResponse(ResponseObject resp) {
		// 未授权时重新登录
		if (resp.getResponseCode() == NConstants.RESPONSE_NOTLOGIN_OT) {
			String userName = sharePreUtil.getUserName();
			String psw = sharePreUtil.getPsw();
			requester
					.login(userName, psw, sharePreUtil.getMobildId(userName));
		}
		// 保存成员成功
		if (resp.getType() == NConstants.REQUEST_SAVEMEMBER && resp.getResponseCode() == NConstants.RESPONSE_SUCCESS) {
			handler.sendEmptyMessage(SAVE_MEMBER_SUCCESS);
		} else if (resp.getType() == NConstants.REQUEST_UPDATEDOWNLOAD) {
			resp.getResponseCode();
		}
	}

	@Subscribe
	public void onMultiMatchEvent(final MultiMatchEvent event) {
		// The dialog is shown on the UI thread; the unknown-data tip stays suppressed until its OK
		// button is pressed.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showUnkownTip = false;
				Button button = dialogUtil.showDialogSingleBtn(
						getActivity(), event.prompt, R.string.btn_ok);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogUtil.dismissDialog();
						showUnkownTip = true;
					}
				});
			}
		});
	}

	/**
	 * Created in a field initializer, so it posts to the looper of the thread that constructed the
	 * fragment.
	 */
	private Handler imgHandler = new Handler();

	/**
	 * Loads the head image for whatever lMemberInfo holds when the runnable runs, not when it was
	 * posted.
	 */
	private Runnable imgRunnable = new Runnable() {
		
		@Override
		public void run() {
			HeadIconUtil.loadHeadImage(getActivity(), headPicIv, lMemberInfo);
		}
	};
}
