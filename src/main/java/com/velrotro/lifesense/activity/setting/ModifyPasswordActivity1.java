/*
 * Changes the account password from one form with fields for the old, new and confirmed password.
 * When the old-password field loses focus, a login request with its MD5 hash checks it, and
 * `checkPswFlag` routes that login response to an error dialog. On save, `checkData` validates the
 * input, the family record gets the new hash and is sent with `updateAccount`, and a 5000 ms timer
 * closes the loading dialog if no answer comes. Otto responses become `handler` messages on the UI
 * thread; success saves the record and hash locally, logs in again and returns to
 * `AmountActivity`.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 修改密码  
 * 
 */

public class ModifyPasswordActivity1 extends BaseActivity {

	// 修改处需要验证密码
	EditText etPsw ;
	EditText etNewPsw;
	EditText etConfirmPsw;
	Button btnSave;
	
	/**
	 * Loaded again on every `onResume`; `modifyProcess` writes the new hash into this object and
	 * sends it.
	 */
	LFamilyInfo curFamilyInfo;
	LFamilyInfoDao familyInfoDao;
	DialogUtil dialogUtil;
	SharePreUtil sharePreUtil;

	String newPsw;
	/**
	 * Set when a password-check login is sent, so the next login response is read as the result of
	 * that check and then cleared.
	 */
	boolean checkPswFlag = false;
	
	private final int MSG_INPUT_PSW = 0;
	private final int MSG_INPUT_CORRECT_PSW = 1;//密码不正确
	private final int MSG_PSW_DONOT_MATCH = 2;//密码不一致
	private final int MSG_UPLOAD_SUCCESS = 3;
	private final int MSG_NEW_OLD_SAME = 4;
	private final int MSG_INPUT_NEW_PSW = 5;
	private final int MSG_BACK = 7;
	private final int MSG_CHECK_PSW_FAILD = 8;
    TimerTask overTimeTask = null;
    Timer overTimer = null;
	/**
	 * Duration in milliseconds passed to `startOverTimer`, unlike the nearby `MSG_*` message
	 * codes.
	 */
	private final int OVER_TIME = 5000;
    private final int MSG_UPDATE_FAILD = 9;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCenterView(R.layout.activity_modity_psw);
		setTopText(R.string.title_modify_password);
		setRightButton(View.INVISIBLE);

		findViews();
		
