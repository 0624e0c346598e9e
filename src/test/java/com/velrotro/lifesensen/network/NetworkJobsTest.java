/*
 * Runs the app's sign-up, login and sync against a local HealthServer whose address is given to
 * the app through the lifesense.server property. It then checks what lands in the DAOs and on the
 * server. Replies posted on the Otto bus are collected by onReply, await takes one out by type,
 * and waitFor pumps the main looper until a condition holds. otherDevice logs in as a second
 * mobile of the same family over plain HTTP, to write or read server data apart from the app.
 * setUp must open the DAOs and register on the bus before any request, and tearDown clears the
 * app's singletons so the next test builds them again.
 */
package com.velrotro.lifesensen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.database.dao.DaoCenter;
import com.velrotro.lifesense.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.service.NetworkService;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.QueueFactory;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.HealthServer;

/** The app's network jobs through VolleyRequester and NetworkUtil against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkJobsTest {
	// the data file gives this account's member "Anna" health advices
	static final String USER = "demo@example.com";
	/**
	 * The password travels as its MD5 text, both in the app's login and in otherDevice's login
	 * URL.
	 */
	static final String PSW = new MD5Util().getMD5ofStr("secret");

	HealthServer server;
	Context ctx;
	VolleyRequester requester;
	/**
	 * JUnit makes a new instance for each test, so every test signs up a family and member with
	 * ids of its own.
	 */
	final String familyId = UUIDGenerator.getUUID();
	final String memberId = UUIDGenerator.getUUID();
	/**
	 * ResponseObjects from the bus wait here until await removes them.
	 */
	final List<ResponseObject> replies = new CopyOnWriteArrayList<ResponseObject>();

	@Before
	public void setUp() throws Exception {
		// The test never fixes a port number and reads the real one back through port() wherever
		// it needs it.
		server = new HealthServer(0).start();
		// Set before the requester or NetworkUtil are first got, so they are built against this
		// server, and cleared again in tearDown.
		System.setProperty("lifesense.server", "http://127.0.0.1:" + server.port());
		ctx = RuntimeEnvironment.getApplication();
		DaoCenter.getInstance().initDaoCenter(ctx);
		// initDaoCenter must come before open, and both before any DAO lookup in a test.
		DaoCenter.getInstance().open();
		requester = VolleyRequester.getInstance(ctx);
		BusProvider.getInstance().register(this);
	}

	@After
	public void tearDown() throws Exception {
		BusProvider.getInstance().unregister(this);
		// Stops the Volley queue so its threads from this test stop taking requests.
		QueueFactory.getInstance(ctx).getQueue().stop();
		// the next test is a new app process: the app's singletons go with this one
		for (Class<?> c : new Class<?>[] {NetworkUtil.class, VolleyRequester.class, QueueFactory.class})
			for (Field f : c.getDeclaredFields())
				if (f.getType() == c) {
					f.setAccessible(true);
					// Only fields typed as their own class are touched. NetworkUtil's and
					// VolleyRequester's instances are also unregistered from the shared bus, so a
					// dropped instance keeps no handler there; QueueFactory's is only cleared.
					if (f.get(null) != null && c != QueueFactory.class)
						BusProvider.getInstance().unregister(f.get(null));
					f.set(null, null);
				}
		// The property is cleared and the server stopped last, after nothing of this test can
		// still send.
		System.clearProperty("lifesense.server");
		server.stop();
	}

	@Subscribe
	public void onReply(ResponseObject reply) {
		replies.add(reply);
	}

	@Test
	public void signUpLogInAndFirstDownloadLandsInDaos() throws Exception {
		signUpAndLogIn();
		NetworkUtil.getInstance(ctx).sync();
		// The test treats this user's walk timestamp becoming "-1" as the sign that the first
		// download has finished.
		waitFor(() -> "-1".equals(new SharePreUtil(ctx).getWalkTs(USER)));
		assertEquals("Anna", LMemberInfoDao.getInstance().findLMemInfoById(memberId).getName());
		assertFalse(LHealthAdviceDao.getInstance().findLHealthAdvicesByMemberId(memberId).isEmpty());
	}

	@Test
	public void pendingWeightIsUploadedAndMarkedSynced() throws Exception {
		signUpAndLogIn();
		firstDownload();
		LWeightInfo w = new LWeightInfo();
		w.setWeightId(UUIDGenerator.getUUID());
		w.setMemberId(memberId);
		w.setFamilyId(familyId);
		w.setWeight(61.5);
		w.setCreateDate("2024-05-01 08:00:00");
		w.setUpdateTime("1714550400000");
		// A pending flag of 1 marks the row to be uploaded. The wait below ends when sync has
		// reset it to 0, and the server is then asked for it as another device would be.
		w.setPendingSync(1);
		LWeightInfoDao.getInstance().add(w);
		NetworkUtil.getInstance(ctx).sync();
		waitFor(() -> LWeightInfoDao.getInstance().findLWeightInfoByWeightId(w.getWeightId()).getPendingSync() == 0);
		assertTrue(otherDevice("syncdata_service/updateDownload?ts=0", null).getJSONArray("weightDatas").toString()
				.contains(w.getWeightId()));
	}

	@Test
	public void heightsHandedToTheUploadReachTheServer() throws Exception {
		signUpAndLogIn();
		LHeightInfo h = new LHeightInfo();
		h.setHeightId(UUIDGenerator.getUUID());
		h.setMemberId(memberId);
		h.setHeight(165.5);
		h.setCreateDate("2024-05-01 08:00:00");
		// Only the heights list is given; every other list and argument is null, and the reply is
		// matched by NConstants.REQUEST_UPLOADDATA.
		requester.uploadData(ctx, null, null, null, null, null, null, Arrays.asList(h), null);
		assertEquals(200, await(NConstants.REQUEST_UPLOADDATA).getResponseCode());
		assertTrue(otherDevice("syncdata_service/updateDownload?ts=0", null).getJSONArray("heightDatas").toString()
				.contains(h.getHeightId()));
	}

	@Test
	public void changeByAnotherDeviceArrivesByUpdateDownload() throws Exception {
		signUpAndLogIn();
		firstDownload();
		String id = UUIDGenerator.getUUID();
		// The weight reaches the server from mobile-2, never through the app's DAOs, so it can
		// only show up locally by way of sync.
		otherDevice("weight_service/saveWeightData", "{\"id\":\"" + id + "\",\"memberId\":\"" + memberId
				+ "\",\"weight\":70.2,\"measurement_date\":\"2024-05-02 07:30:00\",\"updateTime\":\"1714635000000\"}");
		NetworkUtil.getInstance(ctx).sync();
		waitFor(() -> LWeightInfoDao.getInstance().findLWeightInfoByWeightId(id) != null);
		assertEquals(70.2, LWeightInfoDao.getInstance().findLWeightInfoByWeightId(id).getWeight(), 0.001);
	}

	@Test
	public void wrongPasswordComesBackAs402() throws Exception {
		signUp();
		requester.login(USER, new MD5Util().getMD5ofStr("wrong"), "mobile-1");
		// The family exists but the password hash is wrong, so the login reply, type 4, carries
		// 402.
		assertEquals(402, await(4).getResponseCode());
	}

	@Test
	public void startedNetworkServiceSyncsOnItsOwn() throws Exception {
		signUpAndLogIn();
		// Only create() is called on the service. The first download it starts is awaited, then a
		// minute of main-looper time is run so that a reply of type 28 is expected.
		Robolectric.buildService(NetworkService.class).create();
		waitFor(() -> LMemberInfoDao.getInstance().findLMemInfoById(memberId) != null
				&& "-1".equals(new SharePreUtil(ctx).getWalkTs(USER)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(200, await(28).getResponseCode());
	}

	void signUp() throws Exception {
		LFamilyInfo family = new LFamilyInfo();
		family.setFamilyId(familyId);
		family.setUsername(USER);
		family.setPassword(PSW);
		LMemberInfo member = new LMemberInfo();
		member.setMemberId(memberId);
		member.setFamilyId(familyId);
		member.setName("Anna");
		member.setBirthday("1990-01-01");
		member.setHeight(1.65);
		requester.signUpFamily(ctx, family, member);
		// Type 1 is the sign-up reply; a code other than 200 fails the calling test here.
		assertEquals(200, await(1).getResponseCode());
	}

	/** as LoginActivity: log in, then keep the user and the family */
	void signUpAndLogIn() throws Exception {
		signUp();
		requester.login(USER, PSW, "mobile-1");
		assertEquals(200, await(4).getResponseCode());
		// The user name and family id are stored only after the login reply was 200.
		SharePreUtil share = new SharePreUtil(ctx);
		share.putUserName(USER);
		share.putFamilyId(familyId);
	}

	void firstDownload() throws Exception {
		NetworkUtil.getInstance(ctx).sync();
		waitFor(() -> "-1".equals(new SharePreUtil(ctx).getWalkTs(USER)));
	}

	/**
	 * Every reply is scanned and the last one of the wanted type is kept. Only that one is
	 * removed, so a later await for the same type waits for a new reply.
	 */
	ResponseObject await(int type) throws Exception {
		final ResponseObject[] found = new ResponseObject[1];
		waitFor(() -> {
			for (ResponseObject r : replies)
				if (r.getType() == type)
					found[0] = r;
			return found[0] != null;
		});
		replies.remove(found[0]);
		return found[0];
	}

	/** Volley delivers on the main looper: run it while waiting, 10 s at most */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 20 ms, about 10 s. Each round idles the main looper so Volley's
		// deliveries, and with them onReply, can run, then sleeps so the network threads move on.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Called once more, so a condition still false after the last round fails the test here.
		assertTrue(done.call());
	}

	/** another device of the family: its own session with the server */
	JSONObject otherDevice(String path, String body) throws Exception {
		String base = "http://127.0.0.1:" + server.port() + "/datacenter/";
		HttpURLConnection login = (HttpURLConnection) new URL(base + "family_account_service/login?username=" + USER
				+ "&password=" + PSW + "&mobileId=mobile-2&carrier=Lifesense").openConnection();
		// Reading a header sends the login request, and its session cookie is passed on to the
		// next connection.
		String cookie = login.getHeaderField("Set-Cookie");
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestProperty("Cookie", cookie);
		if (body != null) {
			// With doOutput set and a body written, HttpURLConnection sends a POST; without a body
			// the request stays a GET.
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Each reply is parsed as one JSON object from its UTF-8 body.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
