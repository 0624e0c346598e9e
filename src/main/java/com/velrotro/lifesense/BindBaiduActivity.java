/*
 * Links a Baidu login to the current family account. Five seconds after creation it opens Baidu
 * authorization; on success it fetches the logged-in user, builds the username "_baidu_" plus uid
 * and passes it to checkUserNameExisted. A successful bus reply to that leads to updating the
 * family account, then the local record, then the main page. Failures along the chain call logout,
 * which clears saved login state and the Baidu token and calls client.logout; a REQUEST_LOGOUT
 * reply opens the login screen. The fields uid, uname, accessToken and familyInfo carry data
 * between these asynchronous steps.
 */
package com.velrotro.lifesense;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.LoginActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.ErrorResponseEvent;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBaiduActivity extends BaseActivity {

	public static final String TAG = "BindBaiduActivity";

	private VolleyRequester client;

	private SharePreUtil sharePreUtil;

	private Baidu baidu;
	private LFamilyInfoDao familyInfoDao;
	protected LFamilyInfo familyInfo;

	protected String uid;
	protected String uname;
	protected String accessToken;
	protected String username;

	/**
	 * logout reason codes: REASON_UNAVAILABLE selects the account-unavailable message, and any
	 * other value selects the generic bind error.
	 */
	private static final int REASON_COMMON = 0;
	private static final int REASON_UNAVAILABLE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_baidu);

		client = VolleyRequester.getInstance(this);
		sharePreUtil = new SharePreUtil(this);

		baidu = new Baidu("YOUR_BAIDU_API_KEY", this);

		familyInfoDao = LFamilyInfoDao.getInstance();
		// The sleep runs off the UI thread, and runOnUiThread brings authorize back onto it; an
		// interrupt only ends the wait early.
		new Thread() {
			public void run() {
				try {
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						baidu.authorize(BindBaiduActivity.this, new String[] {
								"basic", "super_msg", "netdisk" }, false, true,
								baiduListener);
					}
				});

			}
		}.start();

	}

	/**
	 * Both listeners are field initialisers, so they exist before onCreate, but they read baidu
	 * only when called back.
	 */
	private AsyncBaiduRunner.RequestListener userinfoListener = new AsyncBaiduRunner.RequestListener() {

		@Override
		public void onIOException(IOException e) {
			logout(REASON_COMMON);
		}

		@Override
		public void onComplete(String response) {

			// The token is captured after authorization succeeded and kept for the family record
			// update.
			accessToken = baidu.getAccessToken();
			try {
				JSONObject json = new JSONObject(response);
				uid = json.getString("uid");
				uname = json.getString("uname");
				username = "_baidu_" + uid;
			} catch (JSONException e) {
				e.printStackTrace();
				// getString throws when uid or uname is absent, so an incomplete reply ends the
				// binding before any username is checked.
				logout(REASON_COMMON);
				return;
			}
			client.checkUserNameExisted(username);
		}

		@Override
		public void onBaiduException(BaiduException e) {
			logout(REASON_COMMON);
		}
	};

	private BaiduDialog.BaiduDialogListener baiduListener = new BaiduDialog.BaiduDialogListener() {
		@Override
		public void onError(BaiduDialogError e) {
			logout(REASON_COMMON);
		}

		@Override
		public void onComplete(Bundle values) {
			// The user-info reply is delivered to userinfoListener.
			AsyncBaiduRunner runner = new AsyncBaiduRunner(baidu);
			runner.request("https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser",
					null, "GET", userinfoListener);
		}

		@Override
		public void onCancel() {
			logout(REASON_COMMON);
		}

		@Override
		public void onBaiduException(BaiduException e) {
			logout(REASON_COMMON);
		}
	};

	@Subscribe
	public void onResponse(ResponseObject resp) {
		int type = resp.getType();
		int code = resp.getResponseCode();
		Log.d(TAG, "onResponse " + type + " " + code);
		if (type == NConstants.REQUEST_EXISTUSERNAME) {
			if (code == NConstants.RESPONSE_SUCCESS) {
				// The name check succeeded, so the Baidu identity and login type 3 are written
				// into the family record for the saved family id and sent to the server. The local
				// database is updated only after that update also succeeds.
				familyInfo = familyInfoDao.findLLFamilyInfoById(sharePreUtil
						.getFamilyId());
				if (familyInfo == null) {
					logout(REASON_COMMON);
				} else {
					familyInfo.setUsername2(uname);
					familyInfo.setUid(uid);
					familyInfo.setAccessToken(accessToken);
					familyInfo.setLoginType(3);
					client.updateAccount(familyInfo);
				}
			} else {
				// Any non-success code for the name check is reported as an unavailable account.
				logout(REASON_UNAVAILABLE);
			}
		} else if (type == NConstants.REQUEST_UPDATEFAMILYACCOUNT && code == NConstants.RESPONSE_SUCCESS) {
			// Saves the same familyInfo object that was sent with updateAccount.
			familyInfoDao.update(familyInfo);
			Intent intent = new Intent(BindBaiduActivity.this,
					MainPageActivity.class);
			startActivity(intent);
			BindBaiduActivity.this.finish();
		} else if (type == NConstants.REQUEST_LOGOUT) {
			Intent intent = new Intent(BindBaiduActivity.this,
					LoginActivity.class);
			startActivity(intent);
			BindBaiduActivity.this.finish();
		} else {
			// Any other reply, including a failed account update, ends the binding.
			logout(REASON_COMMON);
		}
	}

	@Subscribe
	public void onErrorResponse(ErrorResponseEvent error) {
		logout(REASON_COMMON);
	}

	private void logout(int reason) {
		// Only usernames carrying the "_baidu_" prefix built in userinfoListener are cleared;
		// other saved usernames stay.
		if (sharePreUtil.getUserName().startsWith("_baidu_")) {
			sharePreUtil.putUserName("");
		}

		sharePreUtil.putIsAutoLogin(false);
		sharePreUtil.putFamilyId("");
		int msg = R.string.error_bind_baidu_account;
		switch (reason) {
		case REASON_UNAVAILABLE:
			msg = R.string.error_baidu_account_unavailable;
			break;

		default:
			break;
		}

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

		// The Baidu token is cleared only while its session is valid; the server logout is
		// requested in either case.
		if (baidu.isSessionValid()) {
			baidu.clearAccessToken();
		}
		client.logout();

	}
}
