package com.velrotro.lifesensen.network.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesensen.network.model.Account;
import com.velrotro.lifesensen.network.model.BloodPressureDatas;
import com.velrotro.lifesensen.network.model.Device;
import com.velrotro.lifesensen.network.model.DeviceUser;
import com.velrotro.lifesensen.network.model.FamilyAccount;
import com.velrotro.lifesensen.network.model.HeightMeasurementData;
import com.velrotro.lifesensen.network.model.Member;
import com.velrotro.lifesensen.network.model.SaveMember;
import com.velrotro.lifesensen.network.model.SignUpMember;
import com.velrotro.lifesensen.network.model.SignUpObj;
import com.velrotro.lifesensen.network.model.UploadDataObj;
import com.velrotro.lifesensen.network.model.WalkingMeasurementData;
import com.velrotro.lifesensen.network.model.WeightDatas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only static builders, each returning a JSON string. TAG is the only field.
 */
public class DataSource {

	private static final String TAG = "DataSource";

	/**
	 * Builds the sign-up body from a family record and its first member and wraps both in a
	 * SignUpObj. It is called with a Context only so the member picture can be loaded through the
	 * shared image loader.
	 */
	public static String buildSignUp(final Context context, LFamilyInfo familyInfo,
			LMemberInfo memberInfo) {
		Calendar.getInstance().get(Calendar.ZONE_OFFSET);
		Account account = new Account();
		SignUpMember mber = new SignUpMember();
		// The carrier and timezone are fixed strings here and do not come from familyInfo.
		// buildUploadData instead sends an empty timezone and no carrier.
		account.setCarrier("Lifesense");
		account.setBpUnit(familyInfo.getBpUnit());
		account.setEmail(familyInfo.getUsername());
		account.setHeightUnit(familyInfo.getHeightUnit());
		account.setId(familyInfo.getFamilyId());
		account.setPassword(familyInfo.getPassword());
		account.setTimezone("UTC+08:00");
		// The update time is the current epoch milliseconds as a decimal string, taken when the
		// body is built and not from the stored record.
		account.setUpdateTime(System.currentTimeMillis() + "");
		account.setUsername(familyInfo.getUsername());
		account.setWeightUnit(familyInfo.getWeightUnit());
		account.setUsername2(familyInfo.getUsername2());
		account.setUid(familyInfo.getUid());
		account.setAccessToken(familyInfo.getAccessToken());
		account.setLoginType(familyInfo.getLoginType());

		mber.setBirth_date(memberInfo.getBirthday());
		mber.setDeleted(memberInfo.getDeleted());
		boolean is_net = false;
		String localpablic = memberInfo.getFacePictureUrl();
		if (!TextUtils.isEmpty(localpablic)) {
			if (localpablic.startsWith("file://")) {
				ImageLoader imageLoader = Util.getImageLoader(context);
				// loadImageSync blocks the calling thread until the image is decoded, so this
				// builder must not run on the UI thread. A null result, for example from a missing
				// file, falls back to the placeholder.
				Bitmap localbitmap = imageLoader.loadImageSync(localpablic);
				if (localbitmap != null) {
					mber.setPicture(memberInfo.getFacePicture());
					mber.setPictureBytes(Base64Util.getBitmapStrBase64(localbitmap));
					is_net = false;
				} else {
					is_net = true;
				}
			} else {
				is_net = true;
			}
		} else {
			is_net = true;
		}
		// Picture bytes are cleared explicitly, so a placeholder member never carries an embedded
		// image.
		if (is_net) {
			mber.setPicture("Default_Image");
			mber.setPictureBytes(null);
		}
		mber.setUpdateTime(System.currentTimeMillis() + "");
		mber.setFamilyAccountId(memberInfo.getFamilyId());
		// Only a sex value of 1 maps to "male". Every other value, including 0 or an unset field,
		// is sent as "female".
		if (memberInfo.getSex() == 1) {
			mber.setGendar("male");
		} else {
			mber.setGendar("female");
		}
		// The stored height is multiplied by 100 and kept as a double, so 1.75 is sent as 175.0.
		// The save and upload builders round the same product to int instead.
		mber.setHeight(memberInfo.getHeight() * 100);
		mber.setId(memberInfo.getMemberId());
		mber.setName(memberInfo.getName());
		mber.setWaist(memberInfo.getWaist());
		mber.setWeight(memberInfo.getWeight());
		// The enable flags are fixed at sign-up (pedometer, blood pressure and weight on, body fat
		// off) and ignore whatever flags the member record holds.
		mber.setEnablePedometerItem(1);
		mber.setEnableBodyFatItem(0);
		mber.setEnableBloodPressureItem(1);
		mber.setEnableWeightItem(1);
		// Gson serializes the nested account and member objects. Its default setting leaves out
		// null fields, so the cleared pictureBytes does not appear in the JSON.
		SignUpObj signUpObj = new SignUpObj(account, mber);
		Gson gson = new Gson();
		String jStr = gson.toJson(signUpObj);
		return jStr;
	}

