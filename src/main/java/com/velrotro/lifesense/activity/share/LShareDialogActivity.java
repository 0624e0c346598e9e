/*
 * Shows a share dialog with editable text and an optional image whose file path comes from the
 * launching Intent, then posts both to Facebook or Twitter, chosen by the "share_type" extra.
 * onCreate reads all extras before findViews and init, because findViews sets the title from
 * share_type and init decodes the preview from sharePath. Pressing post calls shareProcess, which
 * shows a loading dialog and starts one worker thread per network. Each worker calls finish() in
 * its finally block, so the dialog closes after success or failure. The Twitter path builds a
 * twitter4j client from Intent-supplied tokens, uploads the image, and then tweets the text with
 * the returned URL.
 */
package com.velrotro.lifesense.activity.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.Facebook;

import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.constants.LConstants;
import com.velrotro.lifesense.utils.DialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;
import twitter4j.media.MediaProvider;

/**
 * 用于分享至Facebook和Twitter的Activity.
 */

public class LShareDialogActivity extends Activity implements
		View.OnClickListener {

	TextView ivTitle;
	Button btnCanale;
	Button btnPost;
	EditText etContent;
	ImageView ivContent;
	private String defaultContent;
	DialogUtil dialogUtil;
	/**
	 * onCreate overwrites this with getStringExtra, which yields null when the extra is absent, so
	 * every use checks both null and "".
	 */
	private String sharePath = "";
	private Bitmap bitmap;
	private String strContent;
	
	/**
	 * 0 selects Facebook and 1 selects Twitter; a missing extra defaults to 0. Any other value
	 * leaves the title unset, and posting shows the loading dialog without sending anything.
	 */
	private int share_type;
	final private int TYPE_FACEBOOK = 0;
	final private int TYPE_TWITTER = 1;
	
	private String description;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_weibo_share);
		sharePath = getIntent().getStringExtra("share_url");
		share_type = getIntent().getIntExtra("share_type", 0);
		defaultContent = getIntent().getStringExtra("default_content");		
		description = getIntent().getStringExtra("description");
		dialogUtil = new DialogUtil();
		findViews();
		init();
	}

	private void init() {
		// No decoding happens without a path; if decodeFile cannot read the file it returns null,
		// and the ImageView is left empty.
		if (sharePath != null && !"".equals(sharePath)) {
			bitmap = BitmapFactory.decodeFile(sharePath);
			ivContent.setImageBitmap(bitmap);
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		getContent();
		// Runs on every resume, so the keyboard is toggled each time the dialog comes back to the
		// front.
		openKeyboard();
	}

	private void getContent() {
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Closes the shared loading dialog when leaving so it does not outlive this window.
		DialogUtil.dismissDialog();
	}

	private void findViews() {
		ivTitle = (TextView) findViewById(R.id.iv_title);		
		btnCanale = (Button) findViewById(R.id.btn_cancle);
		btnPost = (Button) findViewById(R.id.btn_post);
		etContent = (EditText) findViewById(R.id.et_weibo);
		ivContent = (ImageView) findViewById(R.id.iv_weibo);
		btnCanale.setOnClickListener(this);
		btnPost.setOnClickListener(this);
		switch(share_type){
			case TYPE_FACEBOOK:
				ivTitle.setText(R.string.share_facebook);
				break;
			case TYPE_TWITTER:
				ivTitle.setText(R.string.share_tweet);
				break;
		}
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
			strContent = etContent.getText().toString();
			// Empty input falls back to the hint text; for example, with nothing typed and
			// default_content "Hello", "Hello" is posted, and if that extra is absent, strContent
			// is null.
			if("".equals(strContent)){
				strContent = defaultContent;
			}
			try {
				shareProcess();
			} catch (OutOfMemoryError e) {
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	private void shareProcess(){
		// Any earlier dialog is dismissed first, so at most one loading dialog is on screen.
		DialogUtil.dismissDialog();
		dialogUtil.showLoadingDialog(this);
		switch(share_type){
			case TYPE_FACEBOOK:
				shareFacebook();
				break;
			case TYPE_TWITTER:
				shareTwitter();
				break;
		}
	}
	
	private String mTwitterToken;
	private String mTwitterSecret;
	private Twitter mTwitter;
	private void shareTwitter(){
		
		// The caller must put "access_token" and "token_secret" in the Intent; they are read only
		// at post time.
		mTwitterToken = getIntent().getStringExtra("access_token");
		mTwitterSecret = getIntent().getStringExtra("token_secret");
		
		AccessToken at = new AccessToken(mTwitterToken, mTwitterSecret);
		
		// Kept in a field because updatePhoto reads the access token back from this instance.
		mTwitter = new TwitterFactory().getInstance();		
	    mTwitter.setOAuthConsumer(LConstants.TW_APP_KEY, LConstants.TW_APP_SECRET);			
	    mTwitter.setOAuthAccessToken(at);
		
		new Thread() {
			@Override
			public void run() {
				// Any exception is discarded, and the finally block still finishes the activity.
				try {
					// Text is only sent together with a photo; with no path nothing is posted and
					// the thread just finishes.
					if (sharePath != null && !"".equals(sharePath)) {						
						tweetPhoto();
					}
				} catch (Exception e) {					
				}finally{
					//关闭Dialog
					finish();
				}
			}
		}.start();
	}
	
	/**
	 * 分享至Facebook
	 */
	private void shareFacebook() {
		new Thread() {
			@Override
			public void run() {
				try { 
					Facebook facebook = new Facebook(LShareDialogActivity.this,
							LConstants.FB_APP_KEY, LConstants.FB_APP_SECRET);
					// The text goes to the feed first and the image to photos as a separate post;
					// if the feed post throws, the image is never sent.
					facebook.post("me/feed", "message", strContent);
					if (sharePath != null && !"".equals(sharePath)) {
						File file = new File(sharePath);
						InputStream input = new FileInputStream(file);
						facebook.post("me/photos", "photo", input);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					//关闭Dialog
					finish();
				}
			}
		}.start();
	}

	
	/**
	 * 打开键盘
	 */
	private void openKeyboard() {
		// After 500 ms one toggle flips the soft keyboard state from the timer's thread, then the
		// timer cancels itself so its thread ends after a single run.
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

	protected void onDestroy() {
		super.onDestroy();
		// Frees the preview's pixel memory; the isRecycled check prevents recycling twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	private void tweetPhoto()
			throws FileNotFoundException, TwitterException {
		// A missing file throws FileNotFoundException, which the worker thread in shareTwitter
		// catches and drops.
		File file = new File(sharePath);
		InputStream is = new FileInputStream(file);
		updatePhoto(is, strContent, description);
		
	}
	
	
	  public void updatePhoto(InputStream is, String status, String message)
			    throws TwitterException {

			    // ImageUploadFactory needs a Configuration rather than a Twitter instance, so the
			    // same consumer key and the token stored in mTwitter are copied into a new one.
			    ConfigurationBuilder confBuild = new ConfigurationBuilder();
			    confBuild.setOAuthConsumerKey(LConstants.TW_APP_KEY);
			    confBuild.setOAuthConsumerSecret(LConstants.TW_APP_SECRET);
			    confBuild.setOAuthAccessToken(mTwitter.getOAuthAccessToken()
			        .getToken());
			    confBuild.setOAuthAccessTokenSecret(mTwitter
			        .getOAuthAccessToken().getTokenSecret());

			    confBuild.setMediaProviderAPIKey("YOUR_TWITPIC_API_KEY");
			    Configuration config = confBuild.build();

			    ImageUpload upload = new ImageUploadFactory(config)
			        .getInstance(MediaProvider.TWITPIC);
				
			    // upload sends the stream with message as its text and returns the image's URL as
			    // a string.
			    String uploadre = upload.upload(" ", is, message);
			    System.out.println("uploadre" + uploadre);
			    // The stream is closed after the upload; a close failure is only logged.
			    if (is != null) {
			      try {
			        is.close();
			      } catch (IOException e) {
			        Log.i("twitter", e.toString());
			      }
			    }
			    // The tweet is status, a space, then the URL; for "Hi" and URL u it posts "Hi u",
			    // and only when the upload returned a non-empty string.
			    if (!uploadre.equals("")) {
			      mTwitter.updateStatus(status + " " + uploadre);
			      System.out.println("uploadre=" + uploadre);
			    }
			  }

}
