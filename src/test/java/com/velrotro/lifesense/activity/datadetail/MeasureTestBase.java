/*
 * Seeds an account on the server the way a second logged-in client would, then gives subclasses
 * helpers to find and drive the app's screens. account() must run first, because it sets familyId,
 * which member() and paired() write into the records they send. member() also remembers each
 * member's height so that weight() can fill in a BMI. All seeding goes through save(), which logs
 * in once and reuses the session cookie for every later request. The static helpers find cards,
 * family-panel members, list rows and chart points by their shown text or index, and fail with an
 * AssertionError when nothing matches.
 */
package com.velrotro.lifesense.activity.datadetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;
import com.velrotro.lifesensen.network.utils.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import devices.BleDevice;

/** The account's members, devices and records as another client of it puts them on the server before the app logs in. */
public abstract class MeasureTestBase extends AppTestBase {
	/**
	 * Set only by account() and null until then, so member() and paired() need account() to have
	 * run.
	 */
	protected String familyId;
	/**
	 * Member id to height in metres, filled only by member() of this test instance; weight() reads
	 * it to compute the BMI.
	 */
	private final Map<String, Double> heights = new HashMap<>();
	/**
	 * Session cookie of the other client, taken from the first login's Set-Cookie header and sent
	 * with every request after it.
	 */
	private String cookie;

	protected void account() throws Exception {
		familyId = createAccount(USER, PASSWORD, "Ann");
	}

	/** a request of another client logged in to the account (a GET without body) */
	protected JSONObject save(String url, String body) throws Exception {
		// Lazy login on the first call: the login URL's "*", "#", "%" and "+" marks become the
		// user, the MD5 of the password, "mobile-2" and "x". Asking for a header field sends the
		// GET, and only the Set-Cookie header of the reply is kept.
		if (cookie == null)
			cookie = ((HttpURLConnection) new URL(BaseUrlContents.getUrl(BaseUrlContents.URL_LOGIN).replace("*", USER)
					.replace("#", new MD5Util().getMD5ofStr(PASSWORD)).replace("%", "mobile-2").replace("+", "x"))
					.openConnection()).getHeaderField("Set-Cookie");
		// Callers pass a BaseUrlContents key that getUrl turns into the full address, not the
		// address itself.
		HttpURLConnection c = (HttpURLConnection) new URL(BaseUrlContents.getUrl(url)).openConnection();
		c.setRequestProperty("Cookie", cookie);
		// With a body, setDoOutput(true) makes HttpURLConnection send a POST instead of its
		// default GET; with a null body, as in the download checks, the request stays a GET.
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the reply completes the request, and a JSON responseCode other than 200 fails
		// the test here, so a caller only goes on once the server has accepted the record.
		JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(200, reply.getInt("responseCode"));
		return reply;
	}

	/**
	 * The member is stored under the account's family with a fixed waist of 80, and the returned
	 * random id is what the record helpers take.
	 */
	protected String member(String name, int sex, String birthday, double heightM, double kg, int weeklySteps)
			throws Exception {
		LMemberInfo m = new LMemberInfo();
		m.setMemberId(UUIDGenerator.getUUID());
		m.setFamilyId(familyId);
		m.setName(name);
		m.setSex(sex);
		m.setBirthday(birthday);
		m.setHeight(heightM);
		m.setWeight(kg);
		m.setWaist(80);
		m.setWeeklyWalkingGoal(weeklySteps);
		save(BaseUrlContents.URL_SAVE_MEMBER, DataSource.buildSaveMember(app, m, true));
		// Recorded only after save() returned without failing, so a member the server refused
		// never gets a BMI basis.
		heights.put(m.getMemberId(), heightM);
		return m.getMemberId();
	}

	/** the records: "" for an unknown member; a date "yyyy-MM-dd HH:mm:ss" */
	protected String weight(String memberId, String date, double kg, double pbf, double impedance) throws Exception {
		LWeightInfo w = new LWeightInfo();
		w.setWeightId(UUIDGenerator.getUUID());
		w.setMemberId(memberId);
		w.setCreateDate(date);
		w.setWeight(kg);
		if (heights.containsKey(memberId))
			w.setBmi(kg / heights.get(memberId) / heights.get(memberId));
		w.setPbf(pbf);
		w.setResistance_1(impedance);
		save(BaseUrlContents.URL_SAVE_WEIGHTDATA_DATA, DataSource.buildSaveWeight(w));
		return w.getWeightId();
	}

	/**
	 * The height is in centimetres here, unlike the metres that member() takes.
	 */
	protected String height(String memberId, String date, double cm) throws Exception {
		LHeightInfo h = new LHeightInfo();
		h.setHeightId(UUIDGenerator.getUUID());
		h.setMemberId(memberId);
		h.setCreateDate(date);
		h.setHeight(cm);
		save(BaseUrlContents.URL_SAVE_HEIGHT_DATA, DataSource.buildSaveHeight(h));
		return h.getHeightId();
	}

	protected String bloodPressure(String memberId, String date, int sys, int dia, int pulse) throws Exception {
		LBloodPressureInfo b = new LBloodPressureInfo();
		b.setBloodPressureId(UUIDGenerator.getUUID());
		b.setMemberId(memberId);
		b.setCreateDate(date);
		b.setSystolicPressure(sys);
		b.setDiastolicPressure(dia);
		b.setHeartRate(pulse);
		save(BaseUrlContents.URL_SAVE_BLOODPRESSURE_DATA, DataSource.buildSaveBlood(b));
		return b.getBloodPressureId();
	}