	/**
	 * Build update account request parameter
	 * 
	 * @param familyInfo
	 * @return
	 */
	public static String buildUpdateAccount(LFamilyInfo familyInfo) {
		// Builds the account update body. Unlike the sign-up Account, this FamilyAccount carries
		// no email, carrier or timezone, and its update time is the current moment.
		FamilyAccount account = new FamilyAccount();
		account.setBpUnit(familyInfo.getBpUnit());
		account.setHeightUnit(familyInfo.getHeightUnit());
		account.setId(familyInfo.getFamilyId());
		account.setPassword(familyInfo.getPassword());
		account.setUpdateTime(System.currentTimeMillis() + "");
		account.setUsername(familyInfo.getUsername());
		account.setWeightUnit(familyInfo.getWeightUnit());
		account.setUsername2(familyInfo.getUsername2());
		account.setUid(familyInfo.getUid());
		account.setAccessToken(familyInfo.getAccessToken());
		account.setLoginType(familyInfo.getLoginType());
		Gson gson = new Gson();
		String jStr = gson.toJson(account);
		return jStr;
	}
	/**
	 * Build save or update member object request parameter
	 * 
	 * @param context
	 * @param memberInfo
	 *            entity local
	 * @param upload
	 *            true builds a SaveMember, false a Member
	 * @return
	 */
	public static String buildSaveMember(final Context context, LMemberInfo memberInfo,
			boolean upload) {
		// Both branches overwrite this value, so the empty string is never what gets returned.
		String jStr = "";
		// upload=true serializes a SaveMember, and false serializes a Member that also carries
		// weight-goal, BMI and pregnancy fields.
		if (upload) {
			SaveMember mber = new SaveMember();
			mber.setBirth_date(memberInfo.getBirthday());
			mber.setDeleted(memberInfo.getDeleted());
			mber.setFamilyAccountId(memberInfo.getFamilyId());
			if (memberInfo.getSex() == 1) {
				mber.setGendar("male");
			} else {
				mber.setGendar("female");
			}
			// The product is rounded, so a stored 1.13, whose product is 112.99999999999999, is sent
			// as 113.
			mber.setHeight((int) Math.round(memberInfo.getHeight() * 100));
			mber.setId(memberInfo.getMemberId());
			mber.setName(memberInfo.getName());
			boolean is_net = false;
			String localpablic = memberInfo.getFacePictureUrl();
			if (!TextUtils.isEmpty(localpablic)) {
				if (localpablic.startsWith("file://")) {
					ImageLoader imageLoader = Util.getImageLoader(context);
					Bitmap localbitmap = imageLoader.loadImageSync(localpablic);
					if (localbitmap != null) {
						mber.setPicture(memberInfo.getFacePicture());
						mber.setPictureBytes(Base64Util.getBitmapStrBase64(localbitmap));
						is_net = false;
					} else {
						is_net = true;
					}
				} else if (localpablic.startsWith("http://")) {
					is_net = false;
				} else {
					is_net = true;
				}
			} else {
				is_net = true;
			}
			if (is_net) {
				mber.setPicture("Default_Image");
				mber.setPictureBytes(null);
			}
			// Unlike sign-up, the stored update time is sent, so the server sees when the record
			// last changed locally.
			mber.setUpdateTime(memberInfo.getUpdateTime());
			// The int casts truncate toward zero, so a stored weight of 70.8 is sent as 70 and a
			// waist of 80.9 as 80.
			mber.setWaist((int) memberInfo.getWaist());
			mber.setWeight((int) memberInfo.getWeight());
			// Each stored enable flag maps to true only when it equals exactly 1, and any other
			// value sends false. The same rule holds for all six item flags that follow.
			if (memberInfo.getEnableWeight() == 1) {
				mber.setEnableWeightItem(true);
			} else {
				mber.setEnableWeightItem(false);
			}
			if (memberInfo.getEnableFat() == 1) {
				mber.setEnableBodyFatItem(true);
			} else {
				mber.setEnableBodyFatItem(false);
			}
			if (memberInfo.getEnableBlood() == 1) {
				mber.setEnableBloodPressureItem(true);
			} else {
				mber.setEnableBloodPressureItem(false);
			}

			if (memberInfo.getEnableActivity() == 1) {
				mber.setEnablePedometerItem(true);
			} else {
				mber.setEnablePedometerItem(false);
			}
			if (memberInfo.getEnableChildWeight() == 1) {
				mber.setEnableChildWeightItem(true);
			} else {
				mber.setEnableChildWeightItem(false);
			}
			if (memberInfo.getEnableHeight() == 1) {
				mber.setEnableHeightItem(true);
			} else {
				mber.setEnableHeightItem(false);
			}
			memberInfo.getWeightTargetDate();
			// enableWeeklyWalkingGoal
			if(memberInfo.getEnableWeeklyWalkingGoal()==1){
				mber.setEnableWeeklyWalkingGoal(true);
			}else{
				mber.setEnableWeeklyWalkingGoal(false);
			}
			mber.setWeeklyWalkingGoal(memberInfo.getWeeklyWalkingGoal()); 
			Gson gson = new Gson();
			jStr = gson.toJson(mber);
		} else {
			// The Member branch repeats the field mapping for the other request shape.
			Member mber = new Member();
			mber.setBirth_date(memberInfo.getBirthday());
			mber.setDeleted(memberInfo.getDeleted());
			// These three fixed true values are replaced further down by the stored enable flags,
			// so the stored flags decide what is finally sent.
			mber.setEnableBloodPressureItem(true);
			mber.setEnableBodyFatItem(true);
			mber.setEnableWeightItem(true);
			mber.setFamilyAccountId(memberInfo.getFamilyId());
			if (memberInfo.getSex() == 1) {
				mber.setGendar("male");
			} else {
				mber.setGendar("female");
			}
			mber.setHeight((int) Math.round(memberInfo.getHeight() * 100));
			mber.setId(memberInfo.getMemberId());
			mber.setName(memberInfo.getName());
			boolean is_net = false;
			String localpablic = memberInfo.getFacePictureUrl();
			if (!TextUtils.isEmpty(localpablic)) {
				if (localpablic.startsWith("file://")) {
					ImageLoader imageLoader = Util.getImageLoader(context);
					Bitmap localbitmap = imageLoader.loadImageSync(localpablic);
					if (localbitmap != null) {
						mber.setPicture(memberInfo.getFacePicture());
						mber.setPictureBytes(Base64Util.getBitmapStrBase64(localbitmap));
						// After an image is embedded, pictureUrl is set to an empty string. The
						// other picture cases never touch pictureUrl.
						mber.setPictureUrl("");
						is_net = false;
					} else {
						is_net = true;
					}
				} else if (localpablic.startsWith("http://")) {
					is_net = false;
				} else {
					is_net = true;
				}
			} else {
				is_net = true;
			}
			if (is_net) {
				mber.setPicture("Default_Image");
				mber.setPictureBytes(null);
			}
			// The pregnancy flag is always sent as 0, whatever the member record holds.
			mber.setPregnanayFlag(0);
			mber.setUpdateTime(memberInfo.getUpdateTime());
			mber.setWaist((int) memberInfo.getWaist());
			mber.setWeight((int) memberInfo.getWeight());
			if (memberInfo.getEnableWeight() == 1) {
				mber.setEnableWeightItem(true);
			} else {
				mber.setEnableWeightItem(false);
			}
			if (memberInfo.getEnableFat() == 1) {
				mber.setEnableBodyFatItem(true);
			} else {
				mber.setEnableBodyFatItem(false);
			}
			if (memberInfo.getEnableBlood() == 1) {
				mber.setEnableBloodPressureItem(true);
			} else {
				mber.setEnableBloodPressureItem(false);
			}

			if (memberInfo.getEnableActivity() == 1) {
				mber.setEnablePedometerItem(true);
			} else {
				mber.setEnablePedometerItem(false);
			}
			if (memberInfo.getEnableChildWeight() == 1) {
				mber.setEnableChildWeightItem(true);
			} else {
				mber.setEnableChildWeightItem(false);
			}
			if (memberInfo.getEnableHeight() == 1) {
				mber.setEnableHeightItem(true);
			} else {
				mber.setEnableHeightItem(false);
			}
			// The weight goal is enabled only when the stored weightTarget equals 1. The goal
			// value itself is sent as its string form, with "" concatenation.
			int weightTarget = memberInfo.getWeightTarget();
			if(weightTarget == 1){
				mber.setEnableWeightGoal(true);
			}else{
				mber.setEnableWeightGoal(false);
			}
			mber.setWeightGoal(memberInfo.getWeightGoal() + "");
			String expireDate = memberInfo.getWeightTargetDate();
			mber.setExpireDateOfWeightGoals(expireDate);
			
			// The flag is first derived from the goal value (a goal above 0 means enabled), and
			// then the stored enable flag is applied after it and decides the result. For example,
			// a goal of 5000 with a stored flag of 0 is sent as disabled.
			int weeklyWalkingGoal = memberInfo.getWeeklyWalkingGoal();
			mber.setWeeklyWalkingGoal(weeklyWalkingGoal);
			if(weeklyWalkingGoal > 0){
				mber.setEnableWeeklyWalkingGoal(true);
			}else{
				mber.setEnableWeeklyWalkingGoal(false);
			}
			if(memberInfo.getEnableWeeklyWalkingGoal() == 1){
				mber.setEnableWeeklyWalkingGoal(true);
			}else{
				mber.setEnableWeeklyWalkingGoal(false);
			}
			// BMI display follows the stored flag, with 1 meaning enabled. Only this Member branch
			// sends it.
			if(memberInfo.getEnableBmiItem()==1){
				mber.setEnableBmiItem(true);
			}else{
				mber.setEnableBmiItem(false);
			}
			

			Gson gson = new Gson();
			jStr = gson.toJson(mber);
		}

		return jStr;
	}
	
	
	
	
	

