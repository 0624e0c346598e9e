/*
 * Lets the user assign one unassigned weight, blood-pressure or sport record to a member of the
 * current family. The intent extras dataType and dataId pick the record, and each onResume reloads
 * it and rebuilds the member list. Tapping a member opens a two-button dialog. The second button
 * writes that member's id into the record, marks it pending sync and saves it through its DAO,
 * then leaves through onBackPressed, which opens NewestActivity. For weight records the member's
 * own stored weight is refreshed as well, together with the record's BMI and, when there is
 * resistance data, its body-fat value.
 */
package com.velrotro.lifesense.activity.datadetail;

import MathTools.PbfTools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.HeadIconUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PickUnknowDataActivity extends BaseActivity {
	ListView userListView;
	PickDataAdapter adapter;
	DialogUtil dialogUtil;
	/**
	 * membersDatas is the list the adapter shows, and row positions from clicks index into it;
	 * members is the raw DAO result it is copied from.
	 */
	List<LMemberInfo> members;
	List<LMemberInfo> membersDatas;
	/**
	 * Id of the member last clicked; the adapter shows the selected mark on the row whose id
	 * equals it, and cancelling resets it to "".
	 */
	private String curMemberId = "";
	LWeightInfo weight;
	/**
	 * weight is the record being assigned (dataType 1); lweightInfo is the chosen member's latest
	 * weight, used only to decide whether the member's own weight is refreshed.
	 */
	LWeightInfo lweightInfo;
	LWeightInfoDao weightInfoDao;
	LBloodPressureInfo blood;
	LBloodPressureInfoDao bloodDao;
	private LSportInfo sportInfo;
	private LSportInfoDao sportInfoDao;
	/**
	 * 1 = weight, 2 = blood pressure, 3 = sport, as used by both switches; any other value loads
	 * and saves nothing.
	 */
	int dataType = 0;
	String dataId = "";
	public static final String TAG = "PickUnknowDataActivity";
	protected LMemberInfo curMember;
	protected LMemberInfoDao memberinfoDao;

	/**
	 * Empties and nulls both member lists; runs from onDestroy.
	 */
	private void clearListData() {
		try {

			if (members != null) {
				members.clear();
				members = null;
			}
			if (membersDatas != null) {
				membersDatas.clear();
				membersDatas = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_bind_device_user);
		dialogUtil = DialogUtil.instance();
		weightInfoDao = LWeightInfoDao.getInstance();
		bloodDao = LBloodPressureInfoDao.getInstance();
		sportInfoDao = LSportInfoDao.getInstance();
		memberinfoDao = LMemberInfoDao.getInstance();
		// Must follow setCenterView, because the list view comes from that layout.
		findViews();
		setRightButton(View.INVISIBLE);
		setTopText(R.string.title_bind_user);
	}

	protected void onResume() {
		super.onResume();
		// The record is re-read on every resume, so it reflects edits made while the activity was
		// in the background.
		getIntentData();
		updateData();
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first; the new NewestActivity then gets unknow_data=true.
		// The confirm button also ends up here.
		super.onBackPressed();
		Intent intent = new Intent();
		intent.putExtra("unknow_data", true);
		intent.setClass(PickUnknowDataActivity.this, NewestActivity.class);
		startActivity(intent);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		dataType = intent.getIntExtra("dataType", 0);
		// The lookup runs on the calling UI thread; fields for the other data types keep whatever
		// they held before.
		dataId = intent.getStringExtra("dataId");
		switch (dataType) {
		case 1:
			weight = weightInfoDao.findLWeightInfoByUUID(dataId);
			break;
		case 2:
			blood = bloodDao.findBloodPressureById(dataId);
			break;
		case 3:
			sportInfo = sportInfoDao.findLSportInfoBySportId(dataId);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新数据
	 */
	private void updateData() {
		Log.d(TAG, "updateData");
		SharePreUtil sharePreUtil = new SharePreUtil(this);
		curFamilyId = sharePreUtil.getFamilyId();
		members = LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(
				curFamilyId);
		membersDatas = new ArrayList<LMemberInfo>();
		// With no members in the family it returns before any adapter is set, so the list is not
		// redrawn.
		if (members == null || members.size() == 0) {
			return;
		} else {
			List<LMemberInfo> targetMembers = new ArrayList<LMemberInfo>();
			targetMembers.addAll(members);

			membersDatas.clear();
			membersDatas.addAll(targetMembers);
		}
		// A new adapter is built on each call and holds membersDatas by reference.
		adapter = new PickDataAdapter(this, membersDatas);
		userListView.setAdapter(adapter);
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curMember = membersDatas.get(position);
				curMemberId = membersDatas.get(position).getMemberId();
				List<Button> btns = DialogUtil.showDialogTwoBtn(
						PickUnknowDataActivity.this,
						R.string.dialog_sure_to_do, R.string.cancel,
						R.string.dialog_dong);

				// The first button only closes the dialog and clears the selection mark by
				// resetting curMemberId and redrawing.
				btns.get(0).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog();
						curMemberId = "";
						adapter.notifyDataSetChanged();
					}
				});
				btns.get(1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (dataType) {
						case 1:
							lweightInfo = weightInfoDao
									.getLast1WeightInfo(curMember.getMemberId());
							// The member's stored weight is overwritten only when the member has
							// no weight yet, or this record is at or after the member's latest
							// (isBeforeByDate returns true for equal-or-later). Example: record at
							// 10:00:00, latest at 09:59:59 the same day, so the member is updated.
							if (lweightInfo != null) {
								if (isBeforeByDate(weight.getCreateDate(),
										lweightInfo.getCreateDate())) {
									curMember.setWeight(weight.getWeight());
									curMember.setWeight_pound(weight
											.getWeight_pound());
									memberinfoDao.update(curMember);
								}
							} else {
								curMember.setWeight(weight.getWeight());
								curMember.setWeight_pound(weight
										.getWeight_pound());
								memberinfoDao.update(curMember);
							}
							weight.setMemberId(curMemberId);
							weight.setUpdateTime(System.currentTimeMillis()
									+ "");
							weight.setPendingSync(1);
							// getBMI divides by the square of the member's stored height; 70 with
							// height 1.75 gives 70 / 3.0625 ≈ 22.86.
							weight.setBmi(getBMI(curMemberId,
									weight.getWeight()));
							// Body fat is recomputed only when resistance_1 exceeds 1; otherwise
							// the record keeps its existing pbf. Height goes in multiplied by
							// 100.0, so a stored 1.75 becomes 175.0.
							if (weight.getResistance_1() > 1) {
								weight.setPbf(PbfTools.computePbf(
										curMember.getSex(),
										curMember.getWaist(),
										weight.getWeight() + 0,
										curMember.getHeight() * 100.0,
										curMember.getBirthdayAsDate(),
										weight.getResistance_1()));
							}
							// update
							weightInfoDao.update(weight);
							break;
						case 2:
							blood.setMemberId(curMemberId);
							blood.setUpdateTime(System.currentTimeMillis() + "");
							blood.setPendingSync(1);
							bloodDao.update(blood);
							break;
						case 3:
							sportInfo.setMemberId(curMemberId);
							sportInfo.setUpdateTime(System.currentTimeMillis()
									+ "");
							sportInfo.setPendingSync(1);
							sportInfoDao.update(sportInfo);
							break;
						default:
							break;
						}
						DialogUtil.dismissDialog();
						onBackPressed();
					}
				});
			}
		});
	}

	/**
	 * Returns true when date1 is equal to or later than date2, both read as "yyyy-MM-dd HH:mm:ss";
	 * if either fails to parse it returns false.
	 */
	public boolean isBeforeByDate(String date1, String date2) {
		boolean bl = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1, d2;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);
			int result=d1.compareTo(d2);
			if(result>=0)
			{
				bl=true;
			}else  {
				bl=false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return bl;
	}

	private void findViews() {
		userListView = (ListView) findViewById(R.id.lv_user);
	}

	/**
	 * Uses the member's stored height without checks; a height of 0 makes the double division give
	 * Infinity (or NaN for weight 0).
	 */
	private double getBMI(String memberId, double weight) {

		double height = LMemberInfoDao.getInstance()
				.findLMemInfoById(memberId).getHeight();
		double bmi = weight / (height * height);
		return bmi;
	}

	protected void onDestroy() {
		super.onDestroy();
		clearListData();
	}

	/**
	 * Renders membersDatas rows; position only remembers the last row drawn.
	 */
	class PickDataAdapter extends BaseAdapter {
		int position;
		List<LMemberInfo> members = null;
		LayoutInflater layoutInflater;

		public PickDataAdapter(Context context, List<LMemberInfo> members) {
			this.members = members;
			this.layoutInflater = LayoutInflater.from(PickUnknowDataActivity.this);

		}

		public int getCount() {
			return members.size();
		}

		public Object getItem(int position) {
			return members.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			this.position = position;
			// A new row is inflated on every call and convertView is not reused, so each row's
			// holder is built fresh.
			convertView = layoutInflater.inflate(R.layout.item_bind_user1, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			LMemberInfo tmpMember = members.get(position);

			viewHolder.tvBind.setText(tmpMember.getName());
			HeadIconUtil.loadHeadImage(PickUnknowDataActivity.this,
					viewHolder.ivBind, tmpMember);

			if (tmpMember.getMemberId().equals(curMemberId)) {
				viewHolder.ivSelected.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivSelected.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			public Bitmap iconBp;
			CheckBox cbBind;
			ImageView ivBind;
			TextView tvBind;
			ImageView ivSelected;

			public ViewHolder(View convertView) {
				cbBind = (CheckBox) convertView.findViewById(R.id.cb_bind_user);
				ivBind = (ImageView) convertView.findViewById(R.id.iv_bind_user);
				tvBind = (TextView) convertView.findViewById(R.id.tv_bind_user);

				ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
			}
		}
	}

}
