package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.adapter.RemindersItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒: the reminders set on this screen; each is added or edited in ReminderItemActivity.
 */
public class RemindersActivity extends BaseActivity {

	private ListView lvReminders;
	private RemindersItemAdapter adapter;
	private final List<Map<String, Object>> reminders = new ArrayList<Map<String, Object>>();
	private String editedItem;

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.reminders_layout);
		setTopText(R.string.title_reminders);
		setLeftButton(R.drawable.selector_back);
		setRightButton(View.GONE);
		lvReminders = (ListView) findViewById(R.id.lv_list);
		adapter = new RemindersItemAdapter(this, lvReminders);
		adapter.setListItem(reminders);
		lvReminders.setAdapter(adapter);
		lvReminders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editReminder((String) reminders.get(position).get("item"), position);
			}
		});
		findViewById(R.id.btn_weight_reminder).setOnClickListener(this);
		findViewById(R.id.btn_blood_reminder).setOnClickListener(this);
		findViewById(R.id.btn_activity_reminder).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_weight_reminder) {
			editReminder("weight_measure", reminders.size());
		} else if (v.getId() == R.id.btn_blood_reminder) {
			editReminder("blood_measure", reminders.size());
		} else if (v.getId() == R.id.btn_activity_reminder) {
			editReminder("activity", reminders.size());
		}
	}

	/** The request code is the row the result goes to: an existing row is replaced, the next one added. */
	private void editReminder(String item, int row) {
		editedItem = item;
		Intent intent = new Intent(this, ReminderItemActivity.class);
		intent.putExtra("item", item);
		startActivityForResult(intent, row);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Map<String, Object> reminder = new HashMap<String, Object>();
		reminder.put("item", editedItem);
		reminder.put("item_title", data.getStringExtra("kind"));
		reminder.put("item_context", data.getStringExtra("every") + " " + data.getStringExtra("time") + " "
				+ data.getStringExtra("comment"));
		reminder.put("is_on", true);
		reminder.put("is_del", false);
		if (requestCode < reminders.size()) {
			reminders.set(requestCode, reminder);
		} else {
			reminders.add(reminder);
		}
		adapter.notifyDataSetChanged();
	}
}
