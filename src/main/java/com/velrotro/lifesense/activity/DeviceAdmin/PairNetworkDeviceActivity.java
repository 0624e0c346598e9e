/*
 * Shows the device held in DeviceHolder while it asks the server, about once per second, whether
 * that device has paired, then saves it and moves on to a bind screen. onResume starts a 60-second
 * timeout and the polling. Each check reply or error arrives through the Otto subscribers
 * onResponse and onErrorResponse, which either schedule the next check or, on a "true" reply, stop
 * the timeout and request saveDevice. A successful save stores the device locally and opens
 * NewDeviceBindActivity, or opens DeviceBindUserActivity for product type 4. A failed save or an
 * expired timer shows a dialog that leads to SettingActivity.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.utils.DeviceFilter;
import com.velrotro.lifesense.utils.DeviceHolder;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.ProductInfo;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.ErrorResponseEvent;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络设备配对中
 */
public class PairNetworkDeviceActivity extends BaseActivity {
	public final static String TAG = "PairNetworkDeviceActivity";
	/**
	 * One-shot guard for PAIR_SUCCESS: the first such message clears it and opens the bind screen,
	 * so a repeated message cannot start NewDeviceBindActivity twice.
	 */
	private boolean FLAG_PAIR_SUCESS = true;
	/**
	 * Set when a status request is sent and cleared when its reply or error is handled; onPause
	 * also clears it.
	 */
	private boolean checkingPairing = false;
	LDeviceInfo cDevice;
	DeviceHolder deviceHolder;
	String deviceSn; // 当前设备的sn
	private ImageView deviceIv, pressDeviceIv;
	private TextView deviceNameTv;
	private TextView deviceSNTv;
	private TextView tv_success;

	ProgressBar pbLoading;

	Timer timer1;
	TimerTask timerTask1;
	/**
	 * One-shot 60-second timeout, replaced on each startTimer60 call and released by stopTimer60.
	 */
	Timer timer60;
	TimerTask timerTask60;

	private DialogUtil dialogUtil;

	LDeviceInfoDao lDeviceInfoDao;
	LDeviceUserInfoDao lDeviceUserInfoDao;

	ProgressBar progressBar;

	/**
	 * Message codes for handler; TIMEOUT is sent both by the 60-second timer and after a failed
	 * save.
	 */
	private final int TIMEOUT = 0;
	private final int PAIR_SUCCESS = 1;

