/*
 * Shows the family's members in a list so that a device user can be bound to one of them. On each
 * resume, getData reads the device user id, the origin flag and the pedometer flag from the
 * launching intent. It loads the device user and the device from the database, or from the shared
 * DeviceHolder for a pedometer, and then rebuilds the adapter. For other devices, a tap sets or
 * clears the bound member, updates both records with pendingSync 1 and posts BACK_FLAG so the
 * handler returns to a screen chosen by from. For a pedometer, a tap adds both records, saves the
 * device through the requester and opens the sport goal screen.
 */
package com.velrotro.lifesense.activity.DeviceAdmin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.adapter.BindDeviceUserAdapter;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.DeviceHolder;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.UpdateUiEvent;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *绑定设备的主体Activity：使设备与某个用户绑定
 */
public class DeviceBindUserActivity extends BaseActivity {

	BindDeviceUserAdapter adapter;
	LDeviceUserInfo userInfo;
	ListView userListView;
	SharePreUtil sharePreUtil;
	String familyId;
	String deviceUserId;
	/**
	 * After getData runs, this is the same object as userInfo, so member changes made through
	 * either reference are seen by the adapter.
	 */
	LDeviceUserInfo tmpUser;
	LDeviceInfoDao deviceDao;
	/**
	 * A value of 0 sends the back navigation to NewDeviceBindActivity; any other value, including
	 * the default of 1, sends it to BindUserActivity.
	 */
	int from;
	boolean isActivity;// 当前活动是否是计步器
	LDeviceInfo mDevice;

	/** 设备信息持有类 */
	private DeviceHolder deviceHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceHolder = DeviceHolder.getInstance();
		setCenterView(R.layout.activity_bind_device_user);
		// init must run here, because getData in onResume needs sharePreUtil, userListView and
		// deviceDao, and onCreate always runs before onResume.
		init();
		setTopText(R.string.title_bind_user);
		setRightButton(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume re-reads the intent and database, so the list reflects member
		// changes made on other screens.
		getData();
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		sharePreUtil = new SharePreUtil(this);
		userListView = (ListView) findViewById(R.id.lv_user);
		deviceDao = LDeviceInfoDao.getInstance();
	}

	/**
	 * 判断当前用户是否有计步器，如果有则剔除有计步器的用户
	 */
	private List<LMemberInfo> pedometerUserFilter(List<LMemberInfo> tmpMember) {
		// Removes, in place, every member bound to any device id the DAO returns for curFamilyId,
		// and returns the same list in every branch; e.g. members A, B, C with B bound gives [A,
		// C].
		List<String> pedometerIds = LDeviceInfoDao.getInstance().findDeviceIdsByFamilyIdAndProductType(curFamilyId);
		List<String> memberIds = new ArrayList<String>();
		if (pedometerIds != null && pedometerIds.size() > 0) {
			for (String tmpId : pedometerIds) {
				// A member bound to several of these devices is added more than once; contains
				// still matches, so the duplicates do no harm.
				memberIds.addAll(LDeviceUserInfoDao.getInstance().getBindedMemberIdByDeviceId(tmpId, curFamilyId));
			}
			if (memberIds != null && memberIds.size() > 0) {
				Iterator<LMemberInfo> iterator = tmpMember.iterator();
				while (iterator.hasNext()) {
					LMemberInfo member = iterator.next();
					if (memberIds.contains(member.getMemberId())) {
						// Removing through the iterator avoids the ConcurrentModificationException
						// that list.remove would raise during the loop.
						iterator.remove();
					}
				}
				return tmpMember;
			} else {
				return tmpMember;
			}
		} else {
			return tmpMember;
		}
	}

