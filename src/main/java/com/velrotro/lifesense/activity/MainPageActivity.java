/*
 * Main screen: a sliding menu with a family list on the left, the main page fragment in the center
 * and a menu fragment on the right. onCreate sizes the side panels, inflates the three frames,
 * builds the fragments only while the static editFlag is set, and starts the Bluetooth service.
 * While resumed the activity listens on the Otto bus, keeps NetworkService running and sets
 * Bluetooth to read mode; onPause sets it inactive and stops listening. The application's
 * main-page flag records the visible panel and decides what the back key does.
 */
package com.velrotro.lifesense.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.event.BleEnableBluetoothAdapterEvent;
import com.velrotro.lifesense.fragment.LeftFamillyFragment;
import com.velrotro.lifesense.fragment.MainPageFragement;
import com.velrotro.lifesense.fragment.RightMenusFragment;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.view.SlidingMenu;
import com.velrotro.lifesense.view.SlidingView;
import com.velrotro.lifesensen.network.service.NetworkService;
import com.velrotro.lifesensen.network.utils.NetworkUtil;

import java.util.List;

/**
 * 主页
 */
public class MainPageActivity extends FragmentActivity implements
		com.velrotro.lifesense.fragment.MainPageFragement.SetMainisRefeshAllListener {

	SlidingMenu mSlidingMenu;
	LeftFamillyFragment leftFamillyFragment;
	RightMenusFragment rightMenusFragment;
	public MainPageFragement centerFragment;
	FragmentTransaction t;

	/** 对话框工具 */
	DialogUtil dialogUtil;

	/** 返回键提示窗口的按钮 */
	private List<Button> btnsList;

	/**
	 * Set in onCreate, so it refers to the most recently created instance.
	 */
	public static MainPageActivity mainPageActivity;

	/** 程序应用 */
	MyApplication application;

	/**
	 * Set through setRefreshAll by the center fragment and cleared after the left list has
	 * refreshed.
	 */
	public boolean isRefeshAll = true;

	/** 是否需要重新创建页面的Fragment */
	public static boolean editFlag = true;

	/**
	 * 标记需要全部刷新
	 */
	@Override
	public void setRefreshAll() {
		isRefeshAll = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) this.getApplication();
		mainPageActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_page_activity);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// Integer division happens first: 1080 px gives 1080/5*4 = 864, while 1079 px gives 215*4
		// = 860.
		mSlidingMenu.setAlignScreenWidth(dm.widthPixels / 5 * 4);
		mSlidingMenu.setLeftView(this.getLayoutInflater()
				.inflate(R.layout.left_frame, null));
		mSlidingMenu.setRightView(this.getLayoutInflater().inflate(
				R.layout.right_frame, null));
		mSlidingMenu.setCenterView(this.getLayoutInflater().inflate(
				R.layout.center_frame, null));
		initFragment();

		dialogUtil = DialogUtil.instance();
		// 启动蓝牙服务
		application.startBleService();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * All three frames are replaced in one transaction, and editFlag is cleared so another
	 * creation does not rebuild them; when the flag is false no fragments are made here and
	 * centerFragment stays null, so the listener is set only when it exists.
	 */
	private void initFragment() {
		if (editFlag) {
			t = this.getSupportFragmentManager().beginTransaction();
			leftFamillyFragment = new LeftFamillyFragment();
			t.replace(R.id.left_frame, leftFamillyFragment);

			rightMenusFragment = new RightMenusFragment();
			t.replace(R.id.right_frame, rightMenusFragment);

			centerFragment = new MainPageFragement();
			t.replace(R.id.center_frame, centerFragment);

			t.commit();
			editFlag = false;
		}
		if (centerFragment != null) {
			centerFragment.setMainisRefeshAllListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so @Subscribe methods receive bus events
		// only while this screen is in the foreground.
		BusProvider.getInstance().register(this);
		MobclickAgent.onResume(this);
		// NetworkService is started only when NetworkUtil reports it is not working.
		if (!NetworkUtil.isWorked(getApplicationContext())) {
			startService(new Intent(this, NetworkService.class));
		}

		// 开启蓝牙读取
		application.setBleMode(MyApplication.BleMode.READ);
		application.startBleRead();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		BusProvider.getInstance().unregister(this);
		// 蓝牙进入非活动模式
		application.setBleMode(MyApplication.BleMode.INACTIVE);
	}

	/**
	 * Flag 0 marks the left panel as shown; the family list is refreshed 50 ms later through the
	 * REFLASH_LEFT message.
	 */
	public void showLeft() {
		application.setMainPageFlag(0);
		mSlidingMenu.showLeftView();
		if (leftFamillyFragment != null) {
			/**
			 * 刷新数据
			 */
			handler.sendEmptyMessageDelayed(REFLASH_LEFT, 50);
		}
	}

	/**
	 * The right side opens SettingActivity as a separate screen rather than sliding out a panel.
	 */
	public void showRight() {
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Flag 1 marks the center panel; updateCenterData sets the same flag without moving the menu.
	 */
	public void showCenter() {
		application.setMainPageFlag(1);
		mSlidingMenu.showCenterView();
	}

	public void updateCenterData() {
		application.setMainPageFlag(1);
		if(centerFragment != null){
			centerFragment.updateBySwitchItem(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setOnScrollOpenListener(
			SlidingView.OnScrollOpenListener onScrollEndListener) {
		mSlidingMenu.setOnScrollOpenListener(onScrollEndListener);
	}

	public void setOnScrollCloseListener(
			SlidingView.OnScrollCloseListener mOnScrollCloseListener) {
		mSlidingMenu.setOnScrollCloseListener(mOnScrollCloseListener);
	}

	/**
	 * With flag 0 or 2 the back key returns to the center page; any other value asks whether to
	 * exit. super is never called.
	 */
	@Override
	public void onBackPressed() {
		if (application.getMainPageFlag() == 0
				|| application.getMainPageFlag() == 2) {
			centerFragment.showMainFragement();
		} else {
			showExitDialog();
		}
	}

	/**
	 * 返回按钮提示窗口
	 */
	public void showExitDialog() {
		// The first button only closes the dialog; the second stops NetworkService and finishes
		// this activity.
		btnsList = DialogUtil.showDialogTwoBtn(this, R.string.exit_tips,
				R.string.cancel, R.string.yes);
		btnsList.get(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
			}
		});
		btnsList.get(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				getApplicationContext()
						.stopService(
								new Intent().setClass(MainPageActivity.this,
										NetworkService.class));
				finish();
			}
		});
	}

	/**
	 * 供其他类调用的提示窗口
	 * 
	 * @param s
	 *            需要显示的内容
	 */
	public void makeToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	private final int START_UPDATE_TIMER = 0;
	private final int START_UPLOAD_TIMER = 1;
	private final int REFLASH_LEFT = 999;
	/**
	 * Refreshes the family list without a full reload and clears isRefeshAll afterwards.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFLASH_LEFT:
				leftFamillyFragment.refreshData(false);
				isRefeshAll = false;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 打开请求蓝牙使用的回调标志
	 */
	private static final int REQUEST_ENABLE_BT = 601;

	/**
	 * 接收BleEnableBluetoothAdapterEvent事件.<br>
	 * 请求启动蓝牙
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEnableBluetoothAdapter(BleEnableBluetoothAdapterEvent event) {
		Intent enableBtIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled Bluetooth request is dropped without calling super; every other result, for
		// any request code, goes to super.
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// 用户拒绝打开蓝牙时不做处理
			if (resultCode != RESULT_CANCELED) {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
}
