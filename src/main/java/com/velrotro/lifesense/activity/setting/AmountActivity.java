/*
 * Account screen that shows the signed-in family's username and opens the password and account
 * change screens. initData sets familyInfoDao and looks up LFamilyInfo by the family id held in
 * SharePreUtil. onResume uses that DAO, so initData must have run before the first onResume. Back
 * always returns to SettingActivity.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.List;

/**
 * 账户信息
 */
public class AmountActivity extends BaseActivity{

	private TextView email_TV;
	LFamilyInfo familyInfo;
	LFamilyInfoDao familyInfoDao;
	private TextView modify_password_TV;
	TextView modify_account_TV;
	DialogUtil dialogUtil;
	String tempAccount;
	List<Button> list;
	LinearLayout lyModifyPsw;
	LinearLayout lyModifyAcc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The record is looked up again on every resume, so a username saved elsewhere shows when
		// the user comes back.
		familyInfo = familyInfoDao.findLLFamilyInfoById(new SharePreUtil(this).getFamilyId());
		email_TV.setText(familyInfo.getUsername());
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.amount_layout);
		setTopText(R.string.title_amount);
		setRightButton(View.GONE);
		setLeftButton(R.drawable.selector_back, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		email_TV = (TextView) findViewById(R.id.email_TV);
		modify_password_TV = (TextView) findViewById(R.id.modify_password_TV);
		modify_account_TV = (TextView) findViewById(R.id.tv_modify_account);
		lyModifyPsw = (LinearLayout) findViewById(R.id.ly_modify_psw);
		lyModifyAcc = (LinearLayout) findViewById(R.id.ly_modify_acc);

		// Both rows send clicks to this activity's onClick, which tells them apart by view
		// reference.
		lyModifyPsw.setOnClickListener(this);
		lyModifyAcc.setOnClickListener(this);
		dialogUtil = DialogUtil.instance();
		
	}
	@Override
	protected void initListener() {
		super.initListener();
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == lyModifyPsw) {
			Intent intent = new Intent(this, ModifyPasswordActivity1.class);
			// The current password and family id go as the "psw" and "id" extras.
			intent.putExtra("psw", familyInfo.getPassword());
			intent.putExtra("id", familyInfo.getFamilyId());
			startActivity(intent);
		}else if(v==lyModifyAcc){
			Intent intent = new Intent(this, ModifyAccountActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		SharePreUtil shared = new SharePreUtil(this);
		familyInfoDao = LFamilyInfoDao.getInstance();
		familyInfo = familyInfoDao.findLLFamilyInfoById(shared.getFamilyId());
	}
	@Override
	public void onBackPressed() {
		// Instead of popping the back stack, back finishes this screen and explicitly starts
		// SettingActivity.
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		finish();
		startActivity(intent);
	}
}
