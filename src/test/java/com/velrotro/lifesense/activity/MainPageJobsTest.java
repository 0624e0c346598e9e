package com.velrotro.lifesense.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.lifesense.AppTestBase;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.DeviceAdmin.SelectDeviceActivity;
import com.velrotro.lifesense.activity.datadetail.SportActivity;
import com.velrotro.lifesense.activity.datadetail.WaistLineActivity;
import com.velrotro.lifesense.activity.setting.AboutActivity;
import com.velrotro.lifesense.activity.setting.AddMemberActivity;
import com.velrotro.lifesense.activity.setting.HelpActivity;
import com.velrotro.lifesense.activity.setting.PickPhotoActivity;
import com.velrotro.lifesense.activity.setting.SportGoalActivity;
import com.velrotro.lifesense.activity.setting.UnitActivity;
import com.velrotro.lifesense.activity.setting.UserListActivity;
import com.velrotro.lifesense.activity.setting.UserSettingActivity;
import com.velrotro.lifesense.activity.setting.WeightGoalActivity;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesense.view.PedometerItemView;
import com.velrotro.lifesensen.network.service.NetworkService;
import com.velrotro.lifesensen.network.utils.DataSource;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** The main page and the family's members from the launcher: log out, exit, switch, add, edit and delete members,
 * photo, waistline, home cards, dashboard, units, goals, About/Help, pull to refresh and the locale receiver. */
public class MainPageJobsTest extends AppTestBase {

	/** log out asks first; yes opens the log-in screen and ends the main page, whose back ends the app */
	@Test
	public void logOutLeadsToLogInWhoseBackExits() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		openRightMenu(main);
		main.findViewById(R.id.logout_tv).performClick();
		click(app.getString(R.string.cancel));
		assertFalse(main.isFinishing());
		main.findViewById(R.id.logout_tv).performClick();
		click(app.getString(R.string.yes));
		follow(LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(0, exitStatus(() -> back()));
	}