	/**
	 * Build upload data object to server
	 * 
	 * @param context
	 * @param familyInfo
	 * @param memberInfos
	 * @param deviceInfos
	 * @param bloodInfos
	 * @param weightInfos
	 * @param sportInfoList
	 * @param heightInfos
	 * @return the JSON string, or null when there is nothing to upload
	 */
	public static String buildUploadData(final Context context, LFamilyInfo familyInfo,
			List<LMemberInfo> memberInfos, List<LDeviceInfo> deviceInfos,
			List<LBloodPressureInfo> bloodInfos, List<LWeightInfo> weightInfos,
			List<LSportInfo> sportInfoList, List<LHeightInfo> heightInfos) {
		// These fresh objects are immediately replaced by the arguments, so the locals simply
		// alias the caller's lists and record. The caller's lists are read but never modified.
		LFamilyInfo family = new LFamilyInfo();
		List<LMemberInfo> members = new ArrayList<LMemberInfo>();
		List<LDeviceInfo> devices = new ArrayList<LDeviceInfo>();
		List<LBloodPressureInfo> bloods = new ArrayList<LBloodPressureInfo>();
		List<LWeightInfo> weights = new ArrayList<LWeightInfo>();
		List<LSportInfo> sportInfos = new ArrayList<LSportInfo>();

		family = familyInfo;
		members = memberInfos;
		devices = deviceInfos;
		bloods = bloodInfos;
		weights = weightInfos;
		sportInfos = sportInfoList;

		Account account = null;
		// With no family record, account stays null, and that alone does not stop an upload when
		// other lists have entries.
		if (family != null) {
			account = new Account();
			account.setBpUnit(family.getBpUnit());
			account.setEmail(family.getUsername());
			account.setId(family.getFamilyId());
			account.setPassword(family.getPassword());
			account.setTimezone("");
			account.setUpdateTime(System.currentTimeMillis() + "");
			account.setUsername(family.getUsername());
			account.setHeightUnit(family.getHeightUnit());
			account.setWeightUnit(family.getWeightUnit());
			account.setUsername2(family.getUsername2());
			account.setUid(family.getUid());
			account.setAccessToken(family.getAccessToken());
			account.setLoginType(family.getLoginType());
		}
		List<Member> memberList = new CopyOnWriteArrayList<Member>();
		if (members != null && members.size() > 0) {
			for (LMemberInfo LMemberInfo : members) {
				Member mber = new Member();
				mber.setBirth_date(LMemberInfo.getBirthday());
				mber.setDeleted(LMemberInfo.getDeleted());
				mber.setFamilyAccountId(LMemberInfo.getFamilyId());
				if (LMemberInfo.getSex() == 1) {
					mber.setGendar("male");
				} else {
					mber.setGendar("female");
				}
				boolean is_net = false;
				String localpablic = LMemberInfo.getFacePictureUrl();
				if (!TextUtils.isEmpty(localpablic)) {
					if (localpablic.startsWith("file://")) {
						ImageLoader imageLoader = Util.getImageLoader(context);
						Bitmap localbitmap = imageLoader.loadImageSync(localpablic);
						if (localbitmap != null) {
							mber.setPicture(LMemberInfo.getFacePicture());
							mber.setPictureBytes(Base64Util.getBitmapStrBase64(localbitmap));
							is_net = false;
						} else {
							is_net = true;
						}
					} else if (localpablic.startsWith("http://")) {
						is_net = false;
					} else {
						is_net = true;
					}
				} else {
					is_net = true;
				}
				if (is_net) {
					mber.setPicture("Default_Image");
					mber.setPictureBytes(null);
				}
				// Weight and waist are passed without the int cast used in buildSaveMember, so any
				// fractional part reaches the Member setters unchanged.
				mber.setWeight(LMemberInfo.getWeight());
				// The height product is rounded to int, as in buildSaveMember.
				mber.setHeight((int) Math.round(LMemberInfo.getHeight() * 100));
				mber.setWaist(LMemberInfo.getWaist());
				if (LMemberInfo.getEnableWeight() == 1) {
					mber.setEnableWeightItem(true);
				} else {
					mber.setEnableWeightItem(false);
				}
				if (LMemberInfo.getEnableFat() == 1) {
					mber.setEnableBodyFatItem(true);
				} else {
					mber.setEnableBodyFatItem(false);
				}
				if (LMemberInfo.getEnableBlood() == 1) {
					mber.setEnableBloodPressureItem(true);
				} else {
					mber.setEnableBloodPressureItem(false);
				}

				if (LMemberInfo.getEnableActivity() == 1) {
					mber.setEnablePedometerItem(true);
				} else {
					mber.setEnablePedometerItem(false);
				}
				if (LMemberInfo.getEnableChildWeight() == 1) {
					mber.setEnableChildWeightItem(true);
				} else {
					mber.setEnableChildWeightItem(false);
				}
				if (LMemberInfo.getEnableHeight() == 1) {
					mber.setEnableHeightItem(true);
				} else {
					mber.setEnableHeightItem(false);
				}
				mber.setId(LMemberInfo.getMemberId());
				mber.setName(LMemberInfo.getName());
				mber.setUpdateTime(LMemberInfo.getUpdateTime());
				// Member entries in the bulk upload carry weight-goal and walking-goal data but no
				// BMI or pregnancy flag.
				mber.setWeightGoal(LMemberInfo.getWeightGoal() + "");
				mber.setExpireDateOfWeightGoals(LMemberInfo.getWeightTargetDate());
				if(LMemberInfo.getWeightTarget()==1){
					mber.setEnableWeightGoal(true);
				}else{
					mber.setEnableWeightGoal(false);
				}
				// In the bulk upload, the walking-goal flag comes only from the goal value. For
				// example, a goal of 0 sends false and 8000 sends true, and the stored enable flag
				// is not consulted.
				int weeklyWalkingGoal = LMemberInfo.getWeeklyWalkingGoal();
				mber.setWeeklyWalkingGoal(weeklyWalkingGoal);
				if(weeklyWalkingGoal > 0){
					mber.setEnableWeeklyWalkingGoal(true);
				}else{
					mber.setEnableWeeklyWalkingGoal(false);
				}
				memberList.add(mber);
			}
		}
		List<Device> deviceList = new ArrayList<Device>();
		if (devices != null && devices.size() > 0) {
			// Each device triggers one DAO query for its users, keyed by the device id and the
			// device record's own family id.
			for (LDeviceInfo LDeviceInfo : devices) {
				String deviceSN = LDeviceInfo.getSn();
				String deviceId = LDeviceInfo.getDeviceId();
				Device dev = new Device();
				dev.setConnectionMethod(LDeviceInfo.getConnectionMethod());
				dev.setDeleted(LDeviceInfo.getDeleted());
				// This empty description is overwritten by the stored description a few lines
				// later.
				dev.setDescription("");
				dev.setId(deviceId);
				dev.setMaxUserQuantity(LDeviceInfo.getMaxUserQuantity());
				dev.setModelNum(LDeviceInfo.getModelNum());
				dev.setDeviceName(LDeviceInfo.getName());
				dev.setPassword(LDeviceInfo.getPassword());
				dev.setPicture(LDeviceInfo.getPicture());
				dev.setProductTypeCode(LDeviceInfo.getProductTypeCode());
				dev.setSn(deviceSN);
				dev.setUnit(LDeviceInfo.getUnit());
				dev.setUpdateTime(LDeviceInfo.getUpateTime());
				dev.setDescription(LDeviceInfo.getDescription());

				LDeviceUserInfoDao deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
				List<LDeviceUserInfo> usersInfoList = deviceUserInfoDao
						.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId, LDeviceInfo.getFamilyId());
				// When a device has no linked users, deviceUsers is set to null rather than to an
				// empty list. With Gson's defaults, the key is then left out of the JSON.
				if (usersInfoList != null && usersInfoList.size() > 0) {
					List<DeviceUser> deviceUserList = new ArrayList<DeviceUser>();
					for (LDeviceUserInfo LDeviceUserInfo : usersInfoList) {
						DeviceUser duser = new DeviceUser();
						duser.setDeleted(LDeviceUserInfo.getDeleted());
						duser.setDeviceId(LDeviceUserInfo.getDeviceId());
						// Each user entry takes its serial number from the parent device record
						// and not from the user record.
						duser.setDeviceSn(deviceSN);
						duser.setFamilyAccountId(LDeviceUserInfo.getFamilyId());
						duser.setId(LDeviceUserInfo.getDeviceUserId());
						duser.setMemberId(LDeviceUserInfo.getMemberId());
						duser.setUserNo(LDeviceUserInfo.getClientId());
						deviceUserList.add(duser);
					}
					dev.setDeviceUsers(deviceUserList);
				} else {
					dev.setDeviceUsers(null);
				}
				deviceList.add(dev);
			}
		}

