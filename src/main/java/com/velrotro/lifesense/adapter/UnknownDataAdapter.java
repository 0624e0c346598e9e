/*
 * Draws each measurement map in the list as one line of text in a plain TextView. getCount and
 * getItem read the list given to the constructor directly.
 */
package com.velrotro.lifesense.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of measurements not yet given to a member: weight, BMI and body fat.
 */
public class UnknownDataAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public UnknownDataAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse is safe to cast because this adapter only ever creates TextViews.
		TextView textView = convertView != null ? (TextView) convertView : new TextView(context);
		Map<String, Object> map = list.get(position);
		// Padding scales with the text size: with a line height of 40 px, the padding is 20 px top
		// and bottom and 40 px left and right.
		int padding = textView.getLineHeight() / 2;
		textView.setPadding(padding * 2, padding, padding * 2, padding);
		// A key that is missing from the map is shown as "null".
		textView.setText(map.get("weight_value") + " kg    BMI " + map.get("bmi_value") + "    "
				+ map.get("fat_value") + " %");
		return textView;
	}
}
