/*
 * Shows the first of three text pages, and each tap on the next button shows the following page.
 * The tap after the last page finishes the activity.
 */
package com.velrotro.lifesense;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * First-run guide: a few pages, "next" steps through them and the last one returns to the caller.
 */
public class IntroductionActivity extends Activity implements View.OnClickListener {

	private static final int[] PAGES = { R.string.intro_page_1, R.string.intro_page_2, R.string.intro_page_3 };
	private int page;
	private TextView tvPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.text_page_layout);
		tvPage = (TextView) findViewById(R.id.tv_page);
		Button btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setVisibility(View.VISIBLE);
		btnNext.setOnClickListener(this);
		tvPage.setText(PAGES[page]);
	}

	@Override
	public void onClick(View v) {
		// page starts at 0. Taps one and two show pages 2 and 3; tap three makes page 3, which is
		// not below the length, so finish() runs.
		if (++page < PAGES.length) {
			tvPage.setText(PAGES[page]);
		} else {
			finish();
		}
	}
}
