/*
 * Startup screen that decides where the app goes next. Each onResume registers on the event bus,
 * requests the latest Android version and schedules MSG_CHECK_AUTO_LOGIN for 3 s later; onPause
 * unregisters and cancels that message. If the version reply names a newer version,
 * MSG_SHOW_NEW_VER_DIALOG opens an update dialog and sets mDlgShow, which turns the later check
 * into a no-op so only the dialog buttons move on. Otherwise the check opens the main page when
 * the saved family id matches a stored family, or a login screen when it does not.
 */
package com.velrotro.lifesense;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.LoginActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.SelectLoginTypeActivity;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.ErrorResponseEvent;
import com.velrotro.lifesensen.network.model.AndroidVersion;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/***
 * 欢迎界面
 */
public class LWelcomeActivity extends Activity {
	
	String name;	// 保存用户名
	String psw;		// 保存密码
	
	Button btnTest;

	LMemberInfoDao memberInfoDao;
	String familyId;
	private LFamilyInfoDao familyInfoDao;

	/**
	 * 获取相对于私服存放最新apk包名信息
	 */
	VolleyRequester requester ;
	/**
	 * Download link of the newer version, set in doAfterGetVersion and read when the dialog
	 * message is handled.
	 */
	String url = "";

	DialogUtil dialogUtil = new DialogUtil();
	boolean timeOutFlag = true;	// 检测进入MainActivity的方式
	long AUTO_LOGIN_OT = 10 * 1000; 	// 自动登录超时时间

	private boolean mDlgShow = false;
	SharePreUtil sharePreUtil;
	
	private final int MSG_CHECK_AUTO_LOGIN = 3;
	private final int MSG_SHOW_NEW_VER_DIALOG = 9;
	
	/**
	 * Created on the main thread with the no-argument constructor, so its messages run there and
	 * may start activities and show dialogs.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CHECK_AUTO_LOGIN) {
				if (!mDlgShow) {
					if (!isLogged()) {
						goToLogin();
					}else{
						goToMainPage();
					}
				}
			} else if (msg.what == MSG_SHOW_NEW_VER_DIALOG) {
				showNewVersionDialog(url);
			} 
		}
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkTimezone();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lwelcome);

		sharePreUtil = new SharePreUtil(this);
		requester = VolleyRequester.getInstance(getApplicationContext());
		memberInfoDao = LMemberInfoDao.getInstance();
		familyInfoDao = LFamilyInfoDao.getInstance();
		
	}

	private void checkLatestVersion() {
		requester.getLatestAndroidVersion();
		// 不论版本检测是否超时，3s后放行
		mHandler.sendEmptyMessageDelayed(MSG_CHECK_AUTO_LOGIN, 3000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A resume after a pause repeats the version request and reschedules the login check.
		BusProvider.getInstance().register(this);
		checkLatestVersion();
	}
	
	private void checkTimezone(){
		SharePreUtil share = new SharePreUtil(this);
		share.putCurrentTimezone(TimeZone.getDefault().getID());
	}
	
	private void goToLogin(){
		// Chinese-language devices get the login-type chooser and all others the plain login
		// screen; either way this activity finishes.
		if(Locale.getDefault().getLanguage().equals("zh")){
			Intent intent = new Intent(this,SelectLoginTypeActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
		
		finish();
	}

	private boolean isLogged(){
		// Being logged in means the family id saved in preferences finds a stored family record;
		// the id is also kept in familyId.
		familyId = sharePreUtil.getFamilyId();
		LFamilyInfo familyInfo = familyInfoDao.findLLFamilyInfoById(familyId);
		if (familyInfo == null) 
			return false;
		else 
			return true;
	}

	/**
	 * 相应各种返回
	 */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		int type = responseObject.getType();
		int responseCode = responseObject.getResponseCode();

		// 获取最新的版本号
		if (type == NConstants.REQUEST_LATEST_VER && responseCode == NConstants.RESPONSE_SUCCESS) {
			doAfterGetVersion(responseObject);
		}

	}

	/**
	 * 错误信息捕获后
	 */
	@Subscribe
	public void onErrorResponse(ErrorResponseEvent error) {
		// Errors, including a failed version check, change nothing here, so the scheduled login
		// check still runs after 3 s.
		int type = error.getType();
		switch (type) {
		case NConstants.REQUEST_LATEST_VER:
			break;
		default:
			break;
		}
	}

	private void goToMainPage() {
		// first in homepage is unknow
		sharePreUtil.putIsFirstUnknow(true);
		MainPageActivity.editFlag = true;
		Intent intent = new Intent();
		intent.setClass(this, MainPageActivity.class);
        startActivity(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
		// Removing the pending check keeps a paused activity from navigating; onResume schedules
		// it again.
		mHandler.removeMessages(MSG_CHECK_AUTO_LOGIN);
	}


	private void doAfterGetVersion(ResponseObject responseObject){
		int responseCode = responseObject.getResponseCode();
		if (responseCode == NConstants.RESPONSE_SUCCESS) {
			timeOutFlag = false;
			String url;
			String verS;
			AndroidVersion ver = (AndroidVersion) responseObject.getObj();
			if(ver!=null){
				url = ver.getDownloadUrl();
				verS = ver.getVersion();
			}else{
				url = "";
				verS = "B001";
			}
			// A null model or a missing, empty or "null" version string falls back to "B001", so
			// the comparison below always has a non-empty server version.
			if(verS==null || "".equals(verS)||"null".equals(verS)){
				verS = "B001";
			}
			// The comparison is plain string order: local "B002" against server "B010" is negative
			// and queues the dialog, while equal strings do not.
			if (getAppVersionName(LWelcomeActivity.this).compareTo(verS) < 0) {
				this.url = url;
				mHandler.sendEmptyMessage(MSG_SHOW_NEW_VER_DIALOG);
			}
		} 
	}

	private void showNewVersionDialog(final String url) {
		// The flag is set before the dialog is built, so a delayed login check that arrives
		// meanwhile does nothing.
		mDlgShow =true;
		final String uri = url;
		DialogUtil.dismissDialog();
		List<Button> btns = DialogUtil.showDialogTwoBtn(this, R.string.new_ver, R.string.cancel, R.string.dialog_ok);
		// The first returned button dismisses the dialog and opens the main page without the login
		// lookup. The second opens the download URL through ACTION_VIEW and leaves this activity
		// open.
		btns.get(0).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				goToMainPage();
			}
		});
		btns.get(1).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(uri);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}


	/**
	 * Returns the text between the first and second '-' of versionName, so "1.2-B002" gives
	 * "B002". An empty name, a name without '-', or a lookup failure gives "", which sorts before
	 * any server version and so queues the update dialog.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (TextUtils.isEmpty(pi.versionName)) {
				return versionName;
			} else {
				String[] splits = pi.versionName.split("-");
				if(splits.length < 2){
					return "";
				}
				versionName = splits[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
