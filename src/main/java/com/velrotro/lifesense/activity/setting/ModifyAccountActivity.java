/*
 * Changes the signed-in account name after re-checking the current password with the server.
 * Saving first logs in again with the stored account and the MD5 of the typed password. If that
 * succeeds, it asks the server whether the new name is taken; if the name is free, it sends the
 * family record with the new name. Only after that update succeeds is the name written to the
 * local database and preferences. Each step is chained through the Otto subscriber onResponse,
 * which routes replies to doAfter methods that post message codes to the handler; the handler then
 * shows dialogs and starts the next request. The userName field carries the lowercased new name
 * across these asynchronous steps.
 */
package com.velrotro.lifesense.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

/**
 * 修改账号UI界面
 *
 */
public class ModifyAccountActivity extends BaseActivity {

	EditText etNewAccount;
	EditText etPsw;
	Button btnSave;
	SharePreUtil sharePreUtil;
	LFamilyInfoDao familyInfoDao;
	LFamilyInfo curFamilyInfo;
	DialogUtil dialogUtil;
	String userName;
	/**
	 * Handler message codes; the values are distinct so the handler switch can tell each outcome
	 * apart.
	 */
	private final int MSG_NAME_EXIST = 0;
	private final int MSG_NOT_EXIST = 1;
	private final int MSG_UPLOAD_SUCCESS = 3;

	private final int SHOW_PSW_ERROR_DIALOG = 123;

