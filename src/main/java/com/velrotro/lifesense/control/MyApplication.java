/*
 * Application-wide hub that holds shared state for the app: database DAOs, preference access, an
 * event-bus subscription, a hidden WebView that preloads health news, and the Bluetooth LE read
 * and pair cycle. startBleService binds BleService, and onServiceConnected stores its IBle and
 * starts a repeating scan cycle. Broadcasts from the service reach mBleReceiver, which in READ
 * mode connects to devices stored for the current family and in PAIR mode forwards events to the
 * bus. After services are discovered, a Device is built that either pairs or reads; each reading
 * is routed by device type to matchWeight, matchBlood, matchHeight or receivePedometerData, which
 * assign it to a family member and store it. The Handler runs activity launches and the news
 * preload queue on the thread that created the application.
 */
package com.velrotro.lifesense.control;

import MathTools.PbfTools;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velrotro.lifesense.R;
import com.velrotro.lifesense.activity.DeviceDialogActivity;
import com.velrotro.lifesense.activity.ModifyPswDialogActivity;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.constants.LConstants;
import com.velrotro.lifesense.database.dao.DaoCenter;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.database.dao.LHealthNewsDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LHealthAdvices;
import com.velrotro.lifesense.database.vo.LHealthNews;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesense.event.BleConnectedEvent;
import com.velrotro.lifesense.event.BleEnableBluetoothAdapterEvent;
import com.velrotro.lifesense.event.BleFoundEvent;
import com.velrotro.lifesense.event.BlePaireFailedEvent;
import com.velrotro.lifesense.event.BlePairedEvent;
import com.velrotro.lifesense.event.MultiMatchEvent;
import com.velrotro.lifesense.formula.HeightFormula;
import com.velrotro.lifesense.utils.DeviceFilter;
import com.velrotro.lifesense.utils.DeviceHolder;
import com.velrotro.lifesense.utils.DialogUtil;
import com.velrotro.lifesense.utils.LifesenseUtility;
import com.velrotro.lifesense.utils.ProductInfo;
import com.velrotro.lifesense.utils.RLog;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.UpdateNewsEvent;
import com.velrotro.lifesensen.network.event.UpdateUiEvent;
import com.velrotro.lifesensen.network.service.NetworkService;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;
import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;
import com.velrotro.lifesensen.network.volley.VolleyRequester;
import com.landatia.provision.ProvisionClient;
import com.landatia.sdk.ble.BleService;
import com.landatia.sdk.ble.IBle;
import com.landatia.sdk.ble.lifesense.Device;
import com.landatia.sdk.ble.lifesense.DeviceFactory;
import com.landatia.sdk.ble.lifesense.HeightGauge;
import com.landatia.sdk.ble.lifesense.Hematomanometer;
import com.landatia.sdk.ble.lifesense.Pedometer;
import com.landatia.sdk.ble.lifesense.Utils;
import com.landatia.sdk.ble.lifesense.WeightScale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Android creates this object once per process; other classes reach it through getInstance, which
 * returns null until onCreate has run.
 */
public class MyApplication extends Application {

	/**
	 * Assigned in onCreate and never cleared, so it stays valid for the life of the process.
	 */
	private static MyApplication instants;
	private static String TAG = "MyApplication";
	/**
	 * Pause in milliseconds used by threadSleep.
	 */
	private static final int TREAD_SLEEP_TIME = 20;
	/**
	 * Static so other classes can check it without the instance; onLowMemory clears it, and the
	 * IS_HTTP_RUN message sets it back five seconds later.
	 */
	public static boolean isHttpRun = true;

	/**
	 * Static, so the value is shared process-wide even though the getter and setter are instance
	 * methods.
	 */
	private static int mainPageFlag = 1;

	/**
	 * 初始化部分构造对象信息
	 */
	SharePreUtil sharePreUtil;

	private VolleyRequester requester;

	DeviceHolder deviceHolder;
	DaoCenter dao;
	/**
	 * 数据库操作类
	 */
	LFamilyInfoDao lFamilyInfoDao;
	LMemberInfoDao lMemberInfoDao;
	LWeightInfoDao lWeightInfoDao;
	LBloodPressureInfoDao lBloodPressureInfoDao;
	LDeviceInfoDao lDeviceInfoDao;
	LDeviceUserInfoDao lDeviceUserInfoDao;
	LSportInfoDao lSportInfoDao;
	LHealthAdviceDao lHealthAdviceDao;
	LHeightInfoDao lHeightInfoDao;

	private boolean isStartUpdateNews;
	private boolean isStartUpdateThread;// 是否开始检查更新数据线程
	private boolean isStartUploadThread;// 是否开始检查上传数据线程

	/**
	 * 总线对象
	 */
	private Bus mBus;

	/**
	 * Handler code that opens DeviceDialogActivity with the current deleteDeviceType.
	 */
	private final int MSG_DEVICE_FLAG = 9;
	/**
	 * 成员信息更新定时
	 */
	public final int MINUTES_MEMBERINFO_20_UPDATE = 999;

	/**
	 * 成员信息上传定时
	 */
	public final int MINUTES_MEMBERINFO_20_UPLOAD = 998;

	/**
	 * Handler code constant; it has no case in the handler's switch.
	 */
	private final int CONUTION_INIT_DATA = 787;

	/**
	 * 是否启动更新上传线程
	 */
	private final int START_UPDATE_UPLOAD_THREAD = 777;

	/**
	 * 是否启动上传线程
	 */
	private final int START_UPLOAD = 1;

	/**
	 * 是否启动更新线程
	 */
	private final int START_UPDATE = 0;

	/** 密码修改 */
	private final int PSW_MODIFY = 211;

	/**
	 * Handler code whose only effect is to set isHttpRun back to true.
	 */
	private final int IS_HTTP_RUN = 997;

	/**
	 * Removed by stopUpdateNews, which drops any pending news message with this code.
	 */
	private final int START_UPDAT_NEWS = 627;
	/**
	 * Handler code that loads newsList at curNewsPosition into mWebView; onPageFinished posts it
	 * again to step through the list.
	 */
	private final int MSG_DOWNLOAD_NEWS = 881;

	/**
	 * Suspends HTTP work for a fixed five seconds rather than until memory recovers: the delayed
	 * IS_HTTP_RUN message turns the flag back on however memory then stands.
	 */
	@Override
	public void onLowMemory() {
		isHttpRun = false;
		handler.sendEmptyMessageDelayed(IS_HTTP_RUN, 5000);
		super.onLowMemory();
	}

