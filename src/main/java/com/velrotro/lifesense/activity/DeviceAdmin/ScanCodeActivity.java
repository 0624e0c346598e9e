/*
 * Scans a device barcode, checks that the code is not already stored for the current family, and
 * asks the server for that device's details. The decode callback sends the request and queues a
 * 60-second timeout message. Replies come through the event bus into onResponse, which either
 * opens network pairing or asks the server to save the device and then opens a binding screen. UI
 * changes go through the local handler by message code, and scanning resumes when restart_preview
 * is sent to the inherited capture handler.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;

import com.google.zxing.Result;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.utils.DeviceHolder;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.GetDeviceInfoObj;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.volley.VolleyRequester;
import com.zxing.activity.CaptureActivity;
import com.zxing.view.ViewfinderView;

public class ScanCodeActivity extends CaptureActivity {
	
	private final static String TAG = "ScanCodeActivity";
	private Button inputSNbtn;
	private Button backBtn ;
	DialogUtil dialogUtil;
	VolleyRequester requester;
	private DeviceHolder holder;
	private final int SHOW_LOADING = 0;
	private final int DISMIS_LOADING = 1;
	private final int DEVICE_EXIST = 2;
	private final int TIME_OUT = 5;
	private final int SN_NO_DEVICE =3;
	private LDeviceInfoDao lDeviceInfoDao;
	private LDeviceUserInfoDao lDeviceUserInfoDao;

	
	/**
	 * 处理Handler
	 */
	Handler handler = new Handler() {
		// Every branch except DISMIS_LOADING clears the inherited enableDecode flag before it
		// shows a dialog. Confirming the existing-device or no-device dialog restarts the preview,
		// while the timeout dialog closes the screen.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_LOADING:
				enableDecode = false;
				dialogUtil.showLoadingDialog(ScanCodeActivity.this,
						R.string.get_device);
				break;
			// Only sent when the server reply's arg1 is "false". Finishing here also runs
			// onDestroy, which drops the queued TIME_OUT.
			case DISMIS_LOADING:
				DialogUtil.dismissDialog();
				Intent intent =new Intent();
				intent.setClass(ScanCodeActivity.this, PairNetworkDeviceActivity.class);
				startActivity(intent);
				finish();
				
				break;
			case DEVICE_EXIST:
				enableDecode = false;
				DialogUtil.dismissDialog();
				Button deviceExistBtn = dialogUtil.showDialogSingleBtn(
						ScanCodeActivity.this, R.string.device_exist,
						R.string.confirm);
				deviceExistBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						DialogUtil.dismissDialog();
						getHandler().sendEmptyMessage(R.id.restart_preview);
					}
				});
				break;
			case SN_NO_DEVICE:
				enableDecode = false;
				DialogUtil.dismissDialog();
				Button noDeviceBtn = dialogUtil.showDialogSingleBtn(ScanCodeActivity.this, R.string.sn_no_device, R.string.confirm);
				noDeviceBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DialogUtil.dismissDialog();
						getHandler().sendEmptyMessage(R.id.restart_preview);
					}
				});
				break;
			case TIME_OUT:
				enableDecode = false;
				DialogUtil.dismissDialog();
				showTimeOutDialog();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputSNbtn = (Button)findViewById(R.id.device_input);
		backBtn = (Button)findViewById(R.id.bt_left);
		initListener();
		dialogUtil =DialogUtil.instance();
		requester = VolleyRequester.getInstance(getApplicationContext());
		lDeviceInfoDao =LDeviceInfoDao.getInstance();
		lDeviceUserInfoDao =LDeviceUserInfoDao.getInstance();

	}
	@Override
	protected void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);
		MobclickAgent.onResume(this);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		BusProvider.getInstance().unregister(this);
	}


	@Override
	protected void onDestroy() {
		// The 60-second TIME_OUT may still be queued when the screen closes, so it is removed
		// before the handler can post the timeout dialog.
		handler.removeMessages(TIME_OUT);
		super.onDestroy();
	}
	
	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		super.handleDecode(result, barcode);
		// trim removes only leading and trailing whitespace, so " AB12 " becomes "AB12". A code
		// made only of spaces becomes "" and takes the restart branch.
		String resultString =result.getText().trim();
		if (resultString.equals("")) {
			getHandler().sendEmptyMessage(R.id.restart_preview);
		} else if (checkSn(resultString.replace(" ", ""))) {
			boolean mobileIsAvailable = NetworkUtil.mobileIsAvailable(getApplicationContext());
			boolean wifikIsAvailable = NetworkUtil.wifikIsAvailable(getApplicationContext());
			if (!mobileIsAvailable && !wifikIsAvailable) {
				Button btn = dialogUtil.showDialogSingleBtn(this, R.string.check_network, R.string.dialog_ok);
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						DialogUtil.dismissDialog();
						getHandler().sendEmptyMessage(R.id.restart_preview);
					}
				});
			} else {
				// Inner spaces are removed before the request, e.g. "AB 12" becomes "AB12".
				// checkSn saw the code with spaces removed as well.
				resultString = resultString.replace(" ", "");
				requester.getDevice(resultString);
				DialogUtil.dismissDialog();
				Message msg =new Message();
				msg.what=SHOW_LOADING;
				handler.sendMessage(msg);
				Message timeoutMsg =new Message();
				timeoutMsg.what =TIME_OUT;
				// onResponse removes this message on not-found and error replies. On the success
				// paths that finish the screen, onDestroy removes it.
				handler.sendMessageDelayed(timeoutMsg, 60*1000L);
			}
		}else{
			getHandler().sendEmptyMessage(R.id.restart_preview);
		}
		
		
	}

	/**
	 * 判断当前条形码所代表的设备是否已经添加
	 * @param snCode sn码
	 * @return true 可以添加，false 已经添加
	 */
	private boolean checkSn(String snCode) {
		// The lookup is per family, so the same SN stored under another family id counts as new.
		// When a device is found, DEVICE_EXIST is posted and false is returned.
		String curFamilyId =new SharePreUtil(this).getFamilyId();
		LDeviceInfo device =LDeviceInfoDao.getInstance().findLDeviceInfoBySnAndFamily(snCode, curFamilyId);
		if (device !=null) {
			Message msg =new Message();
			msg.what =DEVICE_EXIST;
			handler.sendMessage(msg);
			return false;
		}
		return true;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return super.getViewfinderView();
	}

	@Override
	public Handler getHandler() {
		return super.getHandler();
	}

	@Override
	public void drawViewfinder() {
		super.drawViewfinder();
	}
	
	/**
	 * 控件的监听器
	 */
	private void initListener() {
		// One listener serves both buttons, chosen by view id. Each target finishes this screen,
		// so it does not stay on the back stack.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.device_input:
					 Intent intent =new Intent();
					 intent.setClass(ScanCodeActivity.this, InputSnActivity.class);
					 startActivity(intent);
					 finish();
					break;
				case R.id.bt_left:
					Intent leftintent =new Intent();
					leftintent.setClass(ScanCodeActivity.this, SelectDeviceActivity.class);
					RLog.i("", "====SettingActivity===");
					startActivity(leftintent);
					finish();
					break;
				default:
					break;
				}
			}
		};
		inputSNbtn.setOnClickListener(onClickListener);
		backBtn.setOnClickListener(onClickListener);
	}
	
	/**
	 * 处理消息返回的结果
	 * @param responseObject
	 */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// Requests are told apart by getType. A successful device-info reply fills holder, and the
		// save reply later reads it, so a save reply is expected only after a successful lookup.
		if (responseObject.getType() == NConstants.REQUEST_GETDEVICEINFO) {
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				String familyId =new SharePreUtil(this).getFamilyId();
				GetDeviceInfoObj deviceObj =(GetDeviceInfoObj)responseObject.getObj();
				holder =DeviceHolder.getInstance();
				holder.setlDeviceInfo(deviceObj.getDevice());
				holder.setlDeviceUserInfos(deviceObj.getlDeviceUserInfos());
				holder.update(familyId);
				// Exactly "false" goes to network pairing. Any other value, null included, first
				// saves the device under the current family.
				String paring =responseObject.getArg1();
				Log.d(TAG, "paring "+paring);
				if ("false".equals(paring)) {
					handler.sendEmptyMessage(DISMIS_LOADING);
				}else{
					requester.saveDevice(holder.getlDeviceInfo(), familyId);
				}
				break;
			case NConstants.RESPONSE_SN_NOTFOUND:
				handler.removeMessages(TIME_OUT);
				handler.sendEmptyMessage(SN_NO_DEVICE);
				break;
			default:
				// For any other response code the queued timeout is removed and TIME_OUT is sent
				// at once, so the error dialog appears immediately rather than after 60 s.
				handler.removeMessages(TIME_OUT);
				handler.sendEmptyMessage(TIME_OUT);
				break;
			}
			
		}else if (responseObject.getType() == NConstants.REQUEST_SAVEDEVICEINFO) {
			if (responseObject.getResponseCode() == NConstants.RESPONSE_SUCCESS) {
				LDeviceInfo device =holder.getlDeviceInfo();
				// productTypeCode must parse as an int, or parseInt throws NumberFormatException.
				// For any type other than 4, the device and its users are written to the local
				// DAOs before the bind screen opens with deviceId. For type 4, nothing is stored
				// here and the first device user's id is passed instead, so that list must not be
				// empty.
				if (Integer.parseInt(device.getProductTypeCode())!=4) {
					lDeviceInfoDao.add(device);
					for (LDeviceUserInfo deviceUser : holder.getlDeviceUserInfos()) {
						lDeviceUserInfoDao.add(deviceUser);
					}
					Intent intent = new Intent();
					intent.putExtra("deviceId", device.getDeviceId());
					intent.setClass(this, NewDeviceBindActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent =new Intent();
					intent.putExtra("deviceUserId", holder.getlDeviceUserInfos().get(0).getDeviceUserId());
					intent.putExtra("isActivity", true);
					intent.setClass(this, DeviceBindUserActivity.class);
					startActivity(intent);
					finish();
				}
				
			}
		}
		
	}
	
	/**
	 * 超时处理
	 */
	private void showTimeOutDialog() {
		// Unlike the other dialogs, confirming this one finishes the activity instead of
		// restarting the preview.
		DialogUtil.dismissDialog();
		Button btn =dialogUtil.showDialogSingleBtn(this, R.string.io_error, R.string.dialog_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DialogUtil.dismissDialog();
				finish();
			}
		});
	}
	/**
	 * 重写物理返回键
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish the screen. It closes any dialog, and the
		// onResume call registers with the bus again right after the unregister.
		DialogUtil.dismissDialog();
		BusProvider.getInstance().unregister(this);
		onResume();
	}


}
