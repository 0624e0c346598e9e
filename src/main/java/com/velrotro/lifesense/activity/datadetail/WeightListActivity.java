/*
 * Lists the current member's weight records with a count and date-range summary, or body fat
 * records when the isWeightData extra is false. An UpdateList task loads records into private
 * lists on a background thread. Its onPostExecute copies them into unionInfos and booleanList,
 * which the adapter holds by reference, then notifies the adapter. The load starts in onCreate, is
 * cancelled in onPause if still running, and restarts in onResume only after such a cancel. The
 * adapter calls back through progressList to reload and through deleteItem to refresh the summary.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.WeightDataAdapter2;
import com.velrotro.lifesense.adapter.WeightListAdapter;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 体重页面，列表模式 */
public class WeightListActivity extends DataDetailActivity implements WeightDataAdapter2.WListListener,
		WeightListAdapter.WeightListCallback {
	WeightListAdapter weightListAdapter;
	String content;
	LMemberInfoDao memberInfoDao;
	LMemberInfo memberInfo;
	String curMemberId;
	List<LUnionInfo> unionInfos;
	List<Map<String, Object>> booleanList;
	private List<LUnionInfo> loadedInfos;
	private List<Map<String, Object>> loadedBooleans;
	TextView listContenTv;
	LWeightInfoDao weightDao;
	int viewId;
	MyApplication application;
	String beginDate, endDate;
	WeightDataAdapter2 weightDataAdapter2;
	ListView weightListView;
	ExpandableListView mExListView;
	WeightListAdapter listAdapter;
	private boolean isWeightData = false;
	UpdateList updateList;
	int itemId;

	SharePreUtil sharePreUtil;
	DialogUtil dialogUtil;
	boolean isReadRecord = false;
	int weightCount = 0;
	boolean isComShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		weightDao = LWeightInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		memberInfoDao = LMemberInfoDao.getInstance();
		memberInfo = memberInfoDao.findLMemInfoById(curMemberId);
		unionInfos = new ArrayList<LUnionInfo>();
		booleanList = new ArrayList<Map<String, Object>>();

		Intent intent = this.getIntent();// 获取Intent
		// The extra picks the record type queried in updateList and the adapter's mode; the
		// default false gives the body fat view, where the add button is hidden.
		isWeightData = intent.getBooleanExtra("isWeightData", isWeightData);

		dialogUtil = DialogUtil.instance();
		setRightButton(R.drawable.selector_add, 0, addListener);
		setCenterView(R.layout.activity_data_list);
		if (isWeightData) {
			setTopText(R.string.data_detail_weight);
			
			
		} else {
			setRightButton(View.GONE);
			setTopText(R.string.data_fatmass);
		}
		initCurUnit();
		initViews();
		updateList = new UpdateList();
		updateList.execute();
		setLeftButton2(R.drawable.selector_btn_menu, 0, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(WeightListActivity.this, WeightActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * This runs on the background thread of UpdateList. It loads the records into new lists that
	 * onPostExecute copies into the shared lists, and builds the summary text but touches no view.
	 */
	public void updateList()
	{
		List<LUnionInfo> infos = new ArrayList<LUnionInfo>();
		List<Map<String, Object>> booleans = new ArrayList<Map<String, Object>>();
		// Children's records come from a separate query given the birthday and get18Date; both
		// queries also fill booleans, which is passed in as an output list.
		if (ChartActivity.isChild) {
			infos.addAll(weightDao.getWeightInfosByMember4Child(curMemberId, booleans, memberInfo.getBirthday(),
					memberInfo.get18Date()));
		} else {
			infos.addAll(weightDao.getWeightInfosByMemberBySql(curMemberId, booleans, isWeightData));
		}
		loadedInfos = infos;
		loadedBooleans = booleans;
		if (infos.size() > 0) {
			// The total comes from the first record's count field, not from the list size. The
			// first record gives the end date with dashes turned into slashes, and the last
			// record's create date gives the begin date.
			weightCount = infos.get(0).getCount();
			endDate = infos.get(0).getRecordDate().replace("-", "/");
			int len = infos.size();
			beginDate = DateUtil.progressDayFormat2(infos.get(len - 1).getWeightInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " " + weightCount + " "
					+ getResources().getString(R.string.unit_) + " ("
					+ getResources().getString(R.string.from_) + " " + beginDate + " "
					+ getResources().getString(R.string.to_) + " " + endDate + ")";
		} else {
			// With no records the summary has no date range, just the zero count and unit.
			weightCount = 0;
			content = getResources().getString(R.string.count_) + " " + weightCount
					+ getResources().getString(R.string.unit_);
		}
	}

	private void initViews() {
		listContenTv = (TextView) findViewById(R.id.list_content);
		weightListView = (ListView) findViewById(R.id.weight_listview);
		weightListView.setVisibility(View.VISIBLE);
		// The adapter keeps these same list objects, so later clear and addAll calls on them show
		// up after notifyDataSetChanged.
		weightListAdapter = new WeightListAdapter(this, unionInfos, booleanList, curWeightUnit, isWeightData);
		weightListView.setAdapter(weightListAdapter);
		weightListAdapter.setListCallback(this);
		super.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WeightListActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	View.OnClickListener addListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WeightListActivity.this, AddDataActivity.class);
			intent.putExtra("DataType", AddDataActivity.DataType.WEIGHT);
			intent.putExtra("IsChild", ChartActivity.isChild);
			startActivity(intent);
			// This list is finished when the add screen opens, so a new instance goes through
			// onCreate and reloads when it is opened again.
			finish();
		};
	};

	@Override
	public void back() {
		super.back();
		startActivity(new Intent().setClass(this, WeightActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// updateList is null only after onPause cancelled a running load; a finished task stays
		// assigned, so returning to the page does not reload.
		if (updateList == null) {
			updateList = new UpdateList();
			updateList.execute();
		}
	}

	/**
	 * 页面不可见时取消正在进行的列表加载
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// cancel(true) may interrupt the background thread, and a cancelled AsyncTask skips
		// onPostExecute, so the lists and summary stay unchanged until onResume starts a new task.
		if (updateList != null && updateList.getStatus() == AsyncTask.Status.RUNNING) {
			updateList.cancel(true);
			updateList = null;
		}

	}

	public void clearData() {
		unionInfos.clear();
		unionInfos = null;
		booleanList.clear();
		booleanList = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}

	/** 定义一个更新listView的方法 */
	@Override
	public void progressList() {
		// Empties the lists and notifies first so stale rows vanish while reloading; the new task
		// is a local, so the updateList field is not replaced and onPause does not cancel this
		// load.
		unionInfos.clear();
		booleanList.clear();
		weightListAdapter.notifyDataSetChanged();
		UpdateList updateList = new UpdateList();
		updateList.execute();
	}

	@Override
	public void onBackPressed() {
		setTheme(R.style.Theme_TitleBar1);
		super.onBackPressed();
	}

	/**
	 * Loads on a background thread and applies the result on the UI thread; the loading dialog is
	 * shown in onPreExecute and dismissed in onPostExecute.
	 */
	class UpdateList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			updateList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Copying happens here on the UI thread, so the background load never touches the
			// lists the adapter reads.
			listContenTv.setText(content);
			unionInfos.clear();
			unionInfos.addAll(loadedInfos);
			booleanList.clear();
			booleanList.addAll(loadedBooleans);
			weightListAdapter.notifyDataSetChanged();
			DialogUtil.dismissDialog();
			isReadRecord = true;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the dialog only if none is already showing, so overlapping loads do not stack
			// dialogs.
			if (!DialogUtil.getIsShowing()) {
				dialogUtil.showLoadingDialog(WeightListActivity.this);
			}
		}
	}

	/** The server's replies to the list's adapter. */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// Otto calls this for each ResponseObject posted on a bus this activity is registered
		// with.
		weightListAdapter.dataResponse(responseObject);
	}

	@Override
	public void deleteItem() {
		// Decrements the count kept from the last load, e.g. 5 to 4, and recomputes the date range
		// from the list rows as they now stand; an empty list resets the count to 0.
		weightCount--;
		if (unionInfos.size() > 0) {
			endDate = unionInfos.get(0).getRecordDate().replace("-", "/");
			int len = unionInfos.size();
			beginDate = DateUtil.progressDayFormat2(unionInfos.get(len - 1).getWeightInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " " + weightCount + " "
					+ getResources().getString(R.string.unit_) + " ("
					+ getResources().getString(R.string.from_) + " " + beginDate + " "
					+ getResources().getString(R.string.to_) + " " + endDate + ")";
		} else {
			weightCount = 0;
			content = getResources().getString(R.string.count_) + " " + weightCount
					+ getResources().getString(R.string.unit_);
		}
		listContenTv.setText(content);
	}
}