	/**
	 * 初始化关键数据
	 */
	public void continueInitData() {
		// Each timestamp is stored per user name, so the user name must be saved before this is
		// called; the four values go to requester.initData together with 200.
		String userName = sharePreUtil.getUserName();
		String weiTs = sharePreUtil.getWeightTs(userName);
		String bpTs = sharePreUtil.getBpTs(userName);
		sharePreUtil.getTs(userName);
		String heightTs = sharePreUtil.getHeightTs(userName);
		String walkTs = sharePreUtil.getWalkTs(userName);
		requester.initData(this, weiTs, bpTs, heightTs, walkTs, 200);
	}

	/**
	 * Clears the flag first and then drops any queued START_UPLOAD message, so the loop that
	 * reposts it sees the stopped state.
	 */
	public void stopUploadTimer() {
		isStartUploadThread = false;
		handler.removeMessages(START_UPLOAD);
	}

	/**
	 * Same pattern as stopUploadTimer, for the update loop and its START_UPDATE message.
	 */
	public void stopUpdateTimer() {
		isStartUpdateThread = false;
		handler.removeMessages(START_UPDATE);
	}
	/**
	 * Same pattern for the news loop and its START_UPDAT_NEWS message.
	 */
	public void stopUpdateNews() {
		isStartUpdateNews = false;
		handler.removeMessages(START_UPDAT_NEWS);
	}

	public boolean isStartUpdateNews() {
		return isStartUpdateNews;
	}

	public void setStartUpdateNews(boolean isStartUpdateNews) {
		this.isStartUpdateNews = isStartUpdateNews;
	}

	public boolean isStartUpdateThread() {
		return isStartUpdateThread;
	}

	public void setStartUpdateThread(boolean isStartUpdateThread) {
		this.isStartUpdateThread = isStartUpdateThread;
	}

	public boolean isStartUploadThread() {
		return isStartUploadThread;
	}

	public void setStartUploadThread(boolean isStartUploadThread) {
		this.isStartUploadThread = isStartUploadThread;
	}

	/**
	 * Returns the instance saved in onCreate; callers running before onCreate get null.
	 */
	public static MyApplication getInstance() {
		return instants;
	}

	List<LMemberInfo> members;

