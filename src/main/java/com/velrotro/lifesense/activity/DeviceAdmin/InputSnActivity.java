/*
 * Collects a 16-character serial from four text boxes and uses it to fetch and register a device.
 * The confirm button joins the boxes, and checkSn rejects a serial already stored for the family
 * (showing a dialog) or one of the wrong length. When mobile data or Wi-Fi is up, the requester
 * asks the server for the device, while a loading dialog and a 60-second TIME_OUT message run.
 * onResponse puts the returned device and users in the shared DeviceHolder, then either opens
 * network pairing or saves the device on the server. After a successful save, the records are
 * stored locally and NewDeviceBindActivity opens, or, for product type code 4,
 * DeviceBindUserActivity opens with isActivity true.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.utils.DeviceHolder;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.GetDeviceInfoObj;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InputSnActivity extends BaseActivity {
	private Button sureBtn;
	/**
	 * The first three boxes pass focus onward once they hold 4 characters, so four boxes of four
	 * make up SN_LENGTH.
	 */
	private EditText sn01, sn02, sn03, sn04;
	SharePreUtil sharePreUtil;
	DialogUtil dialogUtil;
	LDeviceInfo device;
	LDeviceInfoDao deviceDao;
	LDeviceUserInfoDao deviceUserInfoDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sn = new StringBuilder();
		setRightButton(View.INVISIBLE);
		deviceDao = LDeviceInfoDao.getInstance();
		deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		device = new LDeviceInfo();
		sharePreUtil = new SharePreUtil(this);
		dialogUtil = DialogUtil.instance();
		lDeviceInfoDao = LDeviceInfoDao.getInstance();
		lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume dismisses any dialog, clears all four boxes, focuses the first one and
		// raises the keyboard, so entry always starts afresh.
		DialogUtil.dismissDialog();
		sn01.setText("");
		sn02.setText("");
		sn03.setText("");
		sn04.setText("");
		sn01.requestFocus();
		openKeyboard();
	}

	/** 组成SN，需要初始化 */
	private StringBuilder sn;
	/**
	 * checkSn accepts only a joined serial of exactly this length.
	 */
	private static final int SN_LENGTH = 16;

	/** SN查询无设备信息故使用此flag */
	private final int SN_NO_DEVICE = 3;

	/** 初始化UI */
	protected void initUI() {
		super.initUI();
		setTopText(R.string.device_input_sn_title);
		setCenterView(R.layout.activity_input_sn);
		sureBtn = (Button) findViewById(R.id.sure_btn);
		sn01 = (EditText) findViewById(R.id.sn_01);
		sn02 = (EditText) findViewById(R.id.sn_02);
		sn03 = (EditText) findViewById(R.id.sn_03);
		sn04 = (EditText) findViewById(R.id.sn_04);
		// s is the whole current text, so pasting several characters still moves focus once the
		// length reaches 4. sn04 has no watcher because no box follows it.
		sn01.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >= 4) {
					sn02.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sn02.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >= 4) {
					sn03.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sn03.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >= 4) {
					sn04.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 各控件添加监听器
	 */
	protected void initListener() {
		super.initListener();
		sureBtn.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(this, SelectDeviceActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sure_btn: {
			// The boxes are joined in order; e.g. ABCD, EFGH, IJKL and MNOP give a 16-character
			// code that passes the length check.
			String snCode = sn01.getText().toString() + sn02.getText().toString() + sn03.getText().toString() + sn04.getText().toString();
			// A false result means either a duplicate, for which a dialog is already posted, or a
			// wrong length, which is ignored without a message.
			if (checkSn(snCode)) {
				boolean mobileIsAvailable = NetworkUtil.mobileIsAvailable(getApplicationContext());
				boolean wifikIsAvailable = NetworkUtil.wifikIsAvailable(getApplicationContext());
				if (mobileIsAvailable || wifikIsAvailable) {
					requester.getDevice(snCode);
					dialogUtil.showLoadingDialog(InputSnActivity.this);
					// 防止过期
					Message msg1 = new Message();
					msg1.what = TIME_OUT;
					// TIME_OUT fires after 60000 ms unless a response path removes it with
					// removeMessages first.
					handler.sendMessageDelayed(msg1, 1000 * 60);
				} else {
					/** 无网络连接 */
					Button btn = dialogUtil.showDialogSingleBtn(this, R.string.check_network, R.string.dialog_ok);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
						}
					});
				}
			}
		}
			break;
		default:
			break;
		}
	}

	private static final int TIME_OUT = 5;

	/** 判断SN是否有效 */
	private boolean checkSn(String snCode) {
		// This also refreshes curFamilyId from preferences. A device with this serial already
		// stored for the family posts DEVICE_EXIST and returns false before the length is checked.
		curFamilyId = this.sharePreUtil.getFamilyId();
		LDeviceInfo device = this.deviceDao.findLDeviceInfoBySnAndFamily(snCode, curFamilyId);
		if (device != null) {
			Message msg = new Message();
			msg.what = DEVICE_EXIST;
			handler.sendMessage(msg);
			return false;
		} else {
			/** 检测长度 */
			if (snCode.length() == SN_LENGTH) {
				return true;
			}
			return false;
		}
	}

	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// 根据SN可以获得设备信息
		if (responseObject.getType() == NConstants.REQUEST_GETDEVICEINFO) {
			switch (responseObject.getResponseCode()) {
			// 通过SN码可以获取设备信息
			case NConstants.RESPONSE_SUCCESS: {
				GetDeviceInfoObj deviceObj = (GetDeviceInfoObj) responseObject.getObj();
				// This is the same shared instance that DeviceBindUserActivity reads in its
				// pedometer path.
				holder = DeviceHolder.getInstance();
				holder.setlDeviceInfo(deviceObj.getDevice());
				holder.setlDeviceUserInfos(deviceObj.getlDeviceUserInfos());
				String familyId = new SharePreUtil(this).getFamilyId();
				// 更新数据
				holder.update(familyId);
				String paring = responseObject.getArg1();
				// Only the exact string "false" goes to network pairing without saving. Any other
				// value, including null, saves on the server and continues in the
				// REQUEST_SAVEDEVICEINFO branch, with TIME_OUT still pending.
				if ("false".equals(paring)) {
					handler.removeMessages(TIME_OUT);
					// 转到联网
					Intent intent = new Intent();
					intent.setClass(InputSnActivity.this, PairNetworkDeviceActivity.class);
					startActivity(intent);
					finish();
					DialogUtil.dismissDialog();
				} else {
					requester.saveDevice(holder.getlDeviceInfo(), familyId);
				}
			}
				break;
			case NConstants.RESPONSE_ERROR_SERVER: {
				handler.removeMessages(TIME_OUT);
				DialogUtil.dismissDialog();
				makeToast(R.string.io_error);
			}
				break;
			case NConstants.RESPONSE_NOTLOGIN_OT: {
				handler.removeMessages(TIME_OUT);
				DialogUtil.dismissDialog();
				makeToast(R.string.not_login);
			}
				break;
			// For an unknown serial, the timeout is cancelled and a message is posted rather than
			// showing the dialog directly.
			case NConstants.RESPONSE_SN_NOTFOUND: {
				handler.removeMessages(TIME_OUT);
				Message msg = new Message();
				msg.what = SN_NO_DEVICE;
				handler.sendMessage(msg);
			}
				break;
			}
		} else if (responseObject.getType() == NConstants.REQUEST_SAVEDEVICEINFO) {
			// Only a successful save is handled; any other code leaves TIME_OUT to fire.
			if (responseObject.getResponseCode() == NConstants.RESPONSE_SUCCESS) {
				handler.removeMessages(TIME_OUT);
				/**
				 * 绑定设备
				 */
				LDeviceInfo device = holder.getlDeviceInfo();
				// parseInt throws NumberFormatException when the product type code is not numeric.
				int deviceTypeCode = Integer.parseInt(device.getProductTypeCode());
				// Code 4 skips local storage and opens DeviceBindUserActivity, which adds the
				// records after a member is picked.
				if (deviceTypeCode != 4) {
					lDeviceInfoDao.add(device);
					// Each device user returned by the server is stored together with the device.
					for (LDeviceUserInfo deviceUser : holder.getlDeviceUserInfos()) {
						lDeviceUserInfoDao.add(deviceUser);
					}
					Intent intent = new Intent();
					// 将新设备的deviceId传过去
					intent.putExtra("deviceId", device.getDeviceId());
					intent.setClass(InputSnActivity.this, NewDeviceBindActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					// Only the first device user id is passed, so this line needs a non-empty
					// list.
					intent.putExtra("deviceUserId", holder.getlDeviceUserInfos().get(0).getDeviceUserId());
					intent.putExtra("isActivity", true);
					intent.setClass(InputSnActivity.this, DeviceBindUserActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/** DeviceHolder，暂时临时存放 */
	private DeviceHolder holder;
	private LDeviceInfoDao lDeviceInfoDao;
	private LDeviceUserInfoDao lDeviceUserInfoDao;
	private final int DEVICE_EXIST = 1;
	private final int SN_SUCCESS = 0;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Confirming this dialog clears the boxes and restarts entry, the same way onResume
			// does.
			case DEVICE_EXIST: {
				Button btn = dialogUtil.showDialogSingleBtn(InputSnActivity.this, R.string.device_exist, R.string.confirm);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sn01.setText("");
						sn02.setText("");
						sn03.setText("");
						sn04.setText("");
						sn01.requestFocus();
						DialogUtil.dismissDialog();
						openKeyboard();
					}
				});
			}
				break;
			case SN_NO_DEVICE: {
				dialogUtil.showDialogSingleBtn(InputSnActivity.this, R.string.sn_no_device, R.string.confirm);
			}
				break;
			case TIME_OUT: {
				try {
					// If showing the timeout dialog throws, the stack trace is printed and any
					// dialog is dismissed.
					showTimeOutDialog();
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog();
				}
			}
				break;
			}
		}
	};

	/** 打开键盘 */
	private void openKeyboard() {
		// A one-shot Timer toggles the soft keyboard after 500 ms, giving the focus request time
		// to settle, and then cancels itself.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing the dialog here means a loading or error dialog is not left tied to a paused
		// screen.
		DialogUtil.dismissDialog();
	}

	/** 超时提示框并且finish */
	private void showTimeOutDialog() {
		// Replaces the loading dialog with an error dialog, and confirming that dialog closes this
		// screen.
		DialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(InputSnActivity.this, R.string.io_error, R.string.dialog_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				InputSnActivity.this.finish();
			}
		});
	}
}
