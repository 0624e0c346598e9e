/*
 * Shows a list of ten identical fixed rows, weight 70.3, BMI 23.3 and fat 15, through
 * UnknownDataAdapter, with each row a map keyed weight_value, bmi_value and fat_value.
 */
package com.velrotro.lifesense.activity.datadetail;

import android.os.Bundle;
import android.widget.ListView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.adapter.UnknownDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnknownDataActivity extends BaseActivity{

	private ListView unKnownDataLv;
	private UnknownDataAdapter unknownDataAdapter;
	private List<Map<String, Object>> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setCenterView(R.layout.activity_unknown_data);
		super.setTopText(R.string.un_data_title);
		// btn_right is inherited from BaseActivity and given the edit button background here.
		btn_right.setBackgroundResource(R.drawable.lifesense_button_edit);
		unKnownDataLv = (ListView) findViewById(R.id.un_data_lv);
		list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("weight_value", 70.3);
			map.put("bmi_value", 23.3);
			// Autoboxed as an Integer, while the other two values are Doubles, so the adapter sees
			// different types per key.
			map.put("fat_value", 15);
			list.add(map);
		}
		unknownDataAdapter = new UnknownDataAdapter(this, list);
		unKnownDataLv.setAdapter(unknownDataAdapter);
	}
	
}