		List<BloodPressureDatas> bloodsList = new ArrayList<BloodPressureDatas>();
		if (bloods != null && bloods.size() > 0) {
			// Blood pressure records are copied field for field. The stored timePeriod becomes
			// hourPeriod, the comment becomes memo and createDate becomes measurement_date.
			for (LBloodPressureInfo LBloodPressureInfo : bloods) {
				BloodPressureDatas bdata = new BloodPressureDatas();
				bdata.setDeleted(LBloodPressureInfo.getDeleted());
				bdata.setDeviceId(LBloodPressureInfo.getDeviceId());
				bdata.setDeviceSn(LBloodPressureInfo.getDeviceSn());
				bdata.setDiastolicPressure((LBloodPressureInfo.getDiastolicPressure()));
				bdata.setHeartRate((LBloodPressureInfo.getHeartRate()));
				bdata.setHourPeriod(((LBloodPressureInfo.getTimePeriod())));
				bdata.setId(LBloodPressureInfo.getBloodPressureId());
				bdata.setIrregularHeartBeat((LBloodPressureInfo.getIrregularHeartBeat()));
				bdata.setMeasurement_date(LBloodPressureInfo.getCreateDate());
				bdata.setMemberId(LBloodPressureInfo.getMemberId());
				bdata.setMemo(LBloodPressureInfo.getComment());
				bdata.setMovementError((LBloodPressureInfo.getMovementError()));
				bdata.setSystolicPressure((LBloodPressureInfo.getSystolicPressure()));
				bdata.setUpdateTime(LBloodPressureInfo.getUpdateTime());
				bdata.setFamilyAccountId(LBloodPressureInfo.getFamilyId());
				bloodsList.add(bdata);
			}
		}

