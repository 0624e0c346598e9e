/*
 * Shows the health advices stored for the current family member. onCreate sets the center layout
 * and finds the list, then getData asks LHealthAdviceDao for the advices of the member id read
 * from SharePreUtil and binds a new MyAdapter to them. The data is read only once, on the main
 * thread, because onResume only calls initList, which is empty. Each row shows the advice's create
 * date and its text.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.database.vo.LHealthAdvices;
import com.velrotro.lifesensen.network.utils.HealthAdviceHolder;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;

public class HealthAdvicesListActivity extends BaseActivity {
	ListView lvAdvice;
	HealthAdviceHolder holder;
	LHealthAdviceDao lHealthAdviceDao;
	SharePreUtil mSharePreUtil;

	
	MyAdapter mAdapter;

	ArrayList<LHealthAdvices> adviceList = new ArrayList<LHealthAdvices>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		holder = HealthAdviceHolder.getInstance();
		lHealthAdviceDao = LHealthAdviceDao.getInstance();
		mSharePreUtil = new SharePreUtil(HealthAdvicesListActivity.this);
		initViews();
		getData();

	}
	
	private void getData(){
		// The DAO result is cast, so it must be an ArrayList, and it is kept as the adapter's
		// backing list.
		adviceList = (ArrayList<LHealthAdvices>) lHealthAdviceDao.findLHealthAdvicesByMemberId(mSharePreUtil.getMemberId(mSharePreUtil.getFamilyId()));
		mAdapter = new MyAdapter(HealthAdvicesListActivity.this, adviceList);
		lvAdvice.setAdapter(mAdapter);
	}

	private void initViews() {
		setCenterView(R.layout.activity_health_advice);
		// Hides the title bar's right button, since this screen has no add action.
		setRightButton(View.INVISIBLE);
		lvAdvice = (ListView) findViewById(R.id.lv_health_advice);
		setTopText(R.string.health_advice);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initList();
	}
	
	private void initList(){
		
	}

	
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.activity_health_advice);
		lvAdvice = (ListView) findViewById(R.id.lv_health_advice);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}
	
	class MyAdapter extends BaseAdapter{
		Context context = null;

		ArrayList<LHealthAdvices> lHealthAdvices;

		LayoutInflater layoutInflater;

		ViewHolder holder = null;

		public MyAdapter(Context context, ArrayList<LHealthAdvices> advices) {

			this.context = context;
			lHealthAdvices = advices;
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return lHealthAdvices.size();
		}

		public Object getItem(int position) {
			return lHealthAdvices.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		int position;

		/**
		 * A recycled row is reused only when it carries a ViewHolder tag; otherwise
		 * item_advice_list is inflated and a new holder is tagged onto it.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			this.position = position;

			View rowView = convertView;

			if (rowView == null || rowView.getTag() == null) {

				rowView = layoutInflater.inflate(R.layout.item_advice_list, null);

				holder = new ViewHolder(rowView);

				rowView.setTag(holder);

			} else {

				rowView = convertView;
				holder = (ViewHolder) convertView.getTag();

			}
			
			LHealthAdvices advices = null;
			// Reads the advice at this position from the list passed in the constructor.
			advices = lHealthAdvices.get(position);

			holder.tvTime.setText(advices.getCreateDate());
			holder.tvContent.setText(advices.getHealthAdvice());
			
			return rowView;
		}

		public class ViewHolder {
			TextView tvContent;
			TextView tvTime; 
			
			/**
			 * Looks up both text views once, so that later getView calls on a reused row skip
			 * findViewById.
			 */
			public ViewHolder(View rowView) {
				tvTime = (TextView) rowView.findViewById(R.id.tv_time);
				tvContent = (TextView) rowView.findViewById(R.id.tv_content);
			}
		}
	}
	}
