/*
 * Shows one news item. onCreate reads the type, title and URL extras sent by NewsListActivity
 * before it calls the base onCreate. initUI then uses those fields to pick the header text, fill
 * the title view and load the page into the web view.
 */
package com.velrotro.lifesense.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;

public class NewsDetialActivity extends BaseActivity {

	int newsType;
	String title;
	String content_url;

	TextView tvTitle;
	WebView wvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Intent intent = getIntent();

		newsType = intent.getIntExtra("news_type", 0);

		title = intent.getStringExtra("news_title");

		content_url = intent.getStringExtra("news_url");

		Log.w("-news data-", "type:" + newsType + ",title:" + title + ",content_url:" + content_url);

		// The extras are read first, so the fields are already set if the base onCreate runs
		// initUI.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_news_detail);
		setRightButton(View.INVISIBLE);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		wvContent = (WebView) findViewById(R.id.wv_content);

		WebSettings ws = wvContent.getSettings();

		ws.setJavaScriptEnabled(true);

		// Cached copies are used before the network, so a page fetched earlier can still open
		// offline; the list screen lets items flagged as loaded open without a connection.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// news type: 0 weight, 1 blood pressure, 2 activity
		switch (newsType) {
		case 0:
			setTopText(R.string.text_weight);
			break;
		case 1:
			setTopText(R.string.text_blood_presure);
			break;
		case 2:
			setTopText(R.string.text_reminders_activity);
			break;
		// Any other type leaves the header text as the base screen set it.
		default:
			break;
		}

		if(title != null){
			tvTitle.setText(title);
		}

		if(content_url != null){
			wvContent.loadUrl(content_url);
		}
	}

}
