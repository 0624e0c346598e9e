/*
 * Shows a user's blood pressure history as one flat list in which each date header row is followed
 * by that day's readings. A parallel list of maps, one per row, stores under the key "boolean"
 * whether that row's comment box is open, so the two lists must stay index-aligned. A reading's
 * comment is written to the local database whenever its comment box changes focus. A horizontal
 * swipe on a reading reveals a delete button. Deleting calls the server through the Volley
 * requester, removes the database row, trims both lists (including a date header left with no
 * readings) and notifies the optional BloodListCallback.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.listener.ResponseListener;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.util.List;
import java.util.Map;

public class BloodListAdapter extends BaseAdapter implements ResponseListener{
	BloodListCallback listCallback;
	public BloodListCallback getListCallback() {
		return listCallback;
	}

	public void setListCallback(BloodListCallback listCallback) {
		this.listCallback = listCallback;
	}

	Context context;
	List<LUnionInfo> unionInfos;
	LayoutInflater layoutInflater;
    /**
     * Set when a swipe has shown a delete button; the next touch-down on any row then refreshes
     * the list, which hides that button again.
     */
    boolean deleteIvFlag=false;
	LBloodPressureInfoDao lBloodPressureInfoDao;
	/**
	 * The x of the last ACTION_DOWN, shared by all rows and compared with the x of the matching up
	 * or cancel event.
	 */
	float xLasted;
	/**
	 * Entry i must describe the same row as unionInfos.get(i); getView unboxes its "boolean"
	 * value, so every reading row's map needs that key set.
	 */
	List<Map<String, Object>> booleanList;
	/**
	 * "mmHg" shows whole-number pressures; any other value shows kPa values to one decimal.
	 */
	String lbUnit;
	String timeFormat ="";
	/**
	 * Tracks whether a swipe's delete button is up; a second long swipe while it is set only
	 * clears it.
	 */
	boolean isDeleteShown = false;
	
	VolleyRequester client;
	public BloodListAdapter(Context context,List<LUnionInfo> list,List<Map<String, Object>> booleans,String lbUnit)
	{
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.unionInfos=list;
		this.booleanList = booleans;
		this.lBloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		this.lbUnit = lbUnit;
		// Reads the system 12/24-hour setting, falling back to "24" when the setting comes back
		// null.
		timeFormat = Settings.System.getString(this.context.getContentResolver(), Settings.System.TIME_12_24);
		if(timeFormat==null){
			timeFormat = "24";
		}
		
		client=VolleyRequester.getInstance(context);
	}

	@Override
	public int getCount() {
		return unionInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return unionInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    LUnionInfo lUnionInfo = unionInfos.get(position);
		int type = lUnionInfo.getType();
		boolean isDate = lUnionInfo.isDate();
		ViewHolder viewHolder;
		if(convertView==null){			
			convertView = layoutInflater.inflate(R.layout.view_blood_data_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Header rows hide the reading layout and drop the row background, while reading rows do
		// the reverse, so a recycled view of either kind comes out right.
		if(isDate){
			viewHolder.dateTv.setText(lUnionInfo.getRecordDate());
			viewHolder.groupLayout.setVisibility(View.VISIBLE);
			viewHolder.childlLayout.setVisibility(View.GONE);
			viewHolder.mainLayout.setBackgroundDrawable(null);
			// Shows the date with dashes replaced by slashes and two leading spaces.
			viewHolder.dateTv.setText("  " + lUnionInfo.getRecordDate().replace("-", "/"));
		}else{
			viewHolder.groupLayout.setVisibility(View.GONE);
			viewHolder.childlLayout.setVisibility(View.VISIBLE);
			viewHolder.mainLayout.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg2);
			switch (type) {
			case LUnionInfo.BD:
				LBloodPressureInfo lBloodPressureInfo = unionInfos.get(position).getBloodPressureInfo();
				// Drops the first ten characters of the creation stamp. The remainder becomes
				// 12-hour text with localized am/pm strings, or goes through DateUtil otherwise.
				String time=lBloodPressureInfo.getCreateDate().substring(10);
				RLog.i("time", "前前time:"+time);
				if(timeFormat.equals("12")){
					time=UnitConverUtil.coverTime12Hour(time, context.getString(R.string.text_am), context.getString(R.string.text_pm));
				}else{
					time = DateUtil.progressTimeFormat(time);
				}
				RLog.i("time", "前time:"+time);
				RLog.i("time", "后time:"+time+",tv:"+viewHolder.tvTime);
				viewHolder.tvTime.setText(time);
				if(lbUnit.equals("mmHg")){
					// The int cast truncates, so 120.7 shows as 120.
					viewHolder.tvSys.setText(""+(int)lBloodPressureInfo.getSystolicPressure());
					viewHolder.tvDia.setText(""+(int)lBloodPressureInfo.getDiastolicPressure());
				}else{
					viewHolder.tvSys.setText(""+FormatUtil.decimalsFromat(1,lBloodPressureInfo.getSystolicPressure_kpa()));
					viewHolder.tvDia.setText(""+FormatUtil.decimalsFromat(1,lBloodPressureInfo.getDiastolicPressure_kpa()));
				}
				viewHolder.tvBpm.setText(""+(int)lBloodPressureInfo.getHeartRate());
				String comment=lBloodPressureInfo.getComment();
				viewHolder.etComment.setText(lBloodPressureInfo.getComment());
				viewHolder.etComment.setTag(lBloodPressureInfo);
				boolean checkFlag = (Boolean) booleanList.get(position).get("boolean");
				// An open comment box gets the filled message icon, a closed one gets the add
				// icon.
				if(checkFlag){
					viewHolder.etComment.setVisibility(View.VISIBLE);
					viewHolder.ivComment.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				}else{
					viewHolder.etComment.setVisibility(View.GONE);
					viewHolder.ivComment.setBackgroundResource(R.drawable.lifesense_weight_icon_message_add);
				}
				// A saved comment keeps the filled icon even while its box is closed.
				if(comment!=null&&!comment.equals("")){
					viewHolder.ivComment.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				}
				 // Every reading row starts with the delete button hidden and the comment icon
				 // shown; only the touch listener below reveals the button, so any refresh hides
				 // it.
				 viewHolder.deleteIv.setVisibility(View.GONE);
				 viewHolder.ivComment.setVisibility(View.VISIBLE);
				 viewHolder.deleteIv.setTag(lBloodPressureInfo);
				boolean isNextData;
				// A reading is the last of its day when the next row is a header or there is no
				// next row. For example, in [date, r1, r2, date], r2 at index 2 sees a header at
				// index 3 and gets the last-item background.
				if(position+1<=unionInfos.size()-1){
					isNextData=unionInfos.get(position+1).isDate();
				}else{
					isNextData=true;
				}
                if(isNextData)
                {
                	convertView.setBackgroundResource(R.drawable.shap_item_last);
                }else{
                	convertView.setBackgroundResource(R.drawable.shap_item);
                }
                // Runs on both gaining and losing focus and saves the current text each time. The
                // record is taken from the view's tag rather than from position, so a recycled row
                // writes the record it now shows. The record is flagged pending sync, with the
                // current time in milliseconds as its update time.
                viewHolder.etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
							String tempComment = ((EditText)v).getText().toString();
						
								LBloodPressureInfo tempBloodPressureInfo =(LBloodPressureInfo) v.getTag();
								tempBloodPressureInfo.setComment(tempComment);
								tempBloodPressureInfo.setPendingSync(1);
								tempBloodPressureInfo.setUpdateTime(System.currentTimeMillis()+"");
								lBloodPressureInfoDao.update(tempBloodPressureInfo);
					}
				});
                viewHolder.ivComment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens or closes this row's comment box and closes every other box, so at
						// most one box is open after the refresh.
						for(int i=0;i<booleanList.size();i++){
							boolean isChecked = (Boolean) booleanList.get(i).get("boolean");
							if(position==i){
								booleanList.get(i).put("boolean", !isChecked);
							}else{
								booleanList.get(i).put("boolean", false);
							}
						}
						BloodListAdapter.this.notifyDataSetChanged();
					}
				});
                viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The record to delete comes from the button's tag; the server request and
						// the local database delete both happen before the lists are trimmed.
						LBloodPressureInfo deleteBP = (LBloodPressureInfo) v.getTag();
						  //根据ID删除血压信息
                     	String bloodPressureID=deleteBP.getBloodPressureId();
                     	//请求删除服务器血压数据
                     	client.deleteBloodPressureData(bloodPressureID);
                     	//删除数据库血压数据
						lBloodPressureInfoDao.delete(deleteBP);
						
						//前一项是日期标题时，若该日期下只剩这一条数据，则连同日期一起删除
						if(unionInfos.get(position-1).isDate()){
							//后面还有数据
							if(position+1<unionInfos.size()){
								//后一项也是日期，说明本日只有这一条数据
								if(unionInfos.get(position+1).isDate()){
									// Both removals use index position-1 because the first removal
									// shifts the reading down into that index; e.g. [D1, r, D2]
									// with position 1 becomes [D2]. booleanList is trimmed the
									// same way to stay aligned.
									unionInfos.remove(position-1);
									unionInfos.remove(position-1);
									
									booleanList.remove(position-1);
									booleanList.remove(position-1);
								}else{                      //本日还有其他数据，只删除这一条
									unionInfos.remove(position);
									booleanList.remove(position);
								}
							}else{
								// The reading is the last row and sits directly under its header,
								// so the header and the reading are removed together, as above.
								unionInfos.remove(position-1);
								unionInfos.remove(position-1);
								booleanList.remove(position-1);
								booleanList.remove(position-1);
							}
						}else{               //平常则删除一条
							// The row above is another reading, so the day still has a reading and
							// only this row is removed.
							unionInfos.remove(position);
							booleanList.remove(position);
						}
						// Refreshes first so the list matches the trimmed data before the callback
						// runs.
						BloodListAdapter.this.notifyDataSetChanged();
						
						if(listCallback != null){
							listCallback.deleteItem();
						}
					}
				});
                
                convertView.setOnTouchListener(new View.OnTouchListener() {
                	 
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ViewHolder onTouchHolder = (ViewHolder) v.getTag();
						// A new touch while a delete button is showing refreshes the list, which
						// resets every reading row to show the comment icon.
						if(event.getAction()==MotionEvent.ACTION_DOWN){
							xLasted = event.getX();			
							if(deleteIvFlag){
							 notifyDataSetChanged();
							 deleteIvFlag=false;
							}
						}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
							float curX = event.getX();
				            // More than 100 pixels of horizontal travel counts as a swipe; e.g.
				            // down at 300 and up at 150 moves 150. The first swipe shows this
				            // row's delete button; a swipe while isDeleteShown is set only clears
				            // the flag.
				            if(Math.abs(curX-xLasted)>100){
				           			if(!isDeleteShown){
				           				onTouchHolder.deleteIv.setVisibility(View.VISIBLE);
				           				onTouchHolder.ivComment.setVisibility(View.GONE);
						            	deleteIvFlag=true;
						            	isDeleteShown=true;
				           			}else{
				           				isDeleteShown=false;
				           			}
						      }else{
						           	 // A short move counts as a tap: the delete button is hidden
						           	 // and the list refreshed.
						           	 onTouchHolder.ivComment.setVisibility(View.VISIBLE);
							         onTouchHolder.deleteIv.setVisibility(View.GONE);
									 notifyDataSetChanged();
						        	 deleteIvFlag=false;
						        	 isDeleteShown=false;
						      }
						}
						// Returning true consumes every touch given to this listener, so the row's
						// own onTouchEvent does not run for it.
						return true;
					}
				});
			}
		}
		
	 return convertView;
	}
	public class ViewHolder{
		LinearLayout mainLayout;
		LinearLayout groupLayout;
		Button dateTv;
		LinearLayout childlLayout;
		TextView tvTime;
		TextView tvSys;
		TextView tvDia;
		TextView tvBpm;
		ImageView ivComment;
		EditText etComment;
		Button deleteIv;
		/**
		 * Row views are looked up once per inflated row and reused through the view's tag.
		 */
		public ViewHolder(View view){
			mainLayout = (LinearLayout) view.findViewById(R.id.linearlayout_1);
			groupLayout = (LinearLayout) view.findViewById(R.id.group_item);
			dateTv = (Button) view.findViewById(R.id.btn_date);
			childlLayout = (LinearLayout) view.findViewById(R.id.child_item);			
			deleteIv=(Button) view.findViewById(R.id.iv_bp_comment_delete);
			tvTime = (TextView) view.findViewById(R.id.tv_blood_time_1);
			RLog.i("tvTime", "tvTime:"+tvTime);
			tvSys = (TextView) view.findViewById(R.id.tv_sys);
			tvDia = (TextView) view.findViewById(R.id.tv_dia);
			tvBpm = (TextView) view.findViewById(R.id.tv_bpm);
			ivComment = (ImageView) view.findViewById(R.id.iv_blood_comment);
			etComment = (EditText) view.findViewById(R.id.et_comment);
		}
	}
	@Override
	public void dataResponse(ResponseObject responseObject) {
		switch (responseObject.getResponseCode())
		{
			// Only the success code shows the deleted toast; other codes are ignored.
			case NConstants.RESPONSE_SUCCESS:
				Toast.makeText(context, R.string.deleted_successfully, Toast.LENGTH_SHORT).show();
				break;
		}
		
	}

	@Override
	public void errorResponse(ResponseObject responseObject) {
	}
	
	/**
	 * Lets the host react after a reading has been removed and the list refreshed.
	 */
	public interface BloodListCallback{
		public void deleteItem();
	}
}
