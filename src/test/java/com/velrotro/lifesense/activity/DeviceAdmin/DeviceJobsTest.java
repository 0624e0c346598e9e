package com.velrotro.lifesense.activity.DeviceAdmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.DeviceDialogActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.activity.SignUpDeviceActivity;
import com.velrotro.lifesense.activity.setting.SettingActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import devices.BleDevice;

/** The device jobs from the launcher: choose, pair (BLE stand-in), add a network device, bind slots, details, conflict. */
public class DeviceJobsTest extends AppTestBase {

	/** the device screen's "add" chooses; Bluetooth off asks to turn it on, on goes to pairing; network goes to the scan */
	@Test
	public void chooseBluetoothOrNetworkDevice() throws Exception {
		toSelectDevice();
		click(R.id.wifi_device);
		follow(ScanCodeActivity.class);
		click(R.id.bt_left);
		follow(SelectDeviceActivity.class);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		click(R.id.bt_device);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		click(R.id.bt_device);
		follow(PairBlueDeviceActivity.class);
		// the sign-up's device screen adds one the same way
		start(SignUpDeviceActivity.class, new Intent(app, SignUpDeviceActivity.class));
		click(R.id.btn_add_device);
		follow(SelectDeviceActivity.class);
	}

	/** a scale and a blood-pressure monitor pair (slots 1..maxUser); the scale again in pair mode is device_exist */
	@Test
	public void pairScaleAndBloodPressureMonitor() throws Exception {
		toPairBlue();
		BleDevice.weightScale("00:11:22:33:44:55", 72.5, 480.5).advertise();
		tapRow(R.id.lv_blue_dev, 0);
		NewDeviceBindActivity bind = follow(NewDeviceBindActivity.class);
		assertTrue(texts(bind.getWindow().getDecorView()).contains("SN:0000-4386-0335-9829"));
		back();
		follow(MainPageActivity.class);
		toPairBlue(false);
		BleDevice.weightScale("00:11:22:33:44:55", 72.5, 480.5).advertise();
		tapRow(R.id.lv_blue_dev, 0);
		waitForDialog(R.string.device_exist);
		click(app.getString(R.string.device_sn_sure));
		click(R.id.bt_right);
		BleDevice.bloodPressure("00:11:22:33:44:66", 128, 84, 70, 1).advertise();
		tapRow(R.id.lv_blue_dev, 0);
		follow(NewDeviceBindActivity.class);
		assertEquals("08", LDeviceInfoDao.getInstance().findLDeviceInfoByDeviceId("001122334466").getProductTypeCode());
		// OK binds a two-user monitor's slots to the oldest man and woman: Ann takes slot 2
		click(R.id.btn_ok);
		assertTrue(texts(follow(DeviceActivity.class).getWindow().getDecorView()).contains("Added: Blood pressure monitor"));
		List<LDeviceUserInfo> slots = LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceId("001122334466");
		assertEquals(2, slots.size());
		String annId = LMemberInfoDao.getInstance().findLMemberInfosByFamilyId(new SharePreUtil(app).getFamilyId())
				.get(0).getMemberId();
		for (LDeviceUserInfo slot : slots)
			assertEquals(slot.getClientId() == 2, annId.equals(slot.getMemberId()));
	}

	/** a pedometer pairs to the member tapped (one slot), then the member's step goal is saved */
	@Test
	public void pairPedometerToMember() throws Exception {
		toPairBlue();
		BleDevice.pedometer("00:11:22:33:44:77", 0).advertise();
		tapRow(R.id.lv_blue_dev, 0);
		follow(PedometerBindActivity.class);
		tapRow(R.id.lv_user, 0);
		follow(SportGoalActivity.class);
		assertEquals(app.getString(R.string.matching_success), ShadowToast.getTextOfLatestToast());
		List<LDeviceUserInfo> slots = LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceId("001122334477");
		assertEquals(1, slots.size());
		assertEquals("Ann", LMemberInfoDao.getInstance().findLMemInfoById(slots.get(0).getMemberId()).getName());
		click(R.id.bt_right);
		waitForDialog(R.string.add_activity_success);
	}

