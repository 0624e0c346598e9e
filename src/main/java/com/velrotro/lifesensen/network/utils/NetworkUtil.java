/*
 * Keeps the local health database and the server in step. It is a single shared instance that
 * listens on the Otto bus for ResponseObjects. sync() asks the server for either a first full
 * download or an incremental update, depending on the timestamps stored in SharePreUtil. Each
 * response is handled on a new thread while holding this instance's lock. A successful incremental
 * update saves the records, posts UI events and then uploads any local records still marked
 * pending. Login-timeout responses trigger reLogin(), and a few static helpers report network
 * state and whether NetworkService is running.
 */
package com.velrotro.lifesensen.network.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.database.dao.LHealthNewsDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LHealthAdvices;
import com.velrotro.lifesense.database.vo.LHealthNews;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.UpdateNewsEvent;
import com.velrotro.lifesensen.network.event.UpdateUiEvent;
import com.velrotro.lifesensen.network.model.InitDownloadObj;
import com.velrotro.lifesensen.network.model.ResponseObject;
import com.velrotro.lifesensen.network.model.UpdateDowloadObj;
import com.velrotro.lifesensen.network.volley.VolleyRequester;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * @description 网络处理工具类
 */
public class NetworkUtil {

	/**
	 * This is the context passed to the first getInstance call; contexts given on later calls are
	 * ignored because the instance already exists.
	 */
	Context context;
	private static NetworkUtil mNetworkUtil = null;

	private VolleyRequester requester;
	LFamilyInfoDao lFamilyInfoDao;
	LMemberInfoDao lMemberInfoDao;
	LDeviceInfoDao lDeviceInfoDao;
	LBloodPressureInfoDao lBloodPressureInfoDao;
	LWeightInfoDao lWeightInfoDao;
	LSportInfoDao lSportInfoDao;
	LHeightInfoDao lHeightInfoDao;
	LHealthAdviceDao lHealthAdviceDao;
	LDeviceUserInfoDao lDeviceUserInfoDao;
	LBmiInfoDao lBmiInfoDao;

	// 是否需要更新数据
	boolean isDataUpdate = false;
	// 延时时间
	long TREAD_SLEEP_TIME = 500;
	/**
	 * Reads and writes the stored sync timestamps, news timestamp, family id and user name that
	 * decide which requests sync() sends.
	 */
	SharePreUtil sharePreUtil;

	// 判断是否需要弹出弹出框标志
	boolean showLevelFlag = false;
	// 更新用户信息标识
	boolean flagUpdateAccount = false;
	// 删除设备标识
	boolean flagDeleteDevice = false;
	// 删除设备类型
	int deleteDeviceType ;

	// 增加设备标识
	boolean flagAddDevice = false;
	// 健康建议标识
	boolean flagHealthAdvice = false;
	// 更新设备标识
	boolean flagUpdateDevice = false;

	/**
	 * Running total of the blood-pressure, weight and sport records received in successful update
	 * downloads; it is added to on each one and never reset here.
	 */
	int size = 0;
	/**
	 * Last user name read from preferences, in the constructor or in sync(); reLogin uses it to
	 * look up the mobile id.
	 */
	String userName = "";

	/**
	 * These fields hold what uploadDataProcess last found pending, so that the later
	 * REQUEST_UPLOADDATA response can clear the pendingSync marks on exactly those objects.
	 */
	List<LWeightInfo> weightInfos;
	List<LBloodPressureInfo> bloodPressureInfos;
	List<LSportInfo> sportInfos;
	List<LMemberInfo> members;
	List<LDeviceInfo> devices;
	LFamilyInfo familyInfo;

	/**
	 * Creates the instance lazily; the context argument matters only on the first call.
	 */
	public static NetworkUtil getInstance(Context context) {

		if (mNetworkUtil == null) {
			mNetworkUtil = new NetworkUtil(context);
		}
		return mNetworkUtil;
	}

