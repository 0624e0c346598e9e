/*
 * Builds a bottom share menu over the caller's screen and sends a bitmap to Weibo, Facebook,
 * Twitter, WeChat or email. getInstance reuses one static instance and rebinds it to the given
 * Context and root view. That Context must be an Activity, since several methods cast it.
 * getInstance also rebuilds the menu, and showPop stores the bitmap and shows it. Each button
 * routes through onClick to a share method, and most of these first write the bitmap to a PNG
 * file, then pass that path and the per-type default text to a share activity or intent. Twitter
 * runs OAuth in a WebView popup on background threads and keeps the token in SharedPreferences.
 */
package com.velrotro.lifesense.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import api.Facebook;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.share.LShareDialogActivity;
import com.velrotro.lifesense.activity.share.LifesenseWeiboDialogActivity;
import com.velrotro.lifesense.constants.LConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Listens for clicks on every menu button; all its state belongs to whichever caller last ran
 * getInstance.
 */
public class ShareFactory implements OnClickListener {

	/**
	 * 主界面，体重，体脂，血压，运动的类型样式.
	 */
	public static final int TYPE_MAIN = 0;
	public static final int TYPE_WEIGHT = 1;
	public static final int TYPE_FAT = 2;
	public static final int TYPE_BLOOD = 3;
	public static final int TYPE_PEDOMETER = 4;
	public static final int TYPE_CHILDWEIGHT = 5;
	public static final int TYPE_CHILDHEIGHT = 6;
	public static final int TYPE_CHILDBMI = 7;

	/**
	 * One shared instance; each getInstance call overwrites its context, view, text and menu, so a
	 * later screen's call replaces an earlier one's.
	 */
	private static ShareFactory shareFactory = null;
	/**
	 * Created again and registered with the WeChat app id on every getInstance call.
	 */
	protected IWXAPI api;
	/**
	 * Field names and view ids cross over: btnWeibo holds the view with id btn_twitter and
	 * btnTwitter holds btn_weibo, matching the onClick routing.
	 */
	Button btnWeibo;
	Button btnFacebook;
	Button btnTwitter;
	Button btnEmail;
	Button btnCancle;
	Button btnWechat;
	LinearLayout mPopLayout;
	PopupWindow mPopupWindow;
	/**
	 * Cast to Activity for inflation, runOnUiThread, startActivityForResult and the content view
	 * lookup.
	 */
	Context ctx;
	/**
	 * Filled from shareType by getShareDefaultContent and used as the message text on every share
	 * path.
	 */
	String defaultContent = "";
	/**
	 * Set by showPop; share paths write it to a file only while it is non-null and not recycled.
	 */
	Bitmap shareBitmap = null;
	/**
	 * Request code sent with the Weibo dialog activity, so the caller's onActivityResult can
	 * recognise that result.
	 */
	private final int REQUEST_WEIBO = 1;
	View rootView;
	/**
	 * Path of the last saved PNG; if shareBitmap is null or recycled when a share starts, the
	 * earlier path (or null) is sent.
	 */
	String picPath;
	/**
	 * Read only in initPop; WeChat starts hidden and the other four start visible.
	 */
	boolean twEnable = true;
	boolean fbEnable = true;
	boolean wbEnable = true;
	boolean emailEnable = true;
	boolean wcEnable = false;

	int shareType;

	/**
	 * The Weibo client is built once and survives later getInstance calls, unlike the menu and
	 * WeChat API.
	 */
	private ShareFactory() {
		weibo = Weibo.getInstance(LConstants.WEIBO_APP_KEY,
				LConstants.WEIBO_URL);
	}

	/**
	 * ctx is assigned before getShareDefaultContent runs because that lookup reads strings through
	 * it.
	 */
	public static ShareFactory getInstance(Context ctx, View rootView,
			int shareType) {
		if (shareFactory == null) {
			shareFactory = new ShareFactory();
		}
		shareFactory.shareType = shareType;
		shareFactory.ctx = ctx;
		shareFactory.defaultContent = shareFactory
				.getShareDefaultContent(shareType);
		shareFactory.rootView = rootView;
		// The menu is rebuilt on each call, so flags changed by setEnable only reach the buttons
		// at the next getInstance.
		shareFactory.initPop(ctx);
		shareFactory.api = WXAPIFactory.createWXAPI(ctx, null);
		shareFactory.api.registerApp(LConstants.WECHAT_APP_ID);
		return shareFactory;
	}

	public void setEnable(boolean twEnable, boolean fbEnable, boolean wbEnable,
			boolean emailEnable, boolean wcEnable) {
		this.twEnable = twEnable;
		this.fbEnable = fbEnable;
		this.wbEnable = wbEnable;
		this.emailEnable = emailEnable;
		this.wcEnable = wcEnable;
	}