		sharePreUtil = new SharePreUtil(this);
		dialogUtil = DialogUtil.instance();
		familyInfoDao = LFamilyInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
	}	


	/**
	 * @功能说明 上传出错的处理     
	 * @return void
	 */
	protected void updateFaild() {
		dialogUtil.showDialogSingleBtn(this, R.string.io_error, R.string.dialog_ok);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// Loading in `onResume` means the record that `modifyProcess` edits reflects the database
		// each time the screen returns.
		curFamilyInfo = familyInfoDao.findLLFamilyInfoById(sharePreUtil.getFamilyId());
	}

	private void findViews() {
		etPsw = (EditText) findViewById(R.id.et_psw);
		etNewPsw = (EditText) findViewById(R.id.et_new_psw);
		etConfirmPsw = (EditText) findViewById(R.id.et_confirm_new_psw);
		btnSave = (Button) findViewById(R.id.btn_save);
		
		btnSave.setOnClickListener(this);
		
		etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean isFocous) {
				if(isFocous == false){
					// Losing focus sends a login with the hash of the typed old password; a
					// `RESPONSE_ERROR` reply ends in `showPswErrorDialog`.
					String md5Psw = new MD5Util().getMD5ofStr(etPsw.getText().toString());
					String userName = sharePreUtil.getUserName().toLowerCase();
					requester.login(userName,
							md5Psw, sharePreUtil.getMobildId(userName));
					checkPswFlag = true;
				}
			}
		});
		
		etNewPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean isFocous) {
				if(isFocous == false){
					String tmpPsw = etNewPsw.getText().toString(); 
					// Only warns when the field is left; `checkData` enforces the same 6 to 16
					// range again before saving.
					if(tmpPsw.length() < 6 || tmpPsw.length() > 16){
						dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, R.string.password_length_error, R.string.confirm);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			modifyProcess();
			break;

		default:
			break;
		}
	}

	private void modifyProcess() {
		if (checkData()) {
			MD5Util util = new MD5Util();
			// The record is changed in memory here but written to the DAO only after the server
			// reports success.
			curFamilyInfo.setPassword(util.getMD5ofStr(newPsw));
			curFamilyInfo.setPendingSync(1);
			dialogUtil.showLoadingDialog(this);
			requester.updateAccount(curFamilyInfo);
			// 超时处理
			startOverTimer(OVER_TIME);
		}
	}


	/**
	 * Returns false at the first failed check, in this order: empty old password, wrong old
	 * password, empty new password, mismatched confirmation, new equal to old, length outside 6 to
	 * 16.
	 */
	private boolean checkData() {
		String uiPsw = etPsw.getText().toString().trim();
		if (uiPsw == null || uiPsw.equals("")) {
			 Message msg = new Message();
			 msg.what = MSG_INPUT_PSW;
			 handler.sendMessage(msg);
			return false;
		}
		
		
		// Compares against the hash stored in the DAO for the preferences family id, not against
		// `curFamilyInfo`.
		String psw = familyInfoDao.findLLFamilyInfoById(sharePreUtil.getFamilyId()).getPassword();
		if (!new MD5Util().getMD5ofStr(uiPsw).equals(psw)) {
			 Message msg = new Message();
			 msg.what = MSG_INPUT_CORRECT_PSW;
			 handler.sendMessage(msg);
			 return false;
		}
		
		newPsw = etNewPsw.getText().toString().trim();
		if (newPsw == null || newPsw.equals("")) {
			 Message msg = new Message();
			 msg.what = MSG_INPUT_NEW_PSW;
			 handler.sendMessage(msg);
			 return false;
		}
		
		String confirmPsw = etConfirmPsw.getText().toString().trim();
		//判断密码是否相同
		if (!newPsw.equals(confirmPsw)) {
			 Message msg = new Message();
			 msg.what = MSG_PSW_DONOT_MATCH;
			 handler.sendMessage(msg);
			 return false;
		}
		
		// Sameness is tested on hashes, because only the hash of the old password is known here.
		if(new MD5Util().getMD5ofStr(newPsw).equals(psw)){
			 Message msg = new Message();
			 msg.what = MSG_NEW_OLD_SAME;
			 handler.sendMessage(msg);
			 return false;
		}
		
		// Checked last, so a 5-character new password that equals the old one gets the "same"
		// message rather than the length error.
		if(newPsw.length() < 6 || newPsw.length() > 16){
			dialogUtil.showDialogSingleBtn(this, R.string.password_length_error, R.string.confirm);
			return false;
		}

		return true;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_INPUT_PSW: {
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this,
						R.string.password_null, R.string.confirm);
				break;
			}
			case MSG_INPUT_CORRECT_PSW:{
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this,
						R.string.input_correct_psw, R.string.confirm);
				break;
			}
			case MSG_PSW_DONOT_MATCH:{
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this,
						R.string.psw_not_match, R.string.confirm); 
				break;
			}
			case MSG_UPLOAD_SUCCESS:{
				stopOverTimer();
				dialogUtil.dismissDialog();
				familyInfoDao.update(curFamilyInfo);
				// Preferences receive the hash here, not the plain text.
				sharePreUtil.putPsw(curFamilyInfo.getPassword());
				// Logs in again after the password change.
				NetworkUtil.getInstance(myApplication).reLogin();
				Button btn = dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this, 
						R.string.psw_mod_success, R.string.confirm);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogUtil.dismissDialog();
						Intent intent = new Intent();
						intent.setClass(ModifyPasswordActivity1.this, AmountActivity.class);
						finish();
						startActivity(intent);
					}
				});
				break;
			}
			case MSG_NEW_OLD_SAME:{
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this,
						R.string.new_old_not_same, R.string.confirm); 
				break;
			}
			case MSG_INPUT_NEW_PSW:{
				dialogUtil.showDialogSingleBtn(ModifyPasswordActivity1.this,
						R.string.text_modify_pwd_tip1, R.string.confirm); 
				break;
			}
			case MSG_BACK:{
				// The first returned button leaves for `AmountActivity` without saving; the second
				// runs `modifyProcess` with the current input.
				List<Button> btns = DialogUtil.showDialogTwoBtn(ModifyPasswordActivity1.this,
						R.string.tips_save,R.string.cancel, R.string.dialog_ok);
				btns.get(0).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ModifyPasswordActivity1.this, AmountActivity.class);
						finish();
						startActivity(intent);
					}
				});
				
				btns.get(1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击时已经有dialog显示
						modifyProcess();
					}
				});
				break;
			}
			case MSG_CHECK_PSW_FAILD:{
				showPswErrorDialog();
				break;
			}
			case MSG_UPDATE_FAILD:{
				updateFaild();
				break;
			}
			}
		};
	};

	/**
	 * @功能说明 处理响应的数据    
	 * @return void
	 */
	@Subscribe
	public void dataResponse(ResponseObject responseObject) {
		int type = responseObject.getType();

		// Each request type goes to its own handler; other types are ignored.
		switch (type) {
		case NConstants.REQUEST_UPDATEFAMILYACCOUNT: // 更新账号
			doAfterUpdateAccount(responseObject);
			break;

		case NConstants.REQUEST_LOGIN: // login功能请求
			doAfterReLogin(responseObject);
			break;

		case NConstants.REQUEST_UPLOADDATA: // 上传数据
			doAfterUpload(responseObject);
			break;

		default:
			break;
		}
	}
	
	/**
	 * @功能说明 更新账户之后的处理
	 * @return void
	 */
	private void doAfterUpdateAccount(ResponseObject responseObject) {
		// Any code other than success, error codes included, shows the input/output error dialog.
		if (responseObject.getResponseCode() == NConstants.RESPONSE_SUCCESS) {
			Message msg = new Message();
			msg.what = MSG_UPLOAD_SUCCESS; 
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = MSG_UPDATE_FAILD; 
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * @功能说明 重新登录之后的相关处理 
	 * @return void
	 */
	private void doAfterReLogin(ResponseObject responseObject) {
		int responseCode = responseObject.getResponseCode();
		// Only a login sent by the focus check is acted on, and only its `RESPONSE_ERROR` code;
		// the flag is then cleared whatever the code was.
		if(checkPswFlag){
			switch(responseCode){
			case NConstants.RESPONSE_ERROR:{
				Message msg = new Message();
				msg.what = MSG_CHECK_PSW_FAILD;
				handler.sendMessage(msg);
				break;
			}
			}
			checkPswFlag = false;
		}
		else{
			switch (responseCode) {

			}
		}
	}

	/**
	 * @功能说明 上传数据后的处理     
	 * @return void
	 */
	private void doAfterUpload(ResponseObject responseObject) {
		// An upload success is handled the same way as an account update success.
		int responseCode = responseObject.getResponseCode();
		switch(responseCode){
		case NConstants.RESPONSE_SUCCESS:{//发送成功
			Message msg = new Message();
			msg.what = MSG_UPLOAD_SUCCESS; 
			handler.sendMessage(msg);
			break;
		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending timeout when the screen pauses, so it cannot fire while the activity
		// is in the background.
		stopOverTimer();
	}
	
	/**
	 * @功能说明 开启超时定时器    
	 * @param time  -定时时长
	 * @return void
	 */
    private void startOverTimer(int time) {
    	stopOverTimer();
    	
        overTimer = new Timer();
        overTimeTask = new TimerTask() {
            public void run() {
            	overTimeToDo();
            }
        };
        // `Timer` runs the task once on its own thread after `time` ms.
        overTimer.schedule(overTimeTask, time);
    }

    /**
     * @功能说明 停止超时定时器      
     * @return void
     */
    private void stopOverTimer() {
    	if(overTimer != null){
    		overTimer.cancel();
    		overTimer = null;
    	}
    	if(overTimeTask != null){
    		overTimeTask.cancel();
    		overTimeTask = null;
    	}
	}

	/**
	 * @功能说明 超时之后的动作    
	 * @return void
	 */
	private void overTimeToDo() {
		// Called from the `Timer` thread and uses `DialogUtil`'s static `dismissDialog`.
		DialogUtil.dismissDialog();
	}


	@Override
	public void onBackPressed() {
		// With an empty old-password field, back leaves at once; otherwise `MSG_BACK` asks whether
		// to save first.
		if (etPsw.getText().toString().trim().equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, AmountActivity.class);
			finish();
			startActivity(intent);
		}
		else{
			Message msg = new Message();
			msg.what = MSG_BACK; 
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * @功能说明 -显示密码错误的对话提示框   
	 * @return void
	 */
	private void showPswErrorDialog() {
		// Closes any dialog already open before showing the error, and its button clears the
		// old-password field and focuses it again for another try.
		dialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(
				ModifyPasswordActivity1.this,
				R.string.input_correct_psw, R.string.confirm);
		btn.setOnClickListener(new View.OnClickListener() {
			// 对话提示框的对应动作
			@Override
			public void onClick(View arg0) {
				etPsw.setText("");
				etPsw.requestFocus();
				dialogUtil.dismissDialog();
			}
		});
	}
}
