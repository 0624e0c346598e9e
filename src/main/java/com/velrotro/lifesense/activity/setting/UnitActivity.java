/*
 * Shows and edits the family's units for weight (kg or lb), height (m or ft) and blood pressure
 * (mmHg or kPa). Each resume reloads the family record from the local database and checks the
 * radio buttons to match it. Each change in a group writes the new unit into that record, flags it
 * pending sync and saves it locally. Back sends the record to the server, and a success response
 * clears the flag. An account update event reloads the record and buttons through the handler.
 */
package com.velrotro.lifesense.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.UpdateUiEvent;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

/**
 * 设置单位页面<br>
 * 用于设置Family信息
 *
 */
public class UnitActivity extends BaseActivity {

	private RadioGroup weightRg,heightRg,bloodRg;
	RadioButton kgRb,lbRb,mRb,ftRb,mmHgRb,kPaRb;
	
	private SharePreUtil sharePreUtil;
	private String curFamilyId,curMemberId;
	private LFamilyInfo lFamilyInfo;
	private MyApplication mApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (MyApplication)getApplication();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_unit_layout);
		setTopText(getString(R.string.menu_unit));
		setRightButton(4);
		
		weightRg = (RadioGroup)findViewById(R.id.weight_rg);
		heightRg = (RadioGroup)findViewById(R.id.height_rg);
		bloodRg = (RadioGroup)findViewById(R.id.blood_rg);
		kgRb = (RadioButton)findViewById(R.id.kg_rb);
		lbRb = (RadioButton)findViewById(R.id.lb_rb);
		mRb = (RadioButton)findViewById(R.id.m_rb);
		ftRb = (RadioButton)findViewById(R.id.ft_rb);
		mmHgRb = (RadioButton)findViewById(R.id.mmHg_rb);
		kPaRb = (RadioButton)findViewById(R.id.kPa_rb);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDaoData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	public void initDaoData(){
		sharePreUtil = new SharePreUtil(this);
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		lFamilyInfo = LFamilyInfoDao.getInstance().findLLFamilyInfoById(curFamilyId);
		// Any blood pressure unit other than the mmHg string is shown as kPa; weight and height
		// below follow the same either-or rule.
		if (lFamilyInfo.getBpUnit().equals(getString(R.string.mmhg_unit))) {
			mmHgRb.setChecked(true);
			kPaRb.setChecked(false);
		} else {
			mmHgRb.setChecked(false);
			kPaRb.setChecked(true);
		}
		if (lFamilyInfo.getWeightUnit().equals(getString(R.string.kg_unit))) {
			kgRb.setChecked(true);
			lbRb.setChecked(false);
		} else {
			kgRb.setChecked(false);
			lbRb.setChecked(true);
		}
		if (lFamilyInfo.getHeightUnit().equals(getString(R.string.meter_unit))) {
			mRb.setChecked(true);
			ftRb.setChecked(false);
		} else {
			mRb.setChecked(false);
			ftRb.setChecked(true);
		}
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the button just chosen in whichever group changed, so only that
				// group's unit field is set.
				switch (checkedId) {
				case R.id.kg_rb:
					lFamilyInfo.setWeightUnit(getString(R.string.kg_unit));
					break;
				case R.id.lb_rb:
					lFamilyInfo.setWeightUnit(getString(R.string.lb_unit));
					break;
				case R.id.m_rb:
					lFamilyInfo.setHeightUnit(getString(R.string.meter_unit));
					break;
				case R.id.ft_rb:
					lFamilyInfo.setHeightUnit(getString(R.string.ft_unit));
					break;
				case R.id.mmHg_rb:
					lFamilyInfo.setBpUnit(getString(R.string.mmhg_unit));
					break;
				case R.id.kPa_rb:
					lFamilyInfo.setBpUnit(getString(R.string.kPa_unit));
					break;
				default:
					break;
				}
				// Every change flags and saves the record locally; the server gets it only when
				// Back calls updateAccount.
				lFamilyInfo.setPendingSync(1);
				LFamilyInfoDao.getInstance().update(lFamilyInfo);
			}
		};
		weightRg.setOnCheckedChangeListener(onCheckedChangeListener);
		heightRg.setOnCheckedChangeListener(onCheckedChangeListener);
		bloodRg.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	@Override
	public void onBackPressed() {
		// Pushes the record with every unit change made here; the reply comes back through
		// dataResponse.
		requester.updateAccount(lFamilyInfo);
		super.onBackPressed();
	}
	

	/*--------------------- EventHandler and requet handler ------------------------*/
	@Subscribe 
	public void dataResponse(ResponseObject responseObject) {
		switch (responseObject.getType()) {
		case NConstants.REQUEST_UPDATEFAMILYACCOUNT:
			doAfterUpdateAccount(responseObject.getResponseCode());
			break;
		default:
			break;
		}
	}

	/**
	 * Only a success code clears the pending flag; on any other code the record stays flagged for
	 * a later sync.
	 */
	private void doAfterUpdateAccount(int responseCode) {
		if (responseCode == NConstants.RESPONSE_SUCCESS) {
			lFamilyInfo.setPendingSync(0);
			LFamilyInfoDao.getInstance().update(lFamilyInfo);
		}
	}

	final private int FLAG_UPDATE = 1;

	/**
	 * Bound to the thread that builds the activity, so reloads run there and not on the thread
	 * that posted the event.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FLAG_UPDATE:
				initDaoData();
				break;
			default:
				break;
			}
		};
	};
	
    @Subscribe 
    public void onUpdateUI(UpdateUiEvent event) {
		// Only account updates trigger a reload; other UI event types are ignored.
		if (event.type == NConstants.UI_TYPE__UPDATE_ACCOUNT) {
			Message msg = new Message();
			msg.what = FLAG_UPDATE;
			handler.sendMessage(msg);
		}
    }
}