		List<WeightDatas> weightList = new ArrayList<WeightDatas>();
		if (weights != null && weights.size() > 0) {
			// Weight records use the first resistance reading as resistance. Unlike
			// buildSaveWeight, they keep their stored update time and carry no product, model or
			// picture fields.
			for (LWeightInfo LWeightInfoss : weights) {
				WeightDatas wd = new WeightDatas();
				wd.setBmi(LWeightInfoss.getBmi());
				wd.setDeleted(LWeightInfoss.getDeleted());
				wd.setDeviceId(LWeightInfoss.getDeviceId());
				wd.setDeviceSn(LWeightInfoss.getDeviceSn());
				wd.setId(LWeightInfoss.getWeightId());
				wd.setMeasurement_date(LWeightInfoss.getCreateDate());
				wd.setMemberId(LWeightInfoss.getMemberId());
				wd.setMemo(LWeightInfoss.getComment());
				wd.setPbf(LWeightInfoss.getPbf());
				wd.setResistance(LWeightInfoss.getResistance_1());
				wd.setUpdateTime(LWeightInfoss.getUpdateTime());
				wd.setWeight(LWeightInfoss.getWeight());
				weightList.add(wd);
			}
		}

		List<WalkingMeasurementData> walkingList = new ArrayList<WalkingMeasurementData>();
		if (sportInfos != null && sportInfos.size() > 0) {
			for (LSportInfo LowerMachineWalkingData : sportInfos) {
				// Sport records with a step count of 0 or less are left out of the upload
				// entirely.
				if (LowerMachineWalkingData.getSteps() > 0) {
					WalkingMeasurementData walking = new WalkingMeasurementData();
					walking.setCalories(LowerMachineWalkingData.getCalories());
					walking.setDeleted(LowerMachineWalkingData.getDeleted());
					walking.setDeviceId(LowerMachineWalkingData.getDeviceId());
					walking.setDeviceSn(LowerMachineWalkingData.getDeviceSn());
					walking.setDistance(LowerMachineWalkingData.getDistance());
					walking.setExerciseTime(LowerMachineWalkingData.getExerciseTime());
					walking.setId(LowerMachineWalkingData.getSportId());
					walking.setMeasurement_date(LowerMachineWalkingData.getCreateDate());
					walking.setMemberId(LowerMachineWalkingData.getMemberId());
					walking.setMemo(LowerMachineWalkingData.getMemo());
					walking.setMet(LowerMachineWalkingData.getMet());
					walking.setSteps(LowerMachineWalkingData.getSteps());
					walking.setUpdateTime(LowerMachineWalkingData.getUpdateTime());
					walking.setDailyWalkingGoal(LowerMachineWalkingData.getDailyWalkingGoal());
					walking.setDataType(LowerMachineWalkingData.getDataType());
					walkingList.add(walking);
				}
			}
		}