	/** back on the main page asks first; yes stops the network service and ends the page */
	@Test
	public void backOnTheMainPageExits() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		assertTrue(services.containsKey(NetworkService.class.getName()));
		back();
		click(app.getString(R.string.cancel));
		assertFalse(main.isFinishing());
		back();
		click(app.getString(R.string.yes));
		assertTrue(main.isFinishing());
		hostServices();
		assertFalse(services.containsKey(NetworkService.class.getName()));
	}

	/** a tap on a member in the left panel shows that member's name and cards */
	@Test
	public void switchMemberFromTheLeftPanel() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		String ann = serverMember("Ann").getString("id");
		String bob = addMemberOnServer("Bob");
		saveWeight(ann, 60.0, "2024-05-02 08:00:00");
		saveWeight(bob, 80.0, "2024-05-02 08:00:00");
		MainPageActivity main = logIn(USER, PASSWORD);
		waitFor(() -> texts(main.findViewById(R.id.main_fragment_linear_layout)).contains("60.0"));
		main.findViewById(R.id.bt_left).performClick();
		idleFor(Duration.ofSeconds(1));
		ListView members = main.findViewById(R.id.familly_list);
		assertEquals(Arrays.asList("Ann", "Bob"), texts(members));
		members.performItemClick(members.getChildAt(1), 1, 1);
		waitFor(() -> texts(main.findViewById(R.id.main_fragment_linear_layout)).contains("80.0"));
		idleFor(Duration.ofSeconds(1));
		assertTrue(texts(main.getWindow().getDecorView()).contains("Bob"));
		assertFalse(((CheckBox) members.getChildAt(0).findViewById(R.id.familly_select_flag)).isChecked());
		assertTrue(((CheckBox) members.getChildAt(1).findViewById(R.id.familly_select_flag)).isChecked());
	}

	/** the wizard asks for a name, refuses one in use, then adds the member here and on the server */
	@Test
	public void addMemberThroughTheWizard() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		// a member changed before the first sync ends may come back with its reply
		reply(28);
		main.findViewById(R.id.bt_left).performClick();
		idleFor(Duration.ofSeconds(1));
		main.findViewById(R.id.add_iv).performClick();
		AddMemberActivity add = follow(AddMemberActivity.class);
		add.findViewById(R.id.btn_confirm).performClick();
		waitForDialog(R.string.enter_name);
		click(app.getString(R.string.confirm));
		type(add, R.id.et_name, "Ann");
		add.findViewById(R.id.btn_confirm).performClick();
		waitForDialog(R.string.member_name_exist);
		click(app.getString(R.string.dialog_ok));
		assertEquals("", ((TextView) add.findViewById(R.id.et_name)).getText().toString());
		type(add, R.id.et_name, "Cid");
		add.findViewById(R.id.btn_confirm).performClick();
		add.findViewById(R.id.btn_confirm).performClick();
		add.findViewById(R.id.btn_confirm).performClick();
		waitForDialog(R.string.enter_height);
		click(app.getString(R.string.confirm));
		add.findViewById(R.id.rl_height).performClick();
		turn(add.cmWheel, 5);
		add.findViewById(R.id.rl_weight).performClick();
		// back a step and on again: the rows keep what was chosen, the unset waistline is still asked for
		back();
		add.findViewById(R.id.btn_confirm).performClick();
		add.findViewById(R.id.btn_confirm).performClick();
		waitForDialog(R.string.enter_waistline);
		click(app.getString(R.string.confirm));
		add.findViewById(R.id.rl_waistline).performClick();
		add.dissmissWheel();
		add.findViewById(R.id.btn_confirm).performClick();
		add.findViewById(R.id.btn_confirm).performClick();
		assertTrue(texts(add.getWindow().getDecorView()).containsAll(Arrays.asList("Cid", "1980-01-01", "1.05 m", "60.0 kg")));
		add.findViewById(R.id.btn_finish).performClick();
		follow(SelectDeviceActivity.class);
		LMemberInfo cid = LMemberInfoDao.getInstance().findLMemInfoById(serverMember("Cid").getString("id"));
		assertEquals(0, cid.getPendingSync());
		assertEquals(1.05, cid.getHeight(), 0);
	}

	/** from the menu's member list, a member's settings refuse an empty name and one in use, then save the new name here and on the server */
	@Test
	public void editMemberName() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		addMemberOnServer("Bob");
		MainPageActivity main = logIn(USER, PASSWORD);
		// a member changed before the first sync ends may come back with its reply
		reply(28);
		openRightMenu(main);
		main.findViewById(R.id.edit_user_tv).performClick();
		ListView members = follow(UserListActivity.class).findViewById(R.id.lv_list);
		assertEquals(Arrays.asList("Ann", "Bob"), texts(members));
		members.performItemClick(members.getChildAt(0), 0, 0);
		UserSettingActivity settings = follow(UserSettingActivity.class);
		type(settings, R.id.user_name, "");
		back();
		waitForDialog(R.string.username_not_empty);
		click(app.getString(R.string.dialog_ok));
		type(settings, R.id.user_name, "Bob");
		back();
		waitForDialog(R.string.user_is_exist);
		click(app.getString(R.string.dialog_ok));
		type(settings, R.id.user_name, "Anne");
		back();
		follow(MainPageActivity.class);
		waitFor(() -> texts(main.getWindow().getDecorView()).contains("Anne"));
		waitFor(() -> serverMember("Anne") != null);
	}

	/** a member is deleted after a question, here and on the server; the only one left can't be */
	@Test
	public void deleteMemberButNotTheOnlyOne() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		String bob = addMemberOnServer("Bob");
		MainPageActivity main = logIn(USER, PASSWORD);
		// a member changed before the first sync ends may come back with its reply
		reply(28);
		UserSettingActivity settings = openMember(main, "Bob");
		settings.findViewById(R.id.delete_user).performClick();
		click(app.getString(R.string.delete_member_btn));
		follow(MainPageActivity.class);
		assertEquals(null, LMemberInfoDao.getInstance().findLMemInfoById(bob));
		waitFor(() -> serverMember("Bob").getInt("deleted") == 1);
		settings = openMember(main, "Ann");
		settings.findViewById(R.id.delete_user).performClick();
		waitForDialog(R.string.not_delete_only_member);
	}

	/** a picture from the gallery becomes the member's photo once saved */
	@Test
	public void changePhoto() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		UserSettingActivity settings = openMember(main, "Ann");
		settings.findViewById(R.id.user_pic_iv).performClick();
		PickPhotoActivity pick = follow(PickPhotoActivity.class);
		pick.findViewById(R.id.iv_gallary).performClick();
		Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		back();
		waitForDialog(R.string.head_exit_tips);
		click(app.getString(R.string.yes));
		follow(UserSettingActivity.class);
		LMemberInfo ann = LMemberInfoDao.getInstance().findLMemInfoById(currentMember());
		assertTrue(ann.getFacePicture().startsWith("lifesense_icon"));
		assertTrue(new File(Uri.parse(ann.getFacePictureUrl()).getPath()).length() > 0);
	}

	/** the waistline wheel of the activity screen sets the member's waist */
	@Test
	public void setWaistline() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		ViewGroup cards = main.findViewById(R.id.main_fragment_linear_layout);
		cards.getChildAt(cards.getChildCount() - 1).performClick();
		SportActivity sport = follow(SportActivity.class);
		sport.findViewById(R.id.btn_waistline).performClick();
		WaistLineActivity waist = follow(WaistLineActivity.class);
		turn(waist.findViewById(R.id.cen_meter), 85);
		assertTrue(texts(waist.getWindow().getDecorView()).contains("85"));
		waist.findViewById(R.id.btn_confirm).performClick();
		assertTrue(waist.isFinishing());
		assertEquals(85, LMemberInfoDao.getInstance().findLMemInfoById(currentMember()).getWaist(), 0.001);
	}

	/** the edit screen reorders the cards by dragging and hides one; the main page follows */
	@Test
	public void reorderAndHideCards() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		// a member changed before the first sync ends may come back with its reply
		reply(28);
		main.findViewById(R.id.btn_edit).performClick();
		MainEditActivity edit = follow(MainEditActivity.class);
		ListView list = edit.findViewById(R.id.drag_list_view);
		// Activity's handle dragged up to the top
		View from = list.getChildAt(3).findViewById(R.id.drag_handle);
		int[] loc = new int[2], lloc = new int[2];
		from.getLocationOnScreen(loc);
		list.getLocationOnScreen(lloc);
		float x = loc[0] + from.getWidth() / 2f, y = loc[1] + from.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 21; i++) {
			MotionEvent e = MotionEvent.obtain(t, t += 50, i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_MOVE, x, Math.max(y - i * (y - lloc[1]) / 20, lloc[1] + 2), 0);
			e.offsetLocation(-lloc[0], -lloc[1]);
			list.dispatchTouchEvent(e);
			frames(50);
		}
		frames(500);
		assertEquals(Arrays.asList("Activity", "Weight", "Body fat", "Blood pressure"), texts(list));
		list.getChildAt(3).findViewById(R.id.edit_cb).performClick();
		// away from the app and back: the changes still ask to be saved
		stack.getLast().pause().stop().restart().start().resume();
		idle();
		back();
		click(app.getString(R.string.yes));
		follow(MainPageActivity.class);
		ViewGroup cards = main.findViewById(R.id.main_fragment_linear_layout);
		waitFor(() -> cards.getChildCount() == 2 && cards.getChildAt(0) instanceof PedometerItemView
				&& texts(cards.getChildAt(1)).contains("Weight"));
		waitFor(() -> !serverMember("Ann").getBoolean("enableBloodPressureItem"));
	}

	/** the cards show the member's latest weight and blood pressure, the needles their categories */
	@Test
	public void dashboardShowsLatestValuesAndCategories() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		String member = serverMember("Ann").getString("id");
		saveWeight(member, 72.0, "2024-05-01 08:00:00");
		saveWeight(member, 70.0, "2024-05-02 08:00:00");
		otherPhone("blood_pressure_service/saveBloodPressure", "{\"id\":\"bp1\",\"memberId\":\"" + member
				+ "\",\"systolicPressure\":150,\"diastolicPressure\":95,\"heartRate\":70,\"measurement_date\":\"2024-05-02 09:00:00\",\"updateTime\":\"1\"}");
		MainPageActivity main = logIn(USER, PASSWORD);
		ViewGroup cards = main.findViewById(R.id.main_fragment_linear_layout);
		waitFor(() -> texts(cards).contains("150/95"));
		// BMI 70 / 1.65² = 25.7 is overweight, 150/95 mmHg high grade 1: their bands of the half circle
		assertEquals(Arrays.asList("Weight", "2024/05/02 08:00", "70.0", "kg"), texts(cards.getChildAt(0)));
		assertEquals(Arrays.asList("Blood pressure", "2024/05/02 09:00", "150/95", "mmHg"), texts(cards.getChildAt(1)));
		assertTrue(needle(cards.getChildAt(0)) > 126 && needle(cards.getChildAt(0)) < 156.5);
		assertTrue(needle(cards.getChildAt(1)) > 112.5 && needle(cards.getChildAt(1)) < 135);
	}

	/** pounds on the menu's unit screen turn a 70 kg reading on the card into 154.4 lb */
	@Test
	public void unitsSwitchTheCards() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		String member = serverMember("Ann").getString("id");
		saveWeight(member, 70.0, "2024-05-02 08:00:00");
		MainPageActivity main = logIn(USER, PASSWORD);
		openRightMenu(main);
		main.findViewById(R.id.unit_tv).performClick();
		UnitActivity unit = follow(UnitActivity.class);
		unit.findViewById(R.id.lb_rb).performClick();
		back();
		waitFor(() -> texts(main.findViewById(R.id.main_fragment_linear_layout)).contains("154.4"));
	}

	/** the weight goal screen switches the goal on and moves it up by the plus button */
	@Test
	public void weightGoal() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		// a member changed before the first sync ends may come back with its reply
		reply(28);
		UserSettingActivity settings = openMember(main, "Ann");
		settings.findViewById(R.id.user_weight_goal_ly).performClick();
		WeightGoalActivity goal = follow(WeightGoalActivity.class);
		// the ruler shows the figure once it reads its first position: the goal starts at the weight, 55 kg
		ImageView figure = goal.findViewById(R.id.weight_goal_iv);
		waitFor(() -> figure.isShown());
		goal.findViewById(R.id.weight_goal_target_btn).performClick();
		for (int i = 0; i < 5; i++)
			goal.findViewById(R.id.weight_goal_jia).performClick();
		// the figure's level is the BMI × 10 of the goal: 55.5 / 1.65² = 20.4
		waitFor(() -> figure.getDrawable().getLevel() == 203);
		back();
		assertTrue(texts(settings.getWindow().getDecorView()).contains("55.5"));
		LMemberInfo ann = LMemberInfoDao.getInstance().findLMemInfoById(currentMember());
		assertEquals(55.5, ann.getWeightGoal(), 0.001);
		assertEquals(1, ann.getWeightTarget());
	}

	/** turning the dial clockwise raises the weekly step goal, saved here and on the server */
	@Test
	public void weeklyStepGoal() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		// a member changed before the first sync ends may come back with its reply
		reply(28);
		UserSettingActivity settings = openMember(main, "Ann");
		settings.findViewById(R.id.user_activity_goal_ly).performClick();
		SportGoalActivity goal = follow(SportGoalActivity.class);
		assertTrue(texts(goal.getWindow().getDecorView()).contains("42000"));
		// a finger from 300° to 345° around the dial's centre (0° at the bottom, clockwise), 1000 steps per 7.2°
		View dial = goal.findViewById(R.id.layout);
		int cx = goal.getWindowManager().getDefaultDisplay().getWidth() / 2, cy = goal.getWindowManager().getDefaultDisplay().getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
		for (int a = 300; a <= 345; a += 5) {
			double r = Math.toRadians(a);
			dial.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, (float) (cx - 40 * Math.sin(r)), (float) (cy + 40 * Math.cos(r)), 0));
		}
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx, cy, 0));
		assertTrue(texts(goal.getWindow().getDecorView()).contains("47000"));
		back();
		assertEquals(47000, LMemberInfoDao.getInstance().findLMemInfoById(currentMember()).getWeeklyWalkingGoal());
		waitFor(() -> serverMember("Ann").getInt("weeklyWalkingGoal") == 47000);
	}

	/** About shows the version, Help its text */
	@Test
	public void aboutAndHelpOpenFromTheMenu() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		openRightMenu(main);
		main.findViewById(R.id.about_tv).performClick();
		AboutActivity about = follow(AboutActivity.class);
		assertTrue(texts(about.getWindow().getDecorView()).toString().contains(
				app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName));
		back();
		main.findViewById(R.id.help_tv).performClick();
		HelpActivity help = follow(HelpActivity.class);
		assertTrue(texts(help.getWindow().getDecorView()).contains(app.getString(R.string.help_text)));
	}

	/** pulling the main page down fetches what another phone saved */
	@Test
	public void pullToRefreshSyncs() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		MainPageActivity main = logIn(USER, PASSWORD);
		// the network service's first sync is over before another phone saves a weight
		reply(28);
		saveWeight(currentMember(), 68.5, "2024-05-03 08:00:00");
		View pull = main.findViewById(R.id.pull_refresh_scrollview);
		drag(pull, 0, pull.getHeight());
		waitFor(() -> texts(main.findViewById(R.id.main_fragment_linear_layout)).contains("68.5"));
	}

	/** a change of the system's language ends the app */
	@Test
	public void localeChangeEndsTheApp() throws Exception {
		createAccount(USER, PASSWORD, "Ann");
		logIn(USER, PASSWORD);
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		assertEquals(0, exitStatus(() -> idle()));
	}

	/**
	 * Lets that many milliseconds pass in frames. The list's animations post themselves at once until the
	 * clock has moved on, which idle() alone never does.
	 */
	private static void frames(int ms) {
		for (int t = 0; t < ms; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			for (int k = 0; k < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); k++)
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** opens the left panel and taps the member's picture */
	private UserSettingActivity openMember(MainPageActivity main, String name) throws Exception {
		main.findViewById(R.id.bt_left).performClick();
		idleFor(Duration.ofSeconds(1));
		ListView members = main.findViewById(R.id.familly_list);
		members.getChildAt(texts(members).indexOf(name)).findViewById(R.id.familly_icon).performClick();
		return follow(UserSettingActivity.class);
	}

	/** swipes the main page to the left, uncovering the right-hand menu */
	private void openRightMenu(MainPageActivity main) {
		View sliding = (View) main.findViewById(R.id.center_frame).getParent();
		drag(sliding, -sliding.getWidth() + 20, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.right_frame).getVisibility());
	}

	/** a finger's slow drag by (dx, dy) from the view's middle, or from its right edge when going left */
	private static void drag(View v, int dx, int dy) {
		float x = dx < 0 ? v.getWidth() - 10 : v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + i * dx / 10f, y + i * dy / 10f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idleFor(Duration.ofSeconds(1));
	}

	/** another phone of the family: logs in on its own and sends that request to the server */
	private JSONObject otherPhone(String path, String body) throws Exception {
		String base = "http://127.0.0.1:" + server.port() + "/datacenter/";
		HttpURLConnection login = (HttpURLConnection) new URL(base + "family_account_service/login?username=" + USER
				+ "&password=" + new MD5Util().getMD5ofStr(PASSWORD) + "&mobileId=other&carrier=Lifesense").openConnection();
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestProperty("Cookie", login.getHeaderField("Set-Cookie"));
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** the member of that name as the server keeps it, or null */
	private JSONObject serverMember(String name) throws Exception {
		JSONArray members = otherPhone("syncdata_service/updateDownload?ts=0", null).getJSONArray("members");
		for (int i = 0; i < members.length(); i++)
			if (name.equals(members.getJSONObject(i).getString("name")))
				return members.getJSONObject(i);
		return null;
	}

	private String addMemberOnServer(String name) throws Exception {
		LMemberInfo m = new LMemberInfo();
		m.setMemberId(UUIDGenerator.getUUID());
		m.setFamilyId(serverMember("Ann").getString("familyAccountId"));
		m.setName(name);
		m.setSex(1);
		m.setBirthday("1985-03-01");
		m.setHeight(1.80);
		m.setWeight(80);
		assertEquals(200, otherPhone("member_service/saveMember", DataSource.buildSaveMember(app, m, true)).getInt("responseCode"));
		return m.getMemberId();
	}

	private String currentMember() {
		SharePreUtil prefs = new SharePreUtil(app);
		return prefs.getMemberId(prefs.getFamilyId());
	}

	private void saveWeight(String member, double kg, String date) throws Exception {
		assertEquals(200, otherPhone("weight_service/saveWeightData", "{\"id\":\"" + UUIDGenerator.getUUID() + "\",\"memberId\":\""
				+ member + "\",\"weight\":" + kg + ",\"measurement_date\":\"" + date + "\",\"updateTime\":\"1\"}").getInt("responseCode"));
	}

	/** the angle the card's needle points at */
	private static float needle(View card) throws Exception {
		ViewGroup half = card.findViewById(R.id.home_half_rlt);
		Field from = RotateAnimation.class.getDeclaredField("mFromDegrees");
		from.setAccessible(true);
		return from.getFloat(half.getChildAt(1).getAnimation());
	}

	/** runs what ends the app by System.exit, and answers the status it ended with */
	@SuppressWarnings("removal")
	private static int exitStatus(Runnable run) {
		final int[] status = {-1};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit");
			}
		});
		try {
			run.run();
			fail("the app did not exit");
		} catch (SecurityException e) {
			// the process would end here
		} finally {
			System.setSecurityManager(null);
		}
		return status[0];
	}
}
