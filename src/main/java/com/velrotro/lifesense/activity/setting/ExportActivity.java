/*
 * Export settings screen with weight and blood pressure switches drawn as images, plus two text
 * rows that open DateTimeActivity. The switch states are kept in the flags weight_on and blood_on,
 * and each tap flips a flag and its image together. The two rows differ only in the "kind" extra
 * they send, "weight" or "blood".
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;

public class ExportActivity extends BaseActivity {

	private ImageView weight_on_IV;
	private ImageView blood_on_IV;
	private TextView weight_inf_TV;
	private TextView blood_inf_TV;
	/**
	 * Both flags start true, so the first tap on a switch turns it off.
	 */
	boolean weight_on = true;
	boolean blood_on = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.export_layout);
		setTopText(R.string.title_export);
		setRightButton(View.GONE);
		setLeftButton(R.drawable.selector_back);

		weight_on_IV = (ImageView) findViewById(R.id.weight_on_IV);
		blood_on_IV = (ImageView) findViewById(R.id.blood_on_IV);
		weight_inf_TV = (TextView) findViewById(R.id.weight_inf_TV);
		blood_inf_TV = (TextView) findViewById(R.id.blood_inf_TV);

		weight_on_IV.setOnClickListener(this);
		blood_on_IV.setOnClickListener(this);
		weight_inf_TV.setOnClickListener(this);
		blood_inf_TV.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
		super.initListener();

	}

	/**
	 * All four views route clicks here, told apart by view reference.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == weight_on_IV) {
			Log.i("test", "1");
			// A tap on weight while it is on sets the flag to false and shows the off image; the
			// next tap reverses both.
			if (weight_on) {
				weight_on = false;
				weight_on_IV.setImageResource(R.drawable.lifesense_button_off);
			} else {
				weight_on = true;
				weight_on_IV.setImageResource(R.drawable.lifesense_button_on);
			}
		} else if (v == blood_on_IV) {
			Log.i("test", "2");
			// Same toggle as the weight switch, for blood pressure.
			if (blood_on) {
				blood_on = false;
				blood_on_IV.setImageResource(R.drawable.lifesense_button_off);
			} else {
				blood_on = true;
				blood_on_IV.setImageResource(R.drawable.lifesense_button_on);
			}
		} else if (v == weight_inf_TV) {
			// Opens date selection with "kind" set to "weight".
			Intent intent = new Intent(this, DateTimeActivity.class);
			intent.putExtra("kind", "weight");
			startActivity(intent);
		} else if (v == blood_inf_TV) {
			Intent intent = new Intent(this, DateTimeActivity.class);
			intent.putExtra("kind", "blood");
			startActivity(intent);
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}
}