		// Heights go in as buildSaveHeight builds them.
		List<HeightMeasurementData> heightList = new ArrayList<HeightMeasurementData>();
		// Heights have no size check, because an empty list just skips the loop. Only a null list
		// needs guarding.
		if (heightInfos != null) {
			for (LHeightInfo lheightInfo : heightInfos) {
				// Each height is serialized by buildSaveHeight and parsed back into a new
				// HeightMeasurementData. The upload entry therefore holds exactly the fields that
				// buildSaveHeight sets.
				heightList.add(new Gson().fromJson(buildSaveHeight(lheightInfo), HeightMeasurementData.class));
			}
		}

		String jStr = null;
		// null is returned only when there is no family and all six lists are empty. A family with
		// no records still produces a body that holds just the account.
		if (account == null && memberList.isEmpty() && deviceList.isEmpty() && bloodsList.isEmpty()
				&& weightList.isEmpty() && heightList.isEmpty() && walkingList.isEmpty()) {
		} else {
			// The argument order must match the UploadDataObj constructor. Heights come before
			// walking data here, although they are built in the opposite order.
			UploadDataObj uploadDataObj = new UploadDataObj(account, memberList, deviceList,
					bloodsList, weightList, heightList, walkingList);
			Gson gson = new Gson();
			jStr = gson.toJson(uploadDataObj);
		}
		return jStr;
	}

	/**
	 * Build saving device object
	 * 
	 * @param deviceInfo
	 * @param userFamilyId
	 * @return
	 */
	public static String buildSaveDevice(LDeviceInfo deviceInfo, String userFamilyId) {

		// Builds a single-device body, which also includes software and hardware versions that the
		// bulk upload does not send.
		Device dev = new Device();
		String deviceSN = deviceInfo.getSn();
		String deviceId = deviceInfo.getDeviceId();
		dev.setId(deviceId);
		dev.setSn(deviceSN);
		dev.setProductTypeCode(deviceInfo.getProductTypeCode());
		dev.setModelNum(deviceInfo.getModelNum());
		dev.setDeviceName(deviceInfo.getName());
		dev.setSoftwareVersion(deviceInfo.getSoftwareVersion());
		dev.setHardwareVersion(deviceInfo.getHardwareVersion());
		dev.setPicture(deviceInfo.getPicture());
		dev.setConnectionMethod(deviceInfo.getConnectionMethod());
		dev.setPassword(deviceInfo.getPassword());
		dev.setMaxUserQuantity(deviceInfo.getMaxUserQuantity());
		dev.setUnit(deviceInfo.getUnit());
		dev.setDescription(deviceInfo.getDescription());
		dev.setDeleted(deviceInfo.getDeleted());
		dev.setUpdateTime(deviceInfo.getUpateTime());

		LDeviceUserInfoDao deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		// Users are looked up with the caller's userFamilyId and not the device record's family
		// id, so the caller chooses which family's users are attached.
		List<LDeviceUserInfo> usersInfoList = deviceUserInfoDao
				.findLDeviceUserInfoByDeviceIdAndFamilyId(deviceId, userFamilyId);
		if (usersInfoList != null && usersInfoList.size() > 0) {
			List<DeviceUser> deviceUserList = new ArrayList<DeviceUser>();
			for (LDeviceUserInfo LDeviceUserInfo : usersInfoList) {
				DeviceUser duser = new DeviceUser();
				duser.setDeleted(LDeviceUserInfo.getDeleted());
				duser.setDeviceId(LDeviceUserInfo.getDeviceId());
				duser.setDeviceSn(deviceSN);
				duser.setFamilyAccountId(LDeviceUserInfo.getFamilyId());
				duser.setId(LDeviceUserInfo.getDeviceUserId());
				duser.setMemberId(LDeviceUserInfo.getMemberId());
				duser.setUserNo(LDeviceUserInfo.getClientId());
				deviceUserList.add(duser);
			}
			dev.setDeviceUsers(deviceUserList);
		} else {
			dev.setDeviceUsers(null);
		}

		Gson gson = new Gson();
		String jStr = gson.toJson(dev);
		return jStr;
	}

	/**
	 * Build save blood object
	 * 
	 * @param bloodp
	 * @return
	 */
	public static String buildSaveBlood(LBloodPressureInfo bloodp) {
		// current time truncated to whole seconds, still in milliseconds
		String timeLong = System.currentTimeMillis() + "";
		// Dropping the last three digits and appending "000" zeroes the milliseconds. For example,
		// "1234567" becomes "1234" and then "1234000". This assumes the millisecond string has at
		// least three digits.
		timeLong = timeLong.substring(0, timeLong.length() - 3);
		timeLong += "000";

		BloodPressureDatas bdata = new BloodPressureDatas();
		bdata.setDeleted(bloodp.getDeleted());
		bdata.setDeviceId(bloodp.getDeviceId());
		bdata.setDeviceSn(bloodp.getDeviceSn());
		bdata.setDiastolicPressure((bloodp.getDiastolicPressure()));
		bdata.setHeartRate((bloodp.getHeartRate()));
		bdata.setHourPeriod(((bloodp.getTimePeriod())));
		bdata.setId(bloodp.getBloodPressureId());
		bdata.setIrregularHeartBeat((bloodp.getIrregularHeartBeat()));
		bdata.setMeasurement_date(bloodp.getCreateDate());
		bdata.setMemberId(bloodp.getMemberId());
		bdata.setMemo(bloodp.getComment());
		bdata.setMovementError((bloodp.getMovementError()));
		bdata.setSystolicPressure((bloodp.getSystolicPressure()));
		// The update time is the truncated current time and not the stored value. Product type,
		// model and picture are sent only by this single-record builder.
		bdata.setUpdateTime(timeLong);
		bdata.setFamilyAccountId(bloodp.getFamilyId());
		bdata.setProductTypeId(bloodp.getProductTypeId());
		bdata.setModelNum(bloodp.getModelNum());
		bdata.setPicture(bloodp.getPicture());

		Gson gson = new Gson();
		String jStr = gson.toJson(bdata);
		return jStr;
	}

	/**
	 * Build save walking object
	 * 
	 * @param sportInfo
	 * @return
	 */
	public static String buildSaveWalking(LSportInfo sportInfo) {
		// The walking data is copied as stored, including its update time, and there is no step
		// filter here, unlike the bulk upload.
		WalkingMeasurementData walkingData = new WalkingMeasurementData();
		walkingData.setCalories(sportInfo.getCalories());
		walkingData.setDeleted(sportInfo.getDeleted());
		walkingData.setDeviceId(sportInfo.getDeviceId());
		walkingData.setDeviceSn(sportInfo.getDeviceSn());
		walkingData.setDistance(sportInfo.getDistance());
		walkingData.setExerciseTime(sportInfo.getExerciseTime());
		walkingData.setId(sportInfo.getSportId());
		walkingData.setMeasurement_date(sportInfo.getCreateDate());
		walkingData.setMemberId(sportInfo.getMemberId());
		walkingData.setMemo(sportInfo.getMemo());
		walkingData.setMet(sportInfo.getMet());
		walkingData.setSteps(sportInfo.getSteps());
		walkingData.setUpdateTime(sportInfo.getUpdateTime());
		walkingData.setDailyWalkingGoal(sportInfo.getDailyWalkingGoal());
		walkingData.setDataType(sportInfo.getDataType());
		walkingData.setProductTypeId(sportInfo.getProductTypeId());
		walkingData.setModelNum(sportInfo.getModelNum());
		walkingData.setPicture(sportInfo.getPicture());

		Gson gson = new Gson();
		String jStr = gson.toJson(walkingData);
		return jStr;
	}

	/**
	 * Build save height object
	 * 
	 * @param lheightInfo
	 * @return
	 */
	public static String buildSaveHeight(LHeightInfo lheightInfo) {
		// The height is copied unchanged, with no ×100 scaling like the member height uses.
		// buildUploadData depends on this output to build its height entries.
		HeightMeasurementData heightData = new HeightMeasurementData();
		heightData.setDeleted(lheightInfo.getDeleted());
		heightData.setDeviceId(lheightInfo.getDeviceId());
		heightData.setDeviceSn(lheightInfo.getDeviceSn());
		heightData.setHeight(lheightInfo.getHeight());
		heightData.setId(lheightInfo.getHeightId());
		heightData.setMeasurement_date(lheightInfo.getCreateDate());
		heightData.setMemberId(lheightInfo.getMemberId());
		heightData.setMemo(lheightInfo.getMemo());
		heightData.setModelNum(lheightInfo.getModelNum());
		heightData.setPicture(lheightInfo.getPicture());
		heightData.setProductTypeId(lheightInfo.getProductTypeId());
		heightData.setUpdateTime(lheightInfo.getUpdateTime());

		Gson gson = new Gson();
		String jStr = gson.toJson(heightData);
		return jStr;
	}

	/**
	 * Build save or update weight object
	 * 
	 * @param lweightInfo
	 * @return
	 */
	public static String buildSaveWeight(LWeightInfo lweightInfo) {
		// Builds a single weight body whose date and updateTime share the same truncated current
		// time. The measurement date is still the stored createDate.
		WeightDatas wd = new WeightDatas();
		// current time truncated to whole seconds, still in milliseconds
		String timeLong = System.currentTimeMillis() + "";
		timeLong = timeLong.substring(0, timeLong.length() - 3);
		timeLong += "000";
		wd.setBmi(lweightInfo.getBmi());
		// The same truncated timestamp string is used for both date and updateTime, so the two
		// always match in the body.
		wd.setDate(timeLong);
		wd.setDeleted(lweightInfo.getDeleted());
		wd.setDeviceId(lweightInfo.getDeviceId());
		wd.setDeviceSn(lweightInfo.getDeviceSn());
		wd.setId(lweightInfo.getWeightId());
		wd.setMeasurement_date(lweightInfo.getCreateDate());
		wd.setMemberId(lweightInfo.getMemberId());
		wd.setMemo(lweightInfo.getComment());
		wd.setPbf(lweightInfo.getPbf());
		wd.setResistance(lweightInfo.getResistance_1());
		wd.setUpdateTime(timeLong);
		wd.setWeight(lweightInfo.getWeight());
		wd.setProductTypeId(lweightInfo.getProductTypeId());
		wd.setModelNum(lweightInfo.getModelNum());
		wd.setPicture(lweightInfo.getPicture());

		Gson gson = new Gson();
		String jStr = gson.toJson(wd);
		return jStr;
	}

}
