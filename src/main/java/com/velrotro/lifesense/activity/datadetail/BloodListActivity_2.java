/*
 * Blood pressure history list for the current member. onCreate builds empty lists, sets up the
 * title bar and adapter in initViews, then starts UpdateList: onPreExecute shows a loading dialog,
 * doInBackground calls updateList to query the DAO into fresh lists and build the summary text,
 * and onPostExecute copies them into the lists the adapter holds and refreshes the view. onPause
 * cancels a running load and onResume starts a new one when none is held. Delete replies arrive
 * through the Otto @Subscribe method and go to the adapter, and deleteItem rebuilds the summary.
 * MyAdapter separately renders date groups of BloodData with an inline comment editor.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.BloodListAdapter;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.test.BloodData;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BloodListActivity_2 extends DataDetailActivity implements
		BloodListAdapter.BloodListCallback {
	/**
	 * Per-row maps shared with BloodListAdapter; the DAO fills them alongside the rows, as an out
	 * parameter of getBloodInfoByMemberBySql.
	 */
	List<Map<String, Object>> booleanList;
	LBloodPressureInfoDao bloodDao;
	SharePreUtil sharePreUtil;
	/**
	 * Total shown in the summary; taken from the first row's count field, not from the list size,
	 * and lowered by deleteItem.
	 */
	int bpCount = 0;//总数

	// ----------------------------------------------
	private List<String> groupList;
	private List<List<LBloodPressureInfo>> childList;//所有数据
	private List<List<Map<String, Object>>> booChildList;
	/**
	 * beginDate and endDate are the date range of the loaded rows, and content is the summary text
	 * shown in listContenTv.
	 */
	String curMemberId, beginDate, endDate, content;
	List<LUnionInfo> unionInfos;
	DialogUtil dialogUtil;
	boolean isReadRecord = false;
	BloodListAdapter bloodListAdapter;
	/**
	 * The current load task; null means none is pending, which lets onResume start one.
	 */
	UpdateList updateList;
	/**
	 * Handoff from the background thread: updateList fills these and onPostExecute copies them
	 * into the adapter's lists on the UI thread.
	 */
	List<LUnionInfo> loadedInfos;
	List<Map<String, Object>> loadedFlags;
	TextView listContenTv;
	ListView bloodListView;
	ExpandableListView mExListView;
	/**
	 * itemId is the group position and viewId the reading index in MyAdapter whose comment editor
	 * is open; isComShow says whether one is open at all.
	 */
	int itemId;
	int viewId;
	boolean isComShow = false;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bloodDao = LBloodPressureInfoDao.getInstance();
		sharePreUtil = new SharePreUtil(this);
		groupList = new ArrayList<String>();
		childList = new ArrayList<List<LBloodPressureInfo>>();
		booChildList = new ArrayList<List<Map<String, Object>>>();
		unionInfos = new ArrayList<LUnionInfo>();
		booleanList = new ArrayList<Map<String, Object>>();

		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		dialogUtil = DialogUtil.instance();

		setRightButton(R.drawable.selector_add,View.VISIBLE, addListener);
		setCenterView(R.layout.activity_data_list);
		setTopText(R.string.data_detail_blood);
		// initViews must run before the task starts, because onPostExecute writes to listContenTv
		// and bloodListAdapter.
		initViews();

		updateList = new UpdateList();
		updateList.execute();

		// Opens BloodPressureActivity without finishing this list.
		setLeftButton2(R.drawable.selector_btn_menu,View.VISIBLE,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BloodListActivity_2.this,
						BloodPressureActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already started a task, so the first resume does not start a second. A task
		// that has finished keeps this field non-null, so only a load cancelled in onPause is
		// restarted.
		if (updateList == null) {
			updateList = new UpdateList();
			updateList.execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a running load is cancelled. onResume starts a new task when none is left, so a
		// load cancelled here is retried.
		if (updateList != null
				&& updateList.getStatus() == android.os.AsyncTask.Status.RUNNING) {
			updateList.cancel(true);
			updateList = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearList();
	}

	public void clearData() {
		booChildList.clear();
		childList.clear();
		groupList.clear();
	}

	/**
	 * Runs inside doInBackground. It only fills lists and fields; the views are updated later in
	 * onPostExecute. The rows are loaded into new lists; onPostExecute copies them into the
	 * instances handed to the adapter in initViews.
	 */
	public void updateList() {
		List<LUnionInfo> infos = new ArrayList<LUnionInfo>();
		List<Map<String, Object>> flags = new ArrayList<Map<String, Object>>();

		RLog.i("list_size", "前weightCount:" + bpCount + ",booleanlist长度:"
				+ flags.size());
		infos.addAll(bloodDao.getBloodInfoByMemberBySql(curMemberId,
				flags));

		// The first row gives the end date and the last row the begin date, so the summary runs
		// from the last row's date to the first's. A record date in the form yyyy-MM-dd is shown
		// as yyyy/MM/dd.
		if (infos.size() > 0) {
			bpCount = infos.get(0).getCount();// 总数初始化
			endDate = infos.get(0).getRecordDate().replace("-", "/");
			int len = infos.size();
			beginDate = DateUtil.progressDayFormat2(infos.get(len - 1)
					.getBloodPressureInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " "
					+ bpCount + " " + getResources().getString(R.string.unit_)
					+ " (" + getResources().getString(R.string.from_) + " "
					+ beginDate + " "
					+ getResources().getString(R.string.to_) + " " + endDate
					+ ")";
		} else {
			// With no rows, the count is 0 and the text has no date range and no space between the
			// number and the unit.
			bpCount = 0;
			content = getResources().getString(R.string.count_) + " "
					+ bpCount + getResources().getString(R.string.unit_);
		}
		// Assigned last, so onPostExecute sees complete lists and the matching content.
		loadedInfos = infos;
		loadedFlags = flags;
	}

	//右边的加号
	View.OnClickListener addListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BloodListActivity_2.this,
					AddDataActivity.class);
			// The extras tell AddDataActivity to add blood pressure for a non-child entry; this
			// list is finished, so it is not left behind the add screen.
			intent.putExtra("DataType", AddDataActivity.DataType.BLOODPRESSURE);
			intent.putExtra("IsChild", false);
			startActivity(intent);
			finish();
		}
	};
	
	

	private void initViews() {
		// The unit must be set first, because curBpUnit is handed to the adapter below.
		super.initCurUnit();
		listContenTv = (TextView) findViewById(R.id.list_content);
		bloodListView = (ListView) findViewById(R.id.weight_listview);
		bloodListView.setVisibility(View.VISIBLE);
		// The adapter keeps these exact list instances, so they are updated in place with clear
		// and addAll rather than replaced.
		bloodListAdapter = new BloodListAdapter(this, unionInfos, booleanList,
				curBpUnit);
		bloodListAdapter.setListCallback(this);
		bloodListView.setAdapter(bloodListAdapter);
		
		// The title-bar left button leads to MainPageActivity and closes this list.
		super.setLeftButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BloodListActivity_2.this, MainPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 展开组
	 */
	public void expandList() {
		int size = mExListView.getCount();
		for (int i = 0; i < size; i++) {
			mExListView.expandGroup(i);
		}
	}

	
	
	@Override
	public void back() {
		super.back();
		// After the parent's back handling, BloodPressureActivity is opened.
		startActivity(new Intent().setClass(BloodListActivity_2.this,BloodPressureActivity.class));
	}

	@Override
	public void onBackPressed() {
		setTheme(R.style.Theme_TitleBar1);
		super.onBackPressed();
	}

	/**
	 * 线程：生成集合数据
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
			// Back on the UI thread, the loaded rows replace the adapter's contents in place, then
			// the summary is shown, the dialog closed and isReadRecord set.
			unionInfos.clear();
			unionInfos.addAll(loadedInfos);
			booleanList.clear();
			booleanList.addAll(loadedFlags);
			listContenTv.setText(content);
			bloodListAdapter.notifyDataSetChanged();
			DialogUtil.dismissDialog();
			isReadRecord = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only when none is up, so a restarted load does not stack a
			// second dialog.
			if (!DialogUtil.getIsShowing()) {
				dialogUtil.showLoadingDialog(BloodListActivity_2.this);
			}
		}
	}

	private void clearList() {
		try {
			groupList.clear();
			childList.clear();
			booChildList.clear();
			groupList = null;
			childList = null;
			booChildList = null;

			unionInfos.clear();
			booleanList.clear();
			unionInfos = null;
			booleanList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/** The server's reply to the delete that the list's adapter sent. */
	@Subscribe
	public void onResponse(ResponseObject responseObject) {
		// Only blood pressure delete replies are forwarded to the adapter; other response types
		// are ignored.
		if (responseObject.getType() == NConstants.REQUEST_DELETEBLOODPRESSUREDATA) {
			bloodListAdapter.dataResponse(responseObject);
		}
	}

	//删除item数据
	public void deleteItem() {
		// The count drops by one, then the summary is rebuilt from unionInfos as it now stands, in
		// the same format as updateList; with an empty list the count is reset to 0.
		bpCount--;

		if (unionInfos.size() > 0) {
			endDate = unionInfos.get(0).getRecordDate().replace("-", "/");
			int len = unionInfos.size();
			RLog.i("unilion", "unionInfos.类型:" + unionInfos.get(len - 1).getType());
			beginDate = DateUtil.progressDayFormat2(unionInfos.get(len - 1)
					.getBloodPressureInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " "
					+ bpCount + " " + getResources().getString(R.string.unit_)
					+ " (" + getResources().getString(R.string.from_) + " "
					+ beginDate + " "
					+ getResources().getString(R.string.to_) + " " + endDate
					+ ")";
		} else {
			bpCount = 0;
			content = getResources().getString(R.string.count_) + " "
					+ bpCount + getResources().getString(R.string.unit_);
		}
		listContenTv.setText(content);
	}

	/**
	 * Each item is one list of BloodData readings; getView uses the first reading's date as the
	 * header and inflates one row per reading into the holder's container.
	 */
	class MyAdapter extends BaseAdapter {

		int position;
		Context context = null;
		LayoutInflater layoutInflater;
		ArrayList<ArrayList<BloodData>> dataList;
		ViewHolder holder = null;

		public MyAdapter(Context context, ArrayList<ArrayList<BloodData>> al) {
			this.context = context;
			this.dataList = al;
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public ArrayList<BloodData> getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			this.position = position;
			// A recycled view is reused only if it carries a holder tag; otherwise a new row is
			// inflated and tagged.
			if (convertView == null || convertView.getTag() == null) {
				convertView = layoutInflater.inflate(R.layout.item_blood_list,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ArrayList<BloodData> datas = dataList.get(position);
			// Marks the last reading of the group: with three readings, index 2 gets the closing
			// background and 18 px of extra bottom padding.
			int lastIndex = datas.size() - 1;
			holder.btnDate.setText(datas.get(0).getDate());
			holder.lyDate.removeAllViews();

			for (final BloodData data : datas) {
				View dataView = layoutInflater.inflate(R.layout.view_blood_data, null);

				final String comment = data.getComment();

				((TextView) dataView.findViewById(R.id.tv_blood_time))
						.setText(data.getTime());

				((TextView) dataView.findViewById(R.id.tv_sys)).setText(data
						.getDataSys());
				((TextView) dataView.findViewById(R.id.tv_dia)).setText(data
						.getDataDia());
				((TextView) dataView.findViewById(R.id.tv_bpm)).setText(data
						.getDataBpm());

				final ImageView ivComment = (ImageView) dataView
						.findViewById(R.id.iv_blood_comment);
				// An empty comment shows the add icon; any text shows the comment icon.
				if (comment.equals("")) {
					ivComment
							.setImageResource(R.drawable.lifesense_weight_icon_message_add);
				} else {
					ivComment.setImageResource(R.drawable.selector_comment);
				}

				final EditText etComment = (EditText) dataView
						.findViewById(R.id.et_comment);
				// When isComShow is set, the editor is opened only in the row whose group position
				// and reading index match itemId and viewId, and its edits are written back to
				// that reading through afterTextChanged.
				if (isComShow) {
					if (itemId == position && viewId == datas.indexOf(data)) {
						etComment.setVisibility(View.VISIBLE);
						etComment.setText(comment);
						etComment.requestFocus();
						etComment.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								data.setComment(s.toString());
							}
						});
					} else {
						etComment.setVisibility(View.GONE);
					}
				}

				// Tapping the icon toggles the editor. On opening, the row's position and index
				// are recorded, and notifyDataSetChanged rebuilds the rows, so only that row shows
				// the editor.
				ivComment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageView iv = (ImageView) v;
						iv.setImageResource(R.drawable.selector_comment);
						if (etComment.isShown()) {
							etComment.setVisibility(View.GONE);
							isComShow = false;
						} else {
							etComment.setVisibility(View.VISIBLE);
							itemId = position;
							viewId = datas.indexOf(data);
							isComShow = true;
						}
						notifyDataSetChanged();
					}
				});

				if (datas.indexOf(data) == lastIndex) {
					dataView.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg3);
					int p = 18;
					dataView.setPadding(dataView.getPaddingLeft(),
							dataView.getPaddingTop(),
							dataView.getPaddingRight(),
							dataView.getPaddingBottom() + p);
				}
				holder.lyDate.addView(dataView);
			}

			return convertView;
		}

		public class ViewHolder {
			Button btnDate;
			LinearLayout lyDate;

			public ViewHolder(View view) {
				btnDate = (Button) view.findViewById(R.id.btn_date);
			}
		}

		class dataView extends View {

			public dataView(Context context) {
				super(context);
				View v = LayoutInflater.from(context).inflate(
						R.layout.view_blood_data, null);
			}

		}

	}
}
