/*
 * Posts the user's text, with an optional image, to Sina Weibo through the Weibo SDK's
 * StatusesAPI. Each onResume reads the image path from the "sharePath" extra and decodes a
 * preview, and each onPause recycles it. Pressing post shows a progress dialog and starts a thread
 * that sends either a picture upload or a text-only update. The SDK reports through
 * statuses_listener, which passes a message to myHander. The handler dismisses the dialog, sets
 * RESULT_OK or RESULT_CANCELED for the caller, and finishes.
 */
package com.velrotro.lifesense.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.constants.LConstants;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于分享至新浪微博的Activity.
 */

public class LifesenseWeiboDialogActivity extends Activity implements
		View.OnClickListener {

	Button btnCanale;
	Button btnPost;
	EditText etContent;
	ImageView ivContent;
	/**
	 * onCreate replaces this with the "default_content" extra, which is null when absent.
	 */
	String defaultContent = "";
	private Weibo weibo;
	private Dialog dialog;
	private Handler myHander;
	private final int TYPE_MAIN = 0;
	private final int TYPE_WEIGHT = 1;
	private final int TYPE_BLOOD = 2;
	private static final int ACTIVITY_PICKCAMERA = 1;
	private static final int ACTIVITY_PICKLOCAL = 0;
	private static final String DIR_PATH = "/WeiboShare/photo";
	private static final String FILE_NAME = "photo.jpg";
	private static final String COMPRESS_FILE_NAME = "compress.jpg";
	/**
	 * statuses_listener only sends the two SEND codes; the handler treats the GEO codes as no-ops.
	 */
	private static final int MSG_WHAT_SEND_SUCCESS = 0;
	private static final int MSG_WHAT_SEND_FAIL = 1;
	private static final int MSG_WHAT_GEO_SUCCESS = 2;
	private static final int MSG_WHAT_GEO_FAIL = 3;
	private String sharePath = "";
	private Bitmap bitmap;
	private File imgFile;
	String picUrl;
	String strContent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_weibo_share);
		defaultContent = getIntent().getStringExtra("default_content");
		findViews();
		initOther();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		getContent();
		openKeyboard();
	}

	private void getContent() {
		// Read on every resume, so the preview recycled in onPause is decoded again.
		sharePath = getIntent().getStringExtra("sharePath");
		if (sharePath != null && !"".equals(sharePath)) {
			bitmap = BitmapFactory.decodeFile(sharePath);
			ivContent.setImageBitmap(bitmap);
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The preview is released while paused to save memory; getContent rebuilds it on resume.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	private void findViews() {
		btnCanale = (Button) findViewById(R.id.btn_cancle);
		btnPost = (Button) findViewById(R.id.btn_post);
		etContent = (EditText) findViewById(R.id.et_weibo);
		ivContent = (ImageView) findViewById(R.id.iv_weibo);
		btnCanale.setOnClickListener(this);
		btnPost.setOnClickListener(this);
		etContent.setHint(defaultContent);
	}

	/**
	 * 点击发送或取消
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			finish();
			break;
		case R.id.btn_post:
			try {
				sendWeibo();
			} catch (OutOfMemoryError e) {
				finish();
			}
			break;

		default:
			break;
		}
	}

	private void showProgressDialog(String title) {
		// A new dialog is created per send; a failure to show it is printed and ignored, and the
		// send still goes ahead.
		dialog = new ProgressDialog(this);
		dialog.setTitle(title);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initOther() {
		// sendWeibo passes this instance's accessToken field to StatusesAPI, so the authorisation
		// state is read from here at send time.
		weibo = Weibo.getInstance(LConstants.WEIBO_APP_KEY, LConstants.WEIBO_URL);
	}

	private void sendWeibo() {
		showProgressDialog(getString(R.string.share_sending));
		new Thread() {
			@Override
			public void run() {
				StatusesAPI statusesAPI = new StatusesAPI(weibo.accessToken);

				// Both coordinates are always sent as "0.0".
				String stringLong = "0.0";
				String stringLat = "0.0";
				Bitmap postBitmap = null;
				// The EditText is read on the worker thread; empty input falls back to
				// defaultContent.
				strContent = etContent.getText().toString();
				if("".equals(strContent)){
					strContent = defaultContent;
				}
                if (sharePath != null && !"".equals(sharePath)) {
                    
					try {
						// Decoding only tests that the image is readable and fits in memory; null
						// or OutOfMemoryError sends a text-only update instead.
						postBitmap = BitmapFactory.decodeFile(sharePath);
					} catch (OutOfMemoryError e) {
						postBitmap = null;
					}
				}
				if (postBitmap == null) {
					statusesAPI.update(strContent, stringLat, stringLong, statuses_listener);
				} else {
					// The test bitmap is freed at once because only the file path is uploaded.
					postBitmap.recycle();

					String picPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + sharePath;
					statusesAPI.upload(strContent, sharePath, stringLat, stringLong, statuses_listener);
				}

			}
		}.start();
		
	}

	/**
	 * Every callback hands its outcome to myHander, so dialog and finish calls run on the
	 * handler's thread rather than the SDK's.
	 */
	private RequestListener statuses_listener = new RequestListener() {

		// 异步调用成功时，执行该函数
		public void onComplete(String response) {
			Message msg = Message.obtain();
			msg.what = MSG_WHAT_SEND_SUCCESS;
			myHander.sendMessage(msg);
		}

		// I/O异常时 执行的操作
		public void onIOException(IOException e) {
			Message msg = Message.obtain();
			msg.what = MSG_WHAT_SEND_FAIL;
			msg.obj = e;
			myHander.sendMessage(msg);
		}

		// 微博API异常
		public void onError(WeiboException e) {
			Message msg = Message.obtain();
			msg.what = MSG_WHAT_SEND_FAIL;
			msg.obj = e;
			myHander.sendMessage(msg);
		}
	};

	/**
	 * The null and isShowing checks let this be called more than once, as the handler does.
	 */
	private void dissmissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();

		}
	}

	/**
	 * 打开键盘
	 */
	private void openKeyboard() {
		// After 500 ms a single toggle flips the soft keyboard state, then the timer cancels
		// itself.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 500);
		
		
	}

	// 微博Handler
	{
		// Built in an instance initializer, so the handler exists before onCreate and is bound to
		// the looper of the thread that creates the activity.
		myHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed before any result is handled; the second call after the
				// switch is then a no-op thanks to the guard.
				dissmissDialog(dialog);
				switch (msg.what) {
				case MSG_WHAT_SEND_SUCCESS:
					setResult(Activity.RESULT_OK);
					finish();
					break;
				case MSG_WHAT_SEND_FAIL:
					setResult(Activity.RESULT_CANCELED);
					finish();
					break;
				case MSG_WHAT_GEO_SUCCESS:

					break;
				case MSG_WHAT_GEO_FAIL:

					break;

				default:
					break;
				}
				dissmissDialog(dialog);
			}

		};

	}

}
