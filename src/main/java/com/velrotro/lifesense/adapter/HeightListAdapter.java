/*
 * Binds a list that mixes date header rows and height records into rows built from one layout,
 * caching each row's child views in a ViewHolder stored on the row's tag. The booleanList runs in
 * parallel with unionInfos and holds, per position, whether that row's comment editor is expanded.
 * A horizontal swipe on a record row swaps its comment icon for a delete button. Deleting a record
 * calls the remote delete, removes it from the DAO, then removes it from both lists, along with
 * its date header if the group is left empty. Comment edits are saved on focus change and marked
 * as pending sync, and dataResponse clears that mark when a save succeeds.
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
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.util.DateUtil;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LUnionInfo;
import com.velrotro.lifesense.utils.FormatUtil;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.listener.ResponseListener;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class HeightListAdapter extends BaseAdapter implements ResponseListener {

	/**
	 * Set when a swipe has revealed a delete button, so the next touch-down redraws the list,
	 * which hides it again.
	 */
	boolean deleteIvFlag = false;
	List<LUnionInfo> unionInfos;
	LayoutInflater layoutInflater;
	/**
	 * Must stay the same length and order as unionInfos, because getView reads
	 * booleanList.get(position) and deletion removes entries from both lists at the same indexes.
	 */
	List<Map<String, Object>> booleanList;
	Context context;
	/**
	 * Holds the last record whose comment box changed focus, and the save-success branch of
	 * dataResponse clears its pending flag.
	 */
	LHeightInfo tempHeightInfo;
	LHeightInfoDao lHeightInfoDao;

	SimpleDateFormat sdf = null;
	String timeFormat = "";
	/**
	 * The x coordinate of the last ACTION_DOWN. It is shared by all rows and compared against the
	 * x of the matching up or cancel event.
	 */
	float xLasted;
	String wUnit;
	/**
	 * Toggles on successive swipes: the first swipe reveals the delete button, and the next one
	 * only resets this flag.
	 */
	boolean isDeleteShown = false;

	HeightListCallback listCallback;
	VolleyRequester requestManager;

	public HeightListAdapter(Context context, List<LUnionInfo> unionInfos,
			List<Map<String, Object>> booleanList, String wUnit) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.unionInfos = unionInfos;
		this.booleanList = booleanList;
		lHeightInfoDao = LHeightInfoDao.getInstance();
		this.wUnit = wUnit;
		// The system 12/24-hour setting, where "12" selects 12-hour display in getView. An unset
		// value comes back null and is treated as 24-hour.
		timeFormat = Settings.System.getString(this.context.getContentResolver(),
				Settings.System.TIME_12_24);
		if (timeFormat == null) {
			timeFormat = "24";
		}
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:dd:ss");
		requestManager = VolleyRequester.getInstance(this.context
				.getApplicationContext());
	}

	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		// Runs on both gaining and losing focus. It reads the record from the EditText's tag,
		// which getView sets to the row's LHeightInfo, stamps the update time as epoch
		// milliseconds in string form, marks it pending sync and persists it.
		public void onFocusChange(View v, boolean hasFocus) {
			String tempComment = ((EditText) v).getText().toString();
			tempHeightInfo = (LHeightInfo) v.getTag();
			tempHeightInfo.setMemo(tempComment);
			tempHeightInfo
					.setUpdateTime(System.currentTimeMillis() + "");
			tempHeightInfo.setPendingSync(1);
			lHeightInfoDao.update(tempHeightInfo);
		}
	};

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
		View view = convertView;
		LUnionInfo lUnionInfo = unionInfos.get(position);
		final int type = lUnionInfo.getType();
		final boolean isDate = lUnionInfo.isDate();
		final ViewHolder viewHolder;
		// Inflates only when there is no recycled view. Otherwise it reuses the cached holder, so
		// every visibility and listener below must be reset for each bind.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.view_height_data, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (isDate) {
			viewHolder.dateTv.setText(lUnionInfo.getRecordDate());
			viewHolder.groupLayout.setVisibility(View.VISIBLE);
			viewHolder.childlLayout.setVisibility(View.GONE);
			viewHolder.mainLayout.setBackgroundDrawable(null);
			String datetime = DateUtil.progressDayFormat3(lUnionInfo
					.getRecordDate());
			viewHolder.dateTv.setText(datetime);
		} else {
			viewHolder.groupLayout.setVisibility(View.GONE);
			viewHolder.childlLayout.setVisibility(View.VISIBLE);
			viewHolder.mainLayout
					.setBackgroundResource(R.drawable.lifesense_activity_list_title_bg2);
			if (type == LUnionInfo.HEIGHT) {
				final LHeightInfo lHeightInfo = lUnionInfo.getHeightInfo();
				// Keeps the characters of createDate from index 10 onward. That tail is what the
				// 12-hour or 24-hour time formatter receives.
				String time = lHeightInfo.getCreateDate().substring(10);
				if (timeFormat.equals("12")) {
					time = UnitConverUtil.coverTime12Hour(time,
							context.getString(R.string.text_am),
							context.getString(R.string.text_pm));
				} else {
					time = DateUtil.progressTimeFormat(time);
				}
				viewHolder.tvDate.setText(time);
				viewHolder.tvUnit.setText(wUnit);
				// A unit of "m" shows the cm value from getHeight. Any other unit shows
				// getHeight_ft. Both are rounded to one decimal place.
				if (wUnit.equalsIgnoreCase("m")) {
					viewHolder.tvUnit.setText("cm");

					viewHolder.tvWeight
							.setText(FormatUtil.decimalsFromat(1,
									lHeightInfo.getHeight())
									+ "");
				} else {

					viewHolder.tvWeight.setText(FormatUtil.decimalsFromat(1,
							lHeightInfo.getHeight_ft())
							+ "");
				}

				final String comment = lHeightInfo.getMemo();
				viewHolder.commentET.setText(comment);
				viewHolder.commentET.setTag(lHeightInfo);

				// The map must contain a Boolean under "boolean", or the cast or unboxing throws.
				boolean checkFlag = (Boolean) booleanList.get(position).get(
						"boolean");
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
				// A non-empty memo shows the filled message icon even when the editor is
				// collapsed.
				if (!comment.equals("")) {
					viewHolder.checkBox
							.setBackgroundResource(R.drawable.lifesense_weight_icon_message);
				}
				// Every bind hides the delete button and shows the comment icon, so
				// notifyDataSetChanged always clears a revealed delete button.
				viewHolder.deleteIv.setVisibility(View.GONE);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.deleteIv.setTag(lHeightInfo);

				// A record is the last of its group when the next row is a date header or there is
				// no next row. In that case it gets the closing background shape.
				boolean isNextData = true;
				if (((position + 1) <= (unionInfos.size() - 1))) {
					isNextData = unionInfos.get(position + 1).isDate();
				}
				if (isNextData == true) {
					view.setBackgroundResource(R.drawable.shap_item_last);
				} else {
					view.setBackgroundResource(R.drawable.shap_item);
				}

				viewHolder.commentET
						.setOnFocusChangeListener(onFocusChangeListener);

				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Works as an accordion: it toggles this position and clears every other
						// one, so at most one comment editor is open at a time.
						for (int i = 0; i < booleanList.size(); i++) {
							boolean isChecked = (Boolean) booleanList.get(i)
									.get("boolean");
							if ((position) == i) {
								booleanList.get(i).put("boolean", !isChecked);
							} else {
								booleanList.get(i).put("boolean", false);
							}
						}
						notifyDataSetChanged();
					}
				});

				viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						LHeightInfo deleteHeight = (LHeightInfo) v.getTag();

						// The remote delete goes out before the local removal, and its reply
						// arrives in dataResponse.
						requestManager.deleteHeightData(deleteHeight
								.getHeightId());
						lHeightInfoDao.delete(deleteHeight);

						// If the previous row is a header and the next row is a header or absent,
						// the record was its group's only child. Removing index position-1 twice
						// then drops the header and the record. Example: [D, H, D] with the record
						// at 1 becomes [D].
						if (unionInfos.get(position - 1).isDate()) {
							if ((position + 1) < unionInfos.size()) {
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
						// Lets the owner react after both lists have already shrunk.
						if (listCallback != null) {
							listCallback.deleteItem();
						}
					}
				});

				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Reads the holder from the touched row's tag, which getView set when the
						// row was inflated.
						ViewHolder onTouchHolder = (ViewHolder) v.getTag();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							xLasted = event.getX();
							if (deleteIvFlag) {
								notifyDataSetChanged();
								deleteIvFlag = false;
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {
							float curX = event.getX();
							// A movement of more than 100 pixels in x between down and up/cancel
							// counts as a swipe. Anything shorter is a tap that restores the icon
							// and redraws.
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
								onTouchHolder.checkBox
										.setVisibility(View.VISIBLE);
								onTouchHolder.deleteIv
										.setVisibility(View.GONE);
								notifyDataSetChanged();
								deleteIvFlag = false;
								isDeleteShown = false;
							}
						}
						// Consumes every touch event on the row.
						return true;
					}
				});
			}
		}
		return view;

	}

	public HeightListCallback getListCallback() {
		return listCallback;
	}

	public void setListCallback(HeightListCallback listCallback) {
		this.listCallback = listCallback;
	}

	public interface HeightListCallback {
		void deleteItem();
	}

	@Override
	public void dataResponse(ResponseObject responseObject) {
		if (responseObject == null) {
		} else {
			int responseCode = responseObject.getResponseCode();
			// Only success codes act: a delete shows a toast, and a save clears pending sync on
			// tempHeightInfo. Other request types and codes are ignored.
			if (responseObject.getType() == NConstants.REQUEST_DELETEWEIGHTDATA) {
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					Toast.makeText(context, R.string.deleted_successfully,
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else if (responseObject.getType() == NConstants.REQUEST_SAVEWEIGHTDATA) {
				switch (responseCode) {
				case NConstants.RESPONSE_SUCCESS:
					tempHeightInfo.setPendingSync(0);
					lHeightInfoDao.update(tempHeightInfo);
					break;
				}
			}
		}
	}

	@Override
	public void errorResponse(ResponseObject error) {
	}

	public class ViewHolder {

		LinearLayout groupLayout;
		LinearLayout mainLayout;
		LinearLayout childlLayout;
		Button dateTv;
		public ImageView checkBox;
		TextView tvDate;
		TextView tvWeight;
		TextView tvUnit;
		Button deleteIv;
		public EditText commentET;

		public ViewHolder(View view) {
			mainLayout = (LinearLayout) view
					.findViewById(R.id.linearlayout_1);
			groupLayout = (LinearLayout) view.findViewById(R.id.group_item);
			dateTv = (Button) view.findViewById(R.id.btn_date);
			childlLayout = (LinearLayout) view.findViewById(R.id.child_item);
			checkBox = (ImageView) view.findViewById(R.id.iv_height_comment);
			deleteIv = (Button) view
					.findViewById(R.id.iv_height_comment_delete);
			commentET = (EditText) view.findViewById(R.id.et_comment);
			tvDate = (TextView) view.findViewById(R.id.tv_height_time);
			tvWeight = (TextView) view.findViewById(R.id.tv_height_data);
			tvUnit = (TextView) view.findViewById(R.id.tv_height_unit);
		}
	}
}
