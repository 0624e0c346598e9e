/*
 * Shows a newly found device, loaded from the local database by the "deviceId" extra and the
 * family id in shared preferences, with its name, model, picture and dashed serial number, and
 * lists its user slots in a grid. Picking a slot or pressing OK sets the record's pending-sync
 * flag, stores it, sends it through the requester and opens the next screen. For product type 8,
 * OK first fills empty slots with family members; for type 4 it requires a member on the first
 * slot. A save reply from the event bus clears the flag again, and a tip image shown on resume is
 * hidden four seconds later by a delayed handler message.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.adapter.BindUserAdapter;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.DeviceFilter;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.ProductInfo;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.List;

/**
 * 新设备绑定页面
 */
public class NewDeviceBindActivity extends BaseActivity {

	private static String TAG = "NewDeviceBindActivity";
	BindUserAdapter adapter;

	int deviceType;
	int commType;
	String modelNum;
	String unit;
	int useTime;
	TextView tvDeviceName, tvDeviceSn;
	ImageView ivDevice;
	GridView gvDeviceUser;
	String deviceId;
	String sn;

	LDeviceInfoDao deviceDao;
	private LMemberInfoDao lMemberInfoDao;
	LDeviceUserInfoDao deviceUserInfoDao;
	RelativeLayout rlContent;

	/**
	 * Loaded once in onCreate, then read by updateUI, the grid, the OK handler and the save
	 * callback.
	 */
	LDeviceInfo deviceInfo;
	/**
	 * Screen width in pixels, passed to the adapter.
	 */
	int width;
	Button btnOk;
	/**
	 * Set to true when the delayed message hides the tip.
	 */
	boolean isShown = false;
	String picture = "";
	ImageView ivTip;
	