	/** a typed SN: wrong length sends nothing, unknown is sn_no_device, a known paired one is saved and goes to binding */
	@Test
	public void addNetworkDeviceByTypedSn() throws Exception {
		toSelectDevice();
		click(R.id.wifi_device);
		follow(ScanCodeActivity.class);
		click(R.id.device_input);
		InputSnActivity input = follow(InputSnActivity.class);
		typeSn(input, "000000000009");
		assertTrue(dialog() == null);
		typeSn(input, "0000000000000009");
		waitForDialog(R.string.sn_no_device);
		typeSn(input, "B1G0000000000002");
		NewDeviceBindActivity bind = follow(NewDeviceBindActivity.class);
		assertTrue(texts(bind.getWindow().getDecorView()).contains("SN:B1G0-0000-0000-0002"));
		assertEquals(4, LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceId(
				LDeviceInfoDao.getInstance().findLDeviceInfoBySn("B1G0000000000002").getDeviceId()).size());
	}

	/** a scanned code (a camera frame decoded by zxing) of a pedometer goes to its member choice; the member gets it */
	@Test
	public void addNetworkPedometerByScannedCode() throws Exception {
		toSelectDevice();
		click(R.id.wifi_device);
		ScanCodeActivity scan = follow(ScanCodeActivity.class);
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		p.setPreviewSize(240, 240);
		camera.setParameters(p);
		BitMatrix code = new QRCodeWriter().encode("P405G00000000003", BarcodeFormat.QR_CODE, 240, 240);
		byte[] frame = new byte[240 * 240 * 3 / 2];
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++)
				frame[y * 240 + x] = code.get(x, y) ? 0 : (byte) 255;
		scan.onPreviewFrame(frame, camera);
		follow(DeviceBindUserActivity.class);
		tapRow(R.id.lv_user, 0);
		follow(SportGoalActivity.class);
		LDeviceInfo pedometer = LDeviceInfoDao.getInstance().findLDeviceInfoBySn("P405G00000000003");
		String memberId = LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceId(pedometer.getDeviceId()).get(0).getMemberId();
		assertEquals("Ann", LMemberInfoDao.getInstance().findLMemInfoById(memberId).getName());
	}

	/**
	 * an unpaired network scale waits (polling) until the device reports itself paired, then its slots: a
	 * slot tapped is bound to the member tapped, OK confirms the device added, "finish" lists it among the devices
	 */
	@Test
	public void bindNetworkScaleSlotsAfterPairingPoll() throws Exception {
		toSelectDevice();
		click(R.id.wifi_device);
		follow(ScanCodeActivity.class);
		click(R.id.device_input);
		typeSn(follow(InputSnActivity.class), "A2W0000000000001");
		follow(PairNetworkDeviceActivity.class);
		long polling = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() - polling > 2500);
		assertTrue(!nextStarted(NewDeviceBindActivity.class));
		post("http://127.0.0.1:" + server.port() + "/datacenter/device_service/reportPaired?deviceSn=A2W0000000000001", "");
		NewDeviceBindActivity bind = follow(NewDeviceBindActivity.class);
		tapRow(R.id.gv_device_user, 0);
		follow(DeviceBindUserActivity.class);
		tapRow(R.id.lv_user, 0);
		bind = follow(NewDeviceBindActivity.class);
		assertTrue(texts(bind.getWindow().getDecorView()).contains("Ann"));
		click(R.id.btn_ok);
		DeviceActivity added = follow(DeviceActivity.class);
		assertTrue(texts(added.getWindow().getDecorView()).contains("Added: Weight scale"));
		click(R.id.btn_finish);
		SettingActivity setting = follow(SettingActivity.class);
		assertEquals(1, ((AdapterView<?>) setting.findViewById(R.id.lv_list)).getCount());
		assertTrue(texts(setting.getWindow().getDecorView()).contains(app.getString(R.string.str_device_weight_smart)));
	}

	/** from the device list: the description is kept on back, a slot is rebound to a member, the device is deleted */
	@Test
	public void deviceDetailDescribeRebindDelete() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		addDeviceAsClient(USER, PASSWORD, "B1G0000000000002");
		logIn(USER, PASSWORD);
		BindUserActivity detail = toDetail(true);
		type(detail, R.id.et_user_desc, "Hall scale");
		back();
		follow(SettingActivity.class);
		detail = toDetail(false);
		assertEquals("Hall scale", ((EditText) detail.findViewById(R.id.et_user_desc)).getText().toString());
		tapRow(R.id.gv_users, 0);
		follow(DeviceBindUserActivity.class);
		// the device list, started just before it, stays below
		assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tapRow(R.id.lv_user, 0);
		detail = follow(BindUserActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("Ann"));
		click(R.id.btn_delete_device);
		waitForDialog(R.string.sure_to_delete_device);
		click(app.getString(R.string.dialog_ok));
		SettingActivity setting = follow(SettingActivity.class);
		assertEquals(0, ((AdapterView<?>) setting.findViewById(R.id.lv_list)).getCount());
		assertEquals(null, LDeviceInfoDao.getInstance().findLDeviceInfoBySn("B1G0000000000002"));
	}

	/** another family takes the device; the next sync (a minute on) shows the conflict, OK closes it */
	@Test
	public void deviceTakenByAnotherFamilyShowsConflict() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		createAccount("bob@example.com", PASSWORD, "Bob");
		addDeviceAsClient(USER, PASSWORD, "B1G0000000000002");
		logIn(USER, PASSWORD);
		String deviceId = LDeviceInfoDao.getInstance().findLDeviceInfoBySn("B1G0000000000002").getDeviceId();
		assertEquals(4, LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceId(deviceId).size());
		reply(28);
		addDeviceAsClient("bob@example.com", PASSWORD, "B1G0000000000002");
		idleFor(Duration.ofMinutes(1));
		DeviceDialogActivity conflict = follow(DeviceDialogActivity.class);
		assertEquals("Your Weight scale is now used by another family.",
				((TextView) conflict.findViewById(R.id.two_dialog_text)).getText().toString());
		assertTrue(LDeviceUserInfoDao.getInstance().findLDeviceUserInfoByDeviceId(deviceId).isEmpty());
		click(R.id.single_dialog_btn);
		assertTrue(conflict.isFinishing());
	}

	/** another client of the account (its own session) adds the network device as the app's SN input does */
	private void addDeviceAsClient(String user, String password, String sn) throws Exception {
		String base = "http://127.0.0.1:" + server.port() + "/datacenter/";
		HttpURLConnection login = (HttpURLConnection) new URL(base + "family_account_service/login?username=" + user
				+ "&password=" + new MD5Util().getMD5ofStr(password) + "&mobileId=other&carrier=Lifesense").openConnection();
		String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
		HttpURLConnection get = (HttpURLConnection) new URL(base + "device_service/getDevice?deviceSn=" + sn).openConnection();
		get.setRequestProperty("Cookie", cookie);
		String device = new JSONObject(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getJSONObject("device").toString();
		HttpURLConnection save = (HttpURLConnection) new URL(base + "device_service/saveDevice").openConnection();
		save.setRequestProperty("Cookie", cookie);
		save.setDoOutput(true);
		save.getOutputStream().write(device.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, new JSONObject(new String(save.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getInt("responseCode"));
	}

	/** (from the main page, its device button, then) the one device of the list */
	private BindUserActivity toDetail(boolean fromMainPage) throws Exception {
		if (fromMainPage) {
			click(R.id.bt_right);
			follow(SettingActivity.class);
		}
		tapRow(R.id.lv_list, 0);
		return follow(BindUserActivity.class);
	}

	private static void typeSn(InputSnActivity input, String sn) {
		int[] ids = {R.id.sn_01, R.id.sn_02, R.id.sn_03, R.id.sn_04};
		for (int i = 0; i < 4; i++)
			type(input, ids[i], sn.substring(Math.min(sn.length(), 4 * i), Math.min(sn.length(), 4 * i + 4)));
		input.findViewById(R.id.sure_btn).performClick();
		idle();
	}

	/** logs in as a new account, then from the main page: devices, add */
	private void toSelectDevice() throws Exception {
		toSelectDevice(true);
	}

	private void toSelectDevice(boolean newAccount) throws Exception {
		if (newAccount) {
			createAccount(USER, PASSWORD, "Ann");
			logIn(USER, PASSWORD);
		}
		click(R.id.bt_right);
		follow(SettingActivity.class);
		click(R.id.bt_right);
		follow(SelectDeviceActivity.class);
	}

	private void toPairBlue() throws Exception {
		toPairBlue(true);
	}

	private void toPairBlue(boolean newAccount) throws Exception {
		toSelectDevice(newAccount);
		click(R.id.bt_device);
		follow(PairBlueDeviceActivity.class);
	}

	/** taps a row of a list or grid of the top activity (the found BLE devices are sorted by address) */
	private void tapRow(int listId, int row) {
		idle();
		shadowOf((AdapterView<?>) current().findViewById(listId)).performItemClick(row);
		idle();
	}
}
