/*
 * Backs a list that mixes date header rows and BMI record rows from unionInfos, with booleanList
 * holding a "boolean" flag at the same index that says whether that row's comment box is open.
 * getView shows either a header with the reformatted record date, or a record with its time in 12-
 * or 24-hour form (following the system setting), its height and weight in the chosen units, its
 * BMI and its comment. A comment is written back through LBmiInfoDao each time its box changes
 * focus, with pendingSync set to 1. A horizontal swipe reveals a delete button that removes the
 * record from the DAO and from both lists, then calls BmiListCallback. As a ResponseListener it
 * shows a toast when a delete succeeds, and when a save succeeds it clears pendingSync on the
 * record whose comment box last changed focus.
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
import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.listener.ResponseListener;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class ChildBmiListAdapter extends BaseAdapter implements
		ResponseListener {
	/**
	 * Set once a swipe has revealed a delete button; the next ACTION_DOWN on any record row clears
	 * it and redraws the list, so the button is hidden again.
	 */
	boolean deleteIvFlag = false;
	BmiListCallback listCallback;

	SimpleDateFormat sdf = null;
	String timeFormat = "";
	public ChildBmiListAdapter(Context context, List<LUnionInfo> unionInfos,
								List<Map<String, Object>> booleanList, String hUnit
			, String wUnit) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.unionInfos = unionInfos;
		this.booleanList = booleanList;
		this.lBmiInfoDao = LBmiInfoDao.getInstance();
		this.hUnit = hUnit;
		this.wUnit = wUnit;
		// The system setting holds "12" or "24" and is null when it is absent, in which case
		// 24-hour display is used.
		timeFormat = Settings.System.getString(this.context.getContentResolver(), Settings.System.TIME_12_24);
		if(timeFormat == null){
			timeFormat = "24";
		}
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:dd:ss");
		requestManager = VolleyRequester.getInstance(this.context
				.getApplicationContext());
	}

	/**
	 * 采用接口方式，提供对外部调用平台提供接口访问；
	 */
	public BmiListCallback getListCallback() {
		return listCallback;
	}

	public void setListCallback(BmiListCallback listCallback) {
		this.listCallback = listCallback;
	}

	/**
	 * deleteItem is called after a record has been removed from both lists and the list has been
	 * redrawn.
	 */
	public interface BmiListCallback {
		void deleteItem();		
	}
	
	List<LUnionInfo> unionInfos;
	/**
	 * Must stay index-aligned with unionInfos: getView reads booleanList.get(position), and every
	 * delete removes the same indices from both lists.
	 */
	List<Map<String, Object>> booleanList;
	Context context;
	LayoutInflater layoutInflater;
	LBmiInfoDao lBmiInfoDao ;

	/** 数据上传服务器的工具类。 **/
	VolleyRequester requestManager;

	/**
	 * One holder per inflated row, stored as the row's tag; every row holds both the header and
	 * the record layouts, and visibility picks which one shows.
	 */
	public class ViewHolder {
		LinearLayout mainLayout;

		LinearLayout groupLayout;// 全部
		Button dateTv;// 日期

		LinearLayout childlLayout;// 详情
		public ImageView checkBox;
		Button deleteIv;

		public EditText commentET;
		TextView tvTime, tvHeight, tvWeight, tvBMI,tvHeightUnit,tvWeightUnit;

		public ViewHolder(View view) {
			this.mainLayout = (LinearLayout) view
					.findViewById(R.id.linearlayout_1);
			this.groupLayout = (LinearLayout) view
					.findViewById(R.id.group_item);
			this.dateTv = (Button) view.findViewById(R.id.btn_date);
			this.childlLayout = (LinearLayout) view
					.findViewById(R.id.child_item);
			
			this.checkBox = (ImageView) view.findViewById(R.id.iv_height_comment);
			this.deleteIv = (Button) view
					.findViewById(R.id.iv_height_comment_delete);
			this.commentET = (EditText) view.findViewById(R.id.et_comment);

			this.tvTime = (TextView) view.findViewById(R.id.tv_height_time);
			this.tvHeight = (TextView) view.findViewById(R.id.tv_height_data);
			this.tvHeightUnit = (TextView) view.findViewById(R.id.tv_height_unit);
			this.tvWeight = (TextView) view.findViewById(R.id.tv_weight_data);
			this.tvWeightUnit = (TextView) view.findViewById(R.id.tv_weight_unit);
			this.tvBMI = (TextView) view.findViewById(R.id.tv_bmi_data);
		}
	}

	@Override
	public int getCount() {
		return unionInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return unionInfos.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	String hUnit;
	String wUnit;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		LUnionInfo lUnionInfo = unionInfos.get(position);
		int type = lUnionInfo.getType();
		boolean isDate = lUnionInfo.isDate();
		// Recycled rows may have been either kind before, so each branch below sets the visibility
		// of both the group and the child layout.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.view_bmi_data, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/*
		 * 判断当前的Item 项是Group 项还是 Child 项，True : 为 group 项 FALSE : 为Child 项；
		 */
		if (isDate) {
			viewHolder.dateTv.setText(lUnionInfo.getRecordDate());

			viewHolder.groupLayout.setVisibility(View.VISIBLE);
			viewHolder.childlLayout.setVisibility(View.GONE);

			viewHolder.mainLayout.setBackgroundDrawable(null);
			// The text shown is the record date reformatted by DateUtil, replacing the raw value
			// set just above.
			String datetime = DateUtil.progressDayFormat3(lUnionInfo.getRecordDate());
			viewHolder.dateTv.setText(datetime);

		} else {
			viewHolder.groupLayout.setVisibility(View.GONE);
			viewHolder.childlLayout.setVisibility(View.VISIBLE);

			viewHolder.mainLayout
					.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg2);
			if (type == LUnionInfo.BMI) {

				final LBmiInfo lBmiInfo = lUnionInfo.getBmiInfo();

				// Keeps the characters from index 10 on, the time part after a ten-character
				// yyyy-MM-dd date prefix.
				String time = lBmiInfo.getCreateDate().substring(
						10);
				if(timeFormat.equals("12")){
					time = UnitConverUtil.coverTime12Hour(time, context.getString(R.string.text_am), context.getString(R.string.text_pm));
				}else{
					time = DateUtil.progressTimeFormat(time);
				}
				viewHolder.tvTime.setText(time);
				viewHolder.tvHeightUnit.setText(hUnit);
				viewHolder.tvWeightUnit.setText(wUnit);
				
				// For "m" the label is replaced by "cm" and the metric height is shown; any other
				// unit shows getHeight_ft. Weight follows the same rule with "kg" against
				// getWeight_pound.
				if(hUnit.equals("m")){
					viewHolder.tvHeightUnit.setText("cm");
					viewHolder.tvHeight.setText(String.valueOf(FormatUtil.decimalsFromat(1, lBmiInfo
							.getHeight())));
				}else{
					viewHolder.tvHeight.setText(String.valueOf(FormatUtil.decimalsFromat(1, lBmiInfo
							.getHeight_ft())));
				}
				if(wUnit.equals("kg")){
					viewHolder.tvWeight.setText(String.valueOf(FormatUtil.decimalsFromat(1, lBmiInfo
							.getWeight())));
				}else{
					viewHolder.tvWeight.setText(String.valueOf(FormatUtil.decimalsFromat(1, lBmiInfo.getWeight_pound())));
				}
				
				viewHolder.tvBMI.setText(String.valueOf(FormatUtil.decimalsFromat(1, lBmiInfo.getBmi())));
				final String comment = lBmiInfo.getComment();
				viewHolder.commentET.setText(comment);
				viewHolder.commentET.setTag(lBmiInfo);
				// 判断当前的按钮状态；
				final boolean checkFlag = (Boolean) booleanList.get(position).get("boolean");
				if (checkFlag) {
					viewHolder.commentET.setVisibility(View.VISIBLE);
					viewHolder.checkBox
							.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				} else {
					viewHolder.commentET.setVisibility(View.GONE);
					viewHolder.checkBox
							.setBackgroundResource(R.drawable.lifesense_weight_icon_message_add);
					viewHolder.checkBox.setVisibility(View.VISIBLE);
					viewHolder.deleteIv.setVisibility(View.GONE);
				}

				// A non-empty comment forces the filled message icon, even while the comment box
				// is closed.
				if (comment == null || comment.equals("")) {
				} else {
					viewHolder.checkBox
							.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				}

				// Resets a delete button left visible on a recycled row, so every bind starts with
				// the comment icon.
				viewHolder.deleteIv.setVisibility(View.GONE);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.deleteIv.setTag(lBmiInfo);
				boolean isNextData;
				// A record is the last in its day group when the next row is a header or there is
				// no next row; for [header, rec, rec], position 2 has no next row and gets
				// shap_item_last.
				if (position + 1 <= unionInfos.size() - 1) {
					isNextData = unionInfos.get(position + 1).isDate();
				} else {
					isNextData = true;
				}
				if (isNextData) {
					// 数据的底边背景显示处理
					convertView
							.setBackgroundResource(R.drawable.shap_item_last);
				} else {
					convertView.setBackgroundResource(R.drawable.shap_item);
				}

				// 批注的添加
				viewHolder.commentET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								// Runs on both gaining and losing focus, so the text is saved each
								// time; tempBmiInfo keeps this record for dataResponse.
								String tempComment = ((EditText) v).getText()
										.toString();
								tempBmiInfo = (LBmiInfo) v.getTag();
								tempBmiInfo.setComment(tempComment);
								tempBmiInfo.setUpdateTime(System.currentTimeMillis()+"");
								tempBmiInfo.setPendingSync(1);
								lBmiInfoDao.update(tempBmiInfo);
							}
						});
				// 添加批注的显示，和隐藏效果的展示；
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						// Works as an accordion: the tapped row toggles and every other row
						// closes, e.g. with row 3 open, tapping row 5 closes 3 and opens 5.
						for (int i = 0; i < booleanList.size(); i++) {
							boolean isChecked = (Boolean) booleanList.get(i).get(
									"boolean");
							if (position == i) {
								booleanList.get(i).put(
										"boolean", !isChecked);
							} else {
								booleanList.get(i).put(
										"boolean", false);
							}
						}
						notifyDataSetChanged();
					}
				});
				// 滑动删除设置；单位列表删除；
				viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A record normally sits below its header at position - 1. If that header
						// has no other record (the next row is a header, or there is no next row),
						// position - 1 is removed twice, dropping the header and then the record
						// that shifted into its place. For [H, R, H, R], deleting position 1
						// leaves [H, R].
						LBmiInfo deleteBmi = (LBmiInfo) v.getTag();
						lBmiInfoDao.delete(deleteBmi);
						// 判断当前删除的数据仅存在一条，还是多条？
						if (unionInfos.get(position - 1).isDate()) {
							if (position + 1 < unionInfos.size()) {
								if (unionInfos.get(position + 1).isDate()) {
									unionInfos.remove(position - 1);
									unionInfos.remove(position - 1);
									booleanList.remove(position - 1);
									booleanList.remove(position - 1);
								} else {
									unionInfos.remove(position);
									booleanList.remove(position);
								}
							} else {
								unionInfos.remove(position - 1);
								unionInfos.remove(position - 1);
								booleanList.remove(position - 1);
								booleanList.remove(position - 1);
							}
						} else {
							unionInfos.remove(position);
							booleanList.remove(position);
						}
						notifyDataSetChanged();
						if (listCallback != null) {
							listCallback.deleteItem();
						}
					}
				});

				// 图标添加动画效果；
				convertView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ViewHolder onTouchHolder = (ViewHolder) v.getTag();
						// The x position at ACTION_DOWN is compared with the one at UP/CANCEL. A
						// move of more than 100 pixels toggles isDeleteShown, and shows the delete
						// button only when it was false; a shorter move restores the icon and
						// redraws the list.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							xLasted = event.getX();
							if (deleteIvFlag) {
								notifyDataSetChanged();
								deleteIvFlag = false;
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {

							float curX = event.getX();
							if (Math.abs(curX - xLasted) > 100) {
								if (!isDeleteShown) {
									onTouchHolder.deleteIv
											.setVisibility(View.VISIBLE);
									onTouchHolder.checkBox
											.setVisibility(View.GONE);
									deleteIvFlag = true;
									isDeleteShown = true;
								} else {
									isDeleteShown = false;
								}
							} else {
								onTouchHolder.checkBox.setVisibility(View.VISIBLE);
								onTouchHolder.deleteIv
										.setVisibility(View.GONE);
								notifyDataSetChanged();
								deleteIvFlag = false;
								isDeleteShown = false;
							}
						}
						return true;
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * The record whose comment box last changed focus; dataResponse clears pendingSync on it.
	 */
	LBmiInfo tempBmiInfo;

	/**
	 * 记录按下时的横坐标，用于判断滑动距离
	 */
	float xLasted;
	/**
	 * Shared by all rows, so a long swipe on a second row while one delete button is showing only
	 * clears the flag.
	 */
	boolean isDeleteShown = false;

	@Override
	public void dataResponse(ResponseObject resObject) {
		if (resObject != null) {
			int responseCode = resObject.getResponseCode();

			if (resObject.getType() == NConstants.REQUEST_DELETEWEIGHTDATA) {
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					Toast.makeText(context, R.string.deleted_successfully,
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} else if (resObject.getType() == NConstants.REQUEST_SAVEWEIGHTDATA) {
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					tempBmiInfo.setPendingSync(0);// 将设置值改为0
					lBmiInfoDao.update(tempBmiInfo);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Errors are ignored, so a record saved with pendingSync 1 keeps that value.
	 */
	@Override
	public void errorResponse(ResponseObject resObject) {
	}
}
