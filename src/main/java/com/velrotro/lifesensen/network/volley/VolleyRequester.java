/*
 * Builds and sends every server call through one shared Volley queue. Each public API method makes
 * a RequestObject from a URL (BaseUrlContents), an optional JSON body (DataSource) and an
 * NConstants type code, then hands it to volleyGet or volleyPost. A successful response is turned
 * by ResponseObjFactory into an event for that type and posted on the bus. A failure is logged and
 * posts ErrorResponseEvent(type). mRequestFlags keeps one in-flight flag per type, so a second
 * request of the same type is dropped until the first one answers; cancleAll clears the flags.
 * getInstance must run before any other call, because it sets up the static fields.
 */
package com.velrotro.lifesensen.network.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesensen.network.constant.NConstants;
import com.velrotro.lifesensen.network.event.ErrorResponseEvent;
import com.velrotro.lifesensen.network.model.RequestObject;
import com.velrotro.lifesensen.network.utils.BaseUrlContents;
import com.velrotro.lifesensen.network.utils.DataSource;
import com.velrotro.lifesensen.network.utils.NLog;
import com.velrotro.lifesensen.network.utils.QueueFactory;
import com.velrotro.lifesensen.network.utils.ResponseObjFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求发送类
 *
 */
public class VolleyRequester {
	public static final String TAG = "volley";
	/**
	 * Shared factory that maps a type code and a response string to the event object posted on the
	 * bus.
	 */
	private static ResponseObjFactory responseFactory = null;
	private static VolleyRequester mRequester = null;
	/**
	 * The context from the first getInstance call.
	 */
	Context ctx;
	private RequestQueue queue;
	/**
	 * Type code mapped to whether a request of that type is waiting for a response. Callbacks
	 * reset the entry to false.
	 */
	private static Map<Integer, Boolean> mRequestFlags ;

	/**
	 * Only the first call creates the instance and stores its ctx, queue and factory; later calls
	 * ignore their ctx argument.
	 */
	public static VolleyRequester getInstance(Context ctx) {
		if(mRequester == null){
			mRequester = new VolleyRequester();
			mRequester.ctx = ctx;
			mRequester.queue = QueueFactory.getInstance(ctx).getQueue();
			responseFactory = ResponseObjFactory.getInstance(ctx);
			mRequestFlags = new HashMap<Integer, Boolean>();
		}
		return mRequester;
	}