	/**
	 * The daily goal and the picture string are sent with each record as given; the data type and
	 * device serial are fixed for every record.
	 */
	protected String steps(String memberId, String date, int steps, int dailyGoal, String picture) throws Exception {
		LSportInfo p = new LSportInfo();
		p.setSportId(UUIDGenerator.getUUID());
		p.setMemberId(memberId);
		p.setCreateDate(date);
		p.setSteps(steps);
		p.setDailyWalkingGoal(dailyGoal);
		p.setDataType(1);
		p.setDeviceSn("0000438603359863");
		p.setPicture(picture);
		save(BaseUrlContents.URL_SAVE_WALKING_DATA, DataSource.buildSaveWalking(p));
		return p.getSportId();
	}

	protected static String daysAgo(int days) {
		// days is widened to long before the multiply, so large spans don't overflow. The result
		// steps back whole 24-hour periods from now and is formatted in the default time zone, so
		// daysAgo(0) is the current moment.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/** the main page's card with that title */
	protected static View card(MainPageActivity main, String title) {
		// texts() gives a list, so the card must have a text exactly equal to the title, not
		// merely containing it; the first such card wins.
		ViewGroup cards = main.findViewById(R.id.main_fragment_linear_layout);
		for (int i = 0; i < cards.getChildCount(); i++)
			if (texts(cards.getChildAt(i)).contains(title))
				return cards.getChildAt(i);
		throw new AssertionError("no card " + title);
	}

	/** the member chosen in the main page's family panel */
	protected static void choose(MainPageActivity main, String name) {
		// bt_left opens the family panel, and the idle lets it lay out before the list is read.
		// Every item with that name is clicked, and a second of idle time follows for the page to
		// update.
		main.findViewById(R.id.bt_left).performClick();
		idle();
		ListView list = main.findViewById(R.id.familly_list);
		for (int i = 0; i < list.getCount(); i++)
			if (((LMemberInfo) list.getItemAtPosition(i)).getName().equals(name))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		idleFor(Duration.ofSeconds(1));
	}

	/** the row of a list that shows that text */
	protected static View row(ListView list, String text) {
		idle();
		// Only attached children are searched, that is the rows laid out on screen; a row scrolled
		// out of view is reported as missing, with all visible texts.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** the texts of all the list's rows */
	protected static String rows(ListView list) {
		List<List<String>> rows = new ArrayList<>();
		// This uses getCount and adapter views, so off-screen items count too; the result reads
		// like "[[a, b], [c]]".
		for (int i = 0; i < list.getCount(); i++)
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		return rows.toString();
	}

	/** a finger's tap on the view */
	protected static void tap(View v) {
		tap(v, 1, 1);
	}

	protected static void tap(View v, float x, float y) {
		// DOWN at 0 ms and UP at 50 ms on the same spot, with no move between them, then a second
		// of idle time so the posted click work runs.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		idleFor(Duration.ofSeconds(1));
	}

	/** a tap on the chart's point of that index in its first series */
	protected static void tapPoint(Activity a, int index) {
		// The first GraphicalView found in the window's view tree is used.
		GraphicalView chart = find(GraphicalView.class, a.getWindow().getDecorView());
		// Every pixel column is scanned, and the first selection of series 0 with the wanted index
		// is tapped at that point's own coordinates; no match in any column fails the test.
		for (int x = 0; x < chart.getWidth(); x++)
			for (SeriesSelection p : chart.getSeriesAndPointForGuides(x, 0.5))
				if (p.getSeriesIndex() == 0 && p.getPointIndex() == index) {
					tap(chart, (float) p.getPointX(), (float) p.getPointY());
					return;
				}
		throw new AssertionError("no point " + index);
	}

	/** the wheel of the popup that shows */
	protected WheelView wheel(int id) {
		// Reads the most recently shown popup window, so the popup must already be open.
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** the text of the dialog that shows, after its button is pressed */
	protected static String answered() {
		// The first text is read before the button press closes the dialog.
		String text = texts(dialog().getWindow().getDecorView()).get(0);
		dialog().findViewById(R.id.single_dialog_btn).performClick();
		// Every dialog shown so far in the test, not just this one, must be closed at this point.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
		return text;
	}

	/** a Bluetooth device paired with the account before, its user slots 1, 2, … bound to these members ("" for none) */
	protected BleDevice paired(BleDevice d, String address, String productTypeCode, String... slots) throws Exception {
		d.pairedWith(familyId);
		// the serial string is the address in hex; its serial number each half in decimal
		String id = address.replace(":", "").toLowerCase();
		String sn = String.format("%08d%08d", Integer.parseInt(id.substring(0, 6), 16),
				Integer.parseInt(id.substring(6), 16));
		JSONArray users = new JSONArray();
		// Slot i becomes user number i + 1, and an empty string stays an empty memberId.
		for (int i = 0; i < slots.length; i++)
			users.put(new JSONObject().put("id", UUIDGenerator.getUUID()).put("deviceId", id).put("memberId", slots[i])
					.put("userNo", i + 1).put("deleted", 0));
		// maxUserQuantity equals the number of slots given. The device name is the BleDevice name
		// without its first character, and the picture is characters 1 to 5 of that name.
		save(BaseUrlContents.URL_SAVE_DEVICE, new JSONObject().put("id", id).put("sn", sn)
				.put("deviceName", d.getName().substring(1)).put("password", d.getPassword())
				.put("productTypeCode", productTypeCode).put("connectionMethod", 4).put("maxUserQuantity", slots.length)
				.put("picture", d.getName().substring(1, 6)).put("deleted", 0).put("deviceUsers", users).toString());
		return d;
	}
}
