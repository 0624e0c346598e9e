/*
 * Runs the account login screen. It checks the typed email and password and sends an MD5-hashed
 * password through the inherited requester. The results come back as Otto events in onResponse and
 * onErrorResponse, which post messages to handler. For an account not yet logged on this device,
 * handler starts init_sync; init_sync and doAfterInitData then call each other, downloading data
 * in rounds until all four per-user sync timestamps read "-1". The chain ends with
 * MSG_INIT_SUCCESS, MSG_REMEMBER_LOGININFO and rememberLoginInfo, which saves preferences and
 * opens the main page, with userName, familyId, uid, mRespError and downloadDialog shared along
 * the way.
 */
package com.velrotro.lifesense.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.IntroductionActivity;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.setting.ForgetPswActivity;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.ErrorResponseEvent;
import com.velrotro.lifesensen.network.model.InitDownloadObj;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.utils.Util;

import java.util.List;
import java.util.Locale;

/**
 * Passes itself to setOnClickListener, so the OnClickListener that onClick overrides must come
 * from BaseActivity.
 */
public class LoginActivity extends BaseActivity {
	private static final int MSG_REMEMBER_LOGININFO = 4;
	public static final String TAG = "LoginActivity";
	EditText etUserName, etPsw;
	Button btnLogin, btnSignUp;
	ImageView ivFgName;
	TextView tvForgetPsw;
	/**
	 * userName and psw are set by checkData and normalised again in loginIn, so later steps read
	 * the last submitted login, not the live field text. familyId stays empty until
	 * doAfterInitData or MSG_REMEMBER_LOGININFO fills it.
	 */
	String userName, psw, familyId;
	protected String uid;
	CheckBox cbRemenber;
	SharePreUtil sharePreUtil;
	DialogUtil dialogUtil;
	ProgressDialog downloadDialog;
	/**
	 * Set true once a login request is sent and set false again in rememberLoginInfo.
	 */
	boolean backFlag = false;
	/**
	 * These message codes, together with MSG_REMEMBER_LOGININFO (4) and FLAG_IO_ERROR (111), must
	 * stay distinct because handler switches on them.
	 */
	private final int MSG_SUCCESS = 0, MSG_PSWERROR = 2,
			MSG_INIT_SUCCESS = 3;
	LFamilyInfoDao lFamilyInfoDao = LFamilyInfoDao.getInstance();
	LMemberInfoDao lMemberInfoDao = LMemberInfoDao.getInstance();
	LWeightInfoDao lWeightInfoDao = LWeightInfoDao.getInstance();
	LHeightInfoDao lHeightInfoDao = LHeightInfoDao.getInstance();
	LHealthAdviceDao lHealthAdviceDao = LHealthAdviceDao.getInstance();
	LBloodPressureInfoDao lBloodPressureInfoDao = LBloodPressureInfoDao
			.getInstance();
	LDeviceInfoDao lDeviceInfoDao = LDeviceInfoDao.getInstance();
	LDeviceUserInfoDao lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
	LFamilyInfoDao familyInfoDao;
	boolean isAutoLogin = true;
	/**
	 * Counts error events since the last response of any kind: onResponse resets it to zero, and
	 * onErrorResponse uses it to cap init-download retries.
	 */
	private int mRespError;

