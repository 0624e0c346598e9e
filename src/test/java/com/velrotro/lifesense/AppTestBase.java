package com.velrotro.lifesense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.landatia.sdk.ble.BleService;
import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.activity.LoginActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.control.LeftFragRespond;
import com.velrotro.lifesense.control.MyApplication;
import com.velrotro.lifesense.database.dao.DaoCenter;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.MD5Util;
import com.velrotro.lifesense.view.WheelView;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;
import com.velrotro.lifesensen.network.utils.DataSource;
import com.velrotro.lifesensen.network.utils.HealthAdviceHolder;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.QueueFactory;
import com.velrotro.lifesensen.network.utils.ResponseObjFactory;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.HealthServer;

/**
 * Base of the tests that run the app as a whole: the manifest's MyApplication, launched from LWelcomeActivity,
 * against the server replacement (stubs/server) started per test on a free port. Locale follows the test's
 * qualifiers (Robolectric's default en-US; e.g. @Config(qualifiers = "zh-rCN")); the time zone is fixed here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String USER = "ann@example.com";
	protected static final String PASSWORD = "secret1";

	protected HealthServer server;
	protected MyApplication app;
	protected ServiceController<BleService> bleService;
	/** the activities started so far that are not destroyed, the top one last */
	protected final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/** the started services that run, by class name */
	protected final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	protected final List<ResponseObject> replies = new CopyOnWriteArrayList<>();

	@Before
	public void startApp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone(timeZone()));
		server = new HealthServer(0).start();
		System.setProperty("lifesense.server", "http://127.0.0.1:" + server.port());
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// the host starts the BLE service that the app binds (the device stand-in plays the devices)
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		bleService = Robolectric.buildService(BleService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
				bleService.get().onBind(null));
		BusProvider.getInstance().register(collector);
	}

	/** the zone the test runs in; Europe/Berlin gives the Europe area */
	protected String timeZone() {
		return "Europe/Berlin";
	}

	@After
	public void stopApp() throws Exception {
		endProcess();
		whileEnding(bleService::destroy);
		System.clearProperty("lifesense.server");
		server.stop();
	}

	/** the app's process ends and starts again (MyApplication.onCreate): its database and settings stay */
	protected void restart() throws Exception {
		endProcess();
		// a worker thread of the old process may still be writing: the new one opens the database once it is done
		for (int i = 0;; i++)
			try {
				SQLiteDatabase.openDatabase(app.getDatabasePath("LifeSense.db").getPath(), null,
						SQLiteDatabase.OPEN_READWRITE).close();
				break;
			} catch (SQLiteDatabaseLockedException e) {
				if (i == 20)
					throw e;
				// a connection the old process left open is closed when it is collected
				System.gc();
				System.runFinalization();
				Thread.sleep(100);
			}
		app.onCreate();
		BusProvider.getInstance().register(collector);
	}

	private void endProcess() throws Exception {
		while (!stack.isEmpty())
			destroy(stack.removeLast());
		for (ServiceController<? extends Service> c : services.values())
			whileEnding(c::destroy);
		services.clear();
		DialogUtil.dismissDialog();
		// requests still on their way are answered to no one, as when a process ends
		QueueFactory.getInstance(app).getQueue().cancelAll(request -> true);
		QueueFactory.getInstance(app).getQueue().stop();
		DaoCenter.getInstance().close();
		whileEnding(AppTestBase::idle);
		shadowOf(app).clearNextStartedActivities();
		replies.clear();
		// the app's singletons and the bus's subscribers go with the process
		for (String map : new String[] {"handlersByType", "producersByType"}) {
			Field f = BusProvider.getInstance().getClass().getDeclaredField(map);
			f.setAccessible(true);
			((Map<?, ?>) f.get(BusProvider.getInstance())).clear();
		}
		for (Class<?> c : new Class<?>[] {NetworkUtil.class, VolleyRequester.class, QueueFactory.class,
				ResponseObjFactory.class, HealthAdviceHolder.class, DialogUtil.class, LeftFragRespond.class,
				MainPageActivity.class})
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& !f.getType().isPrimitive() && f.getType() != String.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
		// a new process shows the centre of the main page first
		Field flag = MyApplication.class.getDeclaredField("mainPageFlag");
		flag.setAccessible(true);
		flag.setInt(null, 1);
	}

	/** work that the ending process still had queued for its closed screens dies with it */
	private static void whileEnding(Runnable r) {
		try {
			r.run();
		} catch (RuntimeException e) {
			System.err.println("while the process ends: " + e);
		}
	}

	/** keeps the server's replies as the app's requester posts them (Otto looks at this class alone) */
	public class Replies {
		@Subscribe
		public void onReply(ResponseObject reply) {
			replies.add(reply);
		}
	}

	private final Replies collector = new Replies();

	/** waits (bounded) for a reply of that request type */
	protected ResponseObject reply(int type) throws Exception {
		ResponseObject[] found = new ResponseObject[1];
		waitFor(() -> {
			for (ResponseObject r : replies)
				if (r.getType() == type)
					found[0] = r;
			return found[0] != null;
		});
		replies.remove(found[0]);
		return found[0];
	}

	/** an account on the server, as the app's sign-up makes it: a family and its first member */
	protected String createAccount(String user, String password, String memberName) throws Exception {
		LFamilyInfo family = new LFamilyInfo();
		family.setFamilyId(UUIDGenerator.getUUID());
		family.setUsername(user);
		family.setPassword(new MD5Util().getMD5ofStr(password));
		family.setWeightUnit("kg");
		family.setHeightUnit("m");
		family.setBpUnit("mmHg");
		LMemberInfo member = new LMemberInfo();
		member.setMemberId(UUIDGenerator.getUUID());
		member.setFamilyId(family.getFamilyId());
		member.setName(memberName);
		member.setSex(2);
		member.setBirthday("1990-05-01");
		member.setHeight(1.65);
		member.setWeight(55);
		member.setWaist(70);
		JSONObject reply = post(BaseUrlContents.getUrl(BaseUrlContents.URL_SIGN_UP),
				DataSource.buildSignUp(app, family, member));
		assertEquals(200, reply.getInt("responseCode"));
		return family.getFamilyId();
	}

	/** a request of another client (no session) to the server replacement */
	protected JSONObject post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** the launcher's intent, as the home screen sends it */
	protected LWelcomeActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(intent);
		return start(LWelcomeActivity.class, intent);
	}

	/** from the launcher through the log-in screen (and the first-run guide) with typed input to the main page */
	protected MainPageActivity logIn(String user, String password) throws Exception {
		LoginActivity login = toLogIn();
		type(login, R.id.et_username, user);
		type(login, R.id.et_psw, password);
		click(R.id.btn_login);
		return follow(MainPageActivity.class);
	}

	/** from the launcher (English) to the log-in screen, past the first-run guide */
	protected LoginActivity toLogIn() throws Exception {
		launch();
		LoginActivity login = follow(LoginActivity.class);
		if (nextStarted(IntroductionActivity.class)) {
			follow(IntroductionActivity.class);
			back();
		}
		return login;
	}

	protected static void type(Activity a, int id, String text) {
		EditText field = a.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	/** waits (bounded) for the next activity the app starts, and runs it; the one it leaves pauses or ends */
	protected <T extends Activity> T follow(Class<T> expected) throws Exception {
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	/** whether the next activity the app has started (not yet followed) is of that class */
	protected boolean nextStarted(Class<? extends Activity> c) {
		Intent next = shadowOf(app).peekNextStartedActivity();
		return next != null && next.getComponent() != null && c.getName().equals(next.getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<? extends Activity> below = stack.peekLast();
		// a singleTask activity already running comes back to the top, the ones above it end
		ActivityController<? extends Activity> running = null;
		for (ActivityController<? extends Activity> a : stack)
			if (a.get().getClass() == c && !a.get().isFinishing())
				running = a;
		if (running != null && launchMode(c) == ActivityInfo.LAUNCH_SINGLE_TASK) {
			while (stack.peekLast() != running)
				destroy(stack.removeLast());
			if (running.get().isResumed())
				running.newIntent(intent);
			else
				running.newIntent(intent).restart().start().resume();
			idle();
			hostServices();
			return (T) running.get();
		}
		ActivityController<T> controller = Robolectric.buildActivity(c, intent);
		stack.addLast(controller);
		controller.setup();
		if (below != null) {
			if (below.get().isFinishing()) {
				stack.remove(below);
				destroy(below);
			} else
				below.pause().stop();
		}
		idle();
		hostServices();
		return controller.get();
	}

	private int launchMode(Class<?> c) {
		try {
			return app.getPackageManager().getActivityInfo(new ComponentName(app, c), 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** the host runs the services that the app starts and stops */
	@SuppressWarnings("unchecked")
	protected void hostServices() {
		Intent i;
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
			if (c != null)
				c.destroy();
		}
		while ((i = shadowOf(app).getNextStartedService()) != null)
			if (!services.containsKey(i.getComponent().getClassName()))
				try {
					Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
					services.put(c.getName(), Robolectric.buildService(c, i).create().startCommand(0, 1));
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
	}

	/** the top activity */
	protected Activity current() {
		return stack.getLast().get();
	}

	/** presses back on the top activity; if it ends, the one below comes back */
	protected Activity back() {
		ActivityController<? extends Activity> top = stack.getLast();
		top.get().onBackPressed();
		idle();
		if (top.get().isFinishing()) {
			stack.removeLast();
			destroy(top);
			ActivityController<? extends Activity> below = stack.peekLast();
			if (below != null && !below.get().isFinishing())
				below.restart().start().resume();
		}
		idle();
		return stack.isEmpty() ? null : current();
	}

	/** the window on top: a pop-up's if one shows */
	protected View topWindow() {
		List<View> windows = ((ShadowWindowManagerImpl) shadowOf((WindowManager) app
				.getSystemService(Context.WINDOW_SERVICE))).getViews();
		return windows.get(windows.size() - 1);
	}

	/** the top activity has finished: its result goes to the one below, which comes back */
	protected Activity returnResult() {
		ActivityController<? extends Activity> top = stack.removeLast();
		assertTrue(top.get().isFinishing());
		destroy(top);
		ActivityController<? extends Activity> below = stack.getLast();
		shadowOf(below.get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
				shadowOf(top.get()).getResultIntent());
		below.restart().start().resume();
		idle();
		return below.get();
	}

	private static void destroy(ActivityController<? extends Activity> c) {
		try {
			c.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already past that state
		}
	}

	/** clicks the view with that id in the top activity */
	protected void click(int id) {
		View v = current().findViewById(id);
		assertNotNull(v);
		v.performClick();
		idle();
	}

	/** clicks the view that shows that text, in the dialog on top if one shows, else in the top activity */
	protected void click(String text) {
		View root = dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
		View v = find(root, text);
		assertNotNull(text, v);
		v.performClick();
		idle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** the first view of that type in a view tree */
	protected static <T extends View> T find(Class<T> type, View v) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(type, ((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** types the account into the Baidu sign-in dialog (stubs/com/baidu/api) and signs in or registers */
	protected void signInWithBaidu(String account) throws Exception {
		waitFor(() -> dialog() != null && find(EditText.class, dialog().getWindow().getDecorView()) != null);
		View root = dialog().getWindow().getDecorView();
		find(EditText.class, root).setText(account);
		click(texts(root).contains("Register") ? "Register" : "Sign in");
	}

	/** drags a wheel slowly, as a finger does, until that item is in its centre, and lets it go */
	protected static void turn(WheelView wheel, int item) {
		long t = SystemClock.uptimeMillis();
		float y = 200;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 0; wheel.getCurrentItem() != item && i < 100000; i++) {
			y += wheel.getCurrentItem() < item ? -2 : 2;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
		idleFor(Duration.ofSeconds(1));
		assertEquals(item, wheel.getCurrentItem());
	}

	/** the dialog on top, if one shows */
	protected static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** waits (bounded) for a dialog that shows that text */
	protected void waitForDialog(int stringId) throws Exception {
		String s = app.getString(stringId);
		waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains(s));
	}

	/** the visible texts in a view tree, in order */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** runs what is due on the main looper */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** lets the app's clock run on by that much, running what falls due */
	protected static void idleFor(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/**
	 * Waits, 20 s at most, while the server answers on Volley's threads: the main looper runs and its clock
	 * keeps pace with the real one, so the app's delays and time-outs last as long as they would.
	 */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		long start = System.currentTimeMillis(), last = start;
		while (!done.call() && System.currentTimeMillis() - start < 20000) {
			Thread.sleep(10);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
		assertTrue("timed out", done.call());
	}
}