	/**
	 * Shows a single-button dialog inside the given context; tapping the button starts
	 * ModifyPswDialogActivity through the Application's own startActivity.
	 */
	public void showDialog(final Context context) {

		Button btn = DialogUtil.instance().showDialogSingleBtn(context,
				R.string.psw_modify, R.string.confirm);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, ModifyPswDialogActivity.class);
				startActivity(intent);

			}
		});
	}

	private BleService mService;

	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected.
	 */
	public Service getBleService() {
		return mService;
	}

	/**
	 * Start-up order matters: the BLE receiver is registered before anything can bind the service,
	 * the bus registration happens before instants is set, and the DaoCenter is initialised and
	 * opened before the individual DAO singletons are fetched.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mBleReceiver, BleService.getIntentFilter());
		
		// mBle is assigned only in onServiceConnected, so this connect request happens only if a
		// service connection already exists.
		if (mBle != null) {
			mBle.requestConnect(mDeviceAddress);
		}

		provisionClient = ProvisionClient
				.getInstance("YOUR_PROVISION_APP_ID");
		requester = VolleyRequester.getInstance(getApplicationContext());
		mBus = BusProvider.getInstance();
		mBus.register(this);
		instants = this;

		// 字符串的需要切换
		if (Locale.getDefault().getLanguage().equals("zh")) {
			LConstants.isChn = true;
			BaseUrlContents.setChn(true);
		} else {
			LConstants.isChn = false;
			BaseUrlContents.setChn(false);
		}
		Lifesense_CrashHandler crashHandler = Lifesense_CrashHandler
				.getInstance();
		crashHandler.init(getApplicationContext());
		// 数据库
		deviceHolder = DeviceHolder.getInstance();
		dao = DaoCenter.getInstance();
		dao.initDaoCenter(getApplicationContext());
		dao.open();
		// 定时器
		timer = new Timer();
		uploadTimer = new Timer();
		// shareperference 初始化
		sharePreUtil = new SharePreUtil(this);

		lFamilyInfoDao = LFamilyInfoDao.getInstance();
		lMemberInfoDao = LMemberInfoDao.getInstance();
		lWeightInfoDao = LWeightInfoDao.getInstance();
		lBloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		lDeviceInfoDao = LDeviceInfoDao.getInstance();
		lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		lSportInfoDao = LSportInfoDao.getInstance();
		lHealthAdviceDao = LHealthAdviceDao.getInstance();
		lHeightInfoDao = LHeightInfoDao.getInstance();

		// Registers the app with the imported SDK under LConstants.WECHAT_APP_ID; the api object
		// is not kept after onCreate.
		final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(LConstants.WECHAT_APP_ID);
		// A hidden WebView owned by the application; mClient sets the order in which queued news
		// pages are fetched.
		mWebView = new WebView(this);
		mWebView.setWebViewClient(mClient);
	}
	/**
	 * Binds only when no service is held, so repeated calls do not create extra bindings;
	 * BIND_AUTO_CREATE starts BleService if needed, and work continues in mServiceConnection.
	 */
	public void startBleService(){
		if (mService == null) {
			Intent bindIntent = new Intent(this, BleService.class);
			bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	WebView mWebView;
	LHealthNews curNews;
	/**
	 * newsList and curNewsPosition drive the preload chain; curNewsPosition is the index of the
	 * page currently loading.
	 */
	List<LHealthNews> newsToLoad = new ArrayList<LHealthNews>();
	boolean isError = false;
	ArrayList<LHealthNews> newsList = new ArrayList<LHealthNews>();
	int curNewsPosition = 0;
	String newsTag = "-news-";
	boolean showLevelFlag = false;
	/**
	 * deleteDeviceType, which MSG_DEVICE_FLAG passes to showDeviceDialog, must be set before that
	 * message is sent.
	 */
	List<LDeviceInfo> deleteDeviceInfos = new ArrayList<LDeviceInfo>();
	int size;
	List<LSportInfo> sportInfos;

	/**
	 * A Handler built with no Looper argument binds to the looper of the creating thread, which
	 * for an Application field is the main thread, so every case below runs there.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			super.dispatchMessage(msg);

			switch (msg.what) {
			// Uses the int overload of showDeviceDialog with the current deleteDeviceType.
			case MSG_DEVICE_FLAG:
				showDeviceDialog(deleteDeviceType);
				break;
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// Application context and not from an Activity.
			case PSW_MODIFY:
				Intent intent = new Intent();
				intent.setClass(MyApplication.this,
						ModifyPswDialogActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case IS_HTTP_RUN:
				isHttpRun = true;
				break;
			// Any exception, such as an empty list or an index past the end, is caught, so that
			// message ends the preload chain without an error.
			case MSG_DOWNLOAD_NEWS:
				try{
					loadNews(newsList.get(curNewsPosition));
				}catch(Exception e){
					
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Passes the news URL straight to the WebView; completion is reported through
	 * mClient.onPageFinished.
	 */
	private void loadNews(LHealthNews curNews) {
		mWebView.loadUrl(curNews.getNewsUrl());
	}
	/**
	 * Drives the news preload; only onPageFinished and shouldOverrideUrlLoading change behaviour,
	 * the other overrides pass through to the default.
	 */
	WebViewClient mClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		// Loads redirects and links inside the same WebView and returns true, so onPageFinished is
		// also reached for the final page of a redirect chain.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		// A finish counts as a successful load only while mobile data or Wi-Fi is available; with
		// no network the entry is not marked and the chain stops at that position.
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			boolean mobileIsAvailable = NetworkUtil
					.mobileIsAvailable(getApplicationContext());
			boolean wifikIsAvailable = NetworkUtil
					.wifikIsAvailable(getApplicationContext());
			if (mobileIsAvailable || wifikIsAvailable) {
				// 网络可用，表示加载完毕
				curNews = newsList.get(curNewsPosition);
				curNews.setIsLoaded(1);
				LHealthNewsDao.getInstance().update(curNews);
				if (curNewsPosition < newsList.size()-1) {
					curNewsPosition++;
					// 继续下载下一条
					Message msg = handler.obtainMessage();
					msg.what = MSG_DOWNLOAD_NEWS;
					handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * 退出程序
	 */
	public void exit() {
		// 停止网络服务
		getApplicationContext().stopService(
				new Intent().setClass(this, NetworkService.class));
		// Stops NetworkService, finishes every tracked activity, cancels the main timer, closes
		// the database and then ends the process with System.exit, so nothing runs after this
		// call.
		for (Activity activity : activityList) {

			RLog.i("aaa_a", "销毁所有activity: " + activity.toString() + " !!!");
			activity.finish();
		}
		if (timerTask != null)
			timerTask.cancel();
		if (timer != null)
			timer.cancel();
		dao.close();
		System.exit(0);
	}

	/**
	 * Unlike exit, catches failures per activity so one bad finish does not stop the rest, empties
	 * activityList, and leaves the process and database running.
	 */
	public void finishActivities() {

		for (Activity activity : activityList) {
			try {
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (timerTask != null)
			timerTask.cancel();
		if (timer != null)
			timer.cancel();
		activityList.clear();
	}

	/**
	 * Blocks the calling thread for TREAD_SLEEP_TIME milliseconds; an interruption is printed and
	 * the method returns early.
	 */
	public void threadSleep() {
		try {
			Thread.sleep(TREAD_SLEEP_TIME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * LinkedList of the activities that exit and finishActivities finish; finishActivities empties
	 * it afterwards.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	Timer timer = null;
	TimerTask timerTask = null;
	Timer uploadTimer = null;
	TimerTask uploadTask = null;

	public int getMainPageFlag() {
		return mainPageFlag;
	}

	public void setMainPageFlag(int mainPageFlag) {
		MyApplication.mainPageFlag = mainPageFlag;
	}

	// BLE Variables

	private IBle mBle;
	/**
	 * Set from the connected device on gatt_connected and used on service_discovered to create or
	 * reuse mDevice.
	 */
	private String mDeviceAddress = "";
	private String mDeviceName = "";

	/**
	 * mBleRead is set by onRead and checked when the scan window ends; mBleReading blocks a second
	 * cycle while one is open. Both are written from the BLE callbacks and from background
	 * threads.
	 */
	private boolean mBleRead;
	private boolean mBleReading;

	/**
	 * READ runs the automatic scan-and-read cycle for known devices, PAIR sends discovery and
	 * pairing events to the bus for the pairing screens, and INACTIVE ignores both paths.
	 */
	public enum BleMode {
		INACTIVE, READ, PAIR;
	}

	/**
	 * Starts INACTIVE; onServiceConnected switches it to READ, and other screens switch it through
	 * setBleMode.
	 */
	private BleMode bleMode = BleMode.INACTIVE;
	
	//独立打开蓝牙，关联计步器用户
	private LMemberInfo pedometerUser = null;

	/**
	 * Device list field that no method here assigns.
	 */
	List<LDeviceInfo> devices;
	
	private ProvisionClient provisionClient;

	/**
	 * Runs on the main thread after startBleService; the LocalBinder cast works only because
	 * BleService is bound within this process.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(final ComponentName className,
				final IBinder rawBinder) {
			mService = ((BleService.LocalBinder) rawBinder).getService();
			mBle = mService.getBle();
			if (mBle != null) {
				// If the adapter is off, posts an event so a screen can ask the user to enable
				// Bluetooth; the read cycle still starts, and startBleScan then does nothing until
				// the adapter is on.
				if (!mBle.adapterEnabled()) {
					busPost(new BleEnableBluetoothAdapterEvent());
				}
			}
			// READ mode must be set before startBleRead, which does nothing in any other mode.
			setBleMode(BleMode.READ);
			startBleRead();
		}

		@Override
		public void onServiceDisconnected(final ComponentName classname) {
			// Clearing both references makes startBleRead and the scan helpers no-ops until the
			// service is bound again.
			mService = null;
			mBle = null;
		}
	};

	List<LBloodPressureInfo> bloodPressureInfos;
	List<LWeightInfo> weightInfos;

	public IBle getIBle() {
		return mBle;
	}

	/**
	 * 清除BLE
	 */
	public void disableBle() {
		// Only drops the IBle reference; the service stays bound and mService is kept.
		mBle = null;
	}

	/**
	 * Does nothing without an IBle or with the adapter off, so callers need not check either.
	 */
	public void startBleScan() {
		if (mBle != null && mBle.adapterEnabled()) {
			mBle.startScan();
		}
	}

	public void stopBleScan() {
		if (mBle != null && mBle.adapterEnabled()) {
			mBle.stopScan();
		}
	}

	public Device getBleDevice() {
		return mDevice;
	}

	/**
	 * Callbacks from the current Device; they run on whatever thread the BLE layer uses.
	 */
	private Device.DeviceListener mDeviceListener = new Device.DeviceListener() {
		@Override
		public void onParing(String address, Device.State state) {
			Log.i(TAG, "mDeviceListener : onParing");
		}

		@Override
		public void onPaired(String address, String serialNumber) {
			Log.i(TAG, "mDeviceListener : onPaired " + address);
			// Pairing success is reported only in PAIR mode; a pairing completed while in READ
			// mode posts nothing.
			if (getBleMode() == BleMode.PAIR) {
				busPost(new BlePairedEvent(address));
			}
		}

		@Override
		public void onReading(String address, Device.State state) {
			Log.i(TAG, "mDeviceListener : onReading");
		}

		@Override
		public void onRead(String address, Object data) {
			Log.i(TAG, "mDeviceListener : onRead");
			// The data's class must match mDevice's type, because the cast is chosen from mDevice
			// and not from the data object.
			if (mDevice instanceof WeightScale) {
				WeightScale.WeightScaleData d = (WeightScale.WeightScaleData) data;
				receiveWeightScaleData(mDevice, d);
			} else if (mDevice instanceof Hematomanometer) {
				Hematomanometer.HematomanometerData d = (Hematomanometer.HematomanometerData) data;
				receiveHematomanometerData(mDevice, d);
			} else if (mDevice instanceof HeightGauge) {
				HeightGauge.HeightGaugeData d = (HeightGauge.HeightGaugeData) data;
				receiveHeightData(mDevice, d);
			} else if (mDevice instanceof Pedometer) {
				Pedometer.PedometerData d = (Pedometer.PedometerData) data;
				receivePedometerData(mDevice, d);
			}
			// Marks the cycle as done so the timeout thread in startBleRead does not also restart,
			// then schedules the next cycle five seconds later through restartBleRead.
			mBleRead = true;
			mBleReading = false;
			restartBleRead();
			
			// 通知界面收到设备数据
			mBus.post(new UpdateUiEvent(NConstants.UI_TYPE_UPDATE_DATA, ""));
		}

		@Override
		public void onSerialNumberSet(String address, String serialNumber) {
			Log.d(TAG, "onSerialNumberSet " + address);
			// In READ mode for the connected device, looks up the stored device by serial number
			// and family and sets its saved password on the device as bytes; an unknown serial
			// only logs.
			if (getBleMode() == BleMode.READ
					&& address.equals(mDevice.getAddress())) {
				String familyId = sharePreUtil.getFamilyId();
				LDeviceInfo di = lDeviceInfoDao
						.findLDeviceInfoBySnAndFamily(serialNumber, familyId);
				if (di != null) {
					mDevice.setPwd(Utils.intToByteArray(di.getPassword()));
				} else {
					Log.d(TAG, "not paired device " + address);
				}
			}
		}

		@Override
		public void onPaireFailed(String address) {
			// Posted in every mode, unlike the mode-checked pairing events in mBleReceiver.
			mBus.post(new BlePaireFailedEvent(address));
		}
	};
	private Device mDevice;

	/**
	 * Receives every BleService broadcast registered in onCreate, on the main thread; extras keys
	 * DEVICE, SCAN_RECORD and ADDRESS come from the service's intents.
	 */
	private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			final Bundle extras = intent.getExtras();

			// Every broadcast goes to the current device first, so it sees connection and data
			// events before the mode-specific handling below.
			if (mDevice != null) {
				mDevice.processBroadcast(intent);
			}

			if ("com.landatia.sdk.ble.request_failed".equals(action)) {
				if (getBleMode() == BleMode.PAIR) {
					mBus.post(new BlePaireFailedEvent(extras.getString("ADDRESS")));
				}
			} else if ("com.landatia.sdk.ble.not_supported".equals(action)) {
			} else if ("com.landatia.sdk.ble.device_found".equals(action)) {
				BluetoothDevice device = (BluetoothDevice) extras.getParcelable("DEVICE");
				Log.d(TAG, "device found " + device.getAddress());
				byte[] scanRecord = extras.getByteArray("SCAN_RECORD");
				// The advertised local name carries the mode and identity; a scan record without
				// one is ignored.
				String localName = Utils.getAdvertisementDataLocalName(scanRecord);
				if (TextUtils.isEmpty(localName)) {
					return;
				}
				boolean isPairModeDevice = false;
				// A local name starting with "1" marks a device in pairing mode; in PAIR mode only
				// such devices are reported.
				if(localName.startsWith("1")){
					Log.d(TAG, "device in pair mode");
					isPairModeDevice = true;
				}
				if (getBleMode() == BleMode.PAIR && isPairModeDevice) {
					busPost(new BleFoundEvent(device));
				} else if (getBleMode() == BleMode.READ) {
					String broadcastName = Utils.getBroadcastName(device
							.getName());
					// In READ mode the broadcast name must belong to a product known to
					// DeviceFilter before the local name is checked.
					if (!DeviceFilter.hasProduct(broadcastName)) {
						Log.d(TAG, "broadcast name invalid!");
						return;
					}
					// Names shorter than 14 characters are rejected; otherwise the first
					// character, the mode flag, is dropped and the rest must match a device stored
					// for the current family.
					if (localName.length() >= 14) {
						String familyId = sharePreUtil.getFamilyId();
						if (lDeviceInfoDao.checkDeviceByFamilyIdAndName(
								familyId, localName.substring(1))) {
							// Scanning is stopped before connecting, and the connect request goes
							// straight to mBle.
							stopBleScan();
							mBle.requestConnect(device.getAddress());
						} else {
							Log.d(TAG, "localname invalid! " + localName);
						}
					} else {
						Log.d(TAG, "localname invalid! " + localName);
					}
				}
			} else if ("com.landatia.sdk.ble.no_bt_adapter".equals(action)) {
			} else if ("com.landatia.sdk.ble.status_abnormal".equals(action)) {
			} else if ("com.landatia.sdk.ble.gatt_connected".equals(action)) {
				BluetoothDevice device = (BluetoothDevice) extras
						.getParcelable("DEVICE");
				// Saves address and name for use when service_discovered arrives, which refers
				// back to these fields and not to the intent.
				mDeviceAddress = device.getAddress();
				mDeviceName = device.getName();
				if (getBleMode() == BleMode.PAIR) {
					busPost(new BleConnectedEvent());
				}
			} else if ("com.landatia.sdk.ble.gatt_disconnected".equals(action)) {
				// In PAIR mode a disconnect counts as a failed pairing; in READ mode the next
				// cycle deals with it.
				if (getBleMode() == BleMode.PAIR) {
					mBus.post(new BlePaireFailedEvent(extras
							.getString("ADDRESS")));
				}
			} else if ("com.landatia.sdk.ble.service_discovered".equals(action)) {
				Log.d(TAG, "BLE_SERVICE_DISCOVERED " + mDeviceAddress + " " + mDeviceName);
				String familyId = sharePreUtil.getFamilyId();
				// A family id of at least 8 characters is required; devicePaired later takes its
				// first 8 characters for the device name.
				if (familyId == null || familyId.length() < 8) {
					Log.d(TAG, "invalid familyId!");
					if (bleMode == BleMode.PAIR) {
						mBus.post(new BlePaireFailedEvent(mDeviceAddress));
					}
					return;
				}
				// The existing Device is kept when the address matches, so state already set on
				// it, such as a password from onSerialNumberSet, carries over; a new address
				// builds a new one.
				if (mDevice == null
						|| !mDevice.getAddress().equals(mDeviceAddress)) {
					mDevice = DeviceFactory.createDevice(mDeviceName,
							mDeviceAddress, familyId, mBle);
				}
				// createDevice can return null, for example for a name it does not handle; pairing
				// is then reported as failed.
				if (mDevice == null) {
					Log.d(TAG, "create device failed!");
					if (bleMode == BleMode.PAIR) {
						mBus.post(new BlePaireFailedEvent(mDeviceAddress));
					}
					return;
				}
				mDevice.setDeviceListener(mDeviceListener);
				// Pedometers are given the current member's sex and birthday; if the birthday does
				// not parse, today's date is used. Default current-state and week-target objects
				// are always set.
				if(mDevice instanceof Pedometer){
					LMemberInfo memberInfo = LMemberInfoDao.getInstance().findLMemInfoById(sharePreUtil.getMemberId(sharePreUtil.getFamilyId()));
					Pedometer p = (Pedometer)mDevice;
					if(memberInfo != null){
						Date birthDay = null;
						try{
							birthDay = new Date(memberInfo.getBirthday());
						}catch(Exception e){// 生日无法解析时使用当前日期
							birthDay = new Date();
						}
						Pedometer.UserMessage userMessage = p.new UserMessage(memberInfo.getSex(), birthDay);
						p.setUserMessage(userMessage);
					}
					Pedometer.UserCurrentState userCurrentState = p.new UserCurrentState();
					p.setUserCurrentState(userCurrentState);
					Pedometer.WeekTarget weekTarget = p.new WeekTarget();
					p.setWeekTarget(weekTarget);
				}

				// PAIR starts pairing and reports failure if it cannot begin; READ starts reading,
				// whose result arrives in onRead.
				if (getBleMode() == BleMode.PAIR) {
					if (!mDevice.startPairing()) {
						mBus.post(new BlePaireFailedEvent(mDevice.getAddress()));
					}
				} else if (getBleMode() == BleMode.READ) {
					mDevice.startReading();
				}
			}
		}
	};

	/**
	 * Posts through the BusProvider singleton, the same bus held in mBus.
	 */
	public void busPost(Object obj) {
		BusProvider.getInstance().post(obj);
	}

	public BleMode getBleMode() {
		return bleMode;
	}

	public void setBleMode(BleMode bleMode) {
		this.bleMode = bleMode;
	}

	/**
	 * Each cycle restarts scanning, waits five seconds on a background thread and then stops the
	 * scan. If onRead did not arrive in that window, another cycle is queued: a start at 0 s ends
	 * at 5 s and the next scan begins at about 10 s.
	 */
	public void startBleRead() {
		if (mBle != null) {
			Log.d(TAG, "startBleRead " + getBleMode() + " "
					+ (new Date()).toString());
			// The mBleReading guard keeps overlapping cycles from starting when onRead and the
			// timeout both schedule a restart.
			if (getBleMode() == BleMode.READ && !mBleReading) {
				Log.d(TAG, "startBleRead reading");
				stopBleScan();
				startBleScan();
				mBleRead = false;
				mBleReading = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000 * 5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} finally {
							stopBleScan();
						}
						if (!mBleRead) {
							Log.d(TAG, "ble read failed, restart!");
							mBleReading = false;
							restartBleRead();
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Waits five seconds on a new thread; the finally block makes sure startBleRead runs even if
	 * the sleep is interrupted.
	 */
	private void restartBleRead() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000 * 5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					startBleRead();
				}
			}
		}).start();
	}

	public LMemberInfo getPedometerUser() {
		return pedometerUser;
	}

	public void setPedometerUser(LMemberInfo pedometerUser) {
		this.pedometerUser = pedometerUser;
	}
	
	List<LHealthAdvices> updateList;

	@Subscribe
	public void onLoadNews(UpdateNewsEvent event){
		
	}
	int deleteDeviceType;

	/**
	 * The dialog is started from the Application context, so FLAG_ACTIVITY_NEW_TASK is needed.
	 */
	private void showDeviceDialog(int typeCode) {
		Intent intent = new Intent();
		intent.setClass(this, DeviceDialogActivity.class);
		intent.putExtra("typeCode", typeCode);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void showDeviceDialog(String typeCode) {
		Intent intent = new Intent();
		intent.setClass(this, DeviceDialogActivity.class);
		// int类型
		intent.putExtra("typeCode", Integer.parseInt(typeCode));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Otto delivers this on the posting thread; UI_TYPE_DEVICE_GRAB passes the event parameter to
	 * the string overload of showDeviceDialog.
	 */
	@Subscribe
	public void onUpdateUI(UpdateUiEvent event) {
		switch (event.type) {
		case NConstants.UI_TYPE_CHANGE_PSW_NAME:// 密码修改请求
			showPswChange();
			break;
		case NConstants.UI_TYPE_DEVICE_GRAB:// 当前家庭不一致
			showDeviceDialog(event.param);
			break;
		default:
			break;
		}
	}

	boolean flagAccountUpdate = false;
	boolean flagUpdateMember = false;
	boolean flagDeleteMember = false;
	boolean flagUpdateDevice = false;
	boolean flagDeleteDevice = false;
	boolean flagAddDevice = false;
	String deleteMemberId = "";

	/**
	 * Same launch as the PSW_MODIFY handler case, called directly from the bus callback.
	 */
	private void showPswChange() {
		Intent intent = new Intent();
		intent.setClass(this, ModifyPswDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Stops the upload, update and news loops together by clearing their flags and pending
	 * messages.
	 */
	public void stopUploadUpdateThreads() {
		stopUploadTimer();
		stopUpdateTimer();
		stopUpdateNews();
	}

	/**
	 * Saves a newly paired device and its user slots, and leaves both in DeviceHolder for later
	 * screens; expects sharePreUtil to hold a family id of at least 8 characters.
	 */
	public void devicePaired(Device device) {
		ProductInfo pi = DeviceFilter.getProductInfo(device
				.getBroadcastName());
		String deviceId = device.getSerialString();
		String familyId = sharePreUtil.getFamilyId();
		int productTypeId = 0;
		int maxUserQuantity = device.getMaxUser();
		LDeviceInfo lDeviceInfo = new LDeviceInfo();
		lDeviceInfo.setConnectionMethod(4);// 蓝牙
		lDeviceInfo.setDeviceId(deviceId);
		lDeviceInfo.setFamilyId(familyId);
		lDeviceInfo.setFirmwareVersion(device.getFirmwareVersion());
		lDeviceInfo.setHardwareVersion(device.getHardwareVersion());
		lDeviceInfo.setManufactureName("");
		lDeviceInfo.setMaxUserQuantity(maxUserQuantity);
		if (pi != null) {
			lDeviceInfo.setModelNum(pi.getModelNum());
		}
		// The stored name is the broadcast name without its first character followed by the first
		// 8 family-id characters in upper case; a name "1ABC" with family id "a1b2c3d4e5" gives
		// "ABCA1B2C3D4".
		lDeviceInfo.setName(device.getName().substring(1) + familyId.substring(0, 8).toUpperCase());
		lDeviceInfo.setPendingActivate(0);
		lDeviceInfo.setPendingSync(1);
		lDeviceInfo.setPassword(Utils.byteArrayToInt(device.getPwd()));
		lDeviceInfo.setSn(device.getSerialNumber());
		lDeviceInfo.setSoftwareVersion(device.getSoftwareVersion());
		lDeviceInfo.setUpateTime(System.currentTimeMillis() + "");
		lDeviceInfo.setPicture(device.getBroadcastName());
		// Weight scales get type 2 when the display name equals the fat-scale name string,
		// otherwise 1; the device record stores the code with a leading "0", so a blood pressure
		// monitor becomes "08".
		switch (device.getDeviceType()) {
		case WEIGHTSCALE:
			if (pi != null && "体重脂肪测量仪".equals(pi.getDisplayName())) {
				productTypeId = 2;
			} else {
				productTypeId = 1;
			}
			break;
		case HEMATOMANOMETER:
			productTypeId = 8;
			lDeviceInfo.setUnit("mmHg");
			break;
		case HEIGHTGAUGE:
			productTypeId = 3;
			break;
		case PEDOMETER:
			productTypeId = 4;
			break;
		default:
			break;
		}
		lDeviceInfo.setProductTypeCode("0" + productTypeId);
		LDeviceInfoDao.getInstance().add(lDeviceInfo);
		deviceHolder.setlDeviceInfo(lDeviceInfo);

		List<LDeviceUserInfo> users = new ArrayList<LDeviceUserInfo>();
		// 计步器仅绑定到当前选定的用户
		if(device.getDeviceType() == Device.DeviceType.PEDOMETER && pedometerUser != null){
			LDeviceUserInfo deviceUser = new LDeviceUserInfo();
			deviceUser.setDeviceId(deviceId);
			deviceUser.setFamilyId(pedometerUser.getFamilyId());
			deviceUser.setMemberId(pedometerUser.getMemberId());
			deviceUser.setDeviceUserId(UUIDGenerator.getUUID());
			deviceUser.setPendingSync(1);
			deviceUser.setProductTypeCode("" + productTypeId);
			deviceUser.setUpateTime(System.currentTimeMillis() + "");
			deviceUser.setClientId(1);
			users.add(deviceUser);
		}else{
			for (int i = 0; i < maxUserQuantity; i++) {
				LDeviceUserInfo deviceUser = new LDeviceUserInfo();
				deviceUser.setDeviceId(deviceId);
				deviceUser.setFamilyId(familyId);
				deviceUser.setDeviceUserId(UUIDGenerator.getUUID());
				deviceUser.setPendingSync(1);
				deviceUser.setProductTypeCode("" + productTypeId);
				deviceUser.setUpateTime(System.currentTimeMillis() + "");
				deviceUser.setClientId(i + 1);
				users.add(deviceUser);
			}
		}
		for (LDeviceUserInfo user : users) {
			lDeviceUserInfoDao.add(user);
		}
		deviceHolder.setlDeviceUserInfos(users);
	}

	public void receiveWeightScaleData(Device deviceInfo,
			WeightScale.WeightScaleData weightScaleData) {
		matchWeight(deviceInfo, weightScaleData);
	}

	public void receiveHematomanometerData(Device deviceInfo,
			Hematomanometer.HematomanometerData hematomanometerData) {
		matchBlood(deviceInfo, hematomanometerData);
	}

	/**
	 * Only readings with more steps than zero are stored, and the record goes to the first member
	 * bound to the device, if any.
	 */
	public void receivePedometerData(Device device, Pedometer.PedometerData data) {
		if (data.steps > 0) {
			String deviceId = device.getSerialString();
			String familyId = sharePreUtil.getFamilyId();
			List<String> members = lDeviceUserInfoDao
					.getBindedMemberIdByDeviceId(deviceId, familyId);
			String dateString = formatDate(Utils.getDate(data.second).getTime());

			ProductInfo pi = DeviceFilter.getProductInfo(device
					.getBroadcastName());

			LSportInfo sport = new LSportInfo();
			sport.setCalories(data.calories);
			sport.setCreateDate(dateString);
			sport.setDeviceSn(device.getSerialNumber());
			sport.setDeviceId(deviceId);
			// Distance is divided by 1000 before storing, so 2500 from the device is stored as
			// 2.5.
			sport.setDistance(data.distance / 1000.0F);
			sport.setFamilyId(sharePreUtil.getFamilyId());
			if (members.size() > 0) {
				sport.setMemberId(members.get(0));
				LMemberInfo memberInfo = lMemberInfoDao.findLMemInfoById(members
						.get(0));
				// The daily goal is the member's weekly goal divided by 7, so 70000 becomes 10000.
				sport.setDailyWalkingGoal(memberInfo.getWeeklyWalkingGoal() / 7);
			}
			sport.setPendingSync(1);
			sport.setSportId(UUIDGenerator.getUUID());
			sport.setSteps(data.steps);
			sport.setUpdateTime(System.currentTimeMillis() + "");
			sport.setDataType(1);
			sport.setExerciseTime(data.exerciseTime);
			sport.setPicture(device.getBroadcastName());
			if (pi != null) {
				sport.setProductTypeId(pi.getTypeCode());
				sport.setModelNum(pi.getModelNum());
			}

			LSportInfoDao.getInstance().add(sport);
		}
	}

	public void receiveHeightData(Device deviceInfo,
			HeightGauge.HeightGaugeData heightGaugeData) {
		matchHeight(deviceInfo, heightGaugeData);
	}

	/**
	 * Gives the reading to a member only when exactly one bound member's allowed range contains
	 * it; otherwise the record is stored with an empty member id.
	 */
	private void matchHeight(Device device,
			HeightGauge.HeightGaugeData heightGaugeData) {
		ProductInfo pi = DeviceFilter.getProductInfo(device
				.getBroadcastName());
		String dateString = formatDate(Utils.getDate(heightGaugeData.second).getTime());
		double Ht = 0;
		double heightDouble = heightGaugeData.height;
		String targetMemId = "";
		String deviceId = device.getSerialString();
		// 通过设备ID得到成员ID列表
		List<String> memIds = lDeviceUserInfoDao.getBindedMemberIdByDeviceId(
				deviceId, sharePreUtil.getFamilyId());
		int mCount = 0;
		Log.w("-match date-", "height");
		if (memIds != null && memIds.size() > 0) {
			for (String tmpMemId : memIds) {
				LMemberInfo tmpMemberInfo = lMemberInfoDao.findLMemInfoById(tmpMemId);
				if (tmpMemberInfo != null) {
					// 取上一条身高信息及其月平均值
					LHeightInfo lastHeight = lHeightInfoDao.getLastHeightInfo(tmpMemId);
					if (lastHeight != null) { // 已有过该成员的身高数据
						// Hlast is the monthly average around the member's last height record; a
						// negative result skips the member.
						double Hlast = lHeightInfoDao.getMonthAvgDataByDate(lastHeight.getCreateDate(), tmpMemId);
						if (Hlast >= 0) {
							// Members aged 18 or under keep Ht at 0; older members get the
							// difference between the median heights for the reading's date and for
							// the last record's date.
							if (tmpMemberInfo.getAge() <= 18) {
								Ht = 0;
							} else {
								// 年龄大于18后
								switch (tmpMemberInfo.getSex()) {
								case 0: // 女
									// 计算月龄
									try {
										// Above 24 months the yearly table is used, otherwise the
										// monthly one; if a date string does not parse, the member
										// is skipped with continue.
										int monthAge = LMemberInfo.getMonthsAge(new Date(dateString));
										if (monthAge > 24) {
											Ht = HeightFormula.median4F18Height(
													LMemberInfo.getAge(new Date(dateString)))
													- HeightFormula.median4F18Height(LMemberInfo
															.getAge(new Date(lastHeight.getCreateDate())));
										} else {
											Ht = HeightFormula.median4FHeight(monthAge)
													- HeightFormula.median4FHeight(LMemberInfo
															.getMonthsAge(new Date(lastHeight.getCreateDate())));
										}
									} catch (Exception e) {
										e.printStackTrace();
										continue;
									}

									break;
								case 1: // 男
									try {
										int monthAge = LMemberInfo.getMonthsAge(new Date(dateString));
										if (monthAge > 24) {
											Ht = HeightFormula.median4M18Height(
													LMemberInfo.getAge(new Date(dateString)))
													- HeightFormula.median4M18Height(LMemberInfo
															.getAge(new Date(lastHeight.getCreateDate())));
										} else {
											Ht = HeightFormula.median4MHeight(monthAge)
													- HeightFormula.median4MHeight(LMemberInfo
															.getMonthsAge(new Date(lastHeight.getCreateDate())));
										}
									} catch (Exception e) {
										e.printStackTrace();
										continue;
									}
									break;
								default:
									break;
								}
							}
							// The window is asymmetric: with Hlast 170 and Ht 0 it is 168 to 173.
							double Hmin = Hlast - Ht - 2;
							double Hmax = Hlast + Ht + 3;

							if (Hmin <= heightDouble && heightDouble <= Hmax) {
								targetMemId = tmpMemId;
								mCount++;
							}
						}
					}
				}
			}
		}
		LHeightInfo mLHeightInfo = new LHeightInfo();
		mLHeightInfo.setCreateDate(dateString);
		mLHeightInfo.setDeviceId(deviceId);
		mLHeightInfo.setDeviceSn(device.getSerialNumber());
		mLHeightInfo.setHeight(heightDouble);
		// Height arrives in centimetres, is divided by 100 to give metres, and is then converted
		// to feet.
		mLHeightInfo.setHeight_ft(UnitConverUtil.m2ft(heightDouble / 100)); // m转英尺
		mLHeightInfo.setHeightId(UUIDGenerator.getUUID());
		if (pi != null) {
			mLHeightInfo.setModelNum(pi.getModelNum());
		}
		mLHeightInfo.setPicture(device.getBroadcastName());
		mLHeightInfo.setUpdateTime(System.currentTimeMillis() + "");
		mLHeightInfo.setUserNo(0);
		// Zero or several matches store an empty member id, so ambiguous readings stay unassigned.
		if (mCount != 1) {
			mLHeightInfo.setMemberId("");
		} else {
			mLHeightInfo.setMemberId(targetMemId);
		}
		lHeightInfoDao.add(mLHeightInfo);
	}

	/**
	 * Each bound member whose matchWeight accepts the weight is collected; the first match is
	 * kept, and a second one clears the choice so the record stays unassigned.
	 */
	private void matchWeight(Device device,
			WeightScale.WeightScaleData data) {
		double weight = data.weight;
		String memberId = "";
		LMemberInfo member = null;
		String deviceId = device.getSerialString();
		// 通过设备ID得到成员ID列表
		List<String> memIds = lDeviceUserInfoDao.getBindedMemberIdByDeviceId(
				deviceId, sharePreUtil.getFamilyId());
		// 体重匹配的成员名称
		ArrayList<String> matched = new ArrayList<String>();
		if (memIds != null && memIds.size() > 0) {
			for (String tmpMemId : memIds) {
				LMemberInfo mi = lMemberInfoDao.findLMemInfoById(tmpMemId);
				if (mi != null && mi.matchWeight(weight)) {
					// 仅有一个成员匹配时才归属该成员
					if (matched.size() == 0) {
						memberId = tmpMemId;
						member = mi;
					} else {
						memberId = "";
						member = null;
					}
					matched.add(mi.getName());
				}
			}
		}
		// With matches A, B and C the message lists them as "A, B 和 C " inside the fixed text and
		// is posted as a MultiMatchEvent.
		if (matched.size() > 1) {
			StringBuilder multi = new StringBuilder();
			multi.append("由于 ");
			for (int i = 0; i < matched.size(); i++) {
				multi.append(matched.get(i));
				if (i == matched.size() - 1) {
					multi.append(" ");
				} else if (i == matched.size() - 2) {
					multi.append(" 和 ");
				} else {
					multi.append(", ");
				}
			}
			multi.append("的体重相似，导致无法自动识别，建议不要共用同一设备测量！");
			busPost(new MultiMatchEvent(multi.toString()));
		}
		String dateString = formatDate(Utils.getDate(data.second).getTime());
		ProductInfo pi = DeviceFilter.getProductInfo(device
				.getBroadcastName());
		LWeightInfo lWeightInfo = new LWeightInfo();
		lWeightInfo.setWeightId(UUIDGenerator.getUUID());
		lWeightInfo.setDataDate(dateString);
		lWeightInfo.setCreateDate(dateString);
		lWeightInfo.setDeviceId(deviceId);
		lWeightInfo.setDeviceSn(device.getSerialNumber());
		lWeightInfo.setFamilyId(sharePreUtil.getFamilyId());
		lWeightInfo.setResistance_1(data.impedance);
		// Body fat is computed only for a single matched member with a birthday and impedance
		// above 1.0; the member's height is multiplied by 100 before being passed to PbfTools.
		if (member != null && member.getBirthdayAsDate() != null
				&& data.impedance > 1.0f) {
			// 计算体脂率
			lWeightInfo.setPbf(PbfTools.computePbf(member.getSex(),
					member.getWaist(), weight, member.getHeight() * 100,
					member.getBirthdayAsDate(), data.impedance));
		} else {
			lWeightInfo.setPbf(0);
		}
		lWeightInfo.setPendingSync(1);
		lWeightInfo.setUnit("kg");
		lWeightInfo.setUpdateTime(System.currentTimeMillis() + "");
		lWeightInfo.setWeight(data.weight);
		if (pi != null) {
			lWeightInfo.setProductTypeId(pi.getTypeCode());
			lWeightInfo.setModelNum(pi.getModelNum());
		}
		lWeightInfo.setPicture(device.getBroadcastName());
		if (TextUtils.isEmpty(memberId)) {
			lWeightInfo.setMemberId("");
		} else {
			lWeightInfo.setMemberId(memberId);
			// BMI is added only for an assigned reading.
			lWeightInfo.setBmi(getBMI(memberId, data.weight));
		}
		LWeightInfoDao.getInstance().add(lWeightInfo);
		// The matched member's current weight is updated so later matchWeight calls compare
		// against it.
		if (member != null) {
			member.setWeight(weight);
			lMemberInfoDao.update(member);
		}
	}

	/**
	 * Reads the member bound to the first device user of this serial and splits the birthday at
	 * "-", so "1990-05-12" gives 1990, 5, 12; any failure, including a missing user, returns null
	 * silently.
	 */
	public byte[] onBleActivityDeviceGetUserMessage(String serialString) {

		byte[] result = null;
		try {
			List<LDeviceUserInfo> lDeviceUserInfos = lDeviceUserInfoDao
					.findLDeviceUserInfoByDeviceId(serialString.toLowerCase());
			String memberId = lDeviceUserInfos.get(0).getMemberId();
			// sportUserMember is overwritten by each of these three methods, so it holds the
			// member from the last call.
			sportUserMember = lMemberInfoDao.findLMemInfoById(memberId);

			String[] birth = sportUserMember.getBirthday().split("-");
			result = LifesenseUtility.getActivityDeviceUserMessageData(
					sportUserMember.getSex(), -1, Integer.parseInt(birth[0]),
					Integer.parseInt(birth[1]), Integer.parseInt(birth[2]), -1);

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 运动设备绑定的成员
	 */
	LMemberInfo sportUserMember;

	public byte[] onBleActivityDeviceGetCurrentState(String serialString) {

		byte[] result = null;
		try {
			List<LDeviceUserInfo> lDeviceUserInfos = lDeviceUserInfoDao
					.findLDeviceUserInfoByDeviceId(serialString.toLowerCase());
			String memberId = lDeviceUserInfos.get(0).getMemberId();
			sportUserMember = lMemberInfoDao.findLMemInfoById(memberId);

			// Unit flags are 0 for "kg" and "m" and 1 for any other unit; a failure prints the
			// trace and returns null.
			result = LifesenseUtility.getActivityDeviceCurrentStateData(
					sportUserMember.getWeightUnit().equals("kg") ? 0 : 1,
					sportUserMember.getHeightUnit().equals("m") ? 0 : 1,
					(float) sportUserMember.getWeight(),
					-1,
					(float) sportUserMember.getHeight(),
					(float) sportUserMember.getWaist(),
					sportUserMember.getAge());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public byte[] onBleActivityDeviceGetWeekTarget(String serialString) {
		byte[] result = null;
		try {
			List<LDeviceUserInfo> lDeviceUserInfos = lDeviceUserInfoDao
					.findLDeviceUserInfoByDeviceId(serialString.toLowerCase());
			String memberId = lDeviceUserInfos.get(0).getMemberId();
			sportUserMember = lMemberInfoDao.findLMemInfoById(memberId);

			// Sends the member's weekly walking goal as stored, with no per-day conversion.
			result = LifesenseUtility.getActivityDeviceWeekTargetData(
					sportUserMember.getWeeklyWalkingGoal());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A new formatter is built on each call because SimpleDateFormat instances are not thread-safe
	 * and this runs from the BLE threads; it uses the default time zone.
	 */
	public static String formatDate(long milliseconds) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(milliseconds);
		return simpleDateFormat.format(date);
	}

	/**
	 * Divides weight by height squared using the member's stored height: 70 with a height of 1.75
	 * gives 70 / 3.0625, about 22.86.
	 */
	private double getBMI(String memberId, double weight) {
		double height = LMemberInfoDao.getInstance().findLMemInfoById(memberId).getHeight();
		double bmi = weight / (height * height);
		return bmi;
	}

	/**
	 * Assigns the reading by the user number the monitor reports: the device user whose client id
	 * equals it and has a real member id gives the member; otherwise the member id stays empty.
	 */
	private void matchBlood(Device device,
			Hematomanometer.HematomanometerData hematomanometerData) {
		String targetMemId = "";
		// Lower-cased because device users are looked up by lower-case device id, as in the
		// onBleActivity methods.
		String deviceId = device.getSerialString().toLowerCase();
		// 计算
		String dateString = formatDate(Utils.getDate(hematomanometerData.second).getTime());
		final LBloodPressureInfo blood = new LBloodPressureInfo();
		blood.setClientId(hematomanometerData.userID + "");
		blood.setBloodPressureId(UUIDGenerator.getUUID());
		blood.setCreateDate(dateString);
		blood.setDeviceId(deviceId);
		blood.setDeviceSn(device.getSerialNumber());
		blood.setDiastolicPressure(hematomanometerData.DBP);
		// Stores both mmHg and kPa values, each converted from the same raw reading.
		blood.setDiastolicPressure_kpa(UnitConverUtil.mmHg2kPa(hematomanometerData.DBP));
		blood.setFamilyId(sharePreUtil.getFamilyId());
		blood.setHeartRate(hematomanometerData.pulse);
		blood.setPendingSync(1);
		blood.setSystolicPressure(hematomanometerData.SBP);
		blood.setSystolicPressure_kpa(UnitConverUtil.mmHg2kPa(hematomanometerData.SBP));
		blood.setUnit("mmHg");
		blood.setUpdateTime(System.currentTimeMillis() + "");
		ProductInfo pi = DeviceFilter.getProductInfo(device
				.getBroadcastName());
		if (pi != null) {
			blood.setProductTypeId(pi.getTypeCode());
			blood.setModelNum(pi.getModelNum());
			blood.setPicture(device.getBroadcastName());
		}

		int userID = hematomanometerData.userID;
		List<LDeviceUserInfo> userList = lDeviceUserInfoDao
				.findLDeviceUserInfoByDeviceId(deviceId);
		for (LDeviceUserInfo user : userList) {
			if (user.getClientId() == userID) {
				String memberId = user.getMemberId();
				// Empty ids and the literal string "null" count as unbound; if several users
				// match, the last one wins.
				if (memberId != null && !"".equals(memberId) && !"null".equals(memberId)) {
					targetMemId = memberId;
				}
			}
		}
		blood.setMemberId(targetMemId);
		// 添加到数据库中
		LBloodPressureInfoDao.getInstance().add(blood);
	}

}
