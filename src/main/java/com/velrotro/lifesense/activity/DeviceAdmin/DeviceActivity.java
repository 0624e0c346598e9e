/*
 * Confirmation screen shown after a device is added. It shows a success tip followed by the device
 * kind taken from the intent's "type" extra, and its two buttons lead either to adding another
 * device or back to settings.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.utils.RLog;

public class DeviceActivity extends BaseActivity {

	TextView tvAddSuccess;
	Button btnContinute;
	Button btnFinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCenterView(R.layout.activity_add_device_success);
		findViews();
		this.setTopText(R.string.add__device_finish);
		this.setRightButton(4);
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The label is rebuilt on each resume from the intent.
		updateUI();
	}


	private void updateUI() {

		// The "type" extra is a numeric string. Codes 1, 2, 4 and 8 map to labels; any other code
		// leaves the label empty, so only the tip shows.
		int type = Integer.parseInt(this.getIntent().getStringExtra("type"));
		String deviceType = "";
		switch (type) {
		case 1:
			deviceType = getString(R.string.str_device_weight);
			break;

		case 2:
			deviceType = getString(R.string.str_device_fat);
			break;

		case 4:
			deviceType = getString(R.string.str_device_activity);
			break;

		case 8:
			deviceType = getString(R.string.str_device_blood);
			break;

		default:
			break;
		}
		
		RLog.w("device-type", "before:" + deviceType);

		// For example, type "8" shows the success tip followed by the blood pressure label.
		deviceType = getString(R.string.add_success_tip) + deviceType;
		
		RLog.w("device-type", "after:" + deviceType);
		
		tvAddSuccess.setText(deviceType);
	}
	
	private void findViews(){
		tvAddSuccess = (TextView) this.findViewById(R.id.tv_add_success);
		btnContinute = (Button) this.findViewById(R.id.btn_add_more);
		btnFinish = (Button) this.findViewById(R.id.btn_finish);
		btnContinute.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		// Both buttons start the chosen screen, and this one finishes so Back does not return to
		// it.
		switch (v.getId()) {
		case R.id.btn_add_more:
			intent.setClass(this, SelectDeviceActivity.class);
			break;
		case R.id.btn_finish:
			intent.setClass(this, SettingActivity.class);
			break;

		default:
			break;
		}
		startActivity(intent);
		finish();
	}

}