	/**
	 * 获取当前设备用户及设备所绑定的用户信息
	 */
	private void getData() {
		familyId = sharePreUtil.getFamilyId();
		deviceUserId = this.getIntent().getStringExtra("deviceUserId");
		// When the extras are absent, from defaults to 1 and isActivity to false.
		from = this.getIntent().getIntExtra("from", 1);
		isActivity = getIntent().getBooleanExtra("isActivity", false);
		if (!isActivity) {
			userInfo = LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceUserId(deviceUserId);
			mDevice = LDeviceInfoDao.getInstance().findLDeviceInfoByDeviceIdAndFamily(userInfo.getDeviceId(), sharePreUtil.getFamilyId());
		} else {
			// InputSnActivity fills this holder before opening the screen with isActivity true;
			// the first device user is used, and the database is read only when the holder has no
			// device users.
			if(deviceHolder.getlDeviceUserInfos() != null){
				userInfo = deviceHolder.getlDeviceUserInfos().get(0);
				mDevice = deviceHolder.getlDeviceInfo();
			}else{
				userInfo = LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceUserId(deviceUserId);
				mDevice = LDeviceInfoDao.getInstance().findLDeviceInfoByDeviceIdAndFamily(userInfo.getDeviceId(), sharePreUtil.getFamilyId());
			}
		}
		List<LMemberInfo> memberInfos = LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(familyId);
		tmpUser = new LDeviceUserInfo();
		List<LMemberInfo> tmpMembers = new ArrayList<LMemberInfo>();
		// From here on tmpUser and userInfo are one object, so setting the member id on either
		// changes both.
		tmpUser = userInfo;
		if (!isActivity) {
			tmpMembers.addAll(memberInfos);
		} else {
			// Pedometers list only the members not already bound through the filter query; other
			// devices list the whole family.
			tmpMembers.addAll(pedometerUserFilter(memberInfos));
		}
		userListView.setVisibility(View.VISIBLE);
		adapter = new BindDeviceUserAdapter(this, tmpUser, tmpMembers, userListView, isActivity, sharePreUtil.getFamilyId());
		userListView.setAdapter(adapter);
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LMemberInfo curMember = (LMemberInfo) adapter.getItem(position);
				String clickMemberId = curMember.getMemberId();
				String curUserMemberId = adapter.getCurUserMemberId();
				if(isActivity == false){
					// Tapping the member who is already bound unbinds them by writing an empty
					// member id. Both records get pendingSync 1 and a millisecond timestamp string
					// before the database update.
					if (clickMemberId.equals(curUserMemberId)) {
						tmpUser.setMemberId("");
						userInfo.setMemberId("");
						userInfo.setPendingSync(1);
						userInfo.setUpateTime(System.currentTimeMillis() + "");
						adapter.setCurUserMemberId("");
						mDevice.setUpateTime(System.currentTimeMillis() + "");
						mDevice.setPendingSync(1);
						LDeviceUserInfoDao.getInstance().update(userInfo);
						deviceDao.update(mDevice);
						adapter.notifyDataSetChanged();
						// Navigation goes through BACK_FLAG, the same route the back button uses,
						// rather than starting an activity here.
						Message msg = new Message();
						msg.what = BACK_FLAG;
						handler.sendMessage(msg);
					} else {
						// Tapping any other member rebinds the device user to that member, with
						// the same sync flags and database updates.
						adapter.setCurUserMemberId(clickMemberId);
						tmpUser.setMemberId(clickMemberId);
						userInfo.setMemberId(clickMemberId);
						userInfo.setPendingSync(1);
						userInfo.setUpateTime(System.currentTimeMillis() + "");
						mDevice.setUpateTime(System.currentTimeMillis() + "");
						mDevice.setPendingSync(1);
						LDeviceUserInfoDao.getInstance().update(userInfo);
						deviceDao.update(mDevice);
						adapter.notifyDataSetChanged();
						Message msg = new Message();
						msg.what = BACK_FLAG;
						handler.sendMessage(msg);
					}
				}else{//如果为计步器
					adapter.setCurUserMemberId(clickMemberId);
					tmpUser.setMemberId(clickMemberId);
					userInfo.setMemberId(clickMemberId);
					userInfo.setPendingSync(1);
					userInfo.setUpateTime(System.currentTimeMillis() + "");
					mDevice.setUpateTime(System.currentTimeMillis() + "");
					mDevice.setPendingSync(1);
					adapter.notifyDataSetChanged();
					// Pedometer records are inserted with add rather than update. The device is
					// also saved on the server before SportGoalActivity opens with the chosen
					// member id.
					LDeviceUserInfoDao.getInstance().add(userInfo);
					deviceDao.add(mDevice);
					requester.saveDevice(mDevice, mDevice.getFamilyId());
					Intent intent = new Intent();
					intent.putExtra("memberId", clickMemberId);
					intent.setClass(DeviceBindUserActivity.this, SportGoalActivity.class);
					startActivity(intent);
					finish();
				}
			}

		});
		if (adapter.getCount() > 0) {
			userListView.setVisibility(View.VISIBLE);
		} else {
			userListView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same BACK_FLAG message as a member tap, so the target screen again
		// depends on from.
		Message msg = new Message();
		msg.what = BACK_FLAG;
		handler.sendMessage(msg);
	}

	private final int BACK_FLAG = 0;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BACK_FLAG: {
				Intent intent = new Intent();
				intent.putExtra("deviceId", userInfo.getDeviceId());
				intent.putExtra("isShown", true);
				// The handler navigates and finishes only when isActivity is false. Both targets
				// receive the device id and isShown true.
				if (!isActivity) {
					if (from == 0) {
						intent.setClass(DeviceBindUserActivity.this, NewDeviceBindActivity.class);
					} else {
						intent.setClass(DeviceBindUserActivity.this, BindUserActivity.class);
					}
					startActivity(intent);
					finish();
				}
			}
				break;
			}
		}
	};

	/**
	 * 设备被删除，跳到设置界面
	 */
	@Subscribe
	public void onUpdateUI(UpdateUiEvent event) {
		// Otto delivers every UpdateUiEvent here, but only the delete-device type triggers the
		// check.
		if (event.type == NConstants.UI_TYPE__DELETE_DEVICE) {
			checkDeviceDelete();
		}
	}

	private void checkDeviceDelete() {
		String deviceId = mDevice.getDeviceId();
		// A null lookup by id and family means the device was removed, and SettingActivity is
		// opened; this activity is not finished here.
		LDeviceInfo tmpDevice = deviceDao.findLDeviceInfoByDeviceIdAndFamily(deviceId, sharePreUtil.getFamilyId());
		if (tmpDevice == null) {
			Intent intent = new Intent();
			intent.setClass(DeviceBindUserActivity.this, SettingActivity.class);
			startActivity(intent);
		}
	}

}