	/**
	 * Holds the first argument of a successful login response.
	 */
	private String bindFlag;
	private String language;
	private final int FLAG_IO_ERROR = 111;
	LMemberInfoDao memberInfoDao;
	LSportInfoDao lSportInfoDao;
	int iCount;
	TextView serverNameTv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopVisable(View.GONE);
		this.setCenterView(R.layout.activity_login);
		Locale locale = Locale.getDefault();
		// The language code alone selects the zh-specific behaviour of the sign-up button and the
		// back key.
		language = locale.getLanguage();
		initManager();
		initViews();
		if (sharePreUtil.getRemenber()) {
			cbRemenber.setChecked(true);
			fillAccountInfo();
		} else
			cbRemenber.setChecked(false);
		// Opens the introduction on top of the login screen only on the first launch, because the
		// flag is cleared right after.
		if (sharePreUtil.getIsFirst()) {
			Intent intent = new Intent(this, IntroductionActivity.class);
			startActivity(intent);
			sharePreUtil.setIsFirst(false);
		}
		serverNameTv = (TextView) findViewById(R.id.server_name);
		// Labels the backend in development and test modes; in production the label is hidden.
		switch (BaseUrlContents.mode) {
		case DEVELOPMENT:
			if (BaseUrlContents.isChn) {
				serverNameTv.setText("研发服务器");
			} else {
				serverNameTv.setText("Amazon");
			}
			break;
		case TEST:
			if (BaseUrlContents.isChn) {
				serverNameTv.setText("测试服务器");
			} else {
				serverNameTv.setText("Amazon");
			}
			break;
		case PRODUCTION:
			serverNameTv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * The username must be written before the password, because the TextWatcher added in initViews
	 * blanks etPsw on every username change; in the reverse order the password field would end up
	 * empty. A stored name starting with "_baidu_" is not copied into either field.
	 */
	private void fillAccountInfo() {
		if (!sharePreUtil.getUserName().startsWith("_baidu_")) {
			etUserName.setText(sharePreUtil.getUserName());
			etPsw.setText(sharePreUtil.getRawPWD());
		}
	}

	/**
	 * Must run before initViews, since the checkbox listener and the remember check there use
	 * sharePreUtil.
	 */
	public void initManager() {
		familyInfoDao = LFamilyInfoDao.getInstance();
		memberInfoDao = LMemberInfoDao.getInstance();
		lSportInfoDao = LSportInfoDao.getInstance();
		dialogUtil = DialogUtil.instance();
		sharePreUtil = new SharePreUtil(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// The password field is cleared when the activity was started with MODIFY_PSW set, or when
		// the stored pswChanged flag is on. The flag case also wipes the stored hash and resets
		// the flag, so it acts only once.
		boolean modifyFlag = intent.getBooleanExtra("MODIFY_PSW", false);
		if (modifyFlag) {
			etPsw.setText("");
		}
		if (sharePreUtil.getPswChanged()) {
			sharePreUtil.putPsw("");
			sharePreUtil.putPswChanged(false);
			etPsw.setText("");
		}
	}

	private void initViews() {
		etUserName = (EditText) findViewById(R.id.et_username);
		etPsw = (EditText) findViewById(R.id.et_psw);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnSignUp = (Button) findViewById(R.id.btn_signup);
		ivFgName = (ImageView) findViewById(R.id.iv_forgetpsw);
		tvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw);
		cbRemenber = (CheckBox) findViewById(R.id.cb_remenber);

		// In zh the sign-up button is relabelled, and onClick sends it to SelectLoginTypeActivity
		// instead of sign-up.
		if (language.equals("zh")) {
			btnSignUp.setText(R.string.login_return);
		}

		btnLogin.setOnClickListener(this);
		btnSignUp.setOnClickListener(this);
		tvForgetPsw.setOnClickListener(this);
		cbRemenber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking wipes the stored username, password hash and remember flag at once.
				// Checking only sets the flag; the credentials are written by rememberLoginInfo
				// after a successful login.
				if (!cbRemenber.isChecked()) {
					sharePreUtil.putPsw("");
					sharePreUtil.putUserName("");
					sharePreUtil.putRemenber(false);
				} else {
					sharePreUtil.putRemenber(true);
				}
			}
		});

		// The checkbox listener is already registered here, so setChecked(true) on an unchecked
		// box also stores the remember flag. The TextWatcher is added only below, so filling the
		// fields here leaves the password in place.
		if (sharePreUtil.getRemenber()) {
			cbRemenber.setChecked(true);
			fillAccountInfo();
		} else
			cbRemenber.setChecked(false);

		// Any change to the username, including setText from code, clears the password field.
		etUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etPsw.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onBackPressed() {
		if (language.equals("zh")) {
			Intent intent = new Intent(this, SelectLoginTypeActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Outside zh, the back key turns off auto-login and exits the whole app through
			// MyApplication.
			sharePreUtil.putIsAutoLogin(false);
			MyApplication myApplication = (MyApplication) this.getApplication();
			myApplication.exit();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_forget_psw:
			Intent intent = new Intent();
			intent.putExtra("email", etUserName.getText().toString());
			intent.setClass(LoginActivity.this, ForgetPswActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_signup:
			if (language.equals("zh")) {
				Intent startIntent = new Intent(this,
						SelectLoginTypeActivity.class);
				startActivity(startIntent);
				finish();
			} else {
				// Sign-up outside zh needs a network; the progress dialog is closed before this
				// screen finishes.
				if (NetworkUtil.checkNetwork(LoginActivity.this)) {
					Intent signUpIntent = new Intent(LoginActivity.this,
							SignUpActivity.class);
					startActivity(signUpIntent);
					if (downloadDialog != null && downloadDialog.isShowing()) {
						downloadDialog.dismiss();
					}
					finish();
				} else {
					dialogUtil.showDialogSingleBtn(LoginActivity.this,
							R.string.check_network, R.string.dialog_ok);
				}
			}
			break;
		case R.id.btn_login:
			if (checkData()) {
				loginIn();
			}
			break;
		default:
			break;
		}
	}

	public void loginIn() {
		psw = psw.toLowerCase();
		sharePreUtil.putIsAutoLogin(true);

		userName = userName.replace(" ", "");
		if (!NetworkUtil.checkNetwork(LoginActivity.this)) {
			dialogUtil.showDialogSingleBtn(LoginActivity.this,
					R.string.check_network, R.string.dialog_ok);
			return;
		} else {
			requester.login(userName, psw, sharePreUtil.getMobildId(userName));
			// The loading dialog is shown only when no download progress dialog has been created
			// yet.
			if (downloadDialog == null) {
				dialogUtil.showLoadingDialog(LoginActivity.this,
						R.string.load_login_in);
			}
			backFlag = true;
		}
	}

	private boolean checkData() {
		// Stops at the first failed check and shows its dialog. userName is already set even on
		// failure, and the hash is taken from the trimmed password while the emptiness test looks
		// at the untrimmed text.
		userName = etUserName.getText().toString().trim().toLowerCase();
		if ("".equals(userName)) {
			dialogUtil.showDialogSingleBtn(LoginActivity.this,
					R.string.email_null, R.string.dialog_ok);
			return false;
		}
		String checkPsw = etPsw.getText().toString();
		psw = md5Util.getMD5ofStr(checkPsw.trim());
		if ("".equals(checkPsw)) {
			dialogUtil.showDialogSingleBtn(LoginActivity.this,
					R.string.enter_psw, R.string.dialog_ok);
			return false;
		}
		if (!NetworkUtil.checkNetwork(LoginActivity.this)) {
			dialogUtil.showDialogSingleBtn(LoginActivity.this,
					R.string.check_network, R.string.dialog_ok);
			return false;
		}
		return true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the progress dialog whenever the screen leaves the foreground; setProgressBar
		// shows it again if a later step needs it.
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	/**
	 * Returns true only when a context is given and an active network exists and reports itself
	 * available; a null context gives false.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 网络请求回调
	 * 
	 * @param responseObject
	 */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// Because every response resets the count, the retry limit in onErrorResponse applies only
		// to consecutive errors.
		mRespError = 0;
		switch (responseObject.getType()) {
		// login request
		case NConstants.REQUEST_LOGIN:
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				bindFlag = responseObject.getArg1();
				handler.sendEmptyMessage(MSG_SUCCESS);
				break;
			case NConstants.RESPONSE_ERROR:
			case NConstants.RESPONSE_ACCOUNT_NOTFOUND:
				handler.sendEmptyMessage(MSG_PSWERROR);
				break;
			// A server error is reported here directly, without going through handler, and the
			// loading dialog is closed.
			case NConstants.RESPONSE_ERROR_SERVER:
				makeToast(R.string.io_error);
				DialogUtil.dismissDialog();
				break;
			default:
				break;
			}
			break;
		// initial data download
		case NConstants.REQUEST_INITDOWNLOAD:
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				// The progress dialog is shown before the background save starts, so it is visible
				// while data is written.
				loginProgressDialog();
				doAfterInitData(responseObject);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Subscribe
	public void onErrorResponse(ErrorResponseEvent error) {
		Log.d(TAG, "onErrorResponse " + error.getType());
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
		mRespError++;
		// A login error shows a dialog at once. An init-download error retries init_sync while the
		// count is at most 3: errors one to three each retry, and the fourth consecutive error
		// (count 4) shows the dialog instead.
		if (error.getType() == NConstants.REQUEST_LOGIN) {
			dialogUtil.showDialogSingleBtn(LoginActivity.this,
					R.string.empty_response, R.string.dialog_ok);
		} else if (error.getType() == NConstants.REQUEST_INITDOWNLOAD) {
			if (mRespError > 3) {
				dialogUtil.showDialogSingleBtn(LoginActivity.this,
						R.string.empty_response, R.string.dialog_ok);
			} else {
				init_sync();
			}

		}
	}

	/**
	 * Runs its cases one at a time on the thread that created it. Any exception in a case, such as
	 * an empty member list in rememberLoginInfo, is caught and ends in showLoginFailed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_SUCCESS:
					// A user already marked as logged on this device skips the download and goes
					// straight to MSG_INIT_SUCCESS.
					boolean isExist = sharePreUtil.isUserLogged(userName);
					if (!isExist) {
						init_sync();
						if (downloadDialog != null && downloadDialog.isShowing()) {
							downloadDialog.dismiss();
						}
					} else {
						handler.obtainMessage(MSG_INIT_SUCCESS)
								.sendToTarget();
					}
					// Set in both branches, whether or not a download runs.
					sharePreUtil.putIsFirstUnknow(true);
					break;
				case MSG_PSWERROR:
					DialogUtil.dismissDialog();
					dialogUtil.showDialogSingleBtn(LoginActivity.this,
							R.string.login_error, R.string.dialog_ok);
					break;
				case FLAG_IO_ERROR:
					DialogUtil.dismissDialog();
					dialogUtil.showDialogSingleBtn(LoginActivity.this,
							R.string.io_error, R.string.dialog_ok);
					break;
				case MSG_INIT_SUCCESS:
					// The bar is filled before the login info is saved and the main page opens.
					setProgressBar(100);
					handler.sendEmptyMessage(MSG_REMEMBER_LOGININFO);
					break;
				case MSG_REMEMBER_LOGININFO:
					// familyId is still empty when no download supplied a family, for example for
					// a user already logged here. It is then looked up by the email field in lower
					// case, and no match ends in the failure dialog.
					if (TextUtils.isEmpty(familyId)) {
						LFamilyInfo familyInfo = familyInfoDao
								.findLLFamilyInfoByEmail(etUserName.getText()
										.toString().toLowerCase());
						if (familyInfo == null) {
							showLoginFailed();
							break;
						}
						familyId = familyInfo.getFamilyId();
						uid = familyInfo.getUid();
						Log.d(TAG, "uid " + uid);
					}
					rememberLoginInfo();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showLoginFailed();
			}
		}
	};

	/**
	 * Closes both the progress dialog and the loading dialog before showing the io_error message.
	 */
	private void showLoginFailed() {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
		DialogUtil.dismissDialog();
		dialogUtil.showDialogSingleBtn(LoginActivity.this,
				R.string.io_error, R.string.dialog_ok);
	}

	public void loginProgressDialog() {
		// A new dialog is built whenever none exists or the existing one is hidden, so a dismissed
		// dialog is replaced rather than reused; iCount is reset each time.
		if (downloadDialog == null || !downloadDialog.isShowing()) {
			// 準備要顯示的dialog
			iCount = 0;
			downloadDialog = new ProgressDialog(this); // 建立ProgressDialog物件
			// 設定進度條風格，風格為水平進度條
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// 設定ProgressDialog 標題
			downloadDialog.setTitle(R.string.app_name);
			// 設定ProgressDialog 訊息
			downloadDialog.setMessage(getString(R.string.downloading));
			// 設定ProgressDialog 標題圖示
			downloadDialog.setIcon(R.drawable.ic_launcher);
			// Starts full; setProgressBar overwrites the value with each sync round's progress.
			downloadDialog.setProgress(100);
			// 設定ProgressDialog 的進度條是否不明確
			downloadDialog.setIndeterminate(false);
			// 設定ProgressDialog 是否可以按退回鍵取消
			downloadDialog.setCancelable(false);

			// 讓ProgressDialog show在畫面上
			downloadDialog.show();
		}
	}

	private void init_sync() {
		// Reads the four per-user sync timestamps, adds 25 to the progress for each one equal to
		// "-1", and checks the network at each of those steps and once more before any request.
		// For example, weight and blood pressure at "-1" with the other two not gives 50. Any
		// failed network check closes both dialogs, shows check_network and stops.
		String weiTs = sharePreUtil.getWeightTs(userName);
		String bpTs = sharePreUtil.getBpTs(userName);
		String heightTs = sharePreUtil.getHeightTs(userName);
		String walkTs = sharePreUtil.getWalkTs(userName);
		int progress = 0;
		if ("-1".equals(weiTs)) {
			progress = progress + 25;
			if (!NetworkUtil.checkNetwork(LoginActivity.this)) {
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
				DialogUtil.dismissDialog();
				dialogUtil.showDialogSingleBtn(LoginActivity.this,
						R.string.check_network, R.string.dialog_ok);
				return;
			}
		}
		if ("-1".equals(bpTs)) {
			progress = progress + 25;
			if (!NetworkUtil.checkNetwork(LoginActivity.this)) {
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
				DialogUtil.dismissDialog();
				dialogUtil.showDialogSingleBtn(LoginActivity.this,
						R.string.check_network, R.string.dialog_ok);
				return;
			}
		}
		if ("-1".equals(heightTs)) {
			progress = progress + 25;
			if (!NetworkUtil.checkNetwork(LoginActivity.this)) {
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
				DialogUtil.dismissDialog();
				dialogUtil.showDialogSingleBtn(LoginActivity.this,
						R.string.check_network, R.string.dialog_ok);
				return;
			}
		}
		if ("-1".equals(walkTs)) {
			progress = progress + 25;
			if (!NetworkUtil.checkNetwork(LoginActivity.this)) {
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
				DialogUtil.dismissDialog();
				dialogUtil.showDialogSingleBtn(LoginActivity.this,
						R.string.check_network, R.string.dialog_ok);
				return;
			}
		}
		setProgressBar(progress);
		if (!NetworkUtil.checkNetwork(LoginActivity.this)) {
			if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.dismiss();
			}
			DialogUtil.dismissDialog();
			dialogUtil.showDialogSingleBtn(LoginActivity.this,
					R.string.check_network, R.string.dialog_ok);
			return;
		}
		// Ends the loop between init_sync and doAfterInitData: when all four timestamps are "-1",
		// no request is sent and login moves on. Otherwise one more initData request is made with
		// the current timestamps and 200.
		if ("-1".equals(weiTs) && "-1".equals(bpTs) && "-1".equals(heightTs)
				&& "-1".equals(walkTs)) {
			handler.sendEmptyMessage(MSG_INIT_SUCCESS);
		} else {
			requester.initData(LoginActivity.this, weiTs, bpTs, heightTs,
					walkTs, 200);
		}
	}

	public void doAfterInitData(final ResponseObject responseObject) {
		// Saves the download off the UI thread. familyId and uid written here are read later by
		// handler, and init_sync is posted back to the UI thread because it touches dialogs and
		// sends requests.
		new Thread() {
			@Override
			public void run() {
				final InitDownloadObj initObj = (InitDownloadObj) responseObject
						.getObj();
				initObj.save();
				LFamilyInfo lFamilyInfo = initObj.getlFamilyInfo();
				if (lFamilyInfo != null) {
					familyId = lFamilyInfo.getFamilyId();
					uid = lFamilyInfo.getUid();
					sharePreUtil.putFamilyId(familyId);
				}
				// Stores the username whatever the remember box says; rememberLoginInfo later
				// overwrites it with "" when the box is unchecked.
				sharePreUtil.putUserName(userName);
				Util.updateSyncTS(LoginActivity.this, responseObject);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						init_sync();
					}
				});
			}
		}.start();
	}

	public void threadSleep() {
		try {
			// Pauses the calling thread for 20 ms; an interruption is only printed and not passed
			// on.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the user as logged, so the next login skips the download. When the family has no
	 * stored current member, the first member found for the family becomes current, and an empty
	 * list throws into handler's catch.
	 */
	private void rememberLoginInfo() {
		sharePreUtil.putUserLogged(userName);
		backFlag = false;
		MainPageActivity.editFlag = true;
		sharePreUtil.putIsAutoLogin(true);
		if (cbRemenber.isChecked()) {
			sharePreUtil.putUserName(etUserName.getText().toString().trim());
			sharePreUtil.putPsw(new MD5Util().getMD5ofStr(etPsw.getText()
					.toString().trim()));
			sharePreUtil.putRawPWD(etPsw.getText().toString().trim());
			sharePreUtil.putRemenber(true);
		} else {
			sharePreUtil.putUserName("");
			sharePreUtil.putPsw("");
			sharePreUtil.putRemenber(false);
		}
		sharePreUtil.putFamilyId(familyId);
		String curMemId = sharePreUtil.getMemberId(familyId);
		if (TextUtils.isEmpty(curMemId)) {
			List<LMemberInfo> memberList = memberInfoDao
					.findLMemberInfosByFamilyId(sharePreUtil.getFamilyId());
			String curMemberId = memberList.get(0).getMemberId();
			sharePreUtil.putMemberId(familyId, curMemberId);
		}
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
		sharePreUtil.putLoginType(SharePreUtil.LOGIN_TYPE_LIFESENSE);
		Intent intent = new Intent(LoginActivity.this, MainPageActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Posts to the UI thread, because the dialog may only be created and updated there. It creates
	 * the dialog if none exists and shows it again if it was dismissed, for example by onPause.
	 */
	private void setProgressBar(final int progress) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downloadDialog == null) {
					// 準備要顯示的dialog
					loginProgressDialog();
				}
				downloadDialog.setProgress(progress);
				if (!downloadDialog.isShowing()) {
					downloadDialog.show();
				}
			}
		});

	}

}