	private final int SET_SUCCESS_TEXT = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtil = new DialogUtil();
		deviceHolder = DeviceHolder.getInstance();
		// The device being paired must already be in the DeviceHolder singleton; its sn is kept
		// for the status requests and the SN label.
		cDevice = deviceHolder.getlDeviceInfo();
		deviceSn = cDevice.getSn();
		lDeviceInfoDao = LDeviceInfoDao.getInstance();
		lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		initUI1();
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; the timer thread and the subscribers send messages here so that dialogs and views
	 * are handled on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMEOUT:
				showTimeOutDialog();
				break;
			case PAIR_SUCCESS:
				if (FLAG_PAIR_SUCESS) {
					FLAG_PAIR_SUCESS = false;
					Intent intentSuccess = new Intent();
					// Reads the device field, which onResponse fills from DeviceHolder once
					// pairing is confirmed.
					intentSuccess.putExtra("deviceId", device.getDeviceId());
					RLog.w("extra-device",
							"1:" + device.getDeviceId());
					intentSuccess.setClass(PairNetworkDeviceActivity.this,
							NewDeviceBindActivity.class);
					startActivity(intentSuccess);
					finish();
				}
				break;
			case SET_SUCCESS_TEXT:
				tv_success.setText(getString(R.string.device_pair_success));
				break;
			default:
				break;
			}
		}

		;
	};

	/**
	 * 显示配对超时的对话框
	 */
	private void showTimeOutDialog() {
		// One-button dialog whose button closes it and moves to SettingActivity, finishing this
		// screen so Back does not return to it.
		Button btn = dialogUtil.showDialogSingleBtn(
				PairNetworkDeviceActivity.this, R.string.pair_time_out,
				R.string.dialog_ok);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();

				Intent intent = new Intent();
				intent.setClass(PairNetworkDeviceActivity.this,
						SettingActivity.class);
				startActivity(intent);
				finish();

			}
		});
	}

	/**
	 * Null until a pairing check succeeds; onResume relies on this so it does not poll again while
	 * the save is in flight or done.
	 */
	LDeviceInfo device;
	/**
	 * Filled from DeviceHolder when the save succeeds; each entry is written to the local
	 * database.
	 */
	ArrayList<LDeviceUserInfo> deviceUserInfos;

	private void initUI1() {
		setCenterView(R.layout.activity_pair_wifi);
		// 设置标题
		super.setTopText(R.string.device_pair_wifi_title);
		// 设置右按钮不可见
		super.setRightButton(View.GONE);

		deviceIv = (ImageView) findViewById(R.id.iv_device);
		pressDeviceIv = (ImageView) findViewById(R.id.press_dv_iv);

		deviceNameTv = (TextView) findViewById(R.id.device_name);
		deviceSNTv = (TextView) findViewById(R.id.device_sn);

		tv_success = (TextView) findViewById(R.id.tv_success);

		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

		// Uses the pairing animation drawable as the progress indicator and removes its padding.
		pbLoading.setIndeterminateDrawable(getResources().getDrawable(
				R.anim.pair_loading_anim));
		pbLoading.setIndeterminate(false);
		pbLoading.setPadding(0, 0, 0, 0);

		// Groups the serial into blocks of four: a 16-character sn ABCDEFGHIJKLMNOP is shown as
		// SN:ABCD-EFGH-IJKL-MNOP. The sn needs at least 12 characters or substring throws
		// StringIndexOutOfBoundsException; everything past the 12th goes into the last group.
		String tmpSn = "SN:" + deviceSn.substring(0, 4) + "-"
				+ deviceSn.substring(4, 8) + "-" + deviceSn.substring(8, 12)
				+ "-" + deviceSn.substring(12);
		deviceSNTv.setText(tmpSn);
		// 设置设备的logo图片
		setDeviceImage(cDevice.getProductTypeCode(), cDevice.getModelNum(),
				cDevice.getPicture());

	}

	@Override
	protected void initUI() {
		super.initUI();
	}

	/**
	 * 设置设备的logo图片
	 * 
	 * @param type
	 */
	private void setDeviceImage(String type, String modelNum, String pic) {
		String pType = "";
		String picture = pic;
		// type must be a decimal number or parseInt throws NumberFormatException; only codes 1, 2,
		// 4 and 8 get a label, and any other code leaves pType empty so the name shows as just
		// (modelNum).
		switch (Integer.parseInt(type)) {
		case 0x1:
			pType = getString(R.string.str_device_weight);
			break;
		case 0x2:
			pType = getString(R.string.str_device_fat);
			break;
		case 0x4:
			pType = getString(R.string.str_device_activity);
			break;
		case 0x8:
			pType = getString(R.string.str_device_blood);
			break;
		}

		// A null picture becomes empty so the contains checks and the DeviceFilter lookup never
		// see null; an empty picture matches no branch and pressDeviceIv keeps its layout image.
		if (picture == null) {
			picture = "";
		}
		// The first matching code wins, so order matters: 101 is checked last, so a picture
		// containing 1014 gets ls802_pairing rather than ls202_pairing.
		if (picture.contains("102")) {
			pressDeviceIv.setImageResource(R.drawable.ls101_pairing);
		} else if (picture.contains("103")) {
			pressDeviceIv.setImageResource(R.drawable.ls101_pairing);
		} else if (picture.contains("106")) {
			pressDeviceIv.setImageResource(R.drawable.ls101_pairing);
		} else if (picture.contains("202")) {
			pressDeviceIv.setImageResource(R.drawable.ls202_pairing);
		} else if (picture.contains("203")) {
			pressDeviceIv.setImageResource(R.drawable.ls203_pairing);
		} else if (picture.contains("1251")) {
			pressDeviceIv.setImageResource(R.drawable.ls101_pairing);
		} else if (picture.contains("1255")) {
			pressDeviceIv.setImageResource(R.drawable.ls101_pairing);
		} else if (picture.contains("1256")) {
			pressDeviceIv.setImageResource(R.drawable.ls101_pairing);
		} else if (picture.contains("1257")) {
			pressDeviceIv.setImageResource(R.drawable.ls101_pairing);

		} else if (picture.contains("1014")) {
			pressDeviceIv.setImageResource(R.drawable.ls802_pairing);
		} else if (picture.contains("810")) {
			pressDeviceIv.setImageResource(R.drawable.ls802_pairing);
		} else if (picture.contains("802")) {
			pressDeviceIv.setImageResource(R.drawable.ls802_pairing);
		} else if (picture.contains("805")) {
			pressDeviceIv.setImageResource(R.drawable.ls805_pairing);
		} else if (picture.contains("101")) {
			pressDeviceIv.setImageResource(R.drawable.ls202_pairing);
		}

		ProductInfo pi = DeviceFilter.getProductInfo(picture);

		// deviceIv changes only when DeviceFilter returns product info for the picture; otherwise
		// it keeps its layout image.
		if (pi != null) {
			deviceIv.setImageResource(pi.getDrawable());
		}

		deviceNameTv.setText(pType + "(" + modelNum + ")");
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	/**
	 * Sends one status check; checkingPairing stays true until its reply or error arrives.
	 */
	private final Runnable checkParingTask = new Runnable() {

		@Override
		public void run() {
			checkingPairing = true;
			requester.checkDevicePairingStatus(deviceSn);
		}
	};

	/**
	 * 延时1秒后发送检查配对状态
	 */
	private void checkParing() {
		// The wait is posted to the handler, so the UI thread is never blocked and at most one
		// check is pending. Each retry from onResponse or onErrorResponse therefore polls about
		// once per second plus the request time.
		handler.removeCallbacks(checkParingTask);
		handler.postDelayed(checkParingTask, 1000);
	}

	@Override
	protected void onResume() {
		// Each resume starts a fresh 60-second window and a status check unless the device is
		// already being saved. onPause cancels the window and the check, so paused time is not
		// counted.
		super.onResume();
		startTimer60();
		if (device == null) {
			checkParing();
		}
	}

	/**
	 * 开始60s计时器
	 */
	private void startTimer60() {
		// Cancelling first leaves at most one timeout scheduled even when onResume runs again.
		stopTimer60();
		timer60 = new Timer();

		timerTask60 = new TimerTask() {

			@Override
			public void run() {
				// The TimerTask runs on the Timer's own thread, so it hands TIMEOUT to handler
				// instead of showing the dialog itself.
				Message msg = new Message();
				msg.what = TIMEOUT;
				handler.sendMessage(msg);
			}
		};

		// Fires once, 60000 ms after this call, and does not repeat.
		timer60.schedule(timerTask60, 60000);
	}

	/**
	 * 停止60s计时器
	 */

	private void stopTimer60() {
		if (timer60 != null) {
			// A cancelled Timer cannot schedule again, so the reference is dropped and
			// startTimer60 builds a new one.
			timer60.cancel();
			timer60 = null;
		}

		if (timerTask60 != null) {
			timerTask60.cancel();
			timerTask60 = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		if (responseObject.getType() == NConstants.REQUEST_CHECKDEVICEPAIR) {
			// A reply while no check is awaited is left over from before a pause and is dropped.
			if (!checkingPairing) {
				return;
			}
			checkingPairing = false;
			// Pairing counts as done only with a success code and arg1 equal to "true" after
			// trimming; any other reply, such as a success code with "false", schedules another
			// check one second later.
			if (responseObject.getResponseCode() == NConstants.RESPONSE_SUCCESS
					&& responseObject.getArg1().trim().equals("true")) {
				// With the timer stopped, the save has no time limit from it; only a failed save
				// brings up the timeout dialog.
				stopTimer60();
				String familyId = new SharePreUtil(PairNetworkDeviceActivity.this).getFamilyId();
				// Setting device here also keeps onResume from restarting the poll if the screen
				// is paused during the save.
				device = deviceHolder.getlDeviceInfo();
				requester.saveDevice(device, familyId);
			} else {
				checkParing();
			}
		} else if (responseObject.getType() == NConstants.REQUEST_SAVEDEVICEINFO) {

			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				device = deviceHolder.getlDeviceInfo();
				// Type 4 is the code setDeviceImage labels str_device_activity; such devices skip
				// the local save and go to DeviceBindUserActivity with the first device user, so
				// DeviceHolder must hold at least one device user.
				if (Integer.parseInt(device.getProductTypeCode()) != 4) {//如果不是活动设备
					deviceUserInfos = (ArrayList<LDeviceUserInfo>) deviceHolder.getlDeviceUserInfos();

					if (device != null) 
					{
						// Marks the record as not deleted before adding it to the local table.
						device.setDeleted(0);
						lDeviceInfoDao.add(device);
					}

					// Every device user held by DeviceHolder is added to the local table too.
					for (LDeviceUserInfo deviceUser : deviceUserInfos)
						lDeviceUserInfoDao.add(deviceUser);
					Intent intent = new Intent();
					intent.putExtra("deviceId", device.getDeviceId());
					intent.setClass(this, NewDeviceBindActivity.class);
					startActivity(intent);
					finish();
				}else
				{
					/**
					 * 绑定活动
					 */
					Intent intent = new Intent();
					intent.putExtra("deviceUserId", deviceHolder.getlDeviceUserInfos().get(0).getDeviceUserId());
					intent.putExtra("isActivity", true);
					intent.setClass(this, DeviceBindUserActivity.class);
					startActivity(intent);
					finish();
				}
				
				break;

			default:
				// Any non-success save code shows the same dialog as the 60-second timeout.
				handler.sendEmptyMessage(TIMEOUT);
				break;
			}

		}
	}

	@Subscribe
	public void onErrorResponse(ErrorResponseEvent error) {
		// Only type-30 errors trigger a retry. A type-13 error shows the timeout dialog; errors
		// of other types are ignored here.
		if (error.getType() == NConstants.REQUEST_CHECKDEVICEPAIR) {
			// Acts only while a check is outstanding, so an error for a request sent before
			// onPause does not restart polling.
			if (checkingPairing) {
				checkingPairing = false;
				checkParing();
			}
		} else if (error.getType() == NConstants.REQUEST_SAVEDEVICEINFO) {
			handler.sendEmptyMessage(TIMEOUT);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels the timeout so its dialog cannot appear after leaving; the pending status check
		// is removed by onPause as the activity goes away.
		stopTimer60();
		Intent intent = new Intent();
		intent.setClass(this, SelectDeviceActivity.class);
		startActivity(intent);
		finish();
	};

	@Override
	protected void onPause() {
		super.onPause();
		stopTimer60();
		handler.removeCallbacks(checkParingTask);
		// A request already sent is not withdrawn; only its handling is switched off.
		checkingPairing = false;
	}
}
