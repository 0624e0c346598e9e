/*
 * Lets the user choose how to add a device. Bluetooth opens Bluetooth pairing once the adapter is
 * on, and Wi-Fi opens the barcode scanner. initUI builds the view and takes the BLE interface from
 * the application object. initListener wires the two tiles to views found in initUI, so it relies
 * on initUI having run first. Back goes to settings.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.utils.DialogUtil;
import com.landatia.sdk.ble.IBle;

/**
 * 终端选择界面
 */
public class SelectDeviceActivity extends BaseActivity {

	private ImageView btDevice;

	private ImageView wifiDevice;

	private TextView tvSupportBt4;
	private TextView tvBlue;

	private final static int REQUEST_ENABLE_BT = 601;
	/**
	 * Null when the application object has no BLE interface, and the Bluetooth tile then shows a
	 * not-supported dialog.
	 */
	private IBle mBle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_select_devices);
		super.setTopText(R.string.device_choose_mode_title);
		setRightButton(View.GONE);
		btDevice = (ImageView) findViewById(R.id.bt_device);
		wifiDevice = (ImageView) findViewById(R.id.wifi_device);
		tvSupportBt4 = (TextView) findViewById(R.id.tv_not_support_ble);
		tvBlue = (TextView) findViewById(R.id.tv_blue);
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		MyApplication myApp = (MyApplication) getApplication();
		mBle = myApp.getIBle();
	}

	/**
	 * 重写返回按钮
	 */
	@Override
	public void onBackPressed() {
		Intent intent =new Intent();
		// Sets the shared static MainPageActivity.editFlag, then opens settings rather than
		// returning to the previous screen.
		MainPageActivity.editFlag =true;
		intent.setClass(this, SettingActivity.class);
		startActivity(intent);
		finish();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.bt_device:
				if (mBle != null) {
					// When the adapter is off, the system enable prompt is started with
					// REQUEST_ENABLE_BT and this screen stays open.
					if (mBle.adapterEnabled()) {
						intent.setClass(SelectDeviceActivity.this,
								PairBlueDeviceActivity.class);
						startActivity(intent);
						finish();
					} else {
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
					}
				} else {
					DialogUtil.instance().showDialogSingleBtn(SelectDeviceActivity.this, 
							R.string.device_not_support, R.string.btn_ok);
				}
				break;
			case R.id.wifi_device:
				intent.setClass(SelectDeviceActivity.this,
						ScanCodeActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initListener() {
		super.initListener();
		btDevice.setOnClickListener(onClickListener);
		wifiDevice.setOnClickListener(onClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled enable-Bluetooth request is dropped here. Every other result, a granted
		// enable included, goes to the base class.
		if (requestCode != REQUEST_ENABLE_BT || resultCode != RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
