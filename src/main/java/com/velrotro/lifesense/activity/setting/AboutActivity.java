/*
 * Shows the about text in the shared text page, with the app's version name filled into its format
 * argument.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;

/**
 * 关于: the app and its version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.text_page_layout);
		setTopText(R.string.title_about);
		setLeftButton(R.drawable.selector_back);
		setRightButton(View.GONE);
		// Stays empty if the package lookup fails, so the text still shows, just without a
		// version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_page)).setText(getString(R.string.about_text, version));
	}
}