	// 修改账号相关信息
	private final int UPDATE_ACCOUNT_SUCCESS = 9;
	private final int UPDATE_ACCOUNT_FAILD = 11;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_modify_account);
		setTopText(R.string.text_account_edit);
		findViews();
		familyInfoDao = LFamilyInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
		dialogUtil = DialogUtil.instance();
		setRightButton(4);
	}

	/**
	 * Used for any login reply other than success or wrong password, and for a failed account
	 * update. It closes the loading dialog before showing the error.
	 */
	protected void showFaildDialog() {
		dialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.io_error,
				R.string.dialog_ok);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogUtil.dismissDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on each resume makes curFamilyInfo mirror the stored record, dropping any
		// username set in memory by an update that did not complete.
		curFamilyId = sharePreUtil.getFamilyId();
		curFamilyInfo = LFamilyInfoDao.getInstance().findLLFamilyInfoById(
				curFamilyId);
	}

	@SuppressWarnings("deprecation")
	private void modifyAccount() {
		// The name set here is only in memory and marked pending (1). The database and preferences
		// keep the old name until the server confirms, in updateAccoutLocal.
		userName = userName.toLowerCase();
		curFamilyInfo.setUsername(userName);
		curFamilyInfo.setPendingSync(1); // 表示待同步
		requester.updateAccount(curFamilyInfo);
		dialogUtil.dismissDialog();
		dialogUtil.showLoadingDialog(this);

	}

	@SuppressWarnings("deprecation")
	private void updateAccoutLocal() {

		// Runs only after the server accepted the update, so the record is marked synced (0)
		// before it is written. The preference also changes, so the equality check in doAfterLogin
		// and later logins see the new name.
		curFamilyInfo.setPendingSync(0); // 表示标记为已同步
		familyInfoDao.update(curFamilyInfo);

		sharePreUtil.putUserName(userName); // 将新的账号更新到perference中

		dialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.modify_account_success,
				R.string.confirm);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogUtil.dismissDialog();
				finish();
			}
		});
	}

	private void findViews() {
		etNewAccount = (EditText) findViewById(R.id.et_new_acctount);
		etPsw = (EditText) findViewById(R.id.et_psw);
		btnSave = (Button) findViewById(R.id.btn_save);
		// The activity itself receives the click and dispatches on the view id in onClick.
		btnSave.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		super.onClick(v);
		// The loading dialog appears for every click before the id is checked; the no-network
		// branch dismisses it before showing its own dialog.
		dialogUtil.showLoadingDialog(this);
		switch (v.getId()) {
		case R.id.btn_save:

			boolean mobileIsAvailable = NetworkUtil
					.mobileIsAvailable(getApplicationContext());
			boolean wifikIsAvailable = NetworkUtil
					.wifikIsAvailable(getApplicationContext());
			userName = etNewAccount.getText().toString();
			// Lowercasing makes names that differ only in case compare equal in the later checks,
			// for example "Foo" and "foo".
			userName = userName.toLowerCase();
			
			if (TextUtils.isEmpty(userName)) {
				dialogUtil.showDialogSingleBtn(this, R.string.email_null,
						R.string.btn_ok);
			} else {
				if (mobileIsAvailable || wifikIsAvailable) // 网络可用
				{
					// This local shadows the field. The login uses the stored current account,
					// while the field keeps the new name for doAfterLogin.
					String userName = sharePreUtil.getUserName();
					userName = userName.toLowerCase();
					String psw = etPsw.getText().toString();

					// The password is sent as its MD5 digest. Only a successful login reply lets
					// the change go on, in doAfterLogin.
					psw = new MD5Util().getMD5ofStr(psw); // 对密码进行MD5加密

					requester.login(userName, psw,
							sharePreUtil.getMobildId(userName));

				} else // 网络不可用
				{
					dialogUtil.dismissDialog();
					Button netConnectBtn = dialogUtil.showDialogSingleBtn(this,
							R.string.check_network, R.string.dialog_ok);
					netConnectBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogUtil.dismissDialog();
						}
					});
				}

			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		int type = responseObject.getType();

		// Replies of any other type are ignored.
		switch (type) {
		case NConstants.REQUEST_EXISTUSERNAME:
			doAfterCheckUserName(responseObject);
			break;
		case NConstants.REQUEST_UPLOADDATA:
			doAfterUploadData(responseObject);
			break;

		case NConstants.REQUEST_LOGIN:
			doAfterLogin(responseObject);
			break;

		case NConstants.REQUEST_UPDATEFAMILYACCOUNT: // 修改账号信息
			doAfterUpdateAccount(responseObject);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void doAfterUpdateAccount(ResponseObject responseObject) {
		// Any code other than success counts as failure and leads to the I/O error dialog.
		if (responseObject.getResponseCode() == NConstants.RESPONSE_SUCCESS) {
			Message msg = new Message();
			msg.what = UPDATE_ACCOUNT_SUCCESS;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = UPDATE_ACCOUNT_FAILD;
			handler.sendMessage(msg);
		}
	}

	private void doAfterLogin(ResponseObject responseObject) {
		int responseCode = responseObject.getResponseCode();
		RLog.w("login-code", responseCode + "");

		switch (responseCode) {

		case NConstants.RESPONSE_SUCCESS:
			userName = userName.toLowerCase();
			if (userName.equals(sharePreUtil.getUserName())) // 和旧账号一样的话，直接提示用户已经存在
			{
				Message msg = new Message();
				msg.what = MSG_NAME_EXIST;
				handler.sendMessage(msg);
				return;
			}
			// A different name is checked with the server. The reply arrives as
			// REQUEST_EXISTUSERNAME and reaches doAfterCheckUserName.
			requester.checkUserNameExisted(userName);
			dialogUtil.dismissDialog();
			dialogUtil.showLoadingDialog(this);

			break;

		// RESPONSE_ERROR is treated as a wrong password; every other non-success code goes to the
		// general failure dialog.
		case NConstants.RESPONSE_ERROR:
			RLog.w("login-code", "psw error");
			Message msg = new Message();
			msg.what = SHOW_PSW_ERROR_DIALOG;
			handler.sendMessage(msg);
			break;

		default:
			handler.sendEmptyMessage(UPDATE_ACCOUNT_FAILD);
			break;
		}

	}

	private void showPswErrorDialog() {
		dialogUtil.dismissDialog();
		Button btn = dialogUtil.showDialogSingleBtn(this, R.string.psw_error,
				R.string.dialog_ok);
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialogUtil.dismissDialog();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void doAfterUploadData(ResponseObject
			responseObject) {
		int responseCode = responseObject.getResponseCode();

		switch (responseCode) {
		// Only a successful upload is acted on; the handler then marks the current record synced
		// and writes it.
		case NConstants.RESPONSE_SUCCESS:
			Message msg = new Message();
			msg.what = MSG_UPLOAD_SUCCESS;
			handler.sendMessage(msg);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void doAfterCheckUserName(ResponseObject responseObject) {

		// Only RESPONSE_NAME_USED blocks the change. Any other reply, including an error, counts
		// as the name being free and leads to modifyAccount.
		if (responseObject.getResponseCode() == NConstants.RESPONSE_NAME_USED) // 账号已经存在
		{
			Message msg = new Message();
			msg.what = MSG_NAME_EXIST;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = MSG_NOT_EXIST;
			handler.sendMessage(msg);
		}
	}

	@SuppressWarnings("deprecation")
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NAME_EXIST:
				dialogUtil.dismissDialog();
				Button btn = dialogUtil.showDialogSingleBtn(
						ModifyAccountActivity.this, R.string.user_is_exist,
						R.string.confirm);
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing the field makes the user type a different name before saving
						// again.
						etNewAccount.setText("");
						dialogUtil.dismissDialog();
					}
				});
				break;
			case MSG_NOT_EXIST:
				modifyAccount();
				break;

			case SHOW_PSW_ERROR_DIALOG:
				showPswErrorDialog();
				break;

			case MSG_UPLOAD_SUCCESS:

				curFamilyInfo.setPendingSync(0);
				familyInfoDao.update(curFamilyInfo);
				break;

			// 修改账号成功
			case UPDATE_ACCOUNT_SUCCESS:
				updateAccoutLocal();
				break;

			// 修改账号失败
			case UPDATE_ACCOUNT_FAILD:
				showFaildDialog();
				break;

			}

		}
	};

}
