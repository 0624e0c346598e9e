/*
 * Shows the current member's sport records with a summary line giving the count and the date
 * range. The inner AsyncTask UpdateList runs updateList on a background thread to build
 * loadedInfos, loadedBooleans and content. onPostExecute then copies these into unionInfos and
 * booleanList, the same list objects the adapter holds, sets the summary and dismisses the loading
 * dialog. onPause cancels a running load and onResume starts a new one. After the adapter removes
 * an item, deleteItem recomputes the summary.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.SportListAdapter;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SportListActivity extends DataDetailActivity implements SportListAdapter.ActivityListCallback{

	int itemId;
	String content;
	String curFamilyId = "";
	ListView activityListView;
	/**
	 * unionInfos and booleanList are handed to the adapter in initViews and are only refilled in
	 * place, so the adapter keeps seeing them; clearData nulls them in onDestroy.
	 */
	List<LUnionInfo> unionInfos;
	SharePreUtil sharePreUtil;
	DialogUtil dialogUtil;
	LSportInfoDao sportDao;
	String curMemberId;
	boolean isReadRecord = false;
	UpdateList updateList;
	MyApplication application;
	/**
	 * Set from the first loaded entry's getCount and decremented once per deleteItem call.
	 */
	int sportCount = 0;
	String beginDate;
	String endDate;
	private SportListAdapter listAdapter;
	List<Map<String,Object>> booleanList;
	/**
	 * Results passed from the background thread to onPostExecute.
	 */
	List<LUnionInfo> loadedInfos;
	List<Map<String,Object>> loadedBooleans;
	TextView listContenTv;
	boolean isComShow = false;
	int viewId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		sportDao = LSportInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
		curFamilyId = sharePreUtil.getFamilyId();
		curMemberId = sharePreUtil.getMemberId(curFamilyId);
		dialogUtil = DialogUtil.instance();
		// The lists must exist before initViews, which hands them to the adapter.
		unionInfos = new ArrayList<LUnionInfo>();
		booleanList = new ArrayList<Map<String,Object>>();
		setRightButton(R.drawable.selector_add, View.GONE, addListener);
		setCenterView(R.layout.activity_data_list);
		setTopText(R.string.activity_title);
		initCurUnit();
		initViews();
		updateList = new UpdateList();
		// Started here. onResume starts another only when onPause has cancelled this one, so the
		// first resume does not load twice.
		updateList.execute();
		setLeftButton2(R.drawable.selector_btn_menu, View.VISIBLE, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(SportListActivity.this, SportActivity.class);
				startActivity(intent);
				SportListActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Runs on the AsyncTask's background thread. It fills new local lists, and the DAO adds its
	 * entries to the local booleans; onPostExecute copies them into the lists the adapter holds.
	 */
	public void updateList() {
		List<LUnionInfo> infos = new ArrayList<LUnionInfo>();
		List<Map<String,Object>> booleans = new ArrayList<Map<String,Object>>();
		RLog.i("list_size", "前weightCount:"+sportCount+",booleanlist长度:"+booleans.size());
		List<LUnionInfo>unions = new ArrayList<LUnionInfo>();
		unions.addAll(sportDao.getSportList(curMemberId, booleans));
		// 判断加入日期列表
		List<Integer> dateIndex = new ArrayList<Integer>();
		for (int i = 0; i < unions.size(); i++) {
			if (unions.get(i).isDate()) {
				dateIndex.add(i);
			}
		}
		for (int i = dateIndex.size() - 1; i >= 0; i--) {
			int index = dateIndex.get(i);
			if (i == dateIndex.size() - 1) {
				for (int j = index; j < unions.size(); j++) {
					infos.add(unions.get(j));
				}
			} else {
				for (int j = index; j < dateIndex.get(i + 1); j++) {
					infos.add(unions.get(j));
				}
			}
		}
		for(int i=0;i<infos.size();i++){
			RLog.i("unionInfos", "union:"+infos.get(i).toString());
			RLog.i("unionInfos", "sport:"+infos.get(i).getSportInfo());
		}
		loadedInfos = infos;
		loadedBooleans = booleans;
		if (infos.size() > 0) {
			// The end date comes from the first entry's record date and the begin date from the
			// last entry's sport creation date. Both are reformatted, parsed as "yyyy/MM/dd" and
			// swapped if needed so that begin is never after end.
			sportCount = infos.get(0).getCount();
			endDate = DateUtil.progressDayFormat2(infos.get(0).getRecordDate());
			int len = infos.size();
			beginDate = DateUtil.progressDayFormat2(infos.get(len - 1).getSportInfo().getCreateDate());
			Date preDate = DateUtil.strToDate(beginDate, "yyyy/MM/dd");
			Date nextDate = DateUtil.strToDate(endDate, "yyyy/MM/dd");
			if (nextDate.getTime()<preDate.getTime()) {
				String tmp = beginDate;
				beginDate = endDate;
				endDate = tmp;
			}
			content = getResources().getString(R.string.count_) + " "+sportCount+" "+getResources().getString(R.string.unit_)+" ("
					+ getResources().getString(R.string.from_)+" "+beginDate+" "
					+ getResources().getString(R.string.to_)+" "+endDate+")";

		} else {
			sportCount = 0;
			// With no entries the count and unit are joined without a space and no date range is
			// shown.
			content = getResources().getString(R.string.count_) + " " + sportCount+getResources().getString(R.string.unit_);

		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		listContenTv = (TextView) findViewById(R.id.list_content);
		setRightButton(View.GONE);
		// The left button returns to MainPageActivity and finishes this one.
		super.setLeftButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(SportListActivity.this, MainPageActivity.class);
				startActivity(intent);
				SportListActivity.this.finish();
			}
		});
		
		//测量列表
		activityListView = (ListView) findViewById(R.id.weight_listview);
		activityListView.setVisibility(View.VISIBLE);
		listAdapter = new SportListAdapter(this, unionInfos, booleanList);
		listAdapter.setListCallback(this);
		activityListView.setAdapter(listAdapter);
	}
	
	@Override
	public void back() {
		super.back();
		// After BaseActivity's back handling, SportActivity is opened.
		startActivity(new Intent().setClass(this, SportActivity.class));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (updateList == null) {
			updateList = new UpdateList();
			updateList.execute();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled task skips onPostExecute. onResume starts a new one to reload the list.
		if (updateList != null
				&& updateList.getStatus() == AsyncTask.Status.RUNNING) {
			updateList.cancel(true);
			updateList = null;
		}
	}
	
	
	public void clearData() {
		if (unionInfos != null) {
			unionInfos.clear();
			unionInfos = null;
		}
		if(booleanList != null){
			booleanList.clear();
			booleanList = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}
	
	
	/**
	 * Opens AddDataActivity with jumpFlag 0 and finishes; it is attached to the right button,
	 * which is set to GONE.
	 */
	View.OnClickListener addListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intentAdd = new Intent(SportListActivity.this, AddDataActivity.class);
			intentAdd.putExtra("jumpFlag", 0);
			startActivity(intentAdd);
			SportListActivity.this.finish();
		}
	};
	
	@Override
	public void onBackPressed() {
		// The theme is switched before the default back handling runs.
		setTheme(R.style.Theme_TitleBar1);
		super.onBackPressed();
	}
	
	class UpdateList extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			updateList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Refilled in place rather than reassigned, so the adapter's references stay valid
			// before notifyDataSetChanged.
			unionInfos.clear();
			unionInfos.addAll(loadedInfos);
			booleanList.clear();
			booleanList.addAll(loadedBooleans);
			listContenTv.setText(content);
			listAdapter.notifyDataSetChanged();
			DialogUtil.dismissDialog();
			isReadRecord = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Avoids opening a second loading dialog while one is already showing.
			if (!DialogUtil.getIsShowing()) {
				dialogUtil.showLoadingDialog(SportListActivity.this);
			}
		}
	}

	@Override
	public void deleteItem() {
		// The adapter calls this after a delete. The range is recomputed from what unionInfos
		// holds now, and once it is empty the count is forced to 0.
		sportCount--;
		if(unionInfos.size() > 0) {
			endDate = DateUtil.progressDayFormat2(unionInfos.get(0).getRecordDate());
			int len = unionInfos.size();
			RLog.i("unilion", "unionInfos.类型:"+unionInfos.get(len -1).getType());
			beginDate = DateUtil.progressDayFormat2(unionInfos.get(len - 1).getSportInfo().getCreateDate());
			Date preDate = DateUtil.strToDate(beginDate, "yyyy/MM/dd");
			Date nextDate = DateUtil.strToDate(endDate, "yyyy/MM/dd");
			if (nextDate.getTime()<preDate.getTime()) {
				String tmp = beginDate;
				beginDate = endDate;
				endDate = tmp;
			}
			content = getResources().getString(R.string.count_) + " "+sportCount+" "+getResources().getString(R.string.unit_)+" ("
					+ getResources().getString(R.string.from_)+" "+beginDate+" "
					+ getResources().getString(R.string.to_)+" "+endDate+")";

		} else {
			sportCount = 0;
			content = getResources().getString(R.string.count_) + " " + sportCount+getResources().getString(R.string.unit_);

		}
		listContenTv.setText(content);
	}

	
}
