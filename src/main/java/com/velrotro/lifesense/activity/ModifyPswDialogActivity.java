/*
 * Dialog-styled activity telling the user the password was changed; its single confirm button
 * opens LoginActivity with the MODIFY_PSW extra set to true.
 */
package com.velrotro.lifesense.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.control.MyApplication;

/**
 *更改密码对话框
 *
 */
public class ModifyPswDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate inside try/catch for both Error and Exception, so a platform
		// that cannot make this call only prints a stack trace.
		try{setFinishOnTouchOutside(false);}
		catch(Error e){e.printStackTrace();}
		catch(Exception e){e.printStackTrace();}
		super.onCreate(savedInstanceState);
		MyApplication application = (MyApplication)this.getApplication();
		this.setContentView(R.layout.dialog_singlebtn);
		tvContent = (TextView)findViewById(R.id.two_dialog_text);
		btn = (Button)findViewById(R.id.single_dialog_btn);
		tvContent.setText(R.string.psw_modify);
		btn.setText(R.string.confirm);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Starts the login screen but does not finish this dialog, so it stays in the back
				// stack.
				Intent intent = new Intent();
				intent.putExtra("MODIFY_PSW", true);
				intent.setClass(ModifyPswDialogActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
	}

	/** 提示文本 */
	TextView tvContent;

	/** 「确定」按钮 */
	Button btn;

}
