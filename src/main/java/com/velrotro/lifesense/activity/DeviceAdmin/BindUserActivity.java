/*
 * Shows one stored device of the current family, lets the user edit its description, and lets them
 * rebind a user or delete the device. onCreate loads the record named by the intent's deviceId,
 * and onResume fills the views from it through updateUI. A changed description is written to the
 * local database and flagged pending sync; leaving the screen also sends it to the server through
 * requester.saveDevice. Server replies and UI events arrive through Otto @Subscribe methods.
 * Delete success and device updates go through the handler, which removes local rows or rebuilds
 * the user grid.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.adapter.BindUserAdapter;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.utils.DeviceFilter;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.ProductInfo;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.UpdateUiEvent;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.NLog;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.List;

public class BindUserActivity extends BaseActivity {

	TextView tvDeviceSn;
	ImageView ivDevice;
	LinearLayout lyGv;
	TextView tvDeviceName;
	TextView tvDesc;
	TextView tvUnit;
	TextView tvComm;
	ImageView ivComm;
	TextView tvBattery;
	TextView tvUseTime;
	GridView mGridView;
	TextView tvRecentUse;
	EditText etDeviceDesc;
	Button btnDeleteDevice;
	BindUserAdapter adapter;
	LDeviceInfoDao deviceInfoDao;
	LDeviceUserInfoDao deviceUserInfoDao;

	/**
	 * Screen width in pixels, measured in onCreate and handed to BindUserAdapter each time the
	 * grid is built.
	 */
	int width;
	String deviceStr = "";
	/**
	 * Id from the intent, used by getDevice and again by checkIfDelete to look the record up for
	 * the current family.
	 */
	String deviceId = "";
	LDeviceInfo deviceInfo = null;
	/**
	 * The fields down to deviceType are copies of deviceInfo values, refreshed by updateUI each
	 * time it runs.
	 */
	String desciption = "";
	String unit = "";
	String sn = "";
	String modelNum = "";
	String picture = "";
	int useTime = 0;
	int commType = 0;
	int deviceType = 0;
	/**
	 * Numeric product type code of the device; 4 hides the unit row and replaces rebinding with a
	 * hint dialog.
	 */
	int productType;
	private DialogUtil dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		deviceInfoDao = LDeviceInfoDao.getInstance();
		deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		this.setCenterView(R.layout.activity_device_detail);
		this.setTopText(R.string.device_detail);
		this.setRightButton(4);
		
		// getDevice must run before findViews, because findViews reads productType to decide
		// whether to hide the unit row.
		getDevice();
		findViews();
		dialogUtil = DialogUtil.instance();
		
		// Width is read here so it is set before onResume, which can call initGridView through
		// updateUI.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no record, for example an empty deviceId, the views keep their layout defaults.
		if (deviceInfo != null) {
			updateUI();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getDevice() {
		deviceId = this.getIntent().getStringExtra("deviceId");

		// An empty id leaves deviceInfo null and productType 0, so the later null checks skip
		// their work.
		if (!deviceId.equals("")) {
			deviceInfo = deviceInfoDao.findLDeviceInfoByDeviceIdAndFamily(
					deviceId,
					(new SharePreUtil(this)).getFamilyId());

			// The type code is stored as a string; for example "8" becomes 8.
			productType = Integer.parseInt(deviceInfo
					.getProductTypeCode());
		}
	}

	protected void findViews() {
		super.initUI();
		lyGv = (LinearLayout) this.findViewById(R.id.ly_gv);
		ivDevice = (ImageView) this.findViewById(R.id.iv_device);
		tvDeviceName = (TextView) this.findViewById(R.id.tv_devicename);
		ivComm = (ImageView) this.findViewById(R.id.iv_comm);
		tvDeviceSn = (TextView) this.findViewById(R.id.tv_devicesn);
		tvDesc = (TextView) this.findViewById(R.id.tv_user_desc);
		tvUnit = (TextView) this.findViewById(R.id.tv_unit);
		tvUseTime = (TextView) this.findViewById(R.id.tv_use_time);
		tvBattery = (TextView) this.findViewById(R.id.tv_battery);
		mGridView = (GridView) this.findViewById(R.id.gv_users);
		tvRecentUse = (TextView) this.findViewById(R.id.tv_recent_use);
		btnDeleteDevice = (Button) this.findViewById(R.id.btn_delete_device);
		etDeviceDesc = (EditText) this.findViewById(R.id.et_user_desc);
		// Clicks on the delete button go to this activity's onClick below.
		btnDeleteDevice.setOnClickListener(this);

		// Save the description whenever the field's focus changes
		etDeviceDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (deviceInfo == null) {
					return;
				}
				String descStr = etDeviceDesc.getText().toString();
				RLog.w("device_desc", descStr);
				deviceInfo.setDescription(descStr);
				// Pending sync 1 marks the local row as not yet confirmed by the server;
				// doAfterSaveDevice sets it back to 0.
				deviceInfo.setPendingSync(1);
				// The update time is stored as a millisecond count in string form.
				deviceInfo.setUpateTime(System.currentTimeMillis() + "");
				deviceInfoDao.update(deviceInfo);
			}
		});
		// Type 4 devices hide the unit row; updateUI still fills tvUnit with the step label.
		if (productType == 4) {
			this.findViewById(R.id.rl_unit).setVisibility(View.GONE);
		}

	}

	private void updateUI() {
		if (deviceInfo != null) {
			modelNum = deviceInfo.getModelNum();
			deviceType = deviceInfo.getType();
			commType = deviceInfo.getConnectionMethod();
			unit = deviceInfo.getUnit();
			useTime = deviceInfo.getUsetimesOfLast30Days();
			sn = deviceInfo.getSn();
			picture = deviceInfo.getPicture();
		}

		// Types 0 and 1 share the RF icon; any other value leaves the image unchanged.
		switch (commType) {
		case 0:
		case 1:
			ivComm.setImageResource(R.drawable.lifesense_device_rf_icon);
			break;
		case 2:
			ivComm.setImageResource(R.drawable.lifesense_device_wifi_icon);
			break;
		case 3:
			ivComm.setImageResource(R.drawable.lifesense_device_gprs_icon);
			break;
		case 4:
			ivComm.setImageResource(R.drawable.lifesense_device_bluetooth);
			break;
		default:
			break;
		}

		// From here on, deviceType and useTime are local strings that shadow the int fields with
		// the same names.
		String deviceType = "";
		String useTime = "";
		// The family record supplies the unit preference for scale and blood pressure devices.
		LFamilyInfo curFamily = LFamilyInfoDao.getInstance()
				.findLLFamilyInfoById((new SharePreUtil(this)).getFamilyId());

		int type = Integer.parseInt(deviceInfo.getProductTypeCode());
		// Types 1 and 2 take the family weight unit and 8 the blood pressure unit. Type 4 keeps
		// the device unit, which the step label replaces later. Each known type also fetches its
		// last use from the matching data table.
		switch (type) {
		case 1:

			// Models A2 and B1 get the smart scale label; other type 1 models get the plain one.
			if ("A2".equals(modelNum)
					|| "B1".equals(modelNum)) {
				deviceType = getString(R.string.str_device_weight_smart);
			} else {
				deviceType = getString(R.string.str_device_weight);
			}
			unit = curFamily.getWeightUnit();
			useTime = LWeightInfoDao.getInstance().getRecentUseDate(
					deviceInfo.getDeviceId(),
					(new SharePreUtil(this)).getFamilyId());
			break;

		case 2:
			deviceType = getString(R.string.str_device_fat);
			unit = curFamily.getWeightUnit();
			useTime = LWeightInfoDao.getInstance().getRecentUseDate(
					deviceInfo.getDeviceId(),
					(new SharePreUtil(this)).getFamilyId());
			break;

		case 4:
			deviceType = getString(R.string.str_device_activity);
			useTime = LSportInfoDao.getInstance().getRecentUseDate(
					deviceInfo.getDeviceId(),
					(new SharePreUtil(this)).getFamilyId());
			break;

		case 8:
			deviceType = getString(R.string.str_device_blood);
			unit = curFamily.getBpUnit();
			useTime = LBloodPressureInfoDao.getInstance().getRecentUseDate(
					deviceInfo.getDeviceId(),
					(new SharePreUtil(this)).getFamilyId());
			break;

		default:
			break;
		}
		// For example, a type 1 device of model A2 shows the smart scale label followed by "(A2)".
		tvDeviceName.setText(deviceType + "(" + modelNum + ")");
		// The picture key is mapped to product info; with no match, the device image stays as it
		// was.
		ProductInfo pi = DeviceFilter.getProductInfo(picture);
		if (pi != null) {
			ivDevice.setImageResource(pi.getDrawable());
		}
		etDeviceDesc.setText(deviceInfo.getDescription());
		if (type == 4) {
			tvUnit.setText(getString(R.string.unit_step));
		}else{
			tvUnit.setText(unit);
		}

		// Null or empty shows a blank. Otherwise the last three characters are dropped, so a
		// 19-character string shows its first 16.
		if (useTime == null || useTime.equals("")) {
			useTime = "";
		}else{
			// Drop the last three characters of the date string
			int length = useTime.length();
			useTime = useTime.substring(0, length - 3);
		}
		tvUseTime.setText(useTime);

		// Splits the serial into four-character groups. For example, "ABCD1234EFGH56" becomes
		// "SN:ABCD-1234-EFGH-56". The serial needs at least 12 characters for these substrings.
		String tmpSn = "SN:" + sn.substring(0, 4) + "-" + sn.substring(4, 8)
				+ "-" + sn.substring(8, 12) + "-" + sn.substring(12);
		tvDeviceSn.setText(tmpSn);

		tvDesc.setText("");

		List<LDeviceUserInfo> users = deviceUserInfoDao
				.findLDeviceUserInfoByDeviceIdAndFamilyId(
						deviceInfo.getDeviceId(),
						(new SharePreUtil(this)).getFamilyId());
		// The grid is built only when at least one user is linked to this device for the family.
		if (users != null && users.size() > 0) {

			initGridView();
		}
	}

	private void initGridView() {

		// Each call creates a fresh adapter that replaces the previous one; both updateUI and the
		// UPDATE_DEVICE message call this method.
		adapter = new BindUserAdapter(BindUserActivity.this, deviceInfo, width,
				mGridView);

		// Type 8 devices show their users in two columns; other types keep the layout's column
		// count.
		if (Integer.parseInt(deviceInfo.getProductTypeCode()) == 8) {
			mGridView.setNumColumns(2);
		}

		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (productType == 4) {
					dialogUtil.showDialogSingleBtn(BindUserActivity.this,
							R.string.hint_rebind_pedometer,
							R.string.btn_ok);
				} else {
					goToPair(position);
				}
			}
		});

	}

	/**
	 * onBackPressed runs first, saving the description, calling saveDevice and starting
	 * SettingActivity. The description is then saved again and DeviceBindUserActivity is started
	 * after it. The empty catch drops any exception thrown along the way, such as from the cast of
	 * the adapter item.
	 */
	private void goToPair(int position) {
		try {
			Intent intent = new Intent();
			LDeviceUserInfo duser = (LDeviceUserInfo) adapter.getItem(position);
			RLog.w("bind-device", "bind:" + duser.getDeviceUserId());
			intent.putExtra("deviceUserId", duser.getDeviceUserId());
			intent.putExtra("from", FROM_DEVICE);
			intent.putExtra("isActivity", false);
			intent.setClass(this, DeviceBindUserActivity.class);
			onBackPressed();

			String descStr = etDeviceDesc.getText().toString();
			deviceInfo.setDescription(descStr);
			deviceInfo.setPendingSync(1);
			deviceInfo.setUpateTime(System.currentTimeMillis() + "");
			deviceInfoDao.update(deviceInfo);

			requester.saveDevice(deviceInfo, deviceInfo.getFamilyId());
			startActivity(intent);
			finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_delete_device:
			// The returned buttons follow the order of the string arguments: index 0 is cancel and
			// index 1 is confirm.
			List<Button> list = DialogUtil.showDialogTwoBtn(BindUserActivity.this, R.string.sure_to_delete_device, R.string.cancel, R.string.dialog_ok);
			list.get(0).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					DialogUtil.dismissDialog();
				}
			});
			list.get(1).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a network connection, only a message is shown and no delete request
					// is sent.
					if (!NetworkUtil.checkNetwork(BindUserActivity.this)) {
						DialogUtil.dismissDialog();
						dialogUtil.showDialogSingleBtn(BindUserActivity.this,
								R.string.check_network, R.string.dialog_ok);
						return;
					}
					// The delete request is keyed by serial number; its result comes back through
					// dataResponse.
					if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSn())) {
						requester.deleteDevice(deviceInfo.getSn());
						DialogUtil.dismissDialog();
						// The loading dialog is dismissed either by the handler on success or by
						// dataResponse on failure.
						mDialogUtil.showLoadingDialog(BindUserActivity.this);
					}
				}
			});
			break;

		default:
			break;
		}

	}

	@Subscribe
	public void dataResponse(ResponseObject responseObject) {
		// A successful delete goes through the handler, which removes the local rows and leaves
		// the screen.
		if (responseObject.getType() == NConstants.REQUEST_DELETEDEVICE) {
			if (responseObject.getResponseCode() == NConstants.RESPONSE_SUCCESS) {
				handler.sendEmptyMessage(DELETE_DEVICE_SUCCESS);
			}else {
				DialogUtil.dismissDialog();
				dialogUtil.showDialogSingleBtn(BindUserActivity.this,
						R.string.error_del_dev, R.string.btn_ok);
			}
		}else if (responseObject.getType() == NConstants.REQUEST_SAVEDEVICEINFO) {
			// A successful save clears the pending sync flag on the local row.
			if (responseObject.getResponseCode() == NConstants.RESPONSE_SUCCESS) {
				doAfterSaveDevice(responseObject);
			}else {
				dialogUtil.showDialogSingleBtn(BindUserActivity.this,
						R.string.err_save_dev, R.string.btn_ok);
			}
		}
	}

	private final int DELETE_DEVICE_SUCCESS = 0;
	/**
	 * It is only called from dataResponse after a success code, so in the shown calls the success
	 * branch is always the one taken.
	 */
	private void doAfterSaveDevice(ResponseObject responseObject) {
		int responseCode = responseObject.getResponseCode();
		
		switch (responseCode) {
		case NConstants.RESPONSE_SUCCESS:
			deviceInfo.setPendingSync(0);
			deviceInfoDao.update(deviceInfo);
			break;

		default:
			break;
		}
	}

	/**
	 * Passed as the "from" extra when opening DeviceBindUserActivity.
	 */
	private final int FROM_DEVICE = 1;

	@Override
	public void onBackPressed() {
		if (deviceInfo != null) {
			String descStr = etDeviceDesc.getText().toString();
			deviceInfo.setDescription(descStr);
			deviceInfo.setPendingSync(1);
			deviceInfo.setUpateTime(System.currentTimeMillis() + "");
			deviceInfoDao.update(deviceInfo);
			requester.saveDevice(deviceInfo, deviceInfo.getFamilyId());
		}
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Message codes for the handler, alongside DELETE_DEVICE_SUCCESS.
	 */
	private final int UPDATE_DEVICE = 3;
	private final int SHOW_ACTIVITY_TIP = 4;
	
	@Subscribe
	public void onUpdateUI(UpdateUiEvent event) {
		switch (event.type) {
		// A delete event only means some device was removed, so checkIfDelete checks whether it
		// was this one.
		case NConstants.UI_TYPE__DELETE_DEVICE:
			checkIfDelete();
			break;
		// The grid rebuild goes through the handler instead of running directly in the subscriber.
		case NConstants.UI_TYPE__UPDATE_DEVICE:
			Message msg = new Message();
			msg.what = UPDATE_DEVICE;
			handler.sendMessage(msg);
			break;

		default:
			break;
		}
	}

	private void checkIfDelete() {
		LDeviceInfo device = null;
		if (!deviceId.equals("")) {
			device = deviceInfoDao.findLDeviceInfoByDeviceIdAndFamily(
					deviceId,
					(new SharePreUtil(this)).getFamilyId());
		}
		// When the record no longer exists for this family, or deviceId is empty, the screen
		// leaves for SettingActivity.
		if (device == null) {
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Created with no looper argument, so it runs messages on the thread that built the activity.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DELETE_DEVICE_SUCCESS:
				DialogUtil.dismissDialog();
				// User links are removed before the device row, then the screen returns to
				// settings.
				deviceUserInfoDao.deleteDeviceUserInfoByDeviceIdAndFamilyId(
						deviceInfo.getDeviceId(), deviceInfo.getFamilyId());
				deviceInfoDao.delete(deviceInfo);
	
				Intent intent = new Intent();
				intent.setClass(BindUserActivity.this, SettingActivity.class);
				startActivity(intent);
				finish();
				break;

			case UPDATE_DEVICE:
                NLog.net("handler update device");
                // Reloads the linked users so the grid reflects the server update; with none, the
                // old grid stays.
                List<LDeviceUserInfo> users = deviceUserInfoDao
                        .findLDeviceUserInfoByDeviceIdAndFamilyId(deviceInfo.getDeviceId(),
                                (new SharePreUtil(BindUserActivity.this)).getFamilyId());

                if (users != null && users.size() > 0) {
                    initGridView();
                }
				break;
			case SHOW_ACTIVITY_TIP:
				showActivityDialog();
				break;
			default:
				break;
			}

		}
	};

	private void showActivityDialog() {
		// Any open dialog is closed first, so only the tip dialog remains on screen.
		DialogUtil.dismissDialog();
		List<Button> list = DialogUtil.showDialogTwoBtn(BindUserActivity.this,
				R.string.dialog_activity_tip,
				R.string.cancel,
				R.string.dialog_ok);
		list.get(0).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DialogUtil.dismissDialog();
			}
		});
	}
	
}
