/*
 * Single-button dialog screen that builds a message naming a device type from the "typeCode" extra
 * and closes when the button is pressed.
 */
package com.velrotro.lifesense.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.R;

public class DeviceDialogActivity extends Activity {
	TextView tvContent;
	Button btn;
	String deviceType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_singlebtn);
		tvContent = (TextView) findViewById(R.id.two_dialog_text);
		btn = (Button) findViewById(R.id.single_dialog_btn);
		// Codes 1, 2, 4 and 8 pick a device name. A missing extra gives 0, and that or any other
		// code leaves deviceType empty, so the message is just the title and content strings
		// joined.
		int type = getIntent().getIntExtra("typeCode", 0);
		switch (type) {
		case 1:
			deviceType = getString(R.string.str_device_weight);
			break;
		case 2:
			deviceType = getString(R.string.str_device_fat);
			break;
		case 4:
			deviceType = getString(R.string.str_device_activity);
			break;
		case 8:
			deviceType = getString(R.string.str_device_blood);
			break;
		default:
			break;
		}
		String content = getString(R.string.dialog_device_title) + deviceType
				+ getString(R.string.dialog_device_content);
		tvContent.setText(content);
		btn.setText(R.string.dialog_ok);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish closes the dialog and returns to the screen that opened it.
				finish();
			}
		});
	}

}
