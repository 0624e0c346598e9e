/*
 * Holds the constants shared by the network layer: request numbers, HTTP and app-defined response
 * codes, JSON field names, two boolean flags, UI kind numbers and request tag strings. The class
 * has no methods, and the static fields carry no state beyond these fixed values. Every static
 * final field here is a compile-time constant, so javac copies its value into each class that
 * reads it. After changing one, rebuild every class that uses it, or that class keeps the old
 * value.
 */
package com.velrotro.lifesensen.network.constant;

public class NConstants {
	
	//-----------------------------网络请求编号--------------------------------
    public static final int REQUEST_EXISTUSERNAME = 0;					//查询用户名
    public static final int REQUEST_REGISTERFAMILYACCOUNT = 1;			//注册家庭帐号
    public static final int REQUEST_GETFAMILYACCOUNT = 2;				//获取家庭帐号信息
    public static final int REQUEST_UPDATEFAMILYACCOUNT = 3;			//更新家庭帐号信息
    public static final int REQUEST_LOGIN = 4;							//登入
    public static final int REQUEST_SYNCMEMBERINFOTOMOBILE = 5;			//从服务器同步成员信息到移动终端
    public static final int REQUEST_GETALLMEMBERS = 6;					//从服务器获取所有家庭成员
    public static final int REQUEST_SYNCMEMBERINFOTOSERVER = 7;			//同步成员信息到服务器
    public static final int REQUEST_FORGETPASSWORD = 8;					//忘记密码
    public static final int REQUEST_LOGOUT = 9;							//注销
    public static final int REQUEST_SAVEMEMBER = 10;					//保存成员
    public static final int REQUEST_DELETEMEMBER = 11;					//删除成员
    public static final int REQUEST_GETDEVICEINFO = 12;					//获取设备信息
    public static final int REQUEST_SAVEDEVICEINFO = 13;				//保存设备信息
    public static final int REQUEST_DELETEDEVICE = 14;					//删除设备
    public static final int REQUEST_GETDEVICEACTIVATEDSTATUS = 15;		//获取设备激活状态
    public static final int REQUEST_SYNCDEVICEINFOTOSERVER = 16;		//同步设备信息到服务器
    public static final int REQUEST_SYNCDEVICEINFOTOMOBILE = 17;		//同步设备信息到移动终端
    public static final int REQUEST_GETALLDEVICE = 18;					//从服务器获取所有设备
    public static final int REQUEST_SYNCBLOODPRESSUREDATATOMOBILE = 19;	//同步血压信息到移动终端
    public static final int REQUEST_SAVEBLOODPRESSURE = 20;				//保存血压信息
    public static final int REQUEST_SYNCBLOODPRESSUREDATATOSERVER = 21;	//同步血压信息到服务器
    public static final int REQUEST_DELETEBLOODPRESSUREDATA = 22;		//删除血压数据
    public static final int REQUEST_SYNCWEIGHTDATATOMOBILE = 23;		//同步体重信息到移动终端
    public static final int REQUEST_SAVEWEIGHTDATA = 24;				//保存体重信息
    public static final int REQUEST_SYNCWEIGHTDATATOSERVER = 25;		//同步体重信息到服务器
    public static final int REQUEST_DELETEWEIGHTDATA = 26;				//删除体重数据
    public static final int REQUEST_INITDOWNLOAD = 27;					//获取下载信息
    public static final int REQUEST_UPDATEDOWNLOAD = 28;				//获取升级信息
    public static final int REQUEST_UPLOADDATA = 29; 					//上传数据
    
    public static final int REQUEST_CHECKDEVICEPAIR = 30; 				//校验设备匹配信息
    public static final int REQUEST_SAVEWALKINGDATA = 31; 				//保存步行数据
    public static final int REQUEST_DELETEWALKINGDATA = 32; 			//删除步行数据
    public static final int REQUEST_LATEST_VER = 33; 					//最新版本
    public static final int REQUEST_INIT_NEWS = 34;						//获取新闻列表
    public static final int REQUEST_UPDATE_NEWS = 35;					//更新新闻列表
    public static final int REQUEST_DELETEHEIGHTDATA = 36; 				//删除身高数据
    public static final int REQUEST_SAVEHEIGHTDATA = 37;				//保存身高数据
    
    
    /**
     * Sits far outside the 0 to 37 request run, so it never equals any of the request numbers
     * above.
     */
    public static final int REQUEST_IO_ERROR = 999;
    
    //-----------------------------自定义Http应答编码--------------------------------
    public static final int RESPONSE_ERROR_PARAM = 420;       	//请求参数LSError
    public static final int RESPONSE_NAME_USED = 421;     		//帐号或昵称已存在
    public static final int RESPONSE_FAMILY_MEMBER_USED = 422; 	//已经绑定家庭成员，不能够再创建帐号
    public static final int RESPONSE_ERROR_PRIMARYKEY = 423; 	//已经存在的记录，服务端中定义的主键
    public static final int RESPONSE_ACCOUNT_NOTFOUND = 424; 	//不存在的帐号
    public static final int RESPONSE_MEMBER_NOTFOUND = 425; 	//不存在的家庭成员
    public static final int RESPONSE_SN_NOTFOUND = 426;			//不存在的设备序列号
    public static final int RESPONSE_MEMBER_DELETED = 427;		//已经删除的家庭成员
    public static final int RESPONSE_ILLEGAL = 428;				//非法
    
    
    //-----------------------------http应答编码--------------------------------
    