	private VolleyRequester() {
		// Registers on the bus when the instance is created.
		BusProvider.getInstance().register(this);
	}
	/* =====================EA项目接口 Start=========================*/
	/**
	 * 获取最新的Android版本
	 */
	public void getLatestAndroidVersion() {
		// GET endpoints pass an empty body; volleyGet never reads it.
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_ANDROID_VERSION),"",
				NConstants.REQUEST_LATEST_VER);
		volleyGet(object);
	}

	/*==============================用户相关接口============================*/
	/**
	 * 注册账户
	 * @param ctx
	 * @param family
	 * @param member
	 */
	public void signUpFamily(Context ctx,LFamilyInfo family,LMemberInfo member) {
		// The JSON body comes from DataSource. volleyPost sends only if that body parses as a JSON
		// object.
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_SIGN_UP),
				DataSource.buildSignUp(ctx, family, member),
				NConstants.REQUEST_REGISTERFAMILYACCOUNT);
		volleyPost(object);
	}

	/**
	 * 检查账户是否已存在
	 * @param uname 用户名或邮箱地址
	 */
	public void checkUserNameExisted(String uname) {
		// The fixed "Lifesense" value goes into the URL as an extra argument after the user name.
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_USER_NAME_EXIST,
						uname,"Lifesense"),
				"",
				NConstants.REQUEST_EXISTUSERNAME);
		volleyGet(object);
	}

	/**
	 * 更新家庭帐户信息
	 *
	 * @param
	 */
	public void updateAccount(LFamilyInfo family) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_UPDATE_ACCOUNT),
				DataSource.buildUpdateAccount(family),
				NConstants.REQUEST_UPDATEFAMILYACCOUNT);
		volleyPost(object);
	}
	/**
	 * 登录
	 *
	 * @param uname
	 * @param pwd
	 * @param mobileId
	 */
	public void login(String uname, String pwd, String mobileId) {
		// Credentials go into the URL query. volleyGet strips the query before logging.
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_LOGIN,
						uname, pwd, mobileId,"Lifesense"), "",
				NConstants.REQUEST_LOGIN);
		volleyGet(object);
	}

	/**
	 * 忘记密码
	 * @param uname 用户名或邮箱地址
	 */
	public void forgetPassword(String uname) {
		RequestObject object = new RequestObject(
				BaseUrlContents
						.getUrl(BaseUrlContents.URL_FORGET_PASSWARD,uname,"Lifesense"),
				"", NConstants.REQUEST_FORGETPASSWORD);
		volleyGet(object);
	}

	/**
	 * 注销登录
	 */
	public void logout() {
		RequestObject requestObject = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_LOGOUT), "",
				NConstants.REQUEST_LOGOUT);
		volleyGet(requestObject);
	}

	/*==============================成员相关接口============================*/
	/**
	 * 新建或更新家庭成员信息
	 * @param ctx
	 * @param member
	 * @param isFirst
	 */
	public void saveMember(Context ctx,LMemberInfo member,boolean isFirst) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_SAVE_MEMBER),
				DataSource.buildSaveMember(ctx,member,isFirst),
				NConstants.REQUEST_SAVEMEMBER);
		volleyPost(object);
	}

	/**
	 * 删除成员信息
	 * @param
	 */
	public void deleteMember(String memberId) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_DELETE_MEMBER, memberId),
				"", NConstants.REQUEST_DELETEMEMBER);
		volleyGet(object);
	}

	/*==============================健康资讯相关接口============================*/
	/**
	 * 初始下载
	 */
	public void initNews() {
		RequestObject obj = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_INIT_NEWS, ""),
				"", NConstants.REQUEST_INIT_NEWS);
		volleyGet(obj);
	}

	/**
	 * 更新下载
	 * @param
	 */
	public void updateNews(String ts) {
		RequestObject obj = new RequestObject(
				BaseUrlContents.getUrl(
						BaseUrlContents.URL_UPDATE_NEWS, ts), "",
				NConstants.REQUEST_UPDATE_NEWS);
		volleyGet(obj);
	}

	/*==============================数据相关接口============================*/

	/**
	 * 初始化下载数据
	 * @param
	 */
	public void initData(final Context ctx,String weightDateTs,String pressDateTs,String heightDateTs, String walkingTs, int count) {
		// count is turned into a string so it can be placed in the URL with the timestamps.
		RequestObject obj = new RequestObject(
				BaseUrlContents.getUrl(
						BaseUrlContents.URL_INIT_DATA_DOWNDOAD,
						weightDateTs, pressDateTs,heightDateTs, walkingTs, count +""), "",
				NConstants.REQUEST_INITDOWNLOAD);
		// HIGH priority lets this request run ahead of NORMAL ones already waiting in the queue.
		obj.setPriority(Request.Priority.HIGH);
		volleyGet(obj);
	}

	/**
	 * 下载更新
	 * @param
	 * @param
	 */
	public void updateData(Context ctx, String ts) {
		RequestObject obj = new RequestObject(BaseUrlContents.getUrl(
				BaseUrlContents.URL_UPDATE_DATA_DOWNDOAD, ts), "",
				NConstants.REQUEST_UPDATEDOWNLOAD);
		volleyGet(obj);
	}

	/**
	 * 上传数据
	 * @param
	 */
	public void uploadData(Context ctx, LFamilyInfo family,
						   List<LMemberInfo> members, List<LDeviceInfo> devices,
						   List<LBloodPressureInfo> pressures, List<LWeightInfo> weightDatas, List<LSportInfo> sportDatas
			, List<LHeightInfo> heightDatas,List<LBmiInfo> bmiDatas) {
		// The body is built from the family, member, device and measurement lists.
		RequestObject obj = new RequestObject(BaseUrlContents.getUrl(BaseUrlContents.URL_UPLOAD_DATA),
				DataSource.buildUploadData(ctx, family, members, devices, pressures,
						weightDatas, sportDatas, heightDatas), NConstants.REQUEST_UPLOADDATA);
		volleyPost(obj);
	}

	/*==============================设备相关接口============================*/
	/**
	 * 获取设备信息
	 * @param
	 */
	public void getDevice(String sbSn) {
		RequestObject obj = new RequestObject(BaseUrlContents
				.getUrl(BaseUrlContents.URL_GET_DEVICE_INFO,sbSn), "",
				NConstants.REQUEST_GETDEVICEINFO);
		volleyGet(obj);
	}

	/**
	 * 新建或更新设备相关信息
	 * @param
	 * @param
	 */
	public void saveDevice(LDeviceInfo dev,String familyId) {
		RequestObject obj = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.getUrl(BaseUrlContents.URL_SAVE_DEVICE)),
				DataSource.buildSaveDevice(dev,familyId), NConstants.REQUEST_SAVEDEVICEINFO);
		volleyPost(obj);
	}

	/**
	 * 删除设备信息
	 *
	 * @param
	 */
	public void deleteDevice(String deviceSn) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_DELETE_DEVICE,
						deviceSn), "", NConstants.REQUEST_DELETEDEVICE);
		// Queued as HIGH priority, like the initial data download.
		object.setPriority(Request.Priority.HIGH);
		volleyGet(object);
	}

	/**
	 * 检查设备配对状态
	 *
	 * @param
	 */
	public void checkDevicePairingStatus(String sbSn) {
		RequestObject obj = new RequestObject(
				BaseUrlContents.getUrl(
						BaseUrlContents.URL_CHECK_DEVICE_PAIRED_STATUS,sbSn), "",
				NConstants.REQUEST_CHECKDEVICEPAIR);
		volleyGet(obj);
	}

	/*==============================血压相关接口============================*/
	/**
	 * 添加或更新血压数据
	 * @param
	 */
	public void saveBloodPressure(LBloodPressureInfo bood) {
		RequestObject obj = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_SAVE_BLOODPRESSURE_DATA),
				DataSource.buildSaveBlood(bood),
				NConstants.REQUEST_SAVEBLOODPRESSURE);
		volleyPost(obj);
	}

	/**
	 * 删除血压数据
	 * @param
	 */
	public void deleteBloodPressureData(String id) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_DELETE_BLOODPRESSURE_DATA, id),
				"", NConstants.REQUEST_DELETEBLOODPRESSUREDATA);
		volleyGet(object);
	}
	/*==============================体重相关接口============================*/
	/**
	 * 添加或更新体重数据
	 * @param
	 */
	public void saveWeightData(LWeightInfo weightInfo) {
		RequestObject obj = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_SAVE_WEIGHTDATA_DATA),
				DataSource.buildSaveWeight(weightInfo),
				NConstants.REQUEST_SAVEWEIGHTDATA);
		volleyPost(obj);
	}

	/**
	 * 删除体重数据
	 * @param
	 */
	public void deleteWeightData(String weightId) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_DELETE_WEIGHTDATA_DATA, weightId),
				"", NConstants.REQUEST_DELETEWEIGHTDATA);
		volleyGet(object);
	}

	/*====================运动（步行）相关接口==============================*/
	/**
	 * 添加或更新运动（步行）数据
	 * @param
	 */
	public void saveWalkingData(LSportInfo sportInfo) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_SAVE_WALKING_DATA),
				DataSource.buildSaveWalking(sportInfo),
				NConstants.REQUEST_SAVEWALKINGDATA);
		volleyPost(object);
	}

	/**
	 * 删除运动（步行）数据
	 * @param
	 */
	public void deleteWalkingData(String walkingId) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(
						BaseUrlContents.URL_DELETE_WALKING_DATA, walkingId),
				"", NConstants.REQUEST_DELETEWALKINGDATA);
		volleyGet(object);
	}

	public void saveHeightData(LHeightInfo height) {
		RequestObject obj = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_SAVE_HEIGHT_DATA),
				DataSource.buildSaveHeight(height),
				NConstants.REQUEST_SAVEHEIGHTDATA);
		volleyPost(obj);
	}
	/**
	 * 删除身高数据
	 * @param
	 */
	public void deleteHeightData(String heightId) {
		RequestObject object = new RequestObject(
				BaseUrlContents.getUrl(BaseUrlContents.URL_DELETE_HEIGHT_DATA, heightId),
				"", NConstants.REQUEST_DELETEHEIGHTDATA);
		volleyGet(object);
	}

	/*=====================Http基础请求相关实现类=========================*/



	/**
	 * 发送GET请求，参考volleyPost
	 */
	public void volleyGet(RequestObject reqObj) {
		final int type = reqObj.type;
		// Adds unseen types as false, so the check below never unboxes a null.
		if (!mRequestFlags.containsKey(type))
			mRequestFlags.put(type, false);
		// If a request of this type is already in flight, the call does nothing and raises no
		// error.
		if (mRequestFlags.get(type) == false) {
			// 去掉查询参数，避免在日志中输出密码
			String logUrl = reqObj.url;
			// Cuts at the first '?', so "host/login?u=a&p=b" is logged as "host/login".
			if (logUrl != null && logUrl.indexOf('?') >= 0)
				logUrl = logUrl.substring(0, logUrl.indexOf('?'));
			NLog.w(TAG, "get type: " + type + " " + logUrl);
			JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
					reqObj.url, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					NLog.w(TAG, "get onResponse type: " + type);
					// The event is posted before the flag is reset, so a subscriber that sends the
					// same type again from its handler is still blocked.
					BusProvider.getInstance().post(
							responseFactory.getResponseObject(type,
									response.toString()));
					mRequestFlags.put(type, false);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					onError(type,error);
					// Subscribers tell failures apart by the type code carried in
					// ErrorResponseEvent.
					BusProvider.getInstance().post(new ErrorResponseEvent(type));
					mRequestFlags.put(type, false);
				}
			});
			// Copies the priority from the RequestObject; without it the request would report a
			// null priority.
			request.setPriority(reqObj.getPriority());
			queue.add(request);
			// Set only after queueing; it stays true until one of the two callbacks runs or
			// cancleAll clears it.
			mRequestFlags.put(type, true);
		}
	}

	/**
	 * 发送POST请求，以type为关键字通过BusProvider发送包含服务器返回数据的事件；
	 * 同一type的请求返回前不会重复发送
	 */
	public void volleyPost(RequestObject reqObj) {
		final int type = reqObj.type;
		if (!mRequestFlags.containsKey(type))
			mRequestFlags.put(type, false);
		if (mRequestFlags.get(type) == false) {
			JSONObject jObj = null;
			try {
				// When data is null or not valid JSON, jObj stays null and the request is skipped
				// further down.
				if (reqObj.data != null)
					jObj = new JSONObject(reqObj.data);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// No request is sent and the flag stays false, so a later call with a valid body can
			// go ahead.
			if (jObj != null) {
				NLog.w(TAG, "post type: " + type + " " + reqObj.url);
				// Logs only the body length, not the body itself.
				Log.d(TAG, "post body length: " + reqObj.data.length());
				// The parsed object is passed back in and turned into a string again as the
				// request body.
				JsonUTF8Request request = new JsonUTF8Request(Request.Method.POST, reqObj.url, jObj,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								NLog.w(TAG, "post onResponse type: " + type);
								BusProvider.getInstance().post(
										responseFactory.getResponseObject(type,
												response.toString()));
								// The flag is reset after the event is posted, as in volleyGet.
								mRequestFlags.put(type, false);
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onError(type,error);
						BusProvider.getInstance().post(
								new ErrorResponseEvent(type));
						mRequestFlags.put(type, false);
					}
				});
				request.setPriority(reqObj.getPriority());
				queue.add(request);
				mRequestFlags.put(type, true);
			}
		}
	}

	public void cancleAll() {
		// 取消全部请求；被取消的请求不会回调，需重置发送标记
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Returning true matches every queued and running request.
				return true;
			}
		});
		// Removing every entry lets the next call of any type add it again as false.
		mRequestFlags.clear();
	}


	/**
	 * Prints the stack trace and logs any raw error body the server sent.
	 */
	private void onError(int type,VolleyError error){
		error.printStackTrace();
		// Stays empty when there is no HTTP response, for example on a timeout or a lost
		// connection.
		String raw = "";
		if ((error.networkResponse != null)
				&& (error.networkResponse.data != null))
			raw = new String(error.networkResponse.data);
		NLog.w(TAG, "onErrorResponse type: " + type + " " + raw);
	}

}