	/**
	 * Receives the FROM_NEW message posted in onResume and hides the tip with INVISIBLE, so its
	 * space stays in the layout.
	 */
	Handler hadnler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == FROM_NEW){
				isShown = true;
				ivTip.setVisibility(View.INVISIBLE);
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the device lookup below, which reads the family id from it.
		sharePreUtil=new SharePreUtil(this);
		setCenterView(R.layout.activity_new_device_bind);
		findViews();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;

		deviceId = getIntent().getStringExtra("deviceId");

		deviceDao = LDeviceInfoDao.getInstance();
		deviceUserInfoDao = LDeviceUserInfoDao.getInstance();

		// The record is matched on both device id and family id.
		deviceInfo = deviceDao.findLDeviceInfoByDeviceIdAndFamily(deviceId,
				sharePreUtil.getFamilyId());
		lMemberInfoDao = LMemberInfoDao.getInstance();

		// Needs findViews and deviceInfo to be set first, since it writes into the views from the
		// record.
		updateUI();

		setLeftButton(R.drawable.selector_back);
		setRightButton(View.INVISIBLE);
		setTopText(R.string.title_bind_user);
	}

	private void updateUI() {
		Log.d(TAG, "deviceinfo " + deviceInfo);
		Log.d(TAG, "product type code " + deviceInfo.getProductTypeCode());

		modelNum = deviceInfo.getModelNum();
		this.deviceType = deviceInfo.getType();
		commType = deviceInfo.getConnectionMethod();
		unit = deviceInfo.getUnit();
		useTime = deviceInfo.getUsetimesOfLast30Days();
		sn = deviceInfo.getSn();
		picture = deviceInfo.getPicture();
		
		String deviceType = "";
		// The type code is stored as text; a value that is not a whole number makes parseInt throw
		// NumberFormatException.
		int type = Integer.parseInt(deviceInfo.getProductTypeCode());

		// Codes 1, 2, 8 and 4 each choose a name string and a background; any other code leaves
		// the name empty and the background unchanged, so the title reads only "(model)".
		switch (type) {
		case 1:
			// Within code 1, models A2 and B1 take the smart-weight name instead of the plain one.
			if ("A2".equals(modelNum) || "B1".equals(modelNum)) {
				deviceType = getString(R.string.str_device_weight_smart);
			} else {
				deviceType = getString(R.string.str_device_weight);
			}
			rlContent.setBackgroundResource(R.drawable.lifesense_unkown_tada_bg1);
			rlContent.setPadding(10, 5, 10, 5);
			break;
		case 2:
			deviceType = getString(R.string.str_device_fat);
			rlContent.setBackgroundResource(R.drawable.lifesense_unkown_tada_bg1);
			rlContent.setPadding(10, 5, 10, 5);
			break;
		case 8:
			deviceType = getString(R.string.str_device_blood);
			rlContent.setBackgroundResource(R.drawable.lifesense_unkown_tada_bg4);
			rlContent.setPadding(10, 5, 10, 5);
			break;
		case 4:
			deviceType = getString(R.string.str_device_activity);
			rlContent.setBackgroundResource(R.drawable.lifesense_unkown_tada_bg5);
			rlContent.setPadding(10, 5, 10, 5);
			break;
		default:
			break;
		}
		// With model "A2" the text is the chosen name followed by "(A2)".
		tvDeviceName.setText(new StringBuilder(deviceType).append("(")
						.append(modelNum).append(")").toString());
		

		// If the picture key gives no ProductInfo, the image view keeps whatever the layout set.
		ProductInfo pi = DeviceFilter.getProductInfo(picture);
		if (pi != null) {
			ivDevice.setImageResource(pi.getDrawable());
		}
		// The serial must be at least 12 characters or substring throws; "0123456789ABCDEF"
		// becomes "SN:0123-4567-89AB-CDEF", with everything after index 12 in the last group.
		String tmpSn = "SN:"+sn.substring(0, 4) + "-" + sn.substring(4, 8) + "-"
				+ sn.substring(8, 12) + "-" + sn.substring(12);
		
		tvDeviceSn.setText(tmpSn);
	}
	
	/**
	 * Used both as the handler's message code and as the "from" extra sent to
	 * DeviceBindUserActivity.
	 */
	private final int FROM_NEW = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the "isShown" extra is false or absent, the tip is shown again.
		if(!getIntent().getBooleanExtra("isShown", false))
			ivTip.setVisibility(View.VISIBLE);
		// A new adapter is built on every resume, not only on create.
		initGridView();
		Message msg = new Message();
		msg.what = FROM_NEW;
		// Hides the tip after 4000 ms.
		hadnler.sendMessageDelayed(msg, 4000);
		
	}

	/**
	 * 初始化成员列表，并设置点击事件
	 */
	private void initGridView() {
		adapter = new BindUserAdapter(this, deviceInfo, width, gvDeviceUser);
		// Type 8 devices get two columns; other types keep the layout's column count.
		if (Integer.parseInt(deviceInfo.getProductTypeCode()) == 8) {
			gvDeviceUser.setNumColumns(2);
		}

		gvDeviceUser.setAdapter(adapter);
		gvDeviceUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("deviceUserId",
						((LDeviceUserInfo) adapter.getItem(position))
								.getDeviceUserId());
				intent.putExtra("from", FROM_NEW);
				intent.setClass(NewDeviceBindActivity.this,
						DeviceBindUserActivity.class);
				// The pending flag is set to 1 and the update time to the current milliseconds as
				// text before the local save and the server request; doAfterSaveDevice resets the
				// flag to 0.
				deviceInfo.setPendingSync(1);
				deviceInfo.setUpateTime(System.currentTimeMillis() + "");
				deviceDao.update(deviceInfo);
				requester.saveDevice(deviceInfo, deviceInfo
						.getFamilyId());
				startActivity(intent);
				// Closing here keeps Back from returning to this screen.
				finish();
			}
		});
	}

	private void findViews() {
		tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
		tvDeviceSn = (TextView) findViewById(R.id.tv_device_sn);
		ivDevice = (ImageView) findViewById(R.id.iv_device);
		gvDeviceUser = (GridView) findViewById(R.id.gv_device_user);
		btnOk = (Button) findViewById(R.id.btn_ok);
		rlContent = (RelativeLayout) findViewById(R.id.rl_title);
		ivTip = (ImageView) findViewById(R.id.iv_tip);
		// OK clicks go to this activity's onClick.
		btnOk.setOnClickListener(this);
	}

	/**
	 * 为血压计自动绑定未绑定的用户
	 */
	private void autoBindUser(LDeviceInfo device, String familyId) {
		// Slots are read by the field deviceId, and the type check reads the field deviceInfo,
		// while the slot count comes from the parameter; the only caller passes deviceInfo.
		List<LDeviceUserInfo> users = deviceUserInfoDao
				.findLDeviceUserInfoByDeviceId(deviceId);
		if (Integer.parseInt(deviceInfo.getProductTypeCode()) == 8) {
			// One slot: an unassigned slot gets the member returned by oldestManInFamily with 3;
			// if none is found the slot stays empty.
			if (device.getMaxUserQuantity() == 1) {
				String memberId = users.get(0).getMemberId();
				// The text "null" counts as unassigned, as do null and empty.
				if (TextUtils.isEmpty(memberId) || memberId.equals("null")) {
					LMemberInfo man = lMemberInfoDao.oldestManInFamily(
							familyId, 3);
					if (man != null) {
						users.get(0).setMemberId(man.getMemberId());
						users.get(0).setUpateTime(
								System.currentTimeMillis() + "");
						users.get(0).setPendingSync(1);
						// Slot changes are marked pending and saved locally only; no server
						// request is made here.
						deviceUserInfoDao.update(users.get(0));
					}

				}
			} else if (device.getMaxUserQuantity() == 2) {
				String memberId = users.get(0).getMemberId();
				if (TextUtils.isEmpty(memberId) || memberId.equals("null")) {
					// get oldest man
					LMemberInfo male = lMemberInfoDao.oldestManInFamily(
							familyId, 1);
					if (male != null) {
						users.get(0).setMemberId(male.getMemberId());
						users.get(0).setUpateTime(
								System.currentTimeMillis() + "");
						users.get(0).setPendingSync(1);
						deviceUserInfoDao.update(users.get(0));
					}
				}
				memberId = users.get(1).getMemberId();
				if (TextUtils.isEmpty(memberId) || memberId.equals("null")) {
					// get oldest woman
					LMemberInfo female = lMemberInfoDao.oldestManInFamily(
							familyId, 0);
					if (female != null) {
						users.get(1).setMemberId(female.getMemberId());
						users.get(1).setUpateTime(
								System.currentTimeMillis() + "");
						users.get(1).setPendingSync(1);
						deviceUserInfoDao.update(users.get(1));
					}
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only btn_ok is handled; other ids reach just the base class handler.
		switch (v.getId()) {
		case R.id.btn_ok:
			//bind init
			autoBindUser(deviceInfo, sharePreUtil.getFamilyId());
			if (Integer.parseInt(deviceInfo.getProductTypeCode()) == 4) {
				// for bracelet set target
				Intent intent = new Intent();
				intent.putExtra("activity_flag", true);
				intent.putExtra("deviceId", deviceId);
				String memberId = "";
				try{
					// Takes the first slot of this device in the family; any exception, such as an
					// empty list, leaves memberId as "".
					memberId = deviceUserInfoDao
							.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId,
									new SharePreUtil(this).getFamilyId()).get(0)
							.getMemberId();
				}catch(Exception e){
				
				}
				// With no member on the first slot, a dialog is shown and nothing is saved, so the
				// user stays here.
				if (memberId == null || "null".equals(memberId) || "".equals(memberId)) {
					// Closes any dialog already open before showing the new one.
					DialogUtil.dismissDialog();
					Button btn = mDialogUtil.showDialogSingleBtn(this,R.string.dialog_bind_user, R.string.dialog_ok);
					btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
						}
					});
					
					return;
				}
				deviceInfo.setPendingSync(1);
				deviceInfo.setUpateTime(System.currentTimeMillis() + "");
				deviceDao.update(deviceInfo);
				requester.saveDevice(deviceInfo, deviceInfo
						.getFamilyId());
				// SportGoalActivity receives the member, the device id and activity_flag set to
				// true.
				intent.putExtra("memberId", memberId);
				intent.setClass(this, SportGoalActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Every type other than 4 saves the same way, then opens DeviceActivity with the
				// type code as text.
				deviceInfo.setPendingSync(1);
				deviceInfo.setUpateTime(System.currentTimeMillis() + "");
				deviceDao.update(deviceInfo);

				requester.saveDevice(deviceInfo, deviceInfo
						.getFamilyId());
				Intent intent = new Intent();
				intent.putExtra("type", deviceInfo.getProductTypeCode());
				intent.setClass(this, DeviceActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
	
	
	/**
	 * Opens BindUserActivity for this device and closes this screen without saving the record.
	 */
	public void toDeviceDetail(View v) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", deviceId);
		intent.setClass(this, BindUserActivity.class);
		startActivity(intent);

		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(this, MainPageActivity.class);
		// The static flag is set before MainPageActivity starts.
		MainPageActivity.editFlag = true;
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending tip message so it cannot run once the activity is gone.
		hadnler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 异步网络请求返回，做保存后的操作
	 * @param responseObject 回复类型
	 */
	@Subscribe
	public void dataResponse(ResponseObject responseObject) {
		// Only device-save replies are handled; other types are ignored.
		int type = responseObject.getType();
		switch (type) {
		case NConstants.REQUEST_SAVEDEVICEINFO:
			doAfterSaveDevice(responseObject);
			break;
		}
	}

	/**
	 * 保存完数据后将需要同步服务器标识清零
	 */
	private void doAfterSaveDevice(ResponseObject responseObject) {
		// The reply's contents are not read; the flag is cleared on the current deviceInfo and
		// saved locally.
		deviceInfo.setPendingSync(0);
		deviceDao.update(deviceInfo);
	}
}
