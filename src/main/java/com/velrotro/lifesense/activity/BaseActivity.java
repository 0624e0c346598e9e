/*
 * Base activity that other screens extend to get a shared title bar, a replaceable center area and
 * a way to pass serialized packets between screens. onCreate sets up the network requester and the
 * chat SDK handle. initBase then loads the base layout and runs initProcess, which calls initData,
 * initUI and initListener in that order so subclasses can override them. startToNextActivity
 * writes packets into the Intent under numbered keys, and initData on the next screen reads them
 * back into receiveDataFromPrevious. The analytics agent and the event bus are tied to onResume
 * and onPause.
 */
package com.velrotro.lifesense.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.constants.LConstants;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.model.DataPacket;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.util.ArrayList;

/**
 * 基类Activity 1、2
 * 1.设置标题栏背景、返回按钮、右边按钮 2.定义界面跳转方法
 */
public class BaseActivity extends Activity implements OnClickListener {

	/**
	 * Prefix for each packet's Intent key; the packet's index is appended, so the first key is
	 * "Intent_Data_Packet0".
	 */
	public final static String DATA_PACKET_NAME = "Intent_Data_Packet";
	/**
	 * Key for the packet count that tells initData how many numbered keys to read.
	 */
	public final static String DATA_PACKET_SIZE = "DATA_PACKET_SIZE";
	private LinearLayout centerLayout;
	private TextView tv_title;
	protected View layout_top;
	public Button btn_left, btn_left2, btn_right;
	// debug log TAG Name
	protected final String log_tag = getClass().getSimpleName();
	public DialogUtil mDialogUtil;
	MD5Util md5Util;
	protected IWXAPI api;
	protected SharePreUtil sharePreUtil = null;
	/**
	 * The unit fields stay null until initCurUnit is called; nothing in this class calls it.
	 */
	public String curWeightUnit = null;
	public String curRigWeightUnit = null;// weight right unit
	public String curHeightUnit = null;
	public String curRigHeightUnit = null;
	public String curBpUnit = null;
	public String curRigBpUnit = null;
	public String curFamilyId = null;
	private LFamilyInfo curFamilyInfo = null;
	public MyApplication myApplication;
	public VolleyRequester requester;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requester = VolleyRequester.getInstance(getApplicationContext());
		myApplication = (MyApplication) this.getApplication();
		 // The handle is created with no app id and then registered with the id from LConstants.
		 api=WXAPIFactory.createWXAPI(this, null);
		 api.registerApp(LConstants.WECHAT_APP_ID);
		// initBase runs last, so the requester, application and chat handle already exist when the
		// subclass init hooks run.
		initBase();
	    
	}
	
	

	/**
	 * 初始化Base
	 */
	protected void initBase() {
		// The no-title feature must be requested before setContentView, which is why it comes
		// first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_layout);
		// initProcess runs before mDialogUtil and md5Util are assigned, so overrides of initData,
		// initUI and initListener see both as null.
		initProcess();
		mDialogUtil = DialogUtil.instance();
		md5Util = new MD5Util();
	}

	/**
	 * 初始化界面
	 */
	protected void initUI() {
		// Title bar views are looked up in base_layout; every setter below except setTopVisable
		// assumes this has run and the views were found.
		layout_top = findViewById(R.id.title_layout);
		centerLayout = (LinearLayout) findViewById(R.id.centerlayout);
		tv_title = (TextView)layout_top.findViewById(R.id.tv_center);
		btn_left = (Button) layout_top.findViewById(R.id.bt_left);
		btn_left2 = (Button) layout_top.findViewById(R.id.bt_left2);
		btn_right = (Button) layout_top.findViewById(R.id.bt_right);
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Default back action for the left button; the setLeftButton overloads that take a
				// listener replace it.
				onBackPressed();
			}
		});
		// The right button does nothing until a subclass supplies a listener.
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 初始化数据库操作
	 */
	protected void initDao() {

	}

	protected void addCursorVisable() {

	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		// Reads the packets written by startToNextActivity. Because initData runs before initUI,
		// receiveDataFromPrevious is called before the title bar views are found.
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// A missing count gives -1, and zero also returns, so screens opened without packets skip
		// the hook.
		int dataPacketSize = intent.getIntExtra(DATA_PACKET_SIZE, -1);
		if (dataPacketSize <= 0) {
			return;
		}
		ArrayList<DataPacket> dataPackets = new ArrayList<DataPacket>();
		for (int i = 0; i < dataPacketSize; i++) {
			String tag = DATA_PACKET_NAME + i;
			DataPacket tempData = (DataPacket) intent.getSerializableExtra(tag);
			// Null entries are dropped, so the list can be shorter than the count; with count 3
			// and key "Intent_Data_Packet1" missing, the hook receives two packets.
			if (tempData != null) {
				dataPackets.add(tempData);
			}
		}
		if (dataPackets.size() > 0) {
			receiveDataFromPrevious(dataPackets);
		}
		return;
	}

	/**
	 * 接收从上一个界面传来的数据，由该函数解析后使用
	 * 
	 */
	protected void receiveDataFromPrevious(ArrayList<DataPacket> dataLists) {
	}

	/**
	 * 初始化监听器
	 */
	protected void initListener() {
	}

	/**
	 * 设置标题栏的显示模式
	 */
	protected void setTopVisable(int b) {
		// This is the only setter that tolerates being called before initUI.
		if (layout_top != null){
			layout_top.setVisibility(b);
		}
	}

	/**
	 * 隐藏标题栏
	 */
	protected void hideTop() {
		setTopVisable(View.GONE);
	}

	/**
	 * 显示标题栏
	 */
	protected void showTop() {
		setTopVisable(View.VISIBLE);
	}

	/**
	 * 设置标题栏背景
	 */
	protected void setTopBg(int b) {
		layout_top.setBackgroundResource(b);
	}

	/**
	 * 设置标题栏左边按钮点击事件
	 */
	protected void setLeftButton(int b, int c, OnClickListener l) {
		btn_left.setBackgroundResource(b);
		btn_left.setVisibility(c);
		btn_left.setOnClickListener(l);
	}

	/**
	 * 设置标题栏左边按钮点击事件
	 */
	protected void setLeftButtonListener( OnClickListener l) {
		btn_left.setOnClickListener(l);
	}
	/**
	 * 设置标题栏左边按钮样式
	 */
	protected void setLeftButton(int b) {
		btn_left.setBackgroundResource(b);
	}
	
	/**
	 * 设置左边第二个按钮点击事件
	 */
	protected void setLeftButton2(int b, int c, OnClickListener l) {
		btn_left2.setBackgroundResource(b);
		btn_left2.setVisibility(c);
		btn_left2.setOnClickListener(l);
	}
	
	/**
	 * 设置标题栏左边第二个按钮样式
	 */
	protected void setLeftButton2(int b) {
		btn_left2.setBackgroundResource(b);
	}
	
	/**
	 * 设置左边第二个按钮可视或者隐藏
	 */
	protected void setLeft2Visi(int b) {
		btn_left2.setVisibility(b);
	}
	
	/**
	 * 设置标题栏左边按钮点击事件
	 */
	protected void setLeftButton(int b, int c, OnClickListener l, int title) {
		setLeftButton(b, c, l);
		btn_left.setText(title);
	}

	/**
	 * 设置标题栏右边按钮消失或显示
	 */
	protected void setRightButton(int b) {
		btn_right.setVisibility(b);
	}

	protected void setRightButton(String str) {
		btn_right.setText(str);
	}

	/**
	 * 设置标题栏右边按钮点击事件
	 */
	protected void setRightButton(int b, int c, OnClickListener l) {
		btn_right.setBackgroundResource(b);
		btn_right.setVisibility(c);
		btn_right.setOnClickListener(l);
	}

	/**
	 * 设置标题栏右边按钮点击事件
	 */
	protected void setRightButton(int b, int c, OnClickListener l, int title) {
		setRightButton(b, c, l);
		btn_right.setText(title);
	}

	/**
	 * 设置标题
	 */
	protected void setTopText(int b) {
		tv_title.setText(b);
	}

	/**
	 * 设置标题
	 */
	protected void setTopText(CharSequence b) {
		tv_title.setText(b);
	}

	/**
	 * 获取标题
	 */
	protected String getTopText() {
		return tv_title.getText().toString();
	}

	/**
	 * 设置标题背景
	 */
	protected void setTopTextBackground(int b) {
		tv_title.setBackgroundResource(b);
	}

	/*----------------------------------- 隐藏键盘 -------------------------------- */

	public void hideSoftInput(View view) {
		// Every view except EditText gets a touch listener, including the ViewGroups themselves,
		// so touching anywhere outside a text field hides the keyboard; this replaces any touch
		// listener already set on those views.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					// Returning false leaves the touch unconsumed, so normal click and scroll
					// handling still runs.
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				// Recurses through the whole subtree.
				hideSoftInput(innerView);
			}
		}
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View localView = getCurrentFocus();
		// With no focused view there is no window token to use, so the keyboard is left as is.
		if (localView != null)
			imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
	}

	/*----------------------------------- 生命周期 -------------------------------- */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics onResume and onPause are paired per screen.
		MobclickAgent.onResume(this);
		// Registered here and unregistered in onPause, so the screen receives bus events only
		// while it is in the foreground.
		BusProvider.getInstance().register(this);

	}

	public void initCurUnit() {
		sharePreUtil = new SharePreUtil(this);
		curFamilyId = sharePreUtil.getFamilyId();
		curFamilyInfo = LFamilyInfoDao.getInstance().findLLFamilyInfoById(
				curFamilyId);
		// If no family record is stored for the saved id, the defaults kg, m and mmHg are used.
		if(curFamilyInfo == null){
			curWeightUnit = "kg";
			curHeightUnit = "m";
			curBpUnit = "mmHg";
		}else{
			curWeightUnit = curFamilyInfo.getWeightUnit();
			curHeightUnit = curFamilyInfo.getHeightUnit();
			curBpUnit = curFamilyInfo.getBpUnit();
		}
		// Secondary units: kg pairs with g, and any other weight unit gets an empty string; ft
		// pairs with in, and any other height unit gets cm, so "m" gives "cm".
		if (curWeightUnit.equals("kg")) {
			curRigWeightUnit = "g";
		} else {
			curRigWeightUnit = "";
		}
		if (curHeightUnit.equals("ft")) {
			curRigHeightUnit = "in";
		} else {
			curRigHeightUnit = "cm";
		}
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Any dialog shown through DialogUtil is closed when the screen leaves the foreground.
		DialogUtil.dismissDialog();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 调用toast显示后台消息
	 * 
	 * @param message
	 *            ,要显示的消息
	 */
	public void toastPlay(String message, Context mContext) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 调用方法实现替换布局
	 */

	public void setCenterView(int id) {
		// Removing all children first makes each call replace the center content instead of
		// stacking on it.
		centerLayout.removeAllViews();
		// The layout is inflated without a parent, so its root's own params are ignored and the
		// MATCH_PARENT params below are applied instead.
		View addView = getLayoutInflater().inflate(id, null);
		hideSoftInput(addView);
		centerLayout.addView(addView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 调用方法实现替换布局
	 */

	public void setCenterView(View v) {
		centerLayout.removeAllViews();
		hideSoftInput(v);
		centerLayout.addView(v);
	}

	/**
	 * 初始化流程
	 */
	protected void initProcess() {
		initData();
		initUI();
		initListener();
	}

	/**
	 * 跳转页面
	 */
	public void startToNextActivity(Class<?> nextActivity,
			DataPacket... dataPacket) {
		Intent intent = new Intent(this, nextActivity);
		// The count is written only when there are packets, so otherwise the receiving initData
		// returns early; two packets give count 2 and keys "Intent_Data_Packet0" and
		// "Intent_Data_Packet1".
		if (dataPacket != null && dataPacket.length > 0) {
			intent.putExtra(DATA_PACKET_SIZE, dataPacket.length);
			for (int i = 0; i < dataPacket.length; i++) {
				String tag = DATA_PACKET_NAME + i;
				// Each packet goes in as a Serializable extra, matching the getSerializableExtra
				// cast in initData.
				intent.putExtra(tag, dataPacket[i]);
			}
		}
		startActivity(intent);
	}

	public void startToNextActivity(Class<?> nextActivity) {
		// The cast passes a null array rather than an empty one, which the null check in the
		// varargs overload handles.
		startToNextActivity(nextActivity, (DataPacket[]) null);
	}

	@Override
	public void onClick(View v) {

	}

	public void makeToast(int resId) {
		Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}

	public void makeLog(String msg) {
		// Logs at warn level with an empty tag, not log_tag.
		Log.w("", msg);
	}

	/*----------------------------------- 隐藏键盘 -------------------------------- */

	/*
	 * 隐藏系统键盘
	 */
	public static void hideSystemKeyBoard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view must be attached to a window for its token to identify the keyboard's target.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
