/*
 * An Android list adapter shows a flat list that mixes date header rows and weight rows, inflating
 * one layout per row and showing either its header section or its record section. booleanList runs
 * parallel to unionInfos by index, and each map's "boolean" entry says whether that row's comment
 * box is open. Comments are written to the local store through the DAO when the comment field
 * changes focus. A horizontal swipe reveals a delete button that sends a network delete, removes
 * the record locally and from both lists, and then notifies the callback. Network results come
 * back through dataResponse.
 */
package com.velrotro.lifesense.adapter;

import android.app.Activity;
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
import com.velrotro.lifesense.activity.datadetail.MenberInfo;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.listener.ResponseListener;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class WeightListAdapter extends BaseAdapter implements
		ResponseListener {

	WeightListCallback listCallback;
	Context context;
	List<LUnionInfo> unionInfos;
	LayoutInflater layoutInflater;
	/**
	 * Indexed in step with unionInfos, so any removal from one list must be mirrored in the other;
	 * every map is expected to hold a Boolean under "boolean".
	 */
	List<Map<String, Object>> booleanList;
	/**
	 * Set when a swipe has revealed a delete button, so the next ACTION_DOWN rebinds all rows and
	 * hides it again.
	 */
	boolean deleteIvFlag = false;
	String wUnit;
	String timeFormat = "";
	LWeightInfoDao lWeightInfoDao;
	private double bfp;
	private String fatnass;
	/**
	 * The last record whose comment was written on focus change; a successful save response clears
	 * its pending-sync flag.
	 */
	LWeightInfo tempWeightInfo;
	private boolean isChild;

	/**
	 * "#0.0" gives exactly one decimal and at least one integer digit, so 0.25 prints as "0.2" or
	 * "0.3" depending on rounding, never ".3".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	VolleyRequester client;

	public WeightListAdapter(Context context, List<LUnionInfo> unionInfos,
			List<Map<String, Object>> booleanList, String wUnit,
			boolean isWeightData) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.unionInfos = unionInfos;
		this.booleanList = booleanList;
		this.lWeightInfoDao = LWeightInfoDao.getInstance();
		this.wUnit = wUnit;
		timeFormat = Settings.System.getString(context
				.getContentResolver(),
				Settings.System.TIME_12_24);
		// The system setting can be null when no choice was ever made, so the adapter falls back
		// to 24-hour display.
		if (timeFormat == null)
			timeFormat = "24";
		client = VolleyRequester.getInstance(context);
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
		// Ids are just positions, so they shift whenever a row above is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LUnionInfo lUnionInfo = unionInfos.get(position);
		int type = lUnionInfo.getType();
		boolean isDate = lUnionInfo.isDate();
		ViewHolder viewHolder = null;
		// Standard view recycling: the holder is created once per inflated view and fetched from
		// the tag afterwards, so every branch below must reset any visibility it might have
		// changed.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.view_weight_data_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (isDate) {
			viewHolder.dateTv.setText(lUnionInfo.getRecordDate());
			viewHolder.groupLayout.setVisibility(View.VISIBLE);
			viewHolder.childlLayout.setVisibility(View.GONE);
			viewHolder.mainLayout.setBackgroundDrawable(null);
			// The plain date set just above is overwritten here with two leading spaces and each
			// '-' replaced by '/'.
			viewHolder.dateTv.setText("  "
					+ lUnionInfo.getRecordDate().replace("-", "/"));
		} else {
			viewHolder.groupLayout.setVisibility(View.GONE);
			viewHolder.childlLayout.setVisibility(View.VISIBLE);
			viewHolder.mainLayout.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg2);
			// 体重数据
			if (type == LUnionInfo.WEIGHT) {
				final LWeightInfo lWeightInfo = lUnionInfo.getWeightInfo();
				// 时钟格式
				String time = lWeightInfo.getCreateDate().substring(10);
				if (timeFormat.equals("12")) {
					time = UnitConverUtil.coverTime12Hour(time, context
							.getString(R.string.text_am), context
							.getString(R.string.text_pm));
				} else {
					time = DateUtil.progressTimeFormat(time);
				}
				viewHolder.tvDate.setText(time);
				// 单位
				viewHolder.tvUnit.setText(wUnit);
				// Any unit string other than "kg" shows the pound value.
				if (wUnit.equals("kg")) {
					viewHolder.tvWeight.setText(FormatUtil.decimalsFromat(1,
							lWeightInfo.getWeight()) + "");
				} else {
					viewHolder.tvWeight.setText(FormatUtil.decimalsFromat(1,
							lWeightInfo.getWeight_pound()) + "");
				}
				// Casts the context to Activity, so the adapter must be constructed with an
				// Activity, not an application context.
				isChild = MenberInfo.getIsChild((Activity) context);

				if(!isChild){
				bfp = lWeightInfo.getPbf();
				// Rounds body fat up to one decimal: 23.41 becomes 234.1, ceil gives 235, divided
				// by 10 gives 23.5, shown as "23.5%".
				fatnass = decimalFormat.format(Math.ceil(bfp * 10) / 10);
				viewHolder.tvFatnass.setText(fatnass + "%");
				viewHolder.tvFatnass.setVisibility(View.VISIBLE);
				viewHolder.tvFatnassName.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tvFatnassName.setVisibility(View.GONE);
					viewHolder.tvFatnass.setVisibility(View.GONE);
				}
				// 备注
				String comment = lWeightInfo.getComment();
				viewHolder.commentET.setText(lWeightInfo.getComment());
				viewHolder.commentET.setTag(lWeightInfo);
				// Unboxing assumes the map at this position has a Boolean under "boolean"; a
				// missing entry would throw.
				final boolean checkFlag = (Boolean) booleanList.get(position)
						.get("boolean");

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
				// A non-empty comment keeps the filled icon even when the box is closed; the
				// record's comment is expected to be non-null.
				if (!comment.equals("")) {
					viewHolder.checkBox
							.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				}
				// Each bind hides the delete button, so a recycled view does not carry a revealed
				// button from another row.
				viewHolder.deleteIv.setVisibility(View.GONE);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.deleteIv.setTag(lWeightInfo);
				boolean isNextData = true;
				// isNextData stays true for the final row, or becomes true when the following row
				// is a header; either way the row gets the closing background.
				if ((position + 1) <= (unionInfos.size() - 1)) {
					isNextData = unionInfos.get(position + 1).isDate();
				}

				if (isNextData) {
					convertView
							.setBackgroundResource(R.drawable.shap_item_last);
				} else {
					convertView.setBackgroundResource(R.drawable.shap_item);
				}

				// The record is read from the view's tag rather than the captured variable, so it
				// always matches the row currently bound to this recycled view; the write happens
				// on both gaining and losing focus.
				viewHolder.commentET
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								String tempComment = ((EditText) v).getText()
										.toString();
								tempWeightInfo = (LWeightInfo) v.getTag();
								tempWeightInfo.setComment(tempComment);
								tempWeightInfo.setUpdateTime(System
										.currentTimeMillis() + "");
								tempWeightInfo.setPendingSync(1);
								lWeightInfoDao.update(tempWeightInfo);
							}
						});

				viewHolder.checkBox
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								boolean isChecked;
								// Accordion behaviour: the tapped row toggles and every other row
								// is forced closed, then a rebind redraws the icons.
								for (int i = 0; i < booleanList.size(); i++) {
									isChecked = (Boolean) booleanList.get(i)
											.get("boolean");
									if (position == i) {
										booleanList.get(i).put("boolean",
												!isChecked);
									} else {
										booleanList.get(i).put("boolean", false);
									}
								}

								notifyDataSetChanged();
							}
						});

				viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LWeightInfo deleteWeight = (LWeightInfo) v
								.getTag();
						
						// The network delete is sent before the local removal; its result only
						// produces a toast in dataResponse.
						client.deleteWeightData(deleteWeight.getWeightId());

						
						lWeightInfoDao.delete(deleteWeight);
						// drop the date header too when this was its only entry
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

				// Returns true for every event, so this listener consumes all touches on weight
				// rows.
				convertView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ViewHolder viewHolder = (ViewHolder) v.getTag();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// xLasted and isDeleteShown are adapter fields shared by all rows, so
							// a swipe compares against the last press on any row.
							xLasted = event.getX();
							if (deleteIvFlag) {
								notifyDataSetChanged();
								deleteIvFlag = false;
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {

							float curX = event.getX();
							// horizontal swipe toggles the delete button
							if (Math.abs(curX - xLasted) > 100) {
								if(!isDeleteShown){
								viewHolder.deleteIv
										.setVisibility(View.VISIBLE);
								viewHolder.checkBox.setVisibility(View.GONE);
								deleteIvFlag = true;
								isDeleteShown = true;
								}else{
									isDeleteShown = false;
								}
							} else {
								// A tap or short drag hides the delete button and rebinds, closing
								// any button shown on another row.
								viewHolder.checkBox.setVisibility(View.VISIBLE);
								viewHolder.deleteIv.setVisibility(View.GONE);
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

	boolean isDeleteShown = false;
	float xLasted;

	/**
	 * Caches the child views of one inflated row, found once per inflation.
	 */
	public class ViewHolder {
		LinearLayout mainLayout;
		LinearLayout groupLayout;
		Button dateTv;
		LinearLayout childlLayout;
		public ImageView checkBox;
		Button deleteIv;

		public EditText commentET;
		TextView tvDate;
		TextView tvWeight;
		TextView tvUnit;
		TextView tvFatnass;
		TextView tvFatnassName;

		public ViewHolder(View view) {
			mainLayout = (LinearLayout) view
					.findViewById(R.id.linearlayout_1);
			groupLayout = (LinearLayout) view.findViewById(R.id.group_item);
			dateTv = (Button) view.findViewById(R.id.btn_date);
			childlLayout = (LinearLayout) view.findViewById(R.id.child_item);
			checkBox = (ImageView) view
					.findViewById(R.id.iv_weight_comment);
			deleteIv = (Button) view
					.findViewById(R.id.iv_weight_comment_delete);

			commentET = (EditText) view.findViewById(R.id.et_comment);
			tvDate = (TextView) view.findViewById(R.id.tv_weight_time);
			tvWeight = (TextView) view.findViewById(R.id.tv_weight_data);
			tvUnit = (TextView) view.findViewById(R.id.tv_weight_unit);
			tvFatnassName = (TextView) view
					.findViewById(R.id.tv_fatmass_name);
			tvFatnass = (TextView) view
					.findViewById(R.id.tv_fatmass_data);
		}
	}

	public WeightListCallback getListCallback() {
		return listCallback;
	}

	public void setListCallback(WeightListCallback listCallback) {
		this.listCallback = listCallback;
	}

	/**
	 * Invoked after a delete has updated both lists and notified the list.
	 */
	public interface WeightListCallback {
		public void deleteItem();
	}

	@Override
	public void dataResponse(ResponseObject responseObject) {
		if (responseObject != null) {
			int responseCode = responseObject.getResponseCode();
			if (responseObject.getType() == NConstants.REQUEST_DELETEWEIGHTDATA) {
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					Toast.makeText(context, R.string.deleted_successfully,
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			} else if (responseObject.getType() == NConstants.REQUEST_SAVEWEIGHTDATA) {
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					// Only the most recently edited record is tracked, so a save response always
					// applies to whichever record was edited last.
					if (tempWeightInfo != null) {
						tempWeightInfo.setPendingSync(0);
						lWeightInfoDao.update(tempWeightInfo);
					}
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
