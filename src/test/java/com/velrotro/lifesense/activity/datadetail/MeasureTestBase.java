package com.velrotro.lifesense.activity.datadetail;

import static org.junit.Assert.assertEquals;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;
import com.velrotro.lifesensen.network.utils.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONArray;
import org.junit.After;
import org.json.JSONObject;

import devices.BleDevice;

/** The account's members, devices and records as another client of it puts them on the server before the app logs in. */
public abstract class MeasureTestBase extends AppTestBase {
	protected String familyId;
	private String cookie;

	/** the main page refreshes on worker threads after a reading: it ends that before the app ends */
	@After
	public void letTheMainPageSettle() throws Exception {
		Thread.sleep(300);
		idleFor(Duration.ofSeconds(1));
	}

	protected void account() throws Exception {
		familyId = createAccount(USER, PASSWORD, "Ann");
	}

	/** a request of another client logged in to the account */
	protected JSONObject save(String url, String body) throws Exception {
		if (cookie == null)
			cookie = ((HttpURLConnection) new URL(BaseUrlContents.getUrl(BaseUrlContents.URL_LOGIN).replace("*", USER)
					.replace("#", new MD5Util().getMD5ofStr(PASSWORD)).replace("%", "mobile-2").replace("+", "x"))
					.openConnection()).getHeaderField("Set-Cookie");
		HttpURLConnection c = (HttpURLConnection) new URL(BaseUrlContents.getUrl(url)).openConnection();
		c.setRequestProperty("Cookie", cookie);
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(200, reply.getInt("responseCode"));
		return reply;
	}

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
		return m.getMemberId();
	}

	protected String weight(String memberId, int daysAgo, double kg, double pbf) throws Exception {
		LWeightInfo w = new LWeightInfo();
		w.setWeightId(UUIDGenerator.getUUID());
		w.setMemberId(memberId);
		w.setCreateDate(daysAgo(daysAgo));
		w.setWeight(kg);
		w.setPbf(pbf);
		save(BaseUrlContents.URL_SAVE_WEIGHTDATA_DATA, DataSource.buildSaveWeight(w));
		return w.getWeightId();
	}

	protected String height(String memberId, int daysAgo, double cm) throws Exception {
		LHeightInfo h = new LHeightInfo();
		h.setHeightId(UUIDGenerator.getUUID());
		h.setMemberId(memberId);
		h.setCreateDate(daysAgo(daysAgo));
		h.setHeight(cm);
		save(BaseUrlContents.URL_SAVE_HEIGHT_DATA, DataSource.buildSaveHeight(h));
		return h.getHeightId();
	}

	protected static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/** a Bluetooth device paired with the account before, its user slots 1, 2, … bound to these members ("" for none) */
	protected BleDevice paired(BleDevice d, String address, String productTypeCode, String... slots) throws Exception {
		d.pairedWith(familyId);
		// the serial string is the address in hex; its serial number each half in decimal
		String id = address.replace(":", "").toLowerCase();
		String sn = String.format("%08d%08d", Integer.parseInt(id.substring(0, 6), 16),
				Integer.parseInt(id.substring(6), 16));
		JSONArray users = new JSONArray();
		for (int i = 0; i < slots.length; i++)
			users.put(new JSONObject().put("id", UUIDGenerator.getUUID()).put("deviceId", id).put("memberId", slots[i])
					.put("userNo", i + 1).put("deleted", 0));
		save(BaseUrlContents.URL_SAVE_DEVICE, new JSONObject().put("id", id).put("sn", sn)
				.put("deviceName", d.getName().substring(1)).put("password", d.getPassword())
				.put("productTypeCode", productTypeCode).put("connectionMethod", 4).put("maxUserQuantity", slots.length)
				.put("picture", d.getName().substring(1, 6)).put("deleted", 0).put("deviceUsers", users).toString());
		return d;
	}
}