	/**
	 * If the menu is already showing, it is dismissed and shown again at the bottom of rootView
	 * with the new bitmap.
	 */
	public void showPop(Bitmap bitmap) {
		shareBitmap = bitmap;
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (mPopupWindow == null || mPopupWindow.isShowing()) {

		} else {
			mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	private void initPop(Context ctx) {
		mPopLayout = (LinearLayout) ((Activity) ctx).getLayoutInflater()
				.inflate(R.layout.pop_share, null);
		// Full width, wrap height, not focusable; the empty background together with
		// outside-touchable lets a tap outside close it.
		mPopupWindow = new PopupWindow(mPopLayout,
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		btnWeibo = (Button) mPopLayout.findViewById(R.id.btn_twitter);
		btnFacebook = (Button) mPopLayout.findViewById(R.id.btn_facebook);
		btnTwitter = (Button) mPopLayout.findViewById(R.id.btn_weibo);
		btnEmail = (Button) mPopLayout.findViewById(R.id.btn_email);
		btnCancle = (Button) mPopLayout.findViewById(R.id.btn_cancle);
		btnWechat = (Button) mPopLayout.findViewById(R.id.btn_wechat);

		if (twEnable) {
			btnTwitter.setVisibility(View.VISIBLE);
		} else {
			btnTwitter.setVisibility(View.GONE);
		}
		if (fbEnable) {
			btnFacebook.setVisibility(View.VISIBLE);
		} else {
			btnFacebook.setVisibility(View.GONE);
		}
		if (wbEnable) {
			btnWeibo.setVisibility(View.VISIBLE);
		} else {
			btnWeibo.setVisibility(View.GONE);
		}
		if (emailEnable) {
			btnEmail.setVisibility(View.VISIBLE);
		} else {
			btnEmail.setVisibility(View.GONE);
		}
		if (wcEnable) {
			btnWechat.setVisibility(View.VISIBLE);
		} else {
			btnWechat.setVisibility(View.GONE);
		}

		// When LConstants.isChn is set, Facebook and Twitter stay hidden whatever their flags say.
		if (LConstants.isChn) {
			btnFacebook.setVisibility(View.GONE);
			btnTwitter.setVisibility(View.GONE);
		}

		btnTwitter.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		btnWechat.setOnClickListener(this);
	}

	/**
	 * After this, share paths skip saving and reuse the previous picPath.
	 */
	public void clearCache() {
		if (null != shareBitmap && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Routing goes by view id: btn_weibo runs shareTW (Twitter) and btn_twitter runs
		// shareWeibo.
		switch (v.getId()) {
		case R.id.btn_cancle:
			dissPop();
			break;
		case R.id.btn_facebook:
			shareFB();
			break;
		case R.id.btn_wechat:
			shareWechat();
			break;
		case R.id.btn_weibo:
			shareTW();
			break;
		case R.id.btn_twitter:
			shareWeibo();
			break;
		case R.id.btn_email:
			shareByEmail();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the Facebook login dialog asking for publish permissions; the share activity opens
	 * only if the dialog closes with the session authorised.
	 */
	private void shareFB() {
		if (null != shareBitmap && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
		final Facebook facebook = new Facebook(ctx, LConstants.FB_APP_KEY,
				LConstants.FB_APP_SECRET);
		Dialog dialg = facebook.showAuthorization("publish_stream,"
				+ "publish_checkins");
		dialg.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (facebook.isAuthorized()) {
					Intent intent = new Intent(ctx,
							LShareDialogActivity.class);
					// share_type is a String here but the int 1 on the Twitter paths, so the
					// receiving activity gets a different extra type per network.
					intent.putExtra("share_type", "0");
					intent.putExtra("default_content", defaultContent);
					intent.putExtra("share_url", picPath);
					ctx.startActivity(intent);
				}
			}
		});
	}

	/**
	 * mReqToken is set on shareTW's worker thread and read in authoriseNewUser; the verifier only
	 * arrives after the login page for that token has loaded, so the token exists by then.
	 */
	private Twitter twitter;
	private RequestToken mReqToken;

	/**
	 * A message with what == 1 reruns the Twitter share on the thread that created this handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				shareTW();
				break;
			}
		}
	};
	Weibo weibo;

	/**
	 * Takes one of two paths: a stored access token goes straight to the share screen, otherwise a
	 * WebView login popup runs the OAuth exchange.
	 */
	private void shareTW() {
		SharedPreferences mPrefs = ctx.getSharedPreferences("twitterPrefs",
				Context.MODE_PRIVATE);
		final WebView twitterSite = new WebView(ctx);

		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(LConstants.TW_APP_KEY,
				LConstants.TW_APP_SECRET);
		if (mPrefs.contains("access_token")) {
			loginAuthorisedUser();
		} else {

			LinearLayout tlayout = new LinearLayout(ctx);

			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			Resources resources = ctx.getResources();
			lp.leftMargin = resources
					.getDimensionPixelSize(R.dimen.dialog_left_margin);
			lp.topMargin = resources
					.getDimensionPixelSize(R.dimen.dialog_top_margin);
			lp.rightMargin = resources
					.getDimensionPixelSize(R.dimen.dialog_right_margin);
			lp.bottomMargin = resources
					.getDimensionPixelSize(R.dimen.dialog_bottom_margin);

			tlayout.addView(twitterSite, lp);

			// The popup appears at once; its page loads only after the request token arrives.
			showPopupWindow(tlayout);
			// Fetching the request token is network I/O, so it runs off the UI thread.
			new Thread() {

				public void run() {

					try {
						mReqToken = twitter
								.getOAuthRequestToken("icare-share-01-android:///");
						final String loginUrl = mReqToken.getAuthenticationURL();
						// WebView calls must run on the UI thread
						((Activity) ctx).runOnUiThread(new Runnable() {
							@Override
							public void run() {
						twitterSite.setWebViewClient(new WebViewClient() {

							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								boolean done = false;
								// The callback prefix must match the one passed to
								// getOAuthRequestToken; returning true keeps the WebView from
								// loading that custom-scheme address.
								if (url != null
										&& url.startsWith("icare-share-01-android:///")) {
									String oauthVerifier = Uri.parse(url)
											.getQueryParameter("oauth_verifier");
									// Verifier received, so close the login popup
									twitterSite.setWebViewClient(null);
									dismissPopupWindow();
									done = true;
									authoriseNewUser(oauthVerifier);
								}
								return done;
							}

						});
						twitterSite.loadUrl(loginUrl);
							}
						});

					} catch (TwitterException e) {
						// On failure, the empty login popup is closed and a toast is shown on the
						// UI thread.
						e.printStackTrace();
						((Activity) ctx).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissPopupWindow();
								Toast.makeText(ctx,
										"Twitter auth error x01, try again later",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}.start();

		}
	}

	/**
	 * Acts only on the Twitter login popup; the share menu is closed by dissPop.
	 */
	protected void dismissPopupWindow() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	PopupWindow popup;

	/**
	 * Any earlier login popup is closed first, so at most one is referenced. Focusable so the
	 * WebView gets key input, it is centred over the activity's content view.
	 */
	protected void showPopupWindow(View rl) {
		dismissPopupWindow();
		popup = new PopupWindow(rl, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(
				(View) ((Activity) ctx).getWindow().findViewById(
						android.R.id.content), Gravity.CENTER, 0, 0);
	}

	/**
	 * Posts the image to WeChat with a thumbnail no wider than 200 px; the image travels by file
	 * path.
	 */
	private void shareWechat() {
		dissPop();
		if (null != shareBitmap && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(picPath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		int width = shareBitmap.getWidth();
		int height = shareBitmap.getHeight();
		int tWidth = width;
		int tHeight = height;
		// Wide images shrink to width 200, keeping aspect ratio with integer division: 1080x1920
		// gives 200 x (200*1920/1080) = 200x355.
		if (width > 200) {
			tWidth = 200;
			tHeight = 200 * height / width;

		}

		Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(shareBitmap, tWidth,
				tHeight);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Gives a tag plus the current millis, e.g. "img" at millis 1234 gives "img1234"; a null
		// type gives just the digits.
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = 1;// 朋友圈
		api.sendReq(req);

	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Authorises through the shared Weibo client; on completion it opens the Weibo compose
	 * activity for a result with the saved image path and default text.
	 */
	private void shareWeibo() {
		if (null != shareBitmap && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
		weibo.authorize(ctx, new WeiboAuthListener() {

			@Override
			public void onCancel() {
				Toast.makeText(ctx, "Cancel!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle values) {
				Intent intent = new Intent(ctx,
						LifesenseWeiboDialogActivity.class);
				intent.putExtra("sharePath", picPath);
				intent.putExtra("default_content", defaultContent);
				((Activity) ctx).startActivityForResult(intent, REQUEST_WEIBO);
			}

			@Override
			public void onError(WeiboDialogError e) {
				Toast.makeText(ctx, "Error!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(ctx, "WeiboException!", Toast.LENGTH_SHORT)
						.show();
			}

		});
	}

	/**
	 * Sends the default text as both subject and body through a chooser.
	 */
	private void shareByEmail() {
		if (null != shareBitmap && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
		Uri uri = Uri.parse("mailto:");
		String[] email = { "" };
		Intent intent = new Intent(Intent.ACTION_SEND);
		String subject = ctx.getString(R.string.email_project_weight);

		intent.putExtra(Intent.EXTRA_CC, new String[] {});
		intent.putExtra(Intent.EXTRA_SUBJECT, defaultContent);
		intent.putExtra(Intent.EXTRA_TEXT, defaultContent);
		intent.setType("text/plain");
		// With a saved file the PNG is attached and the type becomes image/png; otherwise it stays
		// plain text.
		if (null != picPath && picPath.length() > 0) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
			intent.setType("image/png");
		}
		ctx.startActivity(Intent.createChooser(intent,
				ctx.getResources().getString(R.string.share_email)));

		dissPop();
	}

	/**
	 * Writes the bitmap to /sdcard with a millis-based name, so each call makes a new file.
	 * Returns null only when the output stream cannot open; a failed createNewFile is just logged.
	 */
	private String saveMyBitmap(Bitmap mBitmap) {
		String url = "/sdcard/" + System.currentTimeMillis() + ".png";
		File f = new File(url);
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// PNG is lossless, so the quality value 100 has no effect.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
		}
		return url;
	}

	/**
	 * Hides the share menu if it is showing.
	 */
	public void dissPop() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Maps a TYPE_ constant to its share text; TYPE_CHILDWEIGHT reuses the weight string and any
	 * unknown type yields "".
	 */
	private String getShareDefaultContent(int type) {
		String dc = "";
		switch (type) {
		case TYPE_MAIN:
			dc = ctx.getString(R.string.email_project_main);
			break;
		case TYPE_WEIGHT:
			dc = ctx.getString(R.string.email_project_weight);
			break;
		case TYPE_FAT:
			dc = ctx.getString(R.string.email_project_fat);
			break;
		case TYPE_BLOOD:
			dc = ctx.getString(R.string.email_project_blood);
			break;
		case TYPE_PEDOMETER:
			dc = ctx.getString(R.string.email_project_pede);
			break;
		case TYPE_CHILDWEIGHT:
			dc = ctx.getString(R.string.email_project_weight);
			break;
		case TYPE_CHILDHEIGHT:
			dc = ctx.getString(R.string.email_project_heigt);
			break;
		case TYPE_CHILDBMI:
			dc = ctx.getString(R.string.email_project_bmi);
			break;
		default:
			break;
		}
		return dc;
	}

	/**
	 * Uses the token pair saved by saveAccessToken, so it runs only after shareTW has found
	 * access_token in the same preferences file.
	 */
	private void loginAuthorisedUser() {
		if (null != shareBitmap && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
		SharedPreferences mPrefs = ctx.getSharedPreferences("twitterPrefs",
				Context.MODE_PRIVATE);
		String token = mPrefs.getString("access_token", null);
		String secret = mPrefs.getString("token_secret", null);
		Intent intent = new Intent(ctx, LShareDialogActivity.class);
		intent.putExtra("share_type", 1);
		intent.putExtra("access_token", token);
		intent.putExtra("token_secret", secret);
		intent.putExtra("share_url", picPath);
		intent.putExtra("description", "photo");
		intent.putExtra("default_content", defaultContent);
		ctx.startActivity(intent);
	}

	/**
	 * Exchanges the verifier and the pending request token for an access token on a worker thread,
	 * since it is a network call. Any exception there, including one from the file save, ends in
	 * the error toast.
	 */
	protected void authoriseNewUser(final String oauthVerifier) {
		new Thread() {
			public void run() {
				try {
					if (null != shareBitmap && !shareBitmap.isRecycled()) {
						picPath = saveMyBitmap(shareBitmap);
					}
					AccessToken at = twitter.getOAuthAccessToken(mReqToken,
							oauthVerifier);
					twitter.setOAuthAccessToken(at);

					// Saved before the activity starts, so the next shareTW finds access_token and
					// takes the stored-token path.
					saveAccessToken(at);
					Intent intent = new Intent(ctx, LShareDialogActivity.class);
					intent.putExtra("share_type", 1);
					intent.putExtra("access_token", twitter
							.getOAuthAccessToken().getToken());
					intent.putExtra("token_secret", twitter
							.getOAuthAccessToken().getTokenSecret());
					intent.putExtra("share_url", picPath);
					intent.putExtra("description", "photo");
					intent.putExtra("default_content", defaultContent);
					ctx.startActivity(intent);
				} catch (Exception e) {
					// Toasts need the UI thread
					((Activity) ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ctx,
									"Twitter auth error x01, try again later",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * commit writes synchronously, so both keys are stored when this returns.
	 */
	private void saveAccessToken(AccessToken at) {
		String token = at.getToken();
		String secret = at.getTokenSecret();
		SharedPreferences mPrefs = ctx.getSharedPreferences("twitterPrefs",
				Context.MODE_PRIVATE);
		Editor editor = mPrefs.edit();
		editor.putString("access_token", token);
		editor.putString("token_secret", secret);
		editor.commit();
	}

}
