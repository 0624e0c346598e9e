/*
 * Shows the devices stored for the current family and routes the user onward from them. The right
 * button opens SelectDeviceActivity, a row tap opens BindUserActivity with that row's device id,
 * and back opens MainPageActivity. initUI builds the view and listeners, while onResume reads the
 * devices again from LDeviceInfoDao by the family id kept in SharePreUtil and installs a new
 * DeviceAdapter. Each of the three exits starts the next screen and finishes this one.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.DeviceAdmin.BindUserActivity;
import com.velrotro.lifesense.activity.DeviceAdmin.SelectDeviceActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.DeviceAdapter;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理: the family's devices; a tap opens the device's details, "add" chooses a new device.
 */
public class SettingActivity extends BaseActivity {

	private ListView lvDevices;
	/**
	 * The item click reads the tapped position from this list, so it must be the same list the
	 * current adapter was built from; onResume sets both together.
	 */
	private List<LDeviceInfo> devices;

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.list_layout);
		setTopText(R.string.title_devices);
		setLeftButton(R.drawable.selector_back);
		setRightButton(R.drawable.selector_add, View.VISIBLE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, SelectDeviceActivity.class));
				// Finishing drops this screen from the back stack, so back from the device chooser
				// does not land here.
				finish();
			}
		});
		lvDevices = (ListView) findViewById(R.id.lv_list);
		lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SettingActivity.this, BindUserActivity.class);
				intent.putExtra("deviceId", devices.get(position).getDeviceId());
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading on every resume makes the list match the database each time the screen comes to
		// the front.
		devices = LDeviceInfoDao.getInstance().findLDeviceInfoByfamilyId(new SharePreUtil(this).getFamilyId());
		// An empty list stands in for a null result, so the adapter and the item click never see
		// null.
		if (devices == null) {
			devices = new ArrayList<LDeviceInfo>();
		}
		// The screen width in pixels goes to DeviceAdapter for laying out its rows.
		lvDevices.setAdapter(new DeviceAdapter(this, devices, getResources().getDisplayMetrics().widthPixels));
	}

	@Override
	public void onBackPressed() {
		// The static flag is set before the start, so it is already true when MainPageActivity
		// comes up.
		MainPageActivity.editFlag = true;
		startActivity(new Intent(this, MainPageActivity.class));
		finish();
	}
}
