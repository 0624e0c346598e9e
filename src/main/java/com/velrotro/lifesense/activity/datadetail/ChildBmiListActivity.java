/*
 * Shows the current family member's child BMI records as a list, with a summary line giving the
 * record count and the date range. onCreate finds the member from the shared preferences, sets up
 * the title bar and the ChildBmiListAdapter over unionInfos and booleanList, and then starts an
 * UpdateList task. The task loads the records on a worker thread through loadList, and
 * onPostExecute copies them into the adapter's lists, sets the summary and closes the loading
 * dialog. onPause cancels a load that is still running, and onResume starts a new one whenever the
 * field is null. deleteItem is the adapter's callback, and it rebuilds the summary after a
 * removal.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.adapter.ChildBmiListAdapter;
import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.test.BloodData;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChildBmiListActivity extends DataDetailActivity implements ChildBmiListAdapter.BmiListCallback{
	SharePreUtil sharePreUtil;
	List<LUnionInfo> unionInfos;
	/**
	 * Boolean-per-row maps shown beside unionInfos; the same object is handed to the adapter in
	 * initViews and to the DAO query in loadList.
	 */
	List<Map< String, Object>> booleanList;
	LMemberInfo memberInfo;
	/**
	 * Record count for the summary line, taken from the first record's getCount() rather than from
	 * the list size.
	 */
	int bpCount=0;
	String content;
	String beginDate;
	String endDate;
	String curMemberId;
	private List<String> groupList;
	private List<List<LBloodPressureInfo>> childList;
	private List<List<Map< String, Object>>> booChildList;
	ListView childBmiListView;
	ExpandableListView mExListView;
	/**
	 * viewId and itemId hold the index inside a row and the row position of the comment box that
	 * MyAdapter has open.
	 */
	int viewId;
	int itemId;
	/**
	 * Set only once a load has finished and its results have been published.
	 */
	boolean isReadRecord = false;
	ChildBmiListAdapter childBmiListAdapter;
	DialogUtil dialogUtil;
	TextView listContenTv;
	LBmiInfoDao lBmiInfoDao;
	LMemberInfoDao memberInfoDao;
	
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
		 Log.w("", "listOncreate");
	    super.onCreate(savedInstanceState);  
	    lBmiInfoDao = LBmiInfoDao.getInstance();
	    memberInfoDao = LMemberInfoDao.getInstance();
	    sharePreUtil = new SharePreUtil(this);
	    groupList = new ArrayList<String>();
	    childList = new ArrayList<List<LBloodPressureInfo>>();  
	    booChildList = new ArrayList<List<Map< String, Object>>>();  
	    unionInfos = new ArrayList<LUnionInfo>();
	    booleanList = new ArrayList<Map<String,Object>>();
	    
	    curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
	    memberInfo =  memberInfoDao.findLMemInfoById(curMemberId);
	    dialogUtil = DialogUtil.instance();
	    // Runs after DataDetailActivity.onCreate, so it replaces the visible add button set there
	    // with a hidden one bound to this class's own addListener field.
	    setRightButton(R.drawable.selector_add, View.INVISIBLE, addListener);
	    setCenterView(R.layout.activity_data_list);
		setTopText(R.string.edit_child_bmi);
	    initViews();
	    // The load starts here, so the first onResume sees a non-null task and does not start a
	    // second one.
	    updateList = new UpdateList();
	    updateList.execute((Void[])null);
	    setLeftButton2(R.drawable.selector_btn_menu, View.VISIBLE,new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ChildBmiListActivity.this, ChildBmiActivity.class);
				intent.putExtra("isChild", true);
				startActivity(intent);
				ChildBmiListActivity.this.finish();
			}
		});
	}

	 /**
	  * Has the same name as the field in DataDetailActivity and hides it, so references in this
	  * class use this listener, which opens the height entry screen.
	  */
	 View.OnClickListener addListener = new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(ChildBmiListActivity.this, AddDataActivity.class);
				intent.putExtra("DataType", AddDataActivity.DataType.HEIGHT);
				startActivity(intent);
				ChildBmiListActivity.this.finish();
			}
		};
	 @Override
	 protected void onResume() {
		 super.onResume();
		 // A finished task stays in the field, so coming back after a load has completed does not
		 // reload; a reload happens only after onPause has cleared a running task.
		 if (updateList == null) {
			 updateList = new UpdateList();
			 updateList.execute((Void[])null);
		 }
	}

	 @Override
	 protected void onPause() {
		 super.onPause();
		 	// Only a task still running is cancelled. AsyncTask then skips onPostExecute, so the
		 	// header and the adapter are not refreshed until onResume starts a new load.
		 	if (updateList != null && updateList.getStatus() == AsyncTask.Status.RUNNING) {
				updateList.cancel(true);
				updateList = null;
			}
		 }
	 
	 @Override
	 protected void onDestroy() {
	 super.onDestroy();
	 	// After clearList all the list fields are null, so nothing may read them once the activity
	 	// is destroyed.
	 	clearList();
	 }
	 
	 
	 public void clearData(){
		 // Empties only the grouped lists, leaving unionInfos and booleanList, and so the
		 // adapter's rows, unchanged.
		 booChildList.clear();
		 childList.clear();
		 groupList.clear();
	 }
	UpdateList updateList;
	class UpdateList extends AsyncTask<Void, Void, Void> {
		/**
		 * Buffers owned by the task, so the worker thread never touches the lists the adapter is
		 * reading.
		 */
		final List<LUnionInfo> loadedInfos = new ArrayList<LUnionInfo>();
		final List<Map<String, Object>> loadedBooleans = new ArrayList<Map<String, Object>>();

		@Override
		protected Void doInBackground(Void... params) {
			// This runs on the worker thread and fills the task's own lists. The lists the adapter
			// is showing are changed only afterwards, in onPostExecute.
			loadList(loadedInfos, loadedBooleans);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The lists are refilled in place, keeping the same objects that were given to the
			// adapter in initViews, before the adapter is notified.
			unionInfos.clear();
			unionInfos.addAll(loadedInfos);
			booleanList.clear();
			booleanList.addAll(loadedBooleans);
			listContenTv.setText(content);
			childBmiListAdapter.notifyDataSetChanged();
			DialogUtil.dismissDialog();
			isReadRecord = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Skips showing a second loading dialog when one is already up.
			if(!DialogUtil.getIsShowing()){
				dialogUtil.showLoadingDialog(ChildBmiListActivity.this);
			}
		}

	}
	/**
	 * Loads straight into the adapter's lists on the calling thread and updates content, but does
	 * not set listContenTv or notify the adapter, so the caller has to do both.
	 */
	public void updateList() {
		loadList(unionInfos, booleanList);
	}

	/**
	 * Requires memberInfo, found in onCreate, to be non-null. For example, with 5 records the
	 * summary reads count_ 5 unit_ (from_ begin to_ end), where the end comes from the first
	 * record's record date and the begin from the last record's BMI create date.
	 */
	private void loadList(List<LUnionInfo> infos, List<Map<String, Object>> booleans) {
		infos.clear();
		booleans.clear();
		RLog.i("list_size", "前weightCount:" + bpCount + ",booleanlist长度:" + booleans.size());
		// The booleans list is handed to the DAO query together with the member's birthday and
		// get18Date value.
		infos.addAll(lBmiInfoDao.getBmiInfoByMemberBySql(curMemberId, booleans, memberInfo.getBirthday(), memberInfo.get18Date()));
		RLog.i("unionInfos11", "unionInfos:" + infos.toString());
		if (infos.size() > 0) {
			bpCount = infos.get(0).getCount();
			endDate = DateUtil.progressDayFormat2(infos.get(0).getRecordDate());
			int len = infos.size();
			beginDate = DateUtil.progressDayFormat2(infos.get(len - 1).getBmiInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " " + bpCount
					+ " " + getResources().getString(R.string.unit_)
					+ " (" + getResources().getString(R.string.from_) + " "
					+ beginDate + " "
					+ getResources().getString(R.string.to_) + " "
					+ endDate + ")";
		} else {
			bpCount = 0;
			// With no records the count and the unit are joined with no space between them.
			content = getResources().getString(R.string.count_) + " " + bpCount
					+ getResources().getString(R.string.unit_);
		}
	}
	 
	 private void initViews(){
		 	// Must run before the adapter is created so that curHeightUnit and curWeightUnit are
		 	// set.
		 	super.initCurUnit();
		 	listContenTv = (TextView) findViewById(R.id.list_content);
			childBmiListView = (ListView)findViewById(R.id.weight_listview);
			childBmiListView.setVisibility(View.VISIBLE);
			childBmiListAdapter = new ChildBmiListAdapter(this, unionInfos, booleanList,curHeightUnit,curWeightUnit);
			childBmiListAdapter.setListCallback(this);
			childBmiListView.setAdapter(childBmiListAdapter);
			 // Replaces the left button's handler, so pressing it opens MainPageActivity and
			 // closes this screen.
			 super.setLeftButtonListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ChildBmiListActivity.this, MainPageActivity.class);
					startActivity(intent);
					ChildBmiListActivity.this.finish();
				}
			});
	 }
	 
	 public void expandList(){
		 int size = mExListView.getCount();
		 // Calls expandGroup for each index from 0 up to mExListView.getCount() - 1.
		 for(int i = 0; i < size; i++){
			 mExListView.expandGroup(i);
		 }
	 }
	/**
	 * True while one comment box in MyAdapter is open; its location is held in itemId and viewId.
	 */
	boolean isComShow = false;

	/**
	 * Each row is one list of BloodData. Its date button shows the first entry's date, and lyDate
	 * is rebuilt with one inflated view_blood_data child for each entry.
	 */
	class MyAdapter extends BaseAdapter {

		Context context = null;

		ArrayList<ArrayList<BloodData>> dataList = null;

		LayoutInflater layoutInflater;

		ViewHolder holder = null;

		public MyAdapter(Context context, ArrayList<ArrayList<BloodData>> bloodDatas_global) {

			this.context = context;
			dataList = bloodDatas_global;
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return dataList.size();
		}

		public ArrayList<BloodData> getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		int position;

		public View getView(final int ilistPosition, View convertView, ViewGroup parent) {

			this.position = ilistPosition;

			View rowView = convertView;

			// A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row
			// is inflated.
			if (rowView == null || rowView.getTag() == null) {

				rowView = layoutInflater.inflate(R.layout.item_blood_list, null);

				holder = new ViewHolder(rowView);

				rowView.setTag(holder);

			} else {

				rowView = convertView;
				holder = (ViewHolder) convertView.getTag();

			}

			final ArrayList<BloodData> itemList = dataList.get(ilistPosition);
			// itemList must not be empty, because get(0) is read for the date.
			final int lastIndex = itemList.size() - 1;
			
			holder.btnDate.setText(itemList.get(0).getDate());
			// Old child views are removed first, so a recycled row does not keep the entries of
			// the row it showed before.
			holder.lyDate.removeAllViews();
			
			for (final BloodData data : itemList) {

				View childView = layoutInflater.inflate(R.layout.view_blood_data,
						null);

				final String comments = data.getComment();
				TextView tv_bloodTime = (TextView) childView
						.findViewById(R.id.tv_blood_time);
				tv_bloodTime.setText(data.getTime());

				TextView tv_sys = (TextView) childView.findViewById(R.id.tv_sys);
				tv_sys.setText(data.getDataSys());

				TextView tv_dia = (TextView) childView.findViewById(R.id.tv_dia);
				tv_dia.setText(data.getDataDia());

				TextView tv_bpm = (TextView) childView.findViewById(R.id.tv_bpm);
				tv_bpm.setText(data.getDataBpm());

				ImageView iv_comment = (ImageView) childView
						.findViewById(R.id.iv_blood_comment);
				if (comments.equals("")) {
					iv_comment
							.setImageResource(R.drawable.lifesense_weight_icon_message_add);

				} else {
					iv_comment.setImageResource(R.drawable.selector_comment);
				}

				final EditText et_comment = (EditText) childView
						.findViewById(R.id.et_comment);

				// Only the entry last opened for editing keeps its comment box visible
				if(isComShow){
					// indexOf matches with equals, so two equal entries in one row both map to the
					// first one's index.
					if(itemId == ilistPosition && viewId == itemList.indexOf(data)){
						et_comment.setVisibility(View.VISIBLE);
						et_comment.setText(comments);
						et_comment.requestFocus();
						et_comment.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
								
							}
							
							@Override
							public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
								
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								// Each edit is written straight back into the BloodData entry.
								data.setComment(s.toString());
							}
						});
						
					}else {
						et_comment.setVisibility(View.GONE);
					}
				}
				iv_comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						((ImageView)v).setImageResource(R.drawable.selector_comment);

						if (et_comment.isShown()) {

							et_comment.setVisibility(View.GONE);
							isComShow = false;

						} else {

							et_comment.setVisibility(View.VISIBLE);

							// Records which entry is open; notifyDataSetChanged then redraws the
							// rows so that only this entry's box is shown.
							itemId = ilistPosition;
							viewId = itemList.indexOf(data);
							
							isComShow = true;
							
						}
						notifyDataSetChanged();

					}
				});

				// The last entry gets a bottom background and 18 extra pixels of bottom padding.
				if (itemList.indexOf(data) == lastIndex) {
					childView.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg3);
					childView.setPadding(childView.getPaddingLeft(),
							childView.getPaddingTop(), childView.getPaddingRight(),
							childView.getPaddingBottom()+18);

				}
				holder.lyDate.addView(childView);

			}

			return rowView;
		}

		public class ViewHolder {

			Button btnDate;
			LinearLayout lyDate;

			public ViewHolder(View rowView) {

				// Only btnDate is looked up here.
				btnDate = (Button) rowView.findViewById(R.id.btn_date);

			}
		}

		class dataView extends View {
			public dataView(Context context) {
				super(context);
				// The layout is inflated with no parent, and the result is not kept.
				LayoutInflater.from(context).inflate(R.layout.view_blood_data,
						null);
			}
		}
	}
	  @Override
	  public void back() {
			// The base back() is empty. This one opens ChildBmiActivity and does not finish the
			// current screen.
			super.back();
			startActivity(new Intent().setClass(this, ChildBmiActivity.class));
		}
	  
	  @Override
	  public void onBackPressed() {
			// The theme is set before the default back handling runs.
			setTheme(R.style.Theme_TitleBar1);
			super.onBackPressed();
		}

	  private void clearList() {
			// The lists are emptied and then set to null, and any exception is only printed.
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

	@Override
	public void deleteItem() {
		// The count is decremented rather than reread from the DAO. Starting from 3 records, one
		// delete gives 2, and the date range is taken again from the first and last entries left.
		bpCount --;
		if (unionInfos.size() > 0) {
			// As in loadList, the end date is the record date in the DateUtil format.
			endDate = DateUtil.progressDayFormat2(unionInfos.get(0).getRecordDate());
			int len = unionInfos.size();
			RLog.i("unilion", "unionInfos.类型:"+unionInfos.get(len - 1).getType());
			beginDate = DateUtil.progressDayFormat2(unionInfos.get(len - 1).getBmiInfo().getCreateDate());
			content = getResources().getString(R.string.count_) + " " + bpCount
					+ " " + getResources().getString(R.string.unit_)
					+ " (" + getResources().getString(R.string.from_) + " "
					+ beginDate + " "
					+ getResources().getString(R.string.to_) + " "
					+ endDate + ")";
		} else {
			// An empty list resets the count to 0 whatever the decrement gave.
			bpCount = 0;

			content = getResources().getString(R.string.count_) + " " + bpCount + getResources().getString(R.string.unit_);
		}
		listContenTv.setText(content);
	}

}
