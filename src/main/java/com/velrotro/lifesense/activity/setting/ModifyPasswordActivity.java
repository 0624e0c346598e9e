/*
 * Changes the account password as a three-step wizard that reuses one text field, with `stepIndex`
 * choosing what the next button checks. Step 1 compares the input with the password kept in
 * `SharePreUtil`. Step 2 takes a new password of 6 to 16 characters that differs from the old one.
 * Step 3 confirms it, stores its MD5 hash in the family record and uploads that record. Network
 * results reach `dataResponse` through an Otto subscription and are turned into messages for
 * `handler`, which shows the dialogs and, on success, saves the record and the new password.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

/***
 * 
 * @desc 此类提供修改密码的功能
 */
public class ModifyPasswordActivity extends BaseActivity {
	
	EditText etPsw;
	TextView forget_password_TV;
	TextView tvPsw;
	/**
	 * Stored password read in `onCreate`; the step 1 input and the step 2 new password are both
	 * compared with it as plain strings.
	 */
	String oldPsw = "";
	String famId = "";
	String oldPswCom = "";
	String newPsw = "";
	String newPswComfirm = "";
	/**
	 * Ranges over 1 to 3; only `initStep2` and `initStep3` advance it, and nothing moves it back.
	 */
	int stepIndex = 1;
	LFamilyInfoDao familyInfoDao;
	LFamilyInfo family;
	DialogUtil dialogUtil;
	/**
	 * Delay in milliseconds before the timeout message; `OVER_TIME` below is the message code, not
	 * a duration.
	 */
	private final int OVER_TIMER = 10000;
	/**
	 * The three codes are the `what` values that `dataResponse` and `nextListener` post to
	 * `handler`.
	 */
	private final int FORGETPSW_SUCCESS = 0;
	private final int MODIFY_PSW_SUCCESS = 1;
	private final int OVER_TIME = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read once per creation, so a password saved later only counts after the activity is
		// created again.
		oldPsw = new SharePreUtil(this).getPsw();
		// The record updated in step 3 comes from this `"id"` extra, while the forgot-password
		// link looks the account up by the family id in preferences.
		famId = intent.getStringExtra("id");
		dialogUtil = DialogUtil.instance();
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.modify_password_layout);
		setTopText(R.string.title_modify_password);
		setLeftButton(R.drawable.selector_back);
		setRightButton(R.drawable.selector_btn_next, 0, nextListener);
		tvPsw = (TextView) findViewById(R.id.tv_psw);
		etPsw = (EditText) findViewById(R.id.et_psw);
		forget_password_TV = (TextView) findViewById(R.id.forget_password_TV);
		forget_password_TV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The family id in preferences picks the record whose username goes to the
				// forgot-password request; its result comes back through `dataResponse`.
				sharePreUtil = new SharePreUtil(ModifyPasswordActivity.this);
				LFamilyInfoDao familyInfoDao = LFamilyInfoDao.getInstance();
				LFamilyInfo info = familyInfoDao.findLLFamilyInfoById(sharePreUtil.getFamilyId());
				String name = info.getUsername();
				requester.forgetPassword(name);
			}});
	}
	
	View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (stepIndex) {
			case 1:
				oldPswCom = etPsw.getText().toString().trim();
				makeLog("id:" + famId);
				// Plain comparison of the trimmed input with the stored value; a match moves to
				// step 2, a mismatch clears the field after the dialog.
				if (oldPswCom.equals(oldPsw)) {
					initStep2();
				} else {
					Button btn = mDialogUtil.showDialogSingleBtn(
							ModifyPasswordActivity.this, R.string.old_psw_error,
							R.string.dialog_ok);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							etPsw.setText("");
							dialogUtil.dismissDialog();
						}
					});
				}
				
				break;
			case 2:
				newPsw = etPsw.getText().toString().trim();
				if (!newPsw.equals("")) {
					// Example: with old password "abc123", input "pass99" (6 characters,
					// different) goes to step 3, while "pass9" (5 characters) gets the length
					// error.
					if (!oldPsw.equals(newPsw) && newPsw.length() >= 6 && newPsw.length() <= 16) {
						initStep3();
					} else if(newPsw.length() >= 6 && newPsw.length() <= 16){
						if (oldPsw.equals(newPsw)) {
							Button btn = mDialogUtil.showDialogSingleBtn(
									ModifyPasswordActivity.this, R.string.new_old_not_same,
									R.string.dialog_ok);
							btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									etPsw.setText("");
									dialogUtil.dismissDialog();
								}
							});
						}
					}
					else {
						Button btn = mDialogUtil.showDialogSingleBtn(
								ModifyPasswordActivity.this, R.string.psw_length_error,
								R.string.dialog_ok);
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etPsw.setText("");
								dialogUtil.dismissDialog();
							}
						});
					}
				} else {
					Button btn = mDialogUtil.showDialogSingleBtn(
							ModifyPasswordActivity.this, R.string.password_null,
							R.string.dialog_ok);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							etPsw.setText("");
							dialogUtil.dismissDialog();
						}
					});
				}
				break;
			case 3:
				newPswComfirm = etPsw.getText().toString().trim();
				// The confirmation must equal the step 2 value exactly; on mismatch the field is
				// not cleared and the wizard stays at step 3.
				if (newPswComfirm.equals(newPsw)) {
					familyInfoDao = LFamilyInfoDao.getInstance();
					family = familyInfoDao.findLLFamilyInfoById(famId);
					MD5Util util = new MD5Util();
					// Only the MD5 hash goes into the record; `pendingSync` 1 marks it unsynced
					// until the upload success handler sets it back to 0.
					String md5newPsw = util.getMD5ofStr(newPsw);
					family.setPassword(md5newPsw);
					family.setPendingSync(1);
					requester.uploadData(getApplicationContext(), family,
							null, null, null, null, null, null, null);
					dialogUtil.showLoadingDialog(ModifyPasswordActivity.this);
					Message msg = new Message();
					msg.what = OVER_TIME;
					// If no dialog has been dismissed within 10000 ms, the `OVER_TIME` branch
					// closes the loading dialog.
					handler.sendMessageDelayed(msg, OVER_TIMER);
				} else {
					Button btn = mDialogUtil.showDialogSingleBtn(
							ModifyPasswordActivity.this, R.string.psw_not_match,
							R.string.dialog_ok);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogUtil.dismissDialog();
						}
					});
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 功能说明：处理UI
	 */
	Handler handler = new Handler() {
		// Runs on the thread that built the activity, so dialogs raised from network callbacks are
		// shown from the UI thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FORGETPSW_SUCCESS:
				Button btn = mDialogUtil.showDialogSingleBtn(
						ModifyPasswordActivity.this, R.string.forget_psw,
						R.string.dialog_ok);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogUtil.dismissDialog();
					}
				});
				break;
			case MODIFY_PSW_SUCCESS:
				// Depends on `family` and `familyInfoDao` having been set in step 3 before the
				// upload response arrives.
				family.setPendingSync(0);
				familyInfoDao.update(family);
				// The plain new password replaces the stored one, so it becomes `oldPsw` the next
				// time the activity is created.
				new SharePreUtil(ModifyPasswordActivity.this).putPsw(newPsw);
				Button btn1 = mDialogUtil.showDialogSingleBtn(
						ModifyPasswordActivity.this, R.string.psw_mod_success,
						R.string.dialog_ok);
				btn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new SharePreUtil(ModifyPasswordActivity.this)
								.putPsw(newPsw);
						dialogUtil.dismissDialog();
						startActivity(new Intent().setClass(
								ModifyPasswordActivity.this,
								SettingActivity.class));
					}
				});
				break;
			case OVER_TIME:
				// Dismisses only when the loading dialog is still showing, so a dialog that is
				// already closed is left alone.
				if(dialogUtil.getIsShowing()){
					dialogUtil.dismissDialog();
					makeLog("超时");
				}
				break;
			}
		};
	};

	/**
	 * Clears the shared field and changes the prompt, so the same `EditText` now collects the new
	 * password.
	 */
	private void initStep2() {
		stepIndex = 2;
		tvPsw.setText(R.string.text_modify_pwd_tip1);
		etPsw.setText("");
	}

	private void initStep3() {
		stepIndex = 3;
		tvPsw.setText(R.string.text_modify_pwd_tip2);
		etPsw.setText("");
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void initData() {
		super.initData();
	}
	
	/**
	 * @desc 对应请求结果准备界面
	 * @param responseObject
	 */
	@Subscribe
	public void dataResponse(ResponseObject responseObject) {
		// Only `RESPONSE_SUCCESS` codes post a message; any other code for these requests gets no
		// visible reaction.
		if(responseObject.getType() == NConstants.REQUEST_FORGETPASSWORD){
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS: // 成功
				Message msg = new Message();
				msg.what = FORGETPSW_SUCCESS;
				handler.sendMessage(msg);
				break;
			}
		}
		
		else if(responseObject.getType() == NConstants.REQUEST_UPLOADDATA){
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS://修改密码成功
				Message msg = new Message();
				msg.what = MODIFY_PSW_SUCCESS;
				handler.sendMessage(msg);
				break;
			}
		}//上传数据成功     修改密码成功
		
	}

}
