/*
 * Sends a password-reset request for the typed email and reports the outcome in single-button
 * dialogs. A tap on the send row posts the request, shows a loading dialog and arms a one-shot
 * timeout timer. The Otto response subscriber or the timer then posts a message code to the
 * handler, which shows the success, unknown-account or server-error dialog. The timer fields are
 * shared by startOverTimer, stopOverTimer, the response path and onPause, so a handled reply or
 * leaving the screen cancels the pending timeout.
 */
package com.velrotro.lifesense.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码UI界面
 *
 */
public class ForgetPswActivity extends BaseActivity {
	private EditText emailEt;
	private RelativeLayout sendEmailRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.forget_psw_layout);
		emailEt = (EditText) findViewById(R.id.forget_email);
		sendEmailRL = (RelativeLayout) findViewById(R.id.send_email_rl);
		setTopText(R.string.forget_password);
		setRightButton(4);
	}

	@Override
	protected void initListener() {
		super.initListener();
		sendEmailRL.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Only an empty field is rejected here, with an invalid-email dialog; any other
				// text goes to the server unchanged.
				if (!emailEt.getText().toString().equals("")) {
					requester.forgetPassword(emailEt.getText().toString());
					dialogUtil.showLoadingDialog(ForgetPswActivity.this);
					// The timer is armed after the request, so if no handled reply comes within
					// 5000 ms the handler swaps the loading dialog for a server-error dialog.
					startOverTimer(FORGET_PSW_OVER_TIME);
				} else {
					final Button btn = dialogUtil.showDialogSingleBtn(
							ForgetPswActivity.this, R.string.invalid_email,
							R.string.confirm);
					btn.setOnClickListener(new OnClickListener() {

						public void onClick(View arg0) {
							dialogUtil.dismissDialog();
						}
					});
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		int type = responseObject.getType();
		// Only reset replies are handled. Success and account-not-found both close the loading
		// dialog and cancel the timer before posting to the handler. Any other code is ignored,
		// which leaves the timer to show the server-error dialog after 5000 ms.
		if (type == NConstants.REQUEST_FORGETPASSWORD) {
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				dialogUtil.dismissDialog();
				stopOverTimer();
				Message msg = new Message();
				msg.what = FORGET_SUCCESS;
				// The dialog is shown by the handler rather than here, so the UI work runs on the
				// handler's thread.
				handler.sendMessage(msg);
				break;

			case NConstants.RESPONSE_ACCOUNT_NOTFOUND: // username_is_not_exist

				dialogUtil.dismissDialog();
				stopOverTimer();
				msg = new Message();
				msg.what = ACCOUNT_EXIST;
				handler.sendMessage(msg);
				break;
			}
		}
	}

	/**
	 * Held so stopOverTimer can cancel a pending timeout; both are null when no timeout is armed.
	 */
	TimerTask overTimeTask = null;
	Timer overTimer = null;
	private final int MSG_OVER_TIME = 5;
	private final int FORGET_PSW_OVER_TIME = 5000;

	/**
	 * Any previous timer is cleared first, so repeated taps leave one pending timeout. The delay
	 * comes from FORGET_PSW_OVER_TIME, 5000 ms. The task runs on the Timer's own thread, so it
	 * only posts MSG_OVER_TIME and never touches views.
	 */
	private void startOverTimer(int time) {
		stopOverTimer();
		overTimer = new Timer();
		overTimeTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MSG_OVER_TIME;
				handler.sendMessage(msg);
			}
		};
		overTimer.schedule(overTimeTask, FORGET_PSW_OVER_TIME);
	}
	
	/**
	 * Can be called when nothing is armed: each field is cancelled only if non-null and then
	 * nulled. A later start then builds a fresh Timer, since a cancelled java.util.Timer cannot
	 * schedule again.
	 */
	private void stopOverTimer() {
		if (overTimeTask != null) {
			overTimeTask.cancel();
			overTimeTask = null;
		}
		
		if (overTimer != null) {
			overTimer.cancel();
			overTimer = null;
		}
	}
	
	 DialogUtil dialogUtil = DialogUtil.instance();
	 private final int FORGET_SUCCESS = 0;
	 private final int ACCOUNT_EXIST = 3;

	 /**
	  * Message codes 0, 3 and 5 pick the dialog to show; each dialog's button only dismisses it,
	  * and the activity stays open.
	  */
	 @SuppressWarnings("deprecation")
		Handler handler = new Handler(){
			 public void handleMessage(android.os.Message msg) {
				 switch (msg.what) {
				 case FORGET_SUCCESS:
					 Button btn = dialogUtil.showDialogSingleBtn(ForgetPswActivity.this, R.string.forget_psw, R.string.confirm);
					 btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogUtil.dismissDialog();
							}
					});
					break;
				 case ACCOUNT_EXIST:
					 Button btnAccountNotExist = dialogUtil.showDialogSingleBtn(ForgetPswActivity.this, R.string.psw_account_not_exist, R.string.confirm);
					 btnAccountNotExist.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialogUtil.dismissDialog();
							}
					});
					break;
				 // The timeout path closes the loading dialog itself, because no reply has done
				 // so.
				 case MSG_OVER_TIME:
					 dialogUtil.dismissDialog();
					 Button btnServerError = dialogUtil.showDialogSingleBtn(ForgetPswActivity.this, R.string.server_error, R.string.dialog_ok);
					 btnServerError.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialogUtil.dismissDialog();
							}
					});
				 default:
					break;
				}
			};
	 };
	 
	 @Override
	protected void onPause() {
		super.onPause();
		// Cancelling here stops a timeout from firing and opening a dialog after the screen has
		// gone to the background.
		stopOverTimer();
	}
}