    public static final int RESPONSE_SUCCESS = 200; 	//成功请求
    public static final int RESPONSE_ERROR = 402; 		//操作请求LSError
    public static final int RESPONSE_NOTLOGIN_OT = 401;	//没有登入或者请求超时
    
    public static final int RESPONSE_ERROR_SERVER = 500;//服务器内部错误

    //-----------------------------JSON标识--------------------------------
    public final static String KEY_RESPONSE_CODE = "responseCode";
    public final static String KEY_RESPONSE_MESSAGE = "responseMessage";
    public final static String KEY_TS = "ts";
    public final static String KEY_ANDROID_VER = "androidVersion";
    
    public final static String KEY_ACCOUNT = "account";
    public final static String KEY_EMAIL = "email";
    
    public final static String KEY_MEMBER = "member";
    public final static String KEY_MEMBERS = "members";
    
    public final static String KEY_WEIGHT_DATAS= "weightDatas";
    
    /**
     * The per-kind timestamp keys (weight_ts, bp_ts, walking_ts, height_ts) use snake_case, while
     * the list keys use camelCase. Keep each spelling as it stands.
     */
    public final static String KEY_WEIGHT_TS= "weight_ts";
    
    public final static String KEY_DEVICE = "device";
    public final static String KEY_DEVICES = "devices";
    public final static String KEY_DEVICE_USERS = "deviceUsers";
    
    public final static String KEY_CARD_ID = "cardId";
    
    public final static String KEY_BLOOD_PRESSURE_DATAS = "bloodPressureDatas";
    
    public final static String KEY_BP_TS= "bp_ts";
    
    public final static String KEY_PAIRING = "pairing";

    public final static String KEY_WALKING_DATAS= "walkingDatas";
    public final static String KEY_WALKING_TS= "walking_ts";
    
    /**
     * Constant names and values do not always line up here: KEY_HEALTH_ADVICE holds the plural
     * healthAdvices and KEY_NEWS holds healthNews.
     */
    public final static String KEY_HEALTH_ADVICE = "healthAdvices";
    public final static String KEY_NEWS = "healthNews";
    public final static String KEY_BMI_DATAS = "bmiDatas";
    public final static String KEY_HEIGHT_DATAS = "heightDatas";
    public final static String KEY_HEIGHT_TS = "height_ts";
    
    public final static String KEY_FAMILY_ACCOUNT = "familyAccount";
    public final static String request_tag = "REQUEST_TAG";

    /**
     * Compile-time boolean constants, so javac may drop any if block that tests them. Flipping one
     * changes which branches exist in the built classes, not only a runtime path, and every user
     * must be recompiled.
     */
    public final static boolean isUpdateUpload = true;
    
    public final static boolean is_lifesense1 = false;
    public final static String carrier = "Lifesense";
    
	/**
	 * UI kinds are the distinct values 1 through 10, written in hex, so 0x0A is 10. Most names
	 * carry a doubled underscore after UI_TYPE, which has to be kept when referring to them.
	 */
	public final static int UI_TYPE_CHANGE_PSW_NAME = 0x01;			//更新名称和密码
	public final static int UI_TYPE_DEVICE_GRAB = 0x02;				//抢夺设备
	public final static int UI_TYPE_UPDATE_DATA = 0x03;				//更新相关数据到手机
	public final static int UI_TYPE__SHOW_ADVICE = 0x04;			//显示或者更新健康建议
	public final static int UI_TYPE__DELETE_MEMBER = 0x05;			//删除成员
	public final static int UI_TYPE__UPDATE_MEMBER = 0x06;			//更新成员信息
	public final static int UI_TYPE__DELETE_DEVICE = 0x07;			//删除设备
	public final static int UI_TYPE__UPDATE_DEVICE = 0x08;			//更新设备信息
	public final static int UI_TYPE__ADD_DEVICE = 0x09;				//添加设备
	public final static int UI_TYPE__UPDATE_ACCOUNT = 0x0A; 			//更新帐号
	
	
	//-----------------URL请求标签------------------
	final public String TAG_UPDATEACCOUNT = "update account"; 	// 用户更名
	final public String TAG_SIGNUP = "sign up";
	final public String TAG_CHECKNAME = "check name";
	final public String TAG_LOGIN = "login";
	final public String TAG_ANDROID_VER = "android-ver";
	final public String TAG_FORGETPSW = "forget fassword";
	final public String TAG_LOGOUT = "logout";
	final public String TAG_SAVE_MEMBER = "save member";
	final public String TAG_DELETE_MEMBER = "delete member";
	final public String TAG_INIT_DATA = "init data";
	final public String TAG_UDATE_DATA = "update data";
	final public String TAG_UPLOAD_DATA = "upload data";
	final public String TAG_GET_DEVICE = "get device";
	final public String TAG_SAVE_DEVICE = "save device";
	final public String TAG_DELETE_DEVICE = "delete device";
	final public String TAG_CHECK_PAIR = "check pair";
	
	final public String TAG_SAVE_BLOOD = "save blood";
	final public String TAG_DELETE_BLOOD = "delete blood";
	final public String TAG_SAVE_WEIGHT = "save weight";
	final public String TAG_DELETE_WEIGHT = "delete weight";
	final public String TAG_SAVE_WALKING = "save walking";
	final public String TAG_DELETE_WALKING = "delete wanking";
	final public String TAG_SAVE_HEIGHT = "save height";
	final public String TAG_DELETE_HEIGHT = "delete height";
	final public String TAG_INIT_NEWS = "init news";
	final public String TAG_UPDATE_NEWS = "update news";
	

}
