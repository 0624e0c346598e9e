/*
 * Feeds a list that mixes week header rows and activity rows from unionInfos; booleanList holds,
 * at the same positions, a "boolean" flag for whether each row's comment editor is open. A header
 * row shows the span from its record date to the Sunday ending that Monday-based week, which
 * getLastDayOfWeek works out. An activity row shows one LSportInfo's weekday, calories, distance,
 * steps and active time. Editing a comment saves the memo through LSportInfoDao, marks it pending
 * sync and keeps the record in tempSportInfo, which dataResponse uses to clear the flag after a
 * successful save response.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.listener.ResponseListener;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class SportListAdapter extends BaseAdapter implements ResponseListener {

	
	Context context;
	List<LUnionInfo> unionInfos;
	LayoutInflater layoutInflater;
	

	/**
	 * Parallel to unionInfos by position; each map's "boolean" entry is cast to Boolean when an
	 * activity row is drawn, so every such position needs one.
	 */
	List<Map<String, Object>> booleanList;
	float xLasted;
	boolean deleteIvFlag = false;
	ActivityListCallback listCallback;
	
	LSportInfoDao lSportInfoDao;
	VolleyRequester requestManager;

	
	
	/**
	 * Both lists are kept by reference, so callers change them and then call notifyDataSetChanged;
	 * the DAO and request singletons are fetched once here.
	 */
	public SportListAdapter(Context context, List<LUnionInfo> unionInfos, List<Map<String, Object>> booleanList) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.unionInfos = unionInfos;
		this.booleanList = booleanList;		
		
		lSportInfoDao = LSportInfoDao.getInstance();
		requestManager = VolleyRequester.getInstance(context);
	}
	
	@Override
	public int getCount() {
		// There is no null check here, so unionInfos must be given to the constructor.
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
	
	
	public static String getLastDayOfWeek(String date) {
		String pDate = date;
		// Only the day fields of the result are used by getView, so the date part of the string is
		// what matters.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date dateTime = null;
		try {
			dateTime = sdf.parse(pDate.toString());
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c = new GregorianCalendar();
		// With Monday as the first day, Calendar.MONDAY + 6 is 8, which the lenient calendar
		// resolves to the Sunday six days after that Monday; a Wednesday moves forward four days,
		// and a Sunday stays put.
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(dateTime);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);// 移到本周最后一天（星期日）
		// Formatted in the same pattern as the input, so getView can split the result the same way
		// it splits the record date.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String nowDay = sdf2.format(c.getTime());
		return nowDay;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LUnionInfo lUnionInfo = unionInfos.get(position);
		int type = lUnionInfo.getType();
		
		// isDate marks a header row that starts a group; every other row is a data row drawn under
		// the latest header.
		boolean isDate = lUnionInfo.isDate();			
	
		ViewHolder viewHolder ;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.view_activity_data_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (isDate) {
			viewHolder.dateTv.setText(lUnionInfo.getRecordDate());
			viewHolder.groupLayout.setVisibility(View.VISIBLE);
			viewHolder.childlLayout.setVisibility(View.GONE);
			// Clears the background because the view may be recycled from a data row, which sets
			// one on mainLayout.
			viewHolder.mainLayout.setBackgroundDrawable(null);

			String datetime = lUnionInfo.getRecordDate();
			// The record date is split as "yyyy-MM-dd hh:mm:ss": dateParts holds the year, the
			// month and "dd hh:mm:ss", and splitting the last part on a space leaves the day.
			String[] dateParts = datetime.split("-");
			String[] dayParts = dateParts[2].split(" ");

			String sunday = getLastDayOfWeek(datetime);
			String[] sundayParts = sunday.split("-")[2].split(" ");
			
			// The label reads two spaces, the month, the escaped suffix, the start day, a dash,
			// Sunday's day, a space and the year; a week that crosses into the next month shows a
			// smaller end number under the start month.
			viewHolder.dateTv.setText("  " + dateParts[1] + "\u6708" + dayParts[0] + "-"
					+ sundayParts[0] + " " + dateParts[0]);			
			
		} else {
			
			viewHolder.groupLayout.setVisibility(View.GONE);
			viewHolder.childlLayout.setVisibility(View.VISIBLE);
			viewHolder.mainLayout.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg2);
			
			//处理运动数据
			if (type == LUnionInfo.ACTIVITY) {	
				
				LSportInfo lSportInfo = lUnionInfo.getSportInfo();
	
				// weekdays starts at Monday, so the index from DateUtil is taken as 1 for Monday
				// through 7 for Sunday; any value outside 1..7 would overrun the array.
				int weekDaysItem = DateUtil.getDayIndexInWeek(DateUtil.stirng2Date(lSportInfo.getCreateDate()));

				viewHolder.tvDate.setText(context.getString(weekdays[weekDaysItem - 1]));
				
				// Calories and distance show one decimal; String.format uses the default locale,
				// so the decimal mark follows it.
				viewHolder.tvCalories.setText(String.format("%.1f", lSportInfo.getCalories()));
				viewHolder.tvDistance.setText(String.format("%.1f", lSportInfo.getDistance()));
				viewHolder.tvSteps.setText(lSportInfo.getSteps() + "");
				viewHolder.tvActiveTime.setText(lSportInfo.getExerciseTime() + "");
				
				String comment = lSportInfo.getMemo();
				viewHolder.commentET.setText(lSportInfo.getMemo());			
				// The record is kept on the EditText, so the focus listener saves to whichever
				// record the recycled view now shows.
				viewHolder.commentET.setTag(lSportInfo);			
				
				//判断是否显示编辑框并处理其背景
				// If boolean is true,show commentET
				if ((Boolean) booleanList.get(position).get("boolean")) {
					viewHolder.commentET.setVisibility(View.VISIBLE);
					viewHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				} else {
					viewHolder.commentET.setVisibility(View.GONE);
					viewHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message_add);
					viewHolder.checkBox.setVisibility(View.VISIBLE);
					viewHolder.deleteIv.setVisibility(View.GONE);
				}
				
				// A non-empty memo keeps the filled icon even while the editor is closed; getMemo
				// must not return null here.
				if (!comment.equals("")) {
					viewHolder.checkBox.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				}

				// These run after the branch above, so they hide the delete button and show the
				// icon whatever the flag is.
				viewHolder.deleteIv.setVisibility(View.GONE);
				viewHolder.checkBox.setVisibility(View.VISIBLE);

				viewHolder.deleteIv.setTag(lSportInfo);
				
				boolean isNextData ;
				// A row closes its group when it is the last row or the next row is a header; with
				// 5 rows, position 4 has no next row and gets shap_item_last.
				if (position + 1 <= unionInfos.size()-1) {
					isNextData = unionInfos.get(position + 1).isDate();
				} else {
					isNextData = true;
				}
							
				if (isNextData) {
					convertView.setBackgroundResource(R.drawable.shap_item_last);
				} else {
					convertView
							.setBackgroundResource(R.drawable.shap_item);
				}
				

				// Fires on both gaining and losing focus; each time it writes the current text as
				// the memo, stamps the update time in milliseconds as a string, sets pendingSync
				// to 1 and updates the DAO.
				viewHolder.commentET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						String tempComment = ((EditText)v).getText().toString();
						// Kept in the shared field so that a later save response in dataResponse
						// clears pendingSync on this record.
						tempSportInfo = (LSportInfo)v.getTag();
						
						tempSportInfo.setMemo(tempComment);
						tempSportInfo.setUpdateTime(System.currentTimeMillis()+"");
						tempSportInfo.setPendingSync(1);
						lSportInfoDao.update(tempSportInfo);
					}
				});
				
				//切换当前项编辑框的显示，并收起其他项
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the tapped row and clears every other flag, so after a tap at most
						// one editor is open.
						for (int i = 0; i < booleanList.size(); i++) {
							boolean isChecked = (Boolean) booleanList.get(i).get("boolean");
							if (position == i) { // If found the item,where to ui click.
								booleanList.get(i).put("boolean", !isChecked); // Revert current boolean.
							} else {
								booleanList.get(i).put("boolean", false); // Set all ui to not check.
							}
						}
						
						// The redraw applies the new flags to every visible row.
						notifyDataSetChanged();
					}
				});
			}		
		}
		return convertView;
	}
	
	/**
	 * String resources in Monday-first order, indexed by the day number minus one.
	 */
	int[] weekdays = { R.string.monday_str, R.string.tuesday_str, R.string.wednesday_str, R.string.thursday_str, 
			R.string.friday_str ,R.string.saturday_str ,R.string.sunday_str};
	boolean isDeleteShown = false;
	LSportInfo tempSportInfo ;
	
	public ActivityListCallback getListCallback() {
		return listCallback;
	}

	public void setListCallback(ActivityListCallback listCallback) {
		this.listCallback = listCallback;
	}
	
	/**
	 * Declares a single no-argument deleteItem callback; the adapter only stores the
	 * implementation passed to setListCallback.
	 */
	public interface ActivityListCallback {
		
		public void deleteItem();
	}

	public class ViewHolder {
		
		LinearLayout mainLayout;
		LinearLayout groupLayout;
		Button dateTv;
		RelativeLayout childlLayout;
		ImageView checkBox;
		Button deleteIv;
		EditText commentET;
		TextView tvDate;
		TextView tvCalories;
		TextView tvSteps;
		TextView tvActiveTime;
		TextView tvDistance;
		
		public ViewHolder(View view){
			mainLayout = (LinearLayout) view.findViewById(R.id.RelativeLayout1);
			groupLayout = (LinearLayout) view.findViewById(R.id.group_item);
			dateTv = (Button) view.findViewById(R.id.btn_date);
			childlLayout = (RelativeLayout) view.findViewById(R.id.child_item);
			checkBox = (ImageView) view.findViewById(R.id.iv_activity_comment);
			deleteIv = (Button) view.findViewById(R.id.iv_activity_comment_delete);
			commentET = (EditText) view.findViewById(R.id.et_comment);
			tvDate = (TextView) view.findViewById(R.id.tv_activity_time);
			tvCalories = (TextView) view.findViewById(R.id.tv_calories);
			tvSteps = (TextView) view.findViewById(R.id.tv_steps);
			tvActiveTime = (TextView) view.findViewById(R.id.tv_active_time);
			tvDistance = (TextView) view.findViewById(R.id.tv_miles);
			
		}
	}

	@Override
	public void dataResponse(ResponseObject responseObject) {
		if (responseObject != null) {
			int responseCode = responseObject.getResponseCode();
			if (responseObject.getType() == NConstants.REQUEST_DELETEWEIGHTDATA) {
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					Toast.makeText(context, R.string.deleted_successfully, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}		
			else if(responseObject.getType() == NConstants.REQUEST_SAVEWEIGHTDATA){
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					// Clears pendingSync on the record last saved by the focus listener and writes
					// it back through the DAO.
					tempSportInfo.setPendingSync(0);
					lSportInfoDao.update(tempSportInfo);
					break;

				default:
					break;
				}
				
			}
		}
	}

	@Override
	public void errorResponse(ResponseObject responseObject) {
		
	}

}
