/*
 * Lets the user open the app's own login screen or a Baidu login or registration, then turns a
 * Baidu identity into an app account. A Baidu dialog callback fetches the logged-in Baidu user,
 * whose uid yields the app username. The server is asked about that name, and Otto-delivered
 * responses drive the next step: a successful check opens sign-up, and any other code logs in.
 * After login, initial-download requests repeat until all four stored sync timestamps read "-1".
 * Fields such as uid, username and familyId carry state between these asynchronous callbacks, so
 * they must be set before the responses that read them arrive.
 */
package com.velrotro.lifesense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.IntroductionActivity;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.ErrorResponseEvent;
import com.velrotro.lifesensen.network.model.InitDownloadObj;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.utils.Util;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectLoginTypeActivity extends BaseActivity {

    public static final String TAG = "SelectLoginTypeActivity";
	private Baidu baidu = null;
	private LinearLayout lifesense_login;
	LinearLayout baidu_login;
	ImageView iv_lifesense_signup;
	String accessToken = null;
	String uid;
	String username;
	String uname;
	private VolleyRequester client;
	SharePreUtil sharePreUtil;
	private LFamilyInfoDao familyInfoDao = LFamilyInfoDao.getInstance();
	/**
	 * Family id of the account being logged in, filled from the local family table or from
	 * downloaded data, then saved by loginOK.
	 */
	private String familyId = null;
	/**
	 * Counts error responses; onResponse resets it to zero, and only initial-download errors
	 * consult it.
	 */
	private int mRespError;
	DialogUtil dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopVisable(View.GONE);
		setCenterView(R.layout.activity_login_select_type);
		client = VolleyRequester.getInstance(this);
		sharePreUtil=new SharePreUtil(this);
		baidu = new Baidu("YOUR_BAIDU_API_KEY", this);
		showHelp();
		initView();
	}
	
	public void showHelp() {
		// Shows the introduction only on first launch, then clears the flag so later launches skip
		// it.
		if(sharePreUtil.getIsFirst()) {
			Intent intent = new Intent(this, IntroductionActivity.class);
			startActivity(intent);
			sharePreUtil.setIsFirst(false);
		}
	}

	public void initView()
	{
		lifesense_login=(LinearLayout) findViewById(R.id.lifesense_login);
		baidu_login=(LinearLayout) findViewById(R.id.baidu_login);
		iv_lifesense_signup = (ImageView)findViewById(R.id.iv_lifesense_signup);
		dialogUtil = DialogUtil.instance();
		lifesense_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectLoginTypeActivity.this,
						LoginActivity.class);
				SelectLoginTypeActivity.this.startActivity(intent);
				// Finishes so that Back from the login screen does not come back here.
				SelectLoginTypeActivity.this.finish();
			}
		});
		
		baidu_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NetworkUtil.checkNetwork(SelectLoginTypeActivity.this)){
					baidu.authorize(SelectLoginTypeActivity.this, new String[] { "basic", "super_msg", "netdisk" }, false, true, baiduListener);
					// The login type is recorded as soon as the dialog starts, before its outcome
					// is known.
					sharePreUtil.putLoginType(SharePreUtil.LOGIN_TYPE_BAIDU);
				}
				else{
					showNetworkError();				
				}
			}
		});
		
		iv_lifesense_signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(NetworkUtil.checkNetwork(SelectLoginTypeActivity.this)) {
					// Same flow as Baidu login but opens Baidu's registration dialog; both end in
					// baiduListener.
					baidu.register(SelectLoginTypeActivity.this, false, true, baiduListener);
					sharePreUtil.putLoginType(SharePreUtil.LOGIN_TYPE_BAIDU);
				} else {
					showNetworkError();
				}
			}
		});
	}

	
	
	@Override
	public void onBackPressed() {
		// Back exits the whole application instead of returning to an earlier screen.
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.exit();
	};
	
	/**
	 * 百度授权成功后的登录操作
	 */
	private AsyncBaiduRunner.RequestListener userinfoListener = new AsyncBaiduRunner.RequestListener() {
		@Override
		public void onComplete(String response) {
				accessToken = baidu.getAccessToken();			
				try {
					// On a parse failure the login is reported as failed and no server request is
					// sent.
					JSONObject json = new JSONObject(response);
					uid = json.getString("uid");
					uname = json.getString("uname");
					// The app username is derived from the Baidu uid, e.g. uid 12345 gives
					// "_baidu_12345".
					username = "_baidu_" + uid;
				} catch (JSONException e) {
					e.printStackTrace();
					loginFailed();
					return;
				}
				
				// The result arrives later in onResponse as REQUEST_EXISTUSERNAME.
				client.checkUserNameExisted(username);
				
				runOnUiThread(new Runnable() {
					public void run() {
						// The loading text shows downloading when no local family record exists
						// for this uid, and logging in otherwise.
						if(null == familyInfoDao.findLLFamilyInfoByUid(uid)) {
							dialogUtil.showLoadingDialog(SelectLoginTypeActivity.this, R.string.hint_downloading);
						} else {
							dialogUtil.showLoadingDialog(SelectLoginTypeActivity.this, R.string.load_login_in);
						}
					}
				});
		}

		@Override
		public void onIOException(IOException e) {
			loginFailed();
		}

		@Override
		public void onBaiduException(BaiduException e) {
			loginFailed();
		}
	};

	private BaiduDialog.BaiduDialogListener baiduListener = new BaiduDialog.BaiduDialogListener() {
		@Override
		public void onError(BaiduDialogError e) {
			loginFailed();
		}

		@Override
		public void onComplete(Bundle values) {
			AsyncBaiduRunner runner = new AsyncBaiduRunner(baidu);
			// After authorization, fetches the logged-in Baidu user; the result goes to
			// userinfoListener.
			runner.request("https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser", null, "GET", userinfoListener);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onBaiduException(BaiduException e) {
			loginFailed();
		}
	};
	
	/**
	 * 账号登录成后，同步数据
	 */
	private void init_sync() {
		// Reads the four per-user sync timestamps. When all four are "-1" the login completes;
		// otherwise an initial-download request is sent, and its answer returns to onResponse,
		// which saves the data and calls init_sync again.
		String weiTs = sharePreUtil.getWeightTs(username);
		String bpTs = sharePreUtil.getBpTs(username);
		String heightTs = sharePreUtil.getHeightTs(username);
		String walkTs = sharePreUtil.getWalkTs(username);
		
		if("-1".equals(weiTs) && "-1".equals(bpTs) && "-1".equals(heightTs) && "-1".equals(walkTs)) {
			loginOK();
		} else {
			requester.initData(this, weiTs, bpTs, heightTs, walkTs, 200);
		}
	}
	
	@Subscribe
	public void onResponse(final ResponseObject resp){
		// Any successful response resets the error count, so only consecutive errors count toward
		// the retry limit.
		mRespError = 0;
		
		int type = resp.getType();
		int code = resp.getResponseCode();
		
		if(type == NConstants.REQUEST_EXISTUSERNAME) {
			if(code == NConstants.RESPONSE_SUCCESS) {
				// A successful check opens sign-up, passing the Baidu uid, name and token with
				// loginType 3.
				Intent intent = new Intent(SelectLoginTypeActivity.this, SignUpActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("uname", uname);
				intent.putExtra("accessToken", accessToken);
				intent.putExtra("loginType", 3);
				startActivity(intent);
				finish();
			} else {
				// Otherwise the raw password is cleared and a login is sent with the derived
				// username and the MD5 of the uid as password.
				sharePreUtil.putRawPWD("");
				client.login(username, new MD5Util().getMD5ofStr(uid), sharePreUtil.getMobildId(username));
			}
		} else if (type == NConstants.REQUEST_LOGIN)  {
			if(code == NConstants.RESPONSE_SUCCESS) {
				// For a uid already marked as logged in, familyId comes from the local family
				// table and no download is requested.
				if(sharePreUtil.isUserLogged(uid))  {
					if (TextUtils.isEmpty(familyId)) {  
						LFamilyInfo family = familyInfoDao.findLLFamilyInfoByUid(uid);
						familyId = family.getFamilyId();
					}
					loginOK();
				} else {
					init_sync();
				}
			} else {
				loginFailed();
			}
		} else if(type == NConstants.REQUEST_INITDOWNLOAD){
			if(code == NConstants.RESPONSE_SUCCESS){
				// Runs on a new thread, so init_sync, and possibly loginOK, run off the UI thread.
				new Thread() {
					public void run() {
						InitDownloadObj obj = (InitDownloadObj)resp.getObj();
						obj.save();
						LFamilyInfo lfamilyInfo = obj.getlFamilyInfo();
						if (lfamilyInfo != null) {
							familyId = lfamilyInfo.getFamilyId();
							username = lfamilyInfo.getUsername();
							sharePreUtil.putUserName(username);
							sharePreUtil.putPsw(lfamilyInfo.getPassword());
							sharePreUtil.putRemenber(true);
						}
						
						// Stores this response's sync timestamps, so the next init_sync reads the
						// updated values.
						Util.updateSyncTS(SelectLoginTypeActivity.this,resp);
						
						init_sync();
					};
				}.start();
				
			}else{
				loginFailed();
			}
		}
	}
	
	@Subscribe
	public void onErrorResponse(ErrorResponseEvent error){
		mRespError++;
		
		if(error.getType() == NConstants.REQUEST_INITDOWNLOAD){
			// Initial-download errors are retried. The first three consecutive errors call
			// init_sync again, and the fourth (mRespError 4) reports failure. Errors for any other
			// request fail at once.
			if(mRespError > 3){
				loginFailed();	
			} else {
				init_sync();
			}
		}else {
			loginFailed();
		}
	}

	
	private void loginFailed() {
		// Clears a stored Baidu-derived username. The UI work is posted because this is also
		// called from background callbacks.
		if(sharePreUtil.getUserName().startsWith("_baidu_")) {
			sharePreUtil.putUserName("");
		}
		runOnUiThread(new Runnable() {
			public void run() {
				DialogUtil.dismissDialog();
				Toast.makeText(SelectLoginTypeActivity.this, R.string.error_login_by_baidu_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void showNetworkError() {
		dialogUtil.showDialogSingleBtn(this, R.string.check_network, R.string.dialog_ok);
	}
	
	private void loginOK() {
		// Marks both username and uid as logged in; onResponse checks the uid mark on later
		// logins.
		sharePreUtil.putUserLogged(username);
		sharePreUtil.putUserLogged(uid);
		sharePreUtil.putIsAutoLogin(true);
		sharePreUtil.putFamilyId(familyId);

		String curMemId = sharePreUtil.getMemberId(familyId);
		LMemberInfoDao memberInfoDao = LMemberInfoDao.getInstance();

		// With no remembered member for this family, the first member from the local table becomes
		// current and is saved.
		if (TextUtils.isEmpty(curMemId)) {
			curMemId = memberInfoDao.findLMemberInfosByFamilyId(familyId).get(0).getMemberId();
			sharePreUtil.putMemberId(familyId, curMemId);
		}
			
		MainPageActivity.editFlag = true;
		Intent intent = new Intent(SelectLoginTypeActivity.this, MainPageActivity.class);
		startActivity(intent);
		finish();
	}
}