	/**
	 * Gets the DAO singletons and the requester once. Registering on the bus is what routes every
	 * posted ResponseObject to onResponse for as long as the instance exists.
	 */
	private NetworkUtil(Context context) {
		this.context = context;
		sharePreUtil = new SharePreUtil(context);
		requester = VolleyRequester.getInstance(context);
		lFamilyInfoDao = LFamilyInfoDao.getInstance();
		lMemberInfoDao = LMemberInfoDao.getInstance();
		lDeviceInfoDao = LDeviceInfoDao.getInstance();
		lBloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		lWeightInfoDao = LWeightInfoDao.getInstance();
		lSportInfoDao = LSportInfoDao.getInstance();
		lHeightInfoDao = LHeightInfoDao.getInstance();
		lHealthAdviceDao = LHealthAdviceDao.getInstance();
		lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		lBmiInfoDao = LBmiInfoDao.getInstance();
		userName = sharePreUtil.getUserName();
		BusProvider.getInstance().register(this);
	}

	/**
	 * Returns true only if NetworkService appears among the first 30 services that ActivityManager
	 * reports, compared by exact class name; any other case returns false.
	 */
	public static boolean isWorked(Context mContext) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals("com.velrotro.lifesensen.network.service.NetworkService")) {
				isWork = true;
					return isWork;
			}
		}
		return isWork;
	}

	/***
	 * 同步身高,体重,血压,运动和更新基本资料
	 */
	public void sync() {
		// Reads the user name again so that per-user timestamps follow the account currently
		// stored.
		userName = sharePreUtil.getUserName();
		String weiTs = sharePreUtil.getWeightTs(userName);
		String bpTs = sharePreUtil.getBpTs(userName);
		String heightTs = sharePreUtil.getHeightTs(userName);
		String walkTs = sharePreUtil.getWalkTs(userName);
		// The single-timestamp updateData call is used only when all four per-type timestamps are
		// "-1". If any one differs, all four timestamps go to initData.
		if ("-1".equals(weiTs) && "-1".equals(bpTs) && "-1".equals(heightTs)
				&& "-1".equals(walkTs)) {
			requester.updateData(context,sharePreUtil.getTs(userName));
		} else {
			requester.initData(context, weiTs, bpTs, heightTs, walkTs, 200);
		}
		String newsTs = sharePreUtil.getNewsTs();
		// "-1" selects initNews; any other stored value is passed to updateNews as the starting
		// timestamp.
		if (newsTs.equals("-1")) {
			requester.initNews();
		} else {
			requester.updateNews(newsTs);
		}
	}

	/**
	 * Otto calls this on the thread that posted the event. The work moves to a new thread, and
	 * synchronizing on the instance runs handlers one at a time. Without the lock, two responses
	 * could change the shared flags and pending lists at the same moment.
	 */
	@Subscribe
	public void onResponse(final ResponseObject resp) {

		Thread responseThread = new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (NetworkUtil.this) {
				switch (resp.getType()) {
				case NConstants.REQUEST_INITDOWNLOAD:
					doAfterInitData(resp);
					break;
				case NConstants.REQUEST_UPDATEDOWNLOAD:

					doAfterUpdateData(resp);
					break;
				case NConstants.REQUEST_UPLOADDATA:
					// Passes the fields as they stand when this thread runs, that is, the lists
					// from the most recent uploadDataProcess call.
					doAfterUploadData(resp, familyInfo, members, devices,
							bloodPressureInfos, weightInfos, sportInfos);
					break;

				case NConstants.REQUEST_INIT_NEWS:
				case NConstants.REQUEST_UPDATE_NEWS:
					doAfterInitUpdateNews(resp);
					break;
				default:
					break;
				}
				}
			}
		});

		responseThread.start();

	}

	/**
	 * Loads every pending-sync record for the stored family id into the shared fields, replacing
	 * the previous lists. A request is sent only if something is pending. For example, with no
	 * pending family record and six empty lists, nothing is uploaded.
	 */
	private void uploadDataProcess() {

		String familyId = sharePreUtil.getFamilyId();
		familyInfo = lFamilyInfoDao.findPendingSysLFamilyInfoById(familyId);
		members = lMemberInfoDao.findPendingSysLMemberInfosByFamilyId(familyId);
		devices = lDeviceInfoDao.findPendingSysDevice(familyId);
		bloodPressureInfos = lBloodPressureInfoDao
				.findPendingSysBloods(familyId);
		weightInfos = lWeightInfoDao.findPendingSysWeights(familyId);
		sportInfos = lSportInfoDao.findPendingSYsLSportInfoByFamilyId(familyId);
		if (familyInfo != null || members.size() != 0 || devices.size() != 0
				|| bloodPressureInfos.size() != 0 || weightInfos.size() != 0
				|| sportInfos.size() != 0) {

			requester.uploadData(context, familyInfo, members, devices,
					bloodPressureInfos, weightInfos, sportInfos, null, null);
		}

	}

	/**
	 * On success, each uploaded weight, blood-pressure, member, device and sport record gets
	 * pendingSync set to 0 and is written back. Its list is then emptied.
	 */
	private void doAfterUploadData(ResponseObject responseObject,
			LFamilyInfo familyInfo, List<LMemberInfo> members,
			List<LDeviceInfo> devices,
			List<LBloodPressureInfo> bloodPressureInfos,
			List<LWeightInfo> weightInfos, List<LSportInfo> sportInfos) {
		if (responseObject.getType() == NConstants.REQUEST_UPLOADDATA) {

			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				if (weightInfos != null && weightInfos.size() > 0) {

					for (LWeightInfo weight : weightInfos) {
						weight.setPendingSync(0);
						LWeightInfoDao.getInstance().update(weight);
					}

					// Clearing empties the same list object the field refers to, so the field no
					// longer holds the uploaded records.
					weightInfos.clear();
				}

				if (bloodPressureInfos != null && bloodPressureInfos.size() > 0) {
					for (LBloodPressureInfo blood : bloodPressureInfos) {
						blood.setPendingSync(0);
						LBloodPressureInfoDao.getInstance().update(blood);
					}

					bloodPressureInfos.clear();
				}

				if (members != null && members.size() > 0) {
					for (LMemberInfo member : members) {
						member.setPendingSync(0);
						LMemberInfoDao.getInstance().update(member);
					}
					members.clear();
				}

				if (devices != null && devices.size() > 0) {
					for (LDeviceInfo device : devices) {

						device.setPendingSync(0);
						LDeviceInfoDao.getInstance().update(device);
					}

					devices.clear();
				}
				if (sportInfos != null && sportInfos.size() > 0) {
					for (LSportInfo sport : sportInfos) {

						sport.setPendingSync(0);
						LSportInfoDao.getInstance().update(sport);
					}

					sportInfos.clear();
				}
				break;
			// On a login timeout nothing is marked as synced, so the records are still found
			// pending by the next uploadDataProcess.
			case NConstants.RESPONSE_NOTLOGIN_OT:
				reLogin();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Only a non-null payload is saved, advances the stored timestamp, produces events and leads
	 * to an upload. Response codes other than success and timeout are ignored.
	 */
	private void doAfterUpdateData(ResponseObject responseObject) {
		if (responseObject.getType() == NConstants.REQUEST_UPDATEDOWNLOAD) {
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				isDataUpdate = false;
				String userName = sharePreUtil.getUserName();
				String curTs = responseObject.getArg1();
				if (!curTs.equals(sharePreUtil.getTs(userName))) {
				}

				UpdateDowloadObj updateObj = (UpdateDowloadObj) responseObject
						.getObj();
				if (updateObj != null) {

					// The timestamp is stored after the payload is saved, so the next updateData
					// starts from this response's time.
					updateObj.save();
					sharePreUtil.putTs(userName, curTs);// 设置同步时间

					List<LBloodPressureInfo> bloods = updateObj
							.getlBloodPressureInfos();
					size += bloods == null ? 0 : bloods.size();
					if (bloods != null && bloods.size() > 0) {
						isDataUpdate = true;
					}
					List<LHeightInfo> heights = updateObj.getlHeightInfos();
					if (heights != null && heights.size() > 0) {
						isDataUpdate = true;
					}

					List<LBmiInfo> bmis = updateObj.getlBmiInfos();
					if (bmis != null && bmis.size() > 0) {
						isDataUpdate = true;
					}

					List<LHealthAdvices> adcives = updateObj
							.getlHealthAdvices();
					// Collects only advices that were not already in the local table and whose
					// deleted value is 0. The showLevel 2 check below still applies to every
					// advice in the response.
					ArrayList<LHealthAdvices> updateList = new ArrayList<LHealthAdvices>();
					if (adcives != null && adcives.size() > 0) {
						flagHealthAdvice = true;
						for (LHealthAdvices advice : adcives) {
							if (lHealthAdviceDao.findHealthAdviceById(advice
									.getId()) == null) {
								lHealthAdviceDao.add(advice);
								if(advice.getDeleted()==0){
									updateList.add(advice);
								}
								
							}

							if (advice.getShowLevel() == 2) {
								showLevelFlag = true;
							}

						}

					}

					List<LWeightInfo> weights = updateObj.getlWeightInfos();
					size += weights == null ? 0 : weights.size();
					if (weights != null && weights.size() > 0) {
						isDataUpdate = true;
					}
					List<LSportInfo> sports = updateObj.getlSportInfos();
					size += sports == null ? 0 : sports.size();
					if (sports != null && sports.size() > 0) {
						isDataUpdate = true;
					}

					// isDataUpdate is false after this block on every path. So the check before
					// uploadDataProcess is always true, and an upload attempt follows every
					// successful update that carried a payload.
					if (isDataUpdate) {
						isDataUpdate = false;
						BusProvider.getInstance().post(
								new UpdateUiEvent(NConstants.UI_TYPE_UPDATE_DATA, ""));
					}

					if (flagHealthAdvice) {

						// The holder gets the new advices and whether any advice in the response
						// had showLevel 2. Both flags are then reset so the next response starts
						// clean.
						HealthAdviceHolder.getInstance().setAdvices(updateList, showLevelFlag);
						BusProvider.getInstance().post(
								new UpdateUiEvent(NConstants.UI_TYPE__SHOW_ADVICE,
										""));
						showLevelFlag = false;
						flagHealthAdvice = false;
					}

					// 如果有修改用户，发送消息
					List<LMemberInfo> members = updateObj.getlMemberInfos();
					if (members != null && members.size() > 0) {
						BusProvider.getInstance()
								.post(new UpdateUiEvent(
										NConstants.UI_TYPE__UPDATE_MEMBER, ""));
					}

					// Each of these one-shot flags posts its event once and is then cleared, so
					// one set flag yields one event.
					if (flagDeleteDevice) {
						BusProvider.getInstance()
								.post(new UpdateUiEvent(
										NConstants.UI_TYPE__DELETE_DEVICE, ""));

						flagDeleteDevice = false;
					}
					List<LDeviceInfo> devices = updateObj.getlDeviceInfos();
					if (devices != null && devices.size() > 0) {
						BusProvider.getInstance()
								.post(new UpdateUiEvent(
										NConstants.UI_TYPE__UPDATE_DEVICE, ""));
					}

					if (flagAddDevice) {
						BusProvider.getInstance()
								.post(new UpdateUiEvent(
										NConstants.UI_TYPE__ADD_DEVICE, ""));

						flagAddDevice = false;
					}

					// A family record in the payload is reported as an account update.
					if (updateObj.getlFamilyInfo() != null) {
						BusProvider.getInstance()
								.post(new UpdateUiEvent(
										NConstants.UI_TYPE__UPDATE_ACCOUNT, ""));

					}

					if (!isDataUpdate) {
						uploadDataProcess();
					}

				}

				break;
			case NConstants.RESPONSE_NOTLOGIN_OT:
				reLogin();
				break;
			}
		}

	}

	/**
	 * On success it stores the news list, saves the returned timestamp for the next updateNews
	 * call and posts UpdateNewsEvent. The payload must be an ArrayList because of the cast.
	 */
	private void doAfterInitUpdateNews(ResponseObject responseObject) {

		if (responseObject.getType() == NConstants.REQUEST_INIT_NEWS
				|| responseObject.getType() == NConstants.REQUEST_UPDATE_NEWS) {
			switch (responseObject.getResponseCode()) {
			case NConstants.RESPONSE_SUCCESS:
				@SuppressWarnings("unchecked")
				List<LHealthNews> news = (List<LHealthNews>) responseObject
						.getObj();
				String ts = responseObject.getArg1();
				LHealthNewsDao.getInstance().addNewsList((ArrayList<LHealthNews>) news);
				sharePreUtil.putNewsTs(ts);
				BusProvider.getInstance().post(new UpdateNewsEvent());
				break;
			case NConstants.RESPONSE_NOTLOGIN_OT:
				reLogin();
				break;
			}

		}
	}

	/**
	 * Logs in again with the credentials of the locally stored family record. If there is no such
	 * record, nothing is sent.
	 */
	public void reLogin() {
		String familyId = sharePreUtil.getFamilyId();
		LFamilyInfo fi = lFamilyInfoDao.findLLFamilyInfoById(familyId);
		if(fi!=null)
			requester.login(fi.getUsername(), fi.getPassword(), sharePreUtil.getMobildId(userName));
	}

	/**
	 * Every response code except the login timeout is treated as carrying an InitDownloadObj. It
	 * is saved, and then the response goes to Util.updateSyncTS.
	 */
	private void doAfterInitData(ResponseObject responseObject) {

		if(responseObject.getResponseCode()==NConstants.RESPONSE_NOTLOGIN_OT){
			reLogin();
			return;
		}
		
		InitDownloadObj initObj = (InitDownloadObj) responseObject.getObj();
		initObj.save();// 保存初始化数据

		Util.updateSyncTS(context, responseObject);

	}

	/**
	 * Blocks the calling thread for TREAD_SLEEP_TIME (500 ms); an interruption is printed and
	 * swallowed.
	 */
	public void threadSleep() {

		try {
			Thread.sleep(TREAD_SLEEP_TIME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 检测手机是否通过移动网络接入
	 */
	public static boolean mobileIsAvailable(Context con) {
		// Reports true only when the mobile network state reads "connected", compared
		// case-insensitively. Any exception, such as a null NetworkInfo on a device with no mobile
		// radio, leaves it false.
		boolean isMobile = false;
		ConnectivityManager conmag = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile;
		try {
			mobile = conmag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (mobile.toString().equalsIgnoreCase("connected")) {
				isMobile = true;
			}
		} catch (Exception e) {

		}
		return isMobile;
	}

	/****
	 * 检测是否能用wifi接入网络
	 */
	public static boolean wifikIsAvailable(Context con) {
		// isWifi is true but is returned only when Wi-Fi reads "connected"; every other path,
		// including an exception, returns false.
		boolean isWifi = true;
		ConnectivityManager wifiC = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo.State wifi = wifiC.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifi.toString().equalsIgnoreCase("connected")) {
				return isWifi;
			}
		} catch (Exception e) {

		}
		return false;
	}

	
	/***
	 * 检测是否能连接网络
	 */
	public static boolean checkNetwork(Context ctx) {
		// Both checks always run; the result is true if either mobile or Wi-Fi reports connected.
		boolean isMobileAvaliable = mobileIsAvailable(ctx);
		boolean isWifiAvaliable = wifikIsAvailable(ctx);
		if (isMobileAvaliable || isWifiAvaliable)
			return true;
		else
			return false;
	}

}
