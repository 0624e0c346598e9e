/*
 * Shows the fixed help text in the shared text page under the help title, with a back button and
 * no right button.
 */
package com.velrotro.lifesense.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;

/**
 * 帮助: how the app is used.
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.text_page_layout);
		setTopText(R.string.title_help);
		setLeftButton(R.drawable.selector_back);
		setRightButton(View.GONE);
		((TextView) findViewById(R.id.tv_page)).setText(R.string.help_text);
	}
}
