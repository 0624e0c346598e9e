/*
 * Drives the reminder and export screens from the home page's menu, each test first creating an
 * account and logging in. The first test adds a weight and a blood pressure reminder through the
 * editor, hands each result back to the reminders list, then switches the first row off and swipes
 * the second to reach its delete button. The second picks the only member to export, flips the
 * weight switch and checks that the date range starts today and that turning the year wheel moves
 * the end date a year on.
 */
package com.velrotro.lifesense.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The reminders and the export settings, from the home page's menu. */
public class ReminderExportJobsTest extends AppTestBase {

	/**
	 * The cast makes a view that is not a TextView fail the test with a ClassCastException.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Goes through Robolectric's shadow to get the resource id the drawable was made from, so
	 * switch states can be compared with R.drawable ids.
	 */
	static int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** reminders added through the editor list what it returns; a row is switched off or swiped away */
	@Test
	public void addsRemindersThenSwitchesOffOrDeletesThem() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		logIn(USER, PASSWORD);
		click(R.id.reminders_tv);
		RemindersActivity reminders = follow(RemindersActivity.class);
		click(R.id.btn_weight_reminder);
		ReminderItemActivity editor = follow(ReminderItemActivity.class);
		click(R.id.every_TV);
		// Index 1 picks Week, which is why the first row later reads Week; the blood reminder
		// keeps its default and reads Day.
		turn(topWindow().findViewById(R.id.item1), 1); // Day, Week, Month
		assertEquals(View.VISIBLE, editor.findViewById(R.id.on_LL).getVisibility());
		type(editor, R.id.comment_ET, "before breakfast");
		// The time is read off the editor rather than fixed, so the expected row follows whatever
		// the wheel shows by default.
		String weightTime = text(editor.findViewById(R.id.timeWheel_TV));
		click(R.id.bt_right);
		// Hands the editor's result back to RemindersActivity before the next button is clicked
		// there.
		returnResult();
		click(R.id.btn_blood_reminder);
		editor = follow(ReminderItemActivity.class);
		String bloodTime = text(editor.findViewById(R.id.timeWheel_TV));
		click(R.id.bt_right);
		returnResult();
		ListView list = reminders.findViewById(R.id.lv_list);
		// Title and detail alternate in the list; the blood reminder has no comment, so its detail
		// ends with a space.
		assertEquals(Arrays.asList(app.getString(R.string.text_reminders_weight), "Week " + weightTime
				+ " before breakfast", app.getString(R.string.text_reminders_blood), "Day " + bloodTime + " "),
				texts(list));
		list.getChildAt(0).findViewById(R.id.on_off_IV).performClick();
		idle();
		assertEquals(R.drawable.lifesense_button_off, image(list.getChildAt(0).findViewById(R.id.on_off_IV)));
		View row = list.getChildAt(1);
		// A down at x 10 and a move to x 100 100 ms later make a horizontal swipe on the second
		// row, which should show its delete button.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10, 0));
		row.findViewById(R.id.del_Btn).performClick();
		idle();
		assertEquals(Arrays.asList(app.getString(R.string.text_reminders_weight), "Week " + weightTime
				+ " before breakfast"), texts(list));
	}

	/** the member to export, its switches, and a date range from today to a date on the wheels */
	@Test
	public void exportSettingsTakeTheMemberSwitchesAndDateRange() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		logIn(USER, PASSWORD);
		click(R.id.export_tv);
		ChooseUserActivity choose = follow(ChooseUserActivity.class);
		ListView members = choose.findViewById(R.id.lv_list);
		assertEquals(Arrays.asList("Ann"), texts(members));
		members.performItemClick(members.getChildAt(0), 0, 0);
		ExportActivity export = follow(ExportActivity.class);
		click(R.id.weight_on_IV);
		assertEquals(R.drawable.lifesense_button_off, image(export.findViewById(R.id.weight_on_IV)));
		assertEquals(R.drawable.lifesense_button_on, image(export.findViewById(R.id.blood_on_IV)));
		click(R.id.weight_inf_TV);
		DateTimeActivity range = follow(DateTimeActivity.class);
		assertEquals("weight", range.getIntent().getStringExtra("kind"));
		Calendar today = Calendar.getInstance();
		assertEquals(String.format("%tF", today), text(range.findViewById(R.id.fromWheel_TV)));
		click(R.id.toWheel_TV);
		WheelView years = topWindow().findViewById(R.id.wheel_year);
		turn(years, years.getCurrentItem() + 1);
		// The expected end keeps today's month and day a year on, with the day clamped to that
		// month's length: day 29 of February becomes 28 when next year's February has 28 days.
		Calendar to = new GregorianCalendar(today.get(Calendar.YEAR) + 1, today.get(Calendar.MONTH), 1);
		to.set(Calendar.DAY_OF_MONTH, Math.min(today.get(Calendar.DAY_OF_MONTH),
				to.getActualMaximum(Calendar.DAY_OF_MONTH)));
		assertEquals(String.format("%tF", to), text(range.findViewById(R.id.toWheel_TV)));
	}
}
