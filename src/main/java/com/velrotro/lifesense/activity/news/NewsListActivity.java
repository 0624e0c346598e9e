/*
 * Lists the news items of one type from the local news DAO and opens the detail screen for a
 * tapped item. onCreate takes the type from the "newsType" extra. Each onResume posts MSG_GET_DATA
 * to the handler, which reloads dataList for that type, copies it into tmpList and installs a new
 * adapter over tmpList. The click listener indexes into tmpList, the same list the adapter draws,
 * so the row tapped and the item opened stay in step.
 */
package com.velrotro.lifesense.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LHealthNewsDao;
import com.velrotro.lifesense.database.vo.LHealthNews;
import com.velrotro.lifesensen.network.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseActivity {

	int newsType;
	ListView mListView;

	LHealthNewsDao lHealthNewsDao;
	List<LHealthNews> dataList = new ArrayList<LHealthNews>();
	/**
	 * Backs both the adapter and the click handler; dataList is replaced by the DAO result on each
	 * reload.
	 */
	ArrayList<LHealthNews> tmpList = new ArrayList<LHealthNews>();

	MyAdapter mAdapter;

	private final int MSG_GET_DATA = 1;
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, the main
	 * thread, so handleMessage may touch mListView directly.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_GET_DATA:
				// Both lists are emptied first so items don't pile up across resumes; for a type
				// outside 0 to 2, dataList stays the emptied list and the screen shows no rows.
				dataList.clear();
				tmpList.clear();

				// news type: 0 weight, 1 blood pressure, 2 activity
				switch (newsType) {
				case 0:
					dataList = lHealthNewsDao.findLHealthNewsByType(0);
					Log.w("-news data-", "获取体重数据");
					break;
				case 1:
					dataList = lHealthNewsDao.findLHealthNewsByType(1);
					break;
				case 2:
					dataList = lHealthNewsDao.findLHealthNewsByType(2);
					break;
				default:
					break;
				}

				// Copying keeps the adapter's list separate from the list object the DAO returns.
				tmpList.addAll(dataList);

				Log.w("-news data-", "size:" + dataList.size());

				// A fresh adapter is built on every reload rather than notifying the old one.
				mAdapter = new MyAdapter(tmpList);
				mListView.setAdapter(mAdapter);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Read before the base onCreate so the type is known when initUI picks the header.
		newsType = getIntent().getIntExtra("newsType", 0);

		lHealthNewsDao = LHealthNewsDao.getInstance();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Posting a message defers the load until after onResume returns, and it repeats on every
		// return to this screen, such as coming back from a detail page.
		Message msg = new Message();
		msg.what = MSG_GET_DATA;
		myHandler.sendMessage(msg);

	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_news_list);
		setRightButton(View.INVISIBLE);

		mListView = (ListView) findViewById(R.id.lv_news);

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
		default:
			break;
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes tmpList, which is the list the adapter shows.
				LHealthNews tmpNews = tmpList.get(position);

				boolean mobileIsAvailable = NetworkUtil.mobileIsAvailable(NewsListActivity.this.getApplicationContext());
				boolean wifikIsAvailable = NetworkUtil.wifikIsAvailable(NewsListActivity.this.getApplicationContext());
				// 有网络的时候可以点击
				// 没有网络 并且子页面没下载过 也无法点击

				if (mobileIsAvailable || wifikIsAvailable || tmpNews.getIsLoaded() == 1) {
					// These extra keys match the ones NewsDetialActivity.onCreate reads; a tap
					// opens nothing when both networks are down and getIsLoaded() is not 1.
					Intent intent = new Intent();
					intent.putExtra("news_type", newsType);
					intent.putExtra("news_title", tmpNews.getNewsTitle());
					intent.putExtra("news_url", tmpNews.getNewsUrl());

					intent.setClass(NewsListActivity.this, NewsDetialActivity.class);

					startActivity(intent);

				}

			}
		});
	}

	/**
	 * Shows only each item's title, reusing row views through a ViewHolder kept in the view's tag.
	 */
	class MyAdapter extends BaseAdapter {

		List<LHealthNews> resource;
		LayoutInflater layoutInflater;

		int position;
		ViewHolder holder = null;

		public MyAdapter(List<LHealthNews> resource) {
			super();
			this.resource = resource;
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return resource.size();
		}

		@Override
		public Object getItem(int position) {
			return resource.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			this.position = position;

			View view;

			// A recycled view without a tag can't supply a holder, so it is inflated anew like a
			// missing one.
			if (convertView == null || convertView.getTag() == null) {
				view = layoutInflater.inflate(R.layout.item_news_list, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTitle.setText(resource.get(position).getNewsTitle());

			return view;
		}

		public class ViewHolder {
			public ViewHolder(View view) {
				tvTitle = (TextView) view.findViewById(R.id.tv_title);
			}

			TextView tvTitle;
		}
	}

}
