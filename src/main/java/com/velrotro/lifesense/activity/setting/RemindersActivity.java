/*
 * Keeps an in-memory list of reminders. Each of three buttons opens ReminderItemActivity for one
 * kind, and a confirmed result becomes a new row. The list exists only in this activity's field,
 * so it starts empty each time the activity is created.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.adapter.RemindersItemAdapter;
import com.velrotro.lifesense.utils.ListViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒: the reminders set on this screen; each is added through ReminderItemActivity, then turned on
 * or off, or swiped away, in its row (RemindersItemAdapter).
 */
public class RemindersActivity extends BaseActivity {

	private ListView lvReminders;
	private RemindersItemAdapter adapter;
	/**
	 * Each row is a map with the keys "item_title", "item_context", "is_on" and "is_del".
	 */
	private final List<Map<String, Object>> reminders = new ArrayList<Map<String, Object>>();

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
		findViewById(R.id.btn_weight_reminder).setOnClickListener(this);
		findViewById(R.id.btn_blood_reminder).setOnClickListener(this);
		findViewById(R.id.btn_activity_reminder).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_weight_reminder) {
			// The "item" extra tells ReminderItemActivity which kind of reminder to set up.
			addReminder("weight_measure");
		} else if (v.getId() == R.id.btn_blood_reminder) {
			addReminder("blood_measure");
		} else if (v.getId() == R.id.btn_activity_reminder) {
			addReminder("activity");
		}
	}

	private void addReminder(String item) {
		Intent intent = new Intent(this, ReminderItemActivity.class);
		intent.putExtra("item", item);
		// The request code is not checked on return: any OK result with data adds a row.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen, or one that returns no data, adds nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Map<String, Object> reminder = new HashMap<String, Object>();
		reminder.put("item_title", data.getStringExtra("kind"));
		// Joins three extras with spaces. For example, every "Daily", time "08:00" and comment
		// "fasting" give "Daily 08:00 fasting"; an absent extra appears as "null".
		reminder.put("item_context", data.getStringExtra("every") + " " + data.getStringExtra("time") + " "
				+ data.getStringExtra("comment"));
		// A new reminder starts switched on and not marked for deletion.
		reminder.put("is_on", true);
		reminder.put("is_del", false);
		reminders.add(reminder);
		adapter.notifyDataSetChanged();
		// the list sits in a ScrollView: it shows all its rows only when given their height
		ListViewUtil.setListViewHeightBasedOnChildren(lvReminders);
	}
}
