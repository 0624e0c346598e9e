/*
 * Drives whole user flows against seeded server data. These flows cover entering values in
 * AddDataActivity through popup wheels, reading the weight, blood-pressure, steps, height and
 * child-BMI charts by tapping their points, editing and deleting history rows, and opening synced
 * news. Each test calls account() and seeds its members and records through the MeasureTestBase
 * helpers before logging in, and most then choose a member in the family panel before opening a
 * card. Results are checked in three places: the texts on screen, the local DAOs, and the server's
 * download reply fetched with save(). Record dates come from daysAgo, so expectations about weeks,
 * months and years are computed from the current clock.
 */
package com.velrotro.lifesense.activity.datadetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.news.NewsDetialActivity;
import com.velrotro.lifesense.activity.news.NewsListActivity;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.dao.LHealthNewsDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.BmiUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;

import java.time.LocalDate;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Values typed in by hand, the charts, the history lists and the news (on a phone's screen, where the charts have room). */
@Config(qualifiers = "w360dp-h780dp")
public class MeasurementJobsTest extends MeasureTestBase {

	/** a weight, a blood pressure and a child's height entered by hand, each asked for until chosen, and sent */
	@Test
	public void weightAndBloodPressureByHand() throws Exception {
		account();
		String kid = member("Kid", 1, "2016-06-01", 1.30, 27, 70000);
		MainPageActivity main = logIn(USER, PASSWORD);
		card(main, "Weight").performClick();
		follow(WeightActivity.class).findViewById(R.id.bt_right).performClick();
		AddDataActivity add = follow(AddDataActivity.class);
		// Pressing add before any value is chosen shows a prompt naming the missing weight;
		// answered() closes it and returns its text.
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.enter_weight), answered());
		add.findViewById(R.id.weight_rl).performClick();
		// After these two wheel turns, the stored weight is 72.5 kg, as the checks below expect.
		turn(wheel(R.id.meter), 71);
		turn(wheel(R.id.cen_meter), 5);
		// the time wheel (24 hours here) opens on the current hour and keeps it
		add.findViewById(R.id.date_rl).performClick();
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.save_tip), answered());
		// The record belongs to whichever member AddDataActivity had selected, not to Kid.
		String memberId = add.curMemberId;
		LWeightInfo w = LWeightInfoDao.getInstance().getLatest5Weight(memberId).get(0);
		// Characters 11 and 12 of "yyyy-MM-dd HH:mm:ss" are the hour, compared with %tH, the
		// current hour as two digits.
		assertEquals(String.format("%tH", new java.util.Date()), w.getCreateDate().substring(11, 13));
		assertEquals(72.5, w.getWeight(), 0);
		// 72.5 / 1.65 / 1.65 ≈ 26.63, checked to within 0.001.
		assertEquals(72.5 / 1.65 / 1.65, w.getBmi(), 0.001);
		waitFor(() -> LWeightInfoDao.getInstance().findPendingSysWeights(familyId).isEmpty());
		// Two back() calls leave AddDataActivity and then the chart, returning to the main page.
		back();
		back();
		card(main, "Blood pressure").performClick();
		follow(BloodPressureActivity.class).findViewById(R.id.bt_right).performClick();
		add = follow(AddDataActivity.class);
		// Prompts come in order: first the pressure pair, then the pulse, each only while its
		// value is still unset.
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.enter_bloodpressure), answered());
		add.findViewById(R.id.sys_dia_rl).performClick();
		turn(wheel(R.id.meter), 88);
		turn(wheel(R.id.cen_meter), 44);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.input_heart_rate), answered());
		add.findViewById(R.id.bpm_rl).performClick();
		turn(wheel(R.id.item1), 40);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.save_tip), answered());
		LBloodPressureInfo bp = LBloodPressureInfoDao.getInstance().findByMemberId(memberId);
		// The values are read back as doubles, hence "128.0/84.0, 70.0".
		assertEquals("128.0/84.0, 70.0", bp.getSystolicPressure() + "/" + bp.getDiastolicPressure() + ", " + bp.getHeartRate());
		waitFor(() -> LBloodPressureInfoDao.getInstance().findPendingSysBloods(familyId).isEmpty());
		back();
		back();
		// a child's height, on the child's height chart
		choose(main, "Kid");
		// The height chart is started directly with the isChild extra rather than from a card.
		start(HeightActivity.class, new Intent(app, HeightActivity.class).putExtra("isChild", true))
				.findViewById(R.id.bt_right).performClick();
		add = follow(AddDataActivity.class);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.add_data_input_height), answered());
		add.findViewById(R.id.sys_dia_rl).performClick();
		// Only the cen_meter wheel is turned, and the stored height is 108.0 cm.
		turn(wheel(R.id.cen_meter), 8);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.save_tip), answered());
		String heightId = LHeightInfoDao.getInstance().getLastHeightInfo(kid).getHeightId();
		assertEquals(108.0, LHeightInfoDao.getInstance().getLastHeightInfo(kid).getHeight(), 0);
		// Kid's 27 kg from member() / 1.08 / 1.08 ≈ 23.15, and the compare with delta 0 expects
		// exactly 23.1.
		assertEquals(23.1, LBmiInfoDao.getInstance().getLatest5Bmis(kid).get(0).getBmi(), 0);
		// Polls the server's download reply, a GET with the URL's "*" replaced by "0", until its
		// heightDatas array holds the new height id.
		waitFor(() -> save(BaseUrlContents.URL_UPDATE_DATA_DOWNDOAD.replace("*", "0"), null).getJSONArray("heightDatas")
				.toString().contains(heightId));
	}

	/** the weight chart's week shows the three days, a touched point its values; the filter turns it to body fat; a child's point its percentile */
	@Test
	public void weightChartShowsTheTouchedPoint() throws Exception {
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		// The birthday is ten and a half years before today, so Kid's age is the same whichever
		// day the test runs.
		String kid = member("Kid", 1, LocalDate.now().minusYears(10).minusMonths(6).toString(), 1.30, 27, 70000);
		weight(kid, daysAgo(1), 27.0, 0, 0);
		weight(bob, daysAgo(3), 74.0, 22.0, 0);
		weight(bob, daysAgo(2), 73.0, 21.5, 0);
		weight(bob, daysAgo(1), 72.0, 21.0, 0);
		MainPageActivity main = logIn(USER, PASSWORD);
		choose(main, "Bob");
		card(main, "Weight").performClick();
		WeightActivity chart = follow(WeightActivity.class);
		// Bob's three readings from the last three days fill the week; Kid's record belongs to
		// another member and is not counted.
		assertEquals(3, chart.chartManager.mDataset.getSeriesAt(0).getItemCount());
		tapPoint(chart, 1);
		// Point 1 is the middle reading, 73.0 kg from two days ago, with BMI 73 / 1.75 / 1.75 ≈
		// 23.84, shown as 23.8; only the first seven texts are compared.
		assertEquals("[73.0,  kg, Normal, BMI , 23.8, Body fat, 21.5%]", texts(chart.findViewById(R.id.ly_conpoment))
				.subList(0, 7).toString());
		click(R.id.cti_btn_filter);
		// The filter popup's fat button switches the chart, so the same point now leads with its
		// 21.5% body fat and that value's own category.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_filter_fat).performClick();
		tapPoint(chart, 1);
		assertEquals("[21.5, %, Overweight, BMI , 23.8, Weight, 73.0 kg]", texts(chart.findViewById(R.id.ly_conpoment))
				.subList(0, 7).toString());
		back();
		choose(main, "Kid");
		card(main, "Weight").performClick();
		chart = follow(WeightActivity.class);
		// Kid has a single seeded weight, so it is point 0.
		tapPoint(chart, 0);
		assertEquals("Heavier than 28.0% of children of the same age",
				((TextView) chart.findViewById(R.id.baby_percent)).getText().toString());
	}

	/** the blood-pressure chart shows a touched reading with its category (China's bands) and pulse */
	@Test
	public void bloodPressureChartShowsTheCategory() throws Exception {
		// The default zone is set before account(), so every daysAgo after this formats in
		// Shanghai time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		bloodPressure(bob, daysAgo(2), 142, 92, 80);
		bloodPressure(bob, daysAgo(1), 128, 84, 70);
		MainPageActivity main = logIn(USER, PASSWORD);
		choose(main, "Bob");
		card(main, "Blood pressure").performClick();
		BloodPressureActivity chart = follow(BloodPressureActivity.class);
		// Point 1 is the later reading, 128/84 with pulse 70; the 142/92 reading is point 0.
		tapPoint(chart, 1);
		assertEquals("[128/84, mmHg, " + app.getString(R.string.bloodPressureCategory_cn_normal) + ", 70]",
				texts(chart.findViewById(R.id.ly_conpoment)).toString());
	}

	/** steps of a day, a week, a month and a year against the goal (each period's last day counts) */
	@Test
	public void stepsPerPeriodAgainstTheGoal() throws Exception {
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		LocalDate today = LocalDate.now();
		// A day in March steps back to a day in February, then to the first of February, then to
		// the last day of January, the month before last; yearEnd is likewise the last day of the
		// year before last.
		LocalDate monthEnd = today.minusMonths(1).withDayOfMonth(1).minusDays(1), yearEnd = today.minusYears(1)
				.withDayOfYear(1).minusDays(1);
		steps(bob, today + " 08:00:00", 8000, 10000, "405A0");
		steps(bob, monthEnd + " 20:00:00", 6000, 10000, "405A0");
		steps(bob, yearEnd + " 20:00:00", 36500, 10000, "405A0");
		MainPageActivity main = logIn(USER, PASSWORD);
		choose(main, "Bob");
		card(main, "This week").performClick();
		SportActivity sport = follow(SportActivity.class);
		// the ring keeps its size: the buttons, tabs, arrows and bars below it show
		for (int id : new int[] {R.id.ly_btn, R.id.cti_1y, R.id.left_arrow_btn, R.id.barChart})
			assertTrue(sport.findViewById(id).getHeight() > 0);
		click(R.id.cti_1d);
		// Day: 8000 / 10000 = 80%.
		assertEquals("[8000, steps, 80%]", texts(sport.findViewById(R.id.ly_conpoment)).toString());
		click(R.id.cti_1w);
		// Week: 8000 against seven days of 10000 is about 11.4%, shown as 11%.
		assertEquals("[8000, steps, 11%]", texts(sport.findViewById(R.id.ly_conpoment)).toString());
		// the month before last and the year before last, back by the arrow
		click(R.id.cti_1m);
		click(R.id.left_arrow_btn);
		click(R.id.left_arrow_btn);
		// The month's goal is 10000 a day for each of its days, so a 31-day month gives 6000 / 100
		// / 31 ≈ 1.94, rounded to 2.
		assertEquals("[6000, steps, " + Math.round(6000 / 100.0 / monthEnd.lengthOfMonth()) + "%]",
				texts(sport.findViewById(R.id.ly_conpoment)).toString());
		click(R.id.cti_1y);
		click(R.id.left_arrow_btn);
		click(R.id.left_arrow_btn);
		// Year: 36500 against 365 × 10000 is 1%, and a 366-day year gives about 0.997%, which also
		// rounds to 1.
		assertEquals("[36500, steps, 1%]", texts(sport.findViewById(R.id.ly_conpoment)).toString());
	}

	/** the weight and blood-pressure histories: a comment kept, a row swiped away and deleted on the server */
	@Test
	public void historyListsTakeCommentsAndSwipedDeletes() throws Exception {
		account();
		String bob = member("Bob", 1, "1985-03-15", 1.75, 72, 70000);
		weight(bob, daysAgo(2), 73.0, 21.5, 0);
		String kept = weight(bob, daysAgo(1), 72.0, 21.0, 0);
		String bp = bloodPressure(bob, daysAgo(1), 128, 84, 70);
		MainPageActivity main = logIn(USER, PASSWORD);
		choose(main, "Bob");
		card(main, "Weight").performClick();
		follow(WeightActivity.class);
		click(R.id.bt_left2);
		WeightListActivity weights = follow(WeightListActivity.class);
		ListView list = weights.findViewById(R.id.weight_listview);
		// The comment icon opens the row's edit field, and the text is in the DAO as soon as focus
		// leaves it.
		row(list, "72.0").findViewById(R.id.iv_weight_comment).performClick();
		EditText comment = row(list, "72.0").findViewById(R.id.et_comment);
		comment.requestFocus();
		comment.setText("after the run");
		comment.clearFocus();
		assertEquals("after the run", LWeightInfoDao.getInstance().findLWeightInfoByUUID(kept).getComment());
		// The swipe reveals the row's delete icon, and the deletion's toast is awaited rather than
		// checked at once.
		swipe(row(list, "73.0"));
		row(list, "73.0").findViewById(R.id.iv_weight_comment_delete).performClick();
		waitFor(() -> ShadowToast.showedToast(app.getString(R.string.deleted_successfully)));
		// day(1) is yesterday as "yyyy/MM/dd", and only the 72.0 record remains, so the range is
		// that one day.
		assertEquals("[Total 1 records (from " + day(1) + " to " + day(1) + ")]",
				texts(weights.findViewById(R.id.list_content)).toString());
		assertEquals(1, LWeightInfoDao.getInstance().getLatest5Weight(bob).size());
		// the member's weight is the one left, though the deleted one was stored first
		assertEquals(72.0, LWeightInfoDao.getInstance().findLWeightInfoBymemberId(bob).getWeight(), 0);
		back();
		back();
		card(main, "Blood pressure").performClick();
		follow(BloodPressureActivity.class);
		click(R.id.bt_left2);
		list = follow(BloodListActivity_2.class).findViewById(R.id.weight_listview);
		// Clears the weight deletion's toast so that the wait below passes only on the
		// blood-pressure deletion's toast.
		ShadowToast.reset();
		swipe(row(list, "128"));
		row(list, "128").findViewById(R.id.iv_bp_comment_delete).performClick();
		waitFor(() -> ShadowToast.showedToast(app.getString(R.string.deleted_successfully)));
		assertNull(LBloodPressureInfoDao.getInstance().findByMemberId(bob));
		// On the server, the first blood-pressure object in the download is expected to carry
		// "deleted":1.
		assertTrue(save(BaseUrlContents.URL_UPDATE_DATA_DOWNDOAD.replace("*", "0"), null).getJSONArray("bloodPressureDatas")
				.getJSONObject(0).toString().contains("\"deleted\":1"));
	}

	/** a child's height chart, launched directly: a touched height with its level and percentile, and the list */
	@Test
	public void childHeightChart() throws Exception {
		account();
		String kid = member("Kid", 1, LocalDate.now().minusYears(10).minusMonths(6).toString(), 1.30, 27, 70000);
		height(kid, daysAgo(300), 125.0);
		height(kid, daysAgo(150), 128.0);
		height(kid, daysAgo(10), 130.0);
		choose(logIn(USER, PASSWORD), "Kid");
		HeightActivity chart = start(HeightActivity.class, new Intent(app, HeightActivity.class).putExtra("isChild", true));
		// The three heights, from 300, 150 and 10 days ago, all appear as points.
		assertEquals(3, chart.chartManager.mDataset.getSeriesAt(0).getItemCount());
		// the six- and eighteen-year spans show one average a year
		assertEquals(Stream.of(300, 150, 10).map(d -> daysAgo(d).substring(0, 4)).distinct().count(),
				chart.mSeries_year.get(0).getItemCount());
		// Index 2 is the latest height, 130.0 cm.
		tapPoint(chart, 2);
		assertEquals("[130.0, cm, Normal, 宝贝比21%同龄人高]", texts(chart.findViewById(R.id.ly_conpoment)).toString());
		click(R.id.bt_left2);
		TextView summary = follow(HeightListActivity.class).findViewById(R.id.list_content);
		// the list loads in the background
		waitFor(() -> summary.length() > 0);
		assertEquals("[Total 3 records (from " + day(300) + " to " + day(10) + ")]", texts(summary).toString());
	}

	/** a child's BMI chart, launched directly: a height entered there gives a BMI point with its level, and the list */
	@Test
	public void childBmiChart() throws Exception {
		account();
		String kid = member("Kid", 1, LocalDate.now().minusYears(10).minusMonths(6).toString(), 1.30, 27, 70000);
		weight(kid, daysAgo(10), 27.0, 0, 0);
		choose(logIn(USER, PASSWORD), "Kid");
		ChildBmiActivity chart = start(ChildBmiActivity.class, new Intent(app, ChildBmiActivity.class).putExtra("isChild", true));
		click(R.id.bt_right);
		AddDataActivity add = follow(AddDataActivity.class);
		add.findViewById(R.id.sys_dia_rl).performClick();
		// Turning cen_meter to 32 gives 132.0 cm, and with 27 kg the BMI is 27 / 1.32 / 1.32 ≈
		// 15.50, shown as 15.5.
		turn(wheel(R.id.cen_meter), 32);
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(app.getString(R.string.save_tip), answered());
		// Returns to the chart that was started above, so tapPoint sees the new point.
		back();
		tapPoint(chart, 0);
		assertEquals("[15.5, Normal, BMI , Body fat, 132.0m, 27.0kg]", texts(chart.findViewById(R.id.ly_conpoment)).toString());
		click(R.id.bt_left2);
		TextView summary = follow(ChildBmiListActivity.class).findViewById(R.id.list_content);
		// the list loads in the background
		waitFor(() -> summary.length() > 0);
		// day(0) is today, the date the entry received.
		assertEquals("[Total 1 records (from " + day(0) + " to " + day(0) + ")]", texts(summary).toString());
		ListView list = current().findViewById(R.id.weight_listview);
		swipe(row(list, "15.5"));
		// The delete icon shows only after the swipe.
		assertTrue(row(list, "15.5").findViewById(R.id.iv_height_comment_delete).isShown());
		row(list, "15.5").findViewById(R.id.iv_height_comment_delete).performClick();
		assertTrue(LBmiInfoDao.getInstance().getLatest5Bmis(kid).isEmpty());
		// with records today and forty days before, the six- and eighteen-year spans show one average a year
		LHeightInfo earlier = new LHeightInfo();
		earlier.setMemberId(kid);
		earlier.setCreateDate(daysAgo(40));
		earlier.setHeight(130.0);
		// The same object is reused, so the second call adds a BMI for today on top of the one
		// from forty days ago.
		BmiUtil.getInstance().insertBmiWhenAddHeight(earlier);
		earlier.setCreateDate(daysAgo(0));
		BmiUtil.getInstance().insertBmiWhenAddHeight(earlier);
		click(R.id.bt_left2);
		assertEquals(Stream.of(40, 0).map(d -> daysAgo(d).substring(0, 4)).distinct().count(),
				follow(ChildBmiActivity.class).mSeries_year.get(0).getItemCount());
	}

	/** the weight chart's news, from the server's sync, and one opened */
	@Test
	public void newsOfTheWeightChart() throws Exception {
		account();
		MainPageActivity main = logIn(USER, PASSWORD);
		// The news sync is awaited before the card opens, so the list has its item.
		waitFor(() -> !LHealthNewsDao.getInstance().findLHealthNewsByType(0).isEmpty());
		card(main, "Weight").performClick();
		follow(WeightActivity.class);
		click("Info");
		ListView news = follow(NewsListActivity.class).findViewById(R.id.lv_news);
		assertEquals("[[Weigh yourself at the same time each day]]", rows(news));
		// Position 0 is clicked with the row view found by its title.
		news.performItemClick(row(news, "Weigh yourself at the same time each day"), 0, 0);
		NewsDetialActivity detail = follow(NewsDetialActivity.class);
		assertEquals("Weigh yourself at the same time each day", ((TextView) detail.findViewById(R.id.tv_title)).getText());
		assertEquals("https://healthcenter.example/news/1.html",
				shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	private static String day(int daysAgo) {
		// Keeps the "yyyy-MM-dd" part and turns its dashes into slashes, the form the list
		// summaries show.
		return daysAgo(daysAgo).substring(0, 10).replace("-", "/");
	}

	/** a finger's swipe across the row */
	private static void swipe(View row) {
		// DOWN at (5,5), then UP 100 ms later 200 pixels to the right on the same line, with no
		// move events between; the idle lets the row finish reacting.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 205, 5, 0));
		idle();
	}
}
