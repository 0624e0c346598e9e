/*
 * Converts one batch of server sync data (account, members, devices with their users, and weight,
 * blood pressure, walking, height and BMI readings, plus ready-made health advice records) into
 * local database records, then writes them through the DAO singletons. The constructor does all
 * conversion at once, so the getters return finished lists right after construction; save() is a
 * separate step that upserts each list. A shared familyId, read from preferences and replaced by
 * the account id when an account is given, is stamped on most converted record types. Text fields
 * that arrive as null or as the literal string "null" are stored as empty strings.
 */
package com.velrotro.lifesensen.network.model;

import android.content.Context;
import android.util.Log;

import com.velrotro.lifesense.bus.BusProvider;
import com.velrotro.lifesense.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.database.dao.LSportInfoDao;
import com.velrotro.lifesense.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.database.util.UnitConverUtil;
import com.velrotro.lifesense.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.database.vo.LBmiInfo;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;
import com.velrotro.lifesense.database.vo.LFamilyInfo;
import com.velrotro.lifesense.database.vo.LHealthAdvices;
import com.velrotro.lifesense.database.vo.LHeightInfo;
import com.velrotro.lifesense.database.vo.LMemberInfo;
import com.velrotro.lifesense.database.vo.LSportInfo;
import com.velrotro.lifesense.database.vo.LWeightInfo;
import com.velrotro.lifesensen.network.event.DeviceConflictEvent;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateDowloadObj {

	private static final String TAG = "UpdateDowloadObj";
	/**
	 * Converted local records, filled by the constructor and read by save(). Each list starts
	 * empty, so an absent input leaves an empty list rather than null. lFamilyInfo stays null when
	 * no account is supplied.
	 */
	LFamilyInfo lFamilyInfo = null;
	List<LMemberInfo> lMemberInfos = new ArrayList<LMemberInfo>();
	List<LDeviceInfo> lDeviceInfos = new ArrayList<LDeviceInfo>();
	List<LWeightInfo> lWeightInfos = new ArrayList<LWeightInfo>();
	List<LBloodPressureInfo> lBloodPressureInfos = new ArrayList<LBloodPressureInfo>();
	List<LDeviceUserInfo> lDeviceUserInfos = new ArrayList<LDeviceUserInfo>();
	List<LSportInfo> lSportInfos = new ArrayList<LSportInfo>();
	List<LHeightInfo> lHeightInfos = new ArrayList<LHeightInfo>();
	List<LBmiInfo> lBmiInfos = new ArrayList<LBmiInfo>();
	List<LHealthAdvices> lHealthAdvices = new ArrayList<LHealthAdvices>();

	/**
	 * Raw inputs as handed to the constructor, kept only so the transform methods can read them.
	 */
	Account account;
	List<Member> members;
	List<Device> devices;
	List<WeightDatas> weightDatas;
	List<BloodPressureDatas> bloodPressureDatas;
	List<WalkingMeasurementData> walkings;
	List<HeightMeasurementData> heights;
	List<BmiDatas> bmiDatas;
	/**
	 * Family id stamped on converted records: the preference value, or the account id once
	 * tramsformAccount has run.
	 */
	String  familyId;

	public UpdateDowloadObj(Context context,Account account,List<Member> members,List<Device> devices,List<WeightDatas> weightDatas,
			List<BloodPressureDatas> bloodPressureDatas,List<WalkingMeasurementData> walkingDatas,List<HeightMeasurementData> heightDatas,List<BmiDatas> bmiDatas,List<LHealthAdvices> healthAdvices){

		// A null advice list keeps the empty default, so saveHealthAdvices finds nothing to write;
		// otherwise the caller's list itself is stored and saved later without conversion.
		if(healthAdvices!=null)
			this.lHealthAdvices = healthAdvices;
		this.account = account;
		this.members = members;
		this.devices = devices;
		this.weightDatas = weightDatas;
		this.bloodPressureDatas = bloodPressureDatas;
		this.walkings = walkingDatas;
		this.heights = heightDatas;
		this.bmiDatas = bmiDatas;
		SharePreUtil spu = new SharePreUtil(context);
		this.familyId = spu.getFamilyId();  //family id from share preference
		// The account transform must run first because it replaces familyId, which the member,
		// device, weight, blood, device user and walking transforms then copy onto their records.
		if(account!=null){
			tramsformAccount();
		}		
		tramsformMembers();
		tramsformDevices();
		tramsformWeights();
		tramsformBloods();
		tramsformDeviceUsers();
		tramsformWalkings();
		tramsformHeights();
		tramsformBmis();
	}

	/**
	 * Builds one LSportInfo per walking record; a null or empty input list adds nothing. Memo,
	 * device id and device sn become "" when null or "null", while the member id is copied
	 * unchanged.
	 */
	private void tramsformWalkings(){
		if(walkings!=null&&walkings.size()>0){
			for(WalkingMeasurementData walking:walkings){
				LSportInfo sport = new LSportInfo();
				sport.setSportId(walking.getId());
				sport.setCreateDate(walking.getMeasurement_date());
				sport.setMemberId(walking.getMemberId());
				String deviceId = walking.getDeviceId();
				String deviceSn = walking.getDeviceSn();
				if(deviceId==null||deviceId.equals("null")){
					sport.setDeviceId("");
				}else{
					sport.setDeviceId(deviceId);
				}
				if(deviceSn==null||deviceSn.equals("null")){
					sport.setDeviceSn("");
				}else{
					sport.setDeviceSn(deviceSn);
				}
				sport.setSteps(walking.getSteps());
				sport.setDistance(walking.getDistance());
				sport.setCalories(walking.getCalories());
				sport.setExerciseTime(walking.getExerciseTime());
				sport.setMet(walking.getMet());
				sport.setUpdateTime(walking.getUpdateTime());
				sport.setDeleted(walking.getDeleted());
				String memo = walking.getMemo();
				if(memo==null||memo.equals("null")){
					sport.setMemo("");
				}else{
					sport.setMemo(memo);
				}
				sport.setFamilyId(this.familyId);
				sport.setDataType(walking.getDataType());
				sport.setDailyWalkingGoal(walking.getDailyWalkingGoal());
				sport.setProductTypeId(walking.getProductTypeId());
				sport.setModelNum(walking.getModelNum());
				sport.setPicture(walking.getPicture());
				lSportInfos.add(sport);
				
			}
		}
	}
	/**
	 * Flattens every device's user list into one list of LDeviceUserInfo, reading the same devices
	 * input that tramsformDevices uses. Devices with a null or empty user list contribute nothing.
	 */
	private void tramsformDeviceUsers(){
		if(devices!=null&&devices.size()>0){
			for(Device device:devices){
				// The cast needs the device's user list to be an ArrayList or null; any other List
				// type throws ClassCastException here.
				List<DeviceUser> deviceUsers = (ArrayList<DeviceUser>) device.getDeviceUsers();
				if(deviceUsers!=null&&deviceUsers.size()>0){
					for(DeviceUser deviceUser:deviceUsers){
						LDeviceUserInfo lDeviceUserInfo = new LDeviceUserInfo();
						lDeviceUserInfo.setDeviceUserId(deviceUser.getId());
						lDeviceUserInfo.setDeviceId(deviceUser.getDeviceId());
						lDeviceUserInfo.setFamilyId(deviceUser.getFamilyAccountId());
						lDeviceUserInfo.setMemberId(deviceUser.getMemberId());
						lDeviceUserInfo.setClientId(deviceUser.getUserNo());
						// The update time comes from the owning device, not from the device user.
						lDeviceUserInfo.setUpateTime(device.getUpdateTime());
						lDeviceUserInfo.setDeleted(deviceUser.getDeleted());
						// This second assignment overwrites the family id taken from
						// getFamilyAccountId above, so the stored value is the shared familyId.
						lDeviceUserInfo.setFamilyId(familyId);
						lDeviceUserInfos.add(lDeviceUserInfo);
					}
				}
			}
		}
	}
	/**
	 * Builds one LBloodPressureInfo per reading, replacing a null or "null" member id, device id,
	 * device sn and memo with "". Both pressures are kept as given and also converted with
	 * UnitConverUtil.mmHg2kPa, so the mmHg and kPa values are stored side by side.
	 */
	private void tramsformBloods(){
		if(bloodPressureDatas!=null&&bloodPressureDatas.size()>0){
			for(BloodPressureDatas blood:bloodPressureDatas){
				LBloodPressureInfo lBlood = new LBloodPressureInfo();
				lBlood.setBloodPressureId(blood.getId());
				String memId = blood.getMemberId();
				if(memId==null||memId.equals("null")){
					lBlood.setMemberId("");
				}else{
					lBlood.setMemberId(memId);
				}
				
				String deviceId = blood.getDeviceId();
				String deviceSn = blood.getDeviceSn();
				if(deviceId==null||deviceId.equals("null")){
					lBlood.setDeviceId("");
				}else{
					lBlood.setDeviceId(deviceId);
				}
				if(deviceSn==null||deviceSn.equals("null")){
					lBlood.setDeviceSn("");
				}else{
					lBlood.setDeviceSn(deviceSn);
				}
				lBlood.setSystolicPressure(blood.getSystolicPressure());
				lBlood.setSystolicPressure_kpa(UnitConverUtil.mmHg2kPa(blood.getSystolicPressure()));
				lBlood.setDiastolicPressure(blood.getDiastolicPressure());
				lBlood.setDiastolicPressure_kpa(UnitConverUtil.mmHg2kPa(blood.getDiastolicPressure()));
				lBlood.setHeartRate(blood.getHeartRate());
				lBlood.setMovementError(blood.getMovementError());
				lBlood.setIrregularHeartBeat(blood.getIrregularHeartBeat());
				String comment = blood.getMemo();
				if(comment==null||comment.equals("null")){
					lBlood.setComment("");
				}else{
					lBlood.setComment(comment);
				}
				lBlood.setDeleted(blood.getDeleted());
				lBlood.setUpdateTime(blood.getUpdateTime());
				lBlood.setCreateDate(blood.getMeasurement_date());
				lBlood.setFamilyId(this.familyId);
				lBlood.setProductTypeId(blood.getProductTypeId());
				lBlood.setModelNum(blood.getModelNum());
				lBlood.setPicture(blood.getPicture());
				lBloodPressureInfos.add(lBlood);
			}
		}
	}
	
	
	/**
	 * Builds one LWeightInfo per reading with the same null/"null" cleanup for member id, device
	 * id, device sn and memo. A pound copy of the weight comes from UnitConverUtil.kg2lb, the
	 * server's resistance goes into resistance_1, and the memo into the comment field.
	 */
	private void tramsformWeights(){
		if(weightDatas!=null&&weightDatas.size()>0){
			for(WeightDatas weight:weightDatas){
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeightId(weight.getId());
				String memId = weight.getMemberId();
				if(memId==null||memId.equals("null")){
					lWeightInfo.setMemberId("");
				}else{
					lWeightInfo.setMemberId(memId);
				}
				String  deviceID = weight.getDeviceId();
				if(deviceID==null||deviceID.equals("null")){
					lWeightInfo.setDeviceId("");
				}else{
					lWeightInfo.setDeviceId(weight.getDeviceId());
				}
				
				String deviceSn = weight.getDeviceSn();
				if(deviceSn==null||deviceSn.equals("null")){
					lWeightInfo.setDeviceSn("");
				}else{
					lWeightInfo.setDeviceSn(deviceSn); // device sn
				}
				
				lWeightInfo.setWeight(weight.getWeight());
				lWeightInfo.setWeight_pound(UnitConverUtil.kg2lb(weight.getWeight()));
				lWeightInfo.setBmi(weight.getBmi());
				lWeightInfo.setResistance_1(weight.getResistance());
				lWeightInfo.setPbf(weight.getPbf());
				String comment = weight.getMemo();
				if(comment==null||comment.equals("null")){
					lWeightInfo.setComment("");
				}else{
					lWeightInfo.setComment(comment);
				}
				
				lWeightInfo.setDeleted(weight.getDeleted());
				lWeightInfo.setUpdateTime(weight.getUpdateTime());
				lWeightInfo.setCreateDate(weight.getMeasurement_date());
				lWeightInfo.setFamilyId(this.familyId);
				lWeightInfo.setProductTypeId(weight.getProductTypeId());
				lWeightInfo.setModelNum(weight.getModelNum());
				lWeightInfo.setPicture(weight.getPicture());
				lWeightInfos.add(lWeightInfo);
			}
		}
	}
	
	/**
	 * Builds one LDeviceInfo per device. Only the description gets the null/"null" cleanup; sn,
	 * password and the other fields are copied as given, and the sn later becomes the lookup key
	 * in saveDeviceInfo.
	 */
	private void tramsformDevices(){
		if(devices!=null&&devices.size()>0){
			for(Device device:devices){
				LDeviceInfo lDeviceInfo = new LDeviceInfo();
				lDeviceInfo.setDeviceId(device.getId());
				lDeviceInfo.setSn(device.getSn());
				lDeviceInfo.setProductTypeCode(device.getProductTypeCode());
				lDeviceInfo.setModelNum(device.getModelNum());
				lDeviceInfo.setName(device.getDeviceName());
				lDeviceInfo.setPicture(device.getPicture());
				lDeviceInfo.setConnectionMethod(device.getConnectionMethod());
				lDeviceInfo.setPassword(device.getPassword());
				lDeviceInfo.setMaxUserQuantity(device.getMaxUserQuantity());
				lDeviceInfo.setUnit(device.getUnit());
				String desc = device.getDescription();
				if(desc==null||desc.equals("null")){
					lDeviceInfo.setDescription("");
				}else {
					lDeviceInfo.setDescription(desc);
				}
				
				lDeviceInfo.setDeleted(device.getDeleted());
				lDeviceInfo.setUpateTime(device.getUpdateTime());
				lDeviceInfo.setFamilyId(this.familyId);
				lDeviceInfos.add(lDeviceInfo);
			}
		}
	}
	
	/**
	 * Builds one LMemberInfo per member, turning each boolean item switch into 1 or 0 and adding
	 * imperial copies of weight, height and waist.
	 */
	private void tramsformMembers(){
		if(members!=null&&members.size()>0){
			for(Member member:members){
				LMemberInfo lMemberInfo = new LMemberInfo();
				lMemberInfo.setMemberId(member.getId());
				lMemberInfo.setName(member.getName());
				// Only the exact string "female" gives sex 0; any other value, such as "Female" or
				// "male", gives 1, and a null gender throws NullPointerException.
				if(member.getGendar().equals("female")){
					lMemberInfo.setSex(0);
				}else {
					lMemberInfo.setSex(1);
				}
				if(member.getEnableWeightItem()){
					lMemberInfo.setEnableWeight(1);
				}else{
					lMemberInfo.setEnableWeight(0);
				}
				
				if(member.getEnableBodyFatItem()){
					lMemberInfo.setEnableFat(1);
				}else{
					lMemberInfo.setEnableFat(0);
				}
				
				if(member.getEnableBloodPressureItem()){
					lMemberInfo.setEnableBlood(1);
				}else{
					lMemberInfo.setEnableBlood(0);
				}
				
				if(member.getEnablePedometerItem()){
					lMemberInfo.setEnableActivity(1);
				}else{
					lMemberInfo.setEnableActivity(0);
				}
				
				if(member.getEnableChildWeightItem()){
					lMemberInfo.setEnableChildWeight(1);
				}else{
					lMemberInfo.setEnableChildWeight(0);
				}
				
				if(member.getEnableHeightItem()){
					lMemberInfo.setEnableHeight(1);
				}else{
					lMemberInfo.setEnableHeight(0);
				}
				if(member.getEnableBmiItem()){
					lMemberInfo.setEnableBmiItem(1);
				}else{
					lMemberInfo.setEnableBmiItem(0);
				}
				
				lMemberInfo.setBirthday(member.getBirth_date());
				lMemberInfo.setFacePicture(member.getPicture());
				lMemberInfo.setFacePictureUrl(member.getPictureUrl());
				lMemberInfo.setWeight(member.getWeight());
				lMemberInfo.setWeight_pound(UnitConverUtil.kg2lb(member.getWeight()));
				
				// The member height is divided by 100.0 before it is stored, so 170 becomes 1.7;
				// the feet value is converted from that divided number, not from the raw input.
				lMemberInfo.setHeight(member.getHeight()/100.0);
				lMemberInfo.setHeight_ft(UnitConverUtil.m2ft(member.getHeight()/100.0));
				lMemberInfo.setWaist(member.getWaist());
				lMemberInfo.setWaist_inch(UnitConverUtil.cm2in(member.getWaist()));
				lMemberInfo.setDeleted(member.getDeleted());
				lMemberInfo.setUpdateTime(member.getUpdateTime());
				lMemberInfo.setFamilyId(this.familyId);
				String weightGoal = member.getWeightGoal();
				String weightGoalDate = member.getExpireDateOfWeightGoals();
				// A null or empty goal leaves the goal fields unset. Double.parseDouble throws on a
				// non-numeric goal string, and the exception leaves the constructor, so no other
				// member or later data set is built.
				if(weightGoal!=null&&weightGoal.length()>0){
					double weightGoalDouble = Double.parseDouble(weightGoal);
					lMemberInfo.setWeightGoal(weightGoalDouble);
					lMemberInfo.setWeightGoal_pound(UnitConverUtil.kg2lb(weightGoalDouble));
				}
				// The target date is copied even when the goal is absent, so it can be set while
				// the goal fields stay unset.
				lMemberInfo.setWeightTargetDate(weightGoalDate);
				
				if(member.isEnableWeightGoal()){
					lMemberInfo.setWeightTarget(1);
				}else{
					lMemberInfo.setWeightTarget(0);
				}
				if(member.isEnableWeeklyWalkingGoal()){
					lMemberInfo.setEnableWeeklyWalkingGoal(1);
				}else{
					lMemberInfo.setEnableWeeklyWalkingGoal(0);
				}
				lMemberInfo.setWeeklyWalkingGoal((int)member.getWeeklyWalkingGoal());
				
				lMemberInfos.add(lMemberInfo);
			}
		}
		
	}
	
	/**
	 * Copies the account into the single LFamilyInfo and adopts its id as familyId, replacing the
	 * preference value for every record converted afterwards.
	 */
	private void tramsformAccount(){
		lFamilyInfo = new LFamilyInfo();
		lFamilyInfo.setFamilyId(account.getId());
		lFamilyInfo.setUsername(account.getUsername());
		lFamilyInfo.setPassword(account.getPassword());
		lFamilyInfo.setBpUnit(account.getBpUnit());
		lFamilyInfo.setWeightUnit(account.getWeightUnit());
		lFamilyInfo.setHeightUnit(account.getHeightUnit());
		lFamilyInfo.setUsername2(account.getUsername2());
		lFamilyInfo.setUid(account.getUid());
		lFamilyInfo.setAccessToken(account.getAccessToken());
		lFamilyInfo.setLoginType(account.getLoginType());
		this.familyId = lFamilyInfo.getFamilyId();
	}
	/**
	 * Null when the constructor got no account; saveFamilyInfo then writes nothing, and the device
	 * save paths keep each record's own family id.
	 */
	public LFamilyInfo getlFamilyInfo() {
		return lFamilyInfo;
	}


	/**
	 * Setters replace the lists that save() reads, so a list set here is written instead of the
	 * converted one; a null list makes its save step return early.
	 */
	public void setlFamilyInfo(LFamilyInfo lFamilyInfo) {
		this.lFamilyInfo = lFamilyInfo;
	}


	public List<LMemberInfo> getlMemberInfos() {
		return lMemberInfos;
	}


	public void setlMemberInfos(List<LMemberInfo> lMemberInfos) {
		this.lMemberInfos = lMemberInfos;
	}


	public List<LDeviceInfo> getlDeviceInfos() {
		return lDeviceInfos;
	}


	public void setlDeviceInfos(List<LDeviceInfo> lDeviceInfos) {
		this.lDeviceInfos = lDeviceInfos;
	}


	public List<LWeightInfo> getlWeightInfos() {
		return lWeightInfos;
	}


	public void setlWeightInfos(List<LWeightInfo> lWeightInfos) {
		this.lWeightInfos = lWeightInfos;
	}


	public List<LBloodPressureInfo> getlBloodPressureInfos() {
		return lBloodPressureInfos;
	}


	public void setlBloodPressureInfos(List<LBloodPressureInfo> lBloodPressureInfos) {
		this.lBloodPressureInfos = lBloodPressureInfos;
	}


	public List<LDeviceUserInfo> getlDeviceUserInfos() {
		return lDeviceUserInfos;
	}


	public void setlDeviceUserInfos(List<LDeviceUserInfo> lDeviceUserInfos) {
		this.lDeviceUserInfos = lDeviceUserInfos;
	}


	public List<LSportInfo> getlSportInfos() {
		return lSportInfos;
	}


	public void setlSportInfos(List<LSportInfo> lSportInfos) {
		this.lSportInfos = lSportInfos;
	}


	/**
	 * Maps the enabled weight / blood / activity combination to a code from 0 to 6.
	 */
	private int getEnableHealthItem(boolean enWeight, boolean enBlood, boolean enActivity) {
		// Falls through to 0 when none of the three items is enabled, the same code as all three
		// enabled. Example: weight and activity on, blood off fails the first five tests and
		// matches the sixth, giving 5.
		int enableHealth=0;
		if(enWeight&&enBlood&&enActivity){
			enableHealth=0;
		}else if(enWeight&&!enBlood&&!enActivity){
			enableHealth=1;
		}else if(!enWeight&&enBlood&&!enActivity){
			enableHealth=2;
		}else if(!enWeight&&!enBlood&&enActivity){
			enableHealth=3;
		}else if(enWeight&&enBlood&&!enActivity){
			enableHealth=4;
		}else if(enWeight&&!enBlood&&enActivity){
			enableHealth=5;
		}else if(!enWeight&&enBlood&&enActivity){
			enableHealth=6;
		}
		return enableHealth;
	}
	/**
	 * Builds one LHeightInfo per record, replacing a null or "null" device id, sn and memo with
	 * ""; unlike the other measurement transforms it sets no family id.
	 */
	private void tramsformHeights(){
		if(heights!=null&&heights.size()>0){
			for(HeightMeasurementData height: heights){
				LHeightInfo lHeight = new LHeightInfo();
				lHeight.setCreateDate(height.getMeasurement_date());
				lHeight.setDeleted(height.getDeleted());
				String deviceId = height.getDeviceId();
				String deviceSn = height.getDeviceSn();
				String memo = height.getMemo();
				if(deviceId==null||"null".equals(deviceId)){
					lHeight.setDeviceId("");
				}else{
					lHeight.setDeviceId(deviceId);
				}
				if(deviceSn==null||"null".equals(deviceSn)){
					lHeight.setDeviceSn("");
				}else{
					lHeight.setDeviceSn(deviceSn);
				}
				
				if(memo==null||"null".equals(memo)){
					lHeight.setMemo("");
				}else{
					lHeight.setMemo(memo);
				}
				// The height is copied unchanged, with no division by 100 as in tramsformMembers.
				lHeight.setHeight(height.getHeight());
				lHeight.setHeightId(height.getId());
				lHeight.setMemberId(height.getMemberId());
				lHeight.setUpdateTime(height.getUpdateTime());
				lHeight.setProductTypeId(height.getProductTypeId());
				lHeight.setModelNum(height.getModelNum());
				lHeight.setPicture(height.getPicture());
				lHeightInfos.add(lHeight);
			}
		}
	}
	
	/**
	 * Builds one LBmiInfo per record, keeping the ids of the linked weight and height records. The
	 * family id comes from each record's own family account id rather than the shared familyId,
	 * and device id and sn are always blank.
	 */
	private void tramsformBmis(){
		if(bmiDatas!=null&&bmiDatas.size()>0){
			for(BmiDatas bd: bmiDatas){
				LBmiInfo bi = new LBmiInfo();
				bi.setBmiId(bd.getId());
				bi.setBmi(bd.getBmi());
				bi.setCreateDate(bd.getMeasurement_date());
				bi.setWeightId(bd.getWeightDataId());
				bi.setWeight(bd.getWeight());
				bi.setWeight_pound(UnitConverUtil.kg2lb(bd.getWeight()));
				bi.setHeightId(bd.getHeightDataId());
				bi.setHeight(bd.getHeight());
				// Feet are converted from the height as given, with no division by 100.
				bi.setHeight_ft(UnitConverUtil.m2ft(bd.getHeight()));
				bi.setUpdateTime(bd.getUpdateTime());
				bi.setMemberId(bd.getMemberId());
				bi.setDeleted(bd.getDeleted());
				bi.setFamilyId(bd.getFamilyAccountId());
				bi.setDeviceId("");
				bi.setDeviceSn("");
				lBmiInfos.add(bi);
			}
		}
	}
	public List<LHeightInfo> getlHeightInfos() {
		return lHeightInfos;
	}
	public void setlHeightInfos(List<LHeightInfo> lHeightInfos) {
		this.lHeightInfos = lHeightInfos;
	}

	public List<LHealthAdvices> getlHealthAdvices() {
		return lHealthAdvices;
	}

	public void setlHealthAdvices(List<LHealthAdvices> lHealthAdvices) {
		this.lHealthAdvices = lHealthAdvices;
	}

	public List<LBmiInfo> getlBmiInfos() {
		return lBmiInfos;
	}

	public void setlBmiInfos(List<LBmiInfo> lBmiInfos) {
		this.lBmiInfos = lBmiInfos;
	}



	/**
	 * Writes every converted list through its DAO, one record at a time. The method is
	 * synchronized, so two saves on the same object do not interleave, though separate objects are
	 * not locked against each other. Device users are written before devices because
	 * saveDeviceInfo deletes the user rows of devices flagged 1 or 2, so those deletions win over
	 * rows just added.
	 */
	public synchronized void save(){
		Log.d(TAG, "save");
		saveFamilyInfo();
		saveBloodPressureInfo();
		saveHeightInfo();
		saveHealthAdvices();
		saveWeightInfo();
		saveSportInfo();
		saveDeviceUserInfo();
		saveMemberInfo();
		saveDeviceInfo();
		saveBMIInfo();
		
	}
	
	/**
	 * Upsert rule shared by the measurement, member and advice saves: try update first; when it
	 * reports false, add the record only if its deleted flag is 0, so a deletion for a record
	 * never stored locally is dropped.
	 */
	private void saveBMIInfo(){
		List<LBmiInfo> bmis = getlBmiInfos();
		if(bmis==null||bmis.size()==0)
			return;
		LBmiInfoDao bmiInfoDao = LBmiInfoDao.getInstance();
		for(LBmiInfo bi:bmis){
			boolean isUpdate = bmiInfoDao.update(bi);
			if(!isUpdate){
				if(bi.getDeleted()==0){  // not update, and deleted field is 0, add
					bmiInfoDao.add(bi);
				} 
			}
		}
	}
	/**
	 * Matches devices by sn and family id rather than by device id. A found row is updated;
	 * deleted 1 also removes the device's users for this family, and 2 does the same and posts a
	 * DeviceConflictEvent on the bus with the product type code and device id. A device not found
	 * is added only when deleted is 0.
	 */
	private void saveDeviceInfo(){
		List<LDeviceInfo> devices = getlDeviceInfos();
		if(devices==null||devices.size()==0)
			return;
		LDeviceInfoDao deviceInfoDao = LDeviceInfoDao.getInstance();
		LDeviceUserInfoDao deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		for(LDeviceInfo device: devices){
			// With an account loaded, each device is re-stamped with the account's family id so
			// the lookup below matches that family.
			if(lFamilyInfo!=null){
				device.setFamilyId(familyId);
			}
			LDeviceInfo di = deviceInfoDao.findLDeviceInfoBySnAndFamily(device.getSn(), device.getFamilyId());
			int deleted = device.getDeleted();
			Log.d(TAG, "device deleted field: "+deleted);
			if(di!=null){
				// The stored row's client id is copied onto the incoming record before the update,
				// so the update writes that value back rather than the incoming one.
				device.setClientId(di.getClientId());
				deviceInfoDao.update(device);
				if(deleted==1){
					//delete device user
					deviceUserInfoDao.deleteDeviceUserInfoByDeviceIdAndFamilyId(device.getDeviceId(), familyId);
				} else if(deleted==2){
					//delete device user
					deviceUserInfoDao.deleteDeviceUserInfoByDeviceIdAndFamilyId(device.getDeviceId(), familyId);
					//notify device linked by others
					BusProvider.getInstance().post(new DeviceConflictEvent(device.getProductTypeCode(), device.getDeviceId()));
				}
			}else {
				if(deleted==0){
					deviceInfoDao.add(device);
				}
			}
		}
	}

	/**
	 * Members follow the same update-then-add rule as saveBMIInfo.
	 */
	private void saveMemberInfo(){
		List<LMemberInfo> members = getlMemberInfos();
		if(members==null||members.size()==0)
			return;
		LMemberInfoDao memberInfoDao = LMemberInfoDao.getInstance();
		for(LMemberInfo member :members){
			boolean isUpdate = memberInfoDao.update(member);
			if(!isUpdate){
				if(member.getDeleted()==0){  // not update, and deleted field is 0, add
					memberInfoDao.add(member);
				}				
			}
		}
	}
	/**
	 * Unlike the other saves, device users are looked up by device user id first, and a record not
	 * found is added whatever its deleted flag holds.
	 */
	private void saveDeviceUserInfo(){
		List<LDeviceUserInfo> deviceUsers = getlDeviceUserInfos();
		if(deviceUsers==null||deviceUsers.size()==0)
			return;
		LDeviceUserInfoDao deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
		for(LDeviceUserInfo deviceUser:deviceUsers){
			if(lFamilyInfo!=null){
				deviceUser.setFamilyId(familyId);
			}
			LDeviceUserInfo du = deviceUserInfoDao.findLDeviceUserInfoByDeviceUserId(deviceUser.getDeviceUserId());
			if(du!=null){
				deviceUserInfoDao.update(deviceUser);
			}else{
				deviceUserInfoDao.add(deviceUser);
			}
		}
	}
	/**
	 * Walking records follow the update-then-add rule of saveBMIInfo.
	 */
	private void saveSportInfo(){
		List<LSportInfo> sports = getlSportInfos();
		if(sports==null||sports.size()==0)
			return;
		
		
		LSportInfoDao sportInfoDao = LSportInfoDao.getInstance();
		for(LSportInfo si:sports){
			boolean isUpdate = sportInfoDao.update(si);
			if(!isUpdate){
				if(si.getDeleted()==0){  // not update, and deleted field is 0, add
					sportInfoDao.add(si);
				} 
			}
		}
	}
	private void saveWeightInfo(){
		List<LWeightInfo> weights = getlWeightInfos();
		if(weights==null||weights.size()==0)
			return;
		LWeightInfoDao weightInfoDao = LWeightInfoDao.getInstance();
		for(LWeightInfo wi:weights){
			boolean isUpdate = weightInfoDao.update(wi);
			if(!isUpdate){
				if(wi.getDeleted()==0){  // not update, and deleted field is 0, add
					weightInfoDao.add(wi);
				} 				
			}
		}
	}
	/**
	 * Health advices are written exactly as passed to the constructor, with no conversion, under
	 * the same update-then-add rule.
	 */
	private void saveHealthAdvices(){
		List<LHealthAdvices> adcives = getlHealthAdvices();
		if(adcives==null||adcives.size()==0)
			return;
		LHealthAdviceDao healthAdviceDao = LHealthAdviceDao.getInstance();
		for(LHealthAdvices ha:adcives){
			boolean isUpdate = healthAdviceDao.update(ha);
			if(!isUpdate){
				if(ha.getDeleted()==0){  // not update, and deleted field is 0, add
					healthAdviceDao.add(ha);
				}
				
			}
		}
	}
	/**
	 * Height records use the same update-then-add rule, carrying whatever family id they had,
	 * since tramsformHeights sets none.
	 */
	private void saveHeightInfo(){
		List<LHeightInfo> heights = getlHeightInfos();
		if(heights==null||heights.size()==0)
			return;
		LHeightInfoDao heightInfoDao = LHeightInfoDao.getInstance();
		for(LHeightInfo hi:heights){
			boolean isUpdate = heightInfoDao.update(hi);
			if(!isUpdate){
				if(hi.getDeleted()==0){  // not update, and deleted field is 0, add
					heightInfoDao.add(hi);
				}				
			}
		}
	}
	private void saveBloodPressureInfo(){
		List<LBloodPressureInfo> bloods = getlBloodPressureInfos();
		if(bloods==null||bloods.size()==0)
			return;
		LBloodPressureInfoDao bloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
		for(LBloodPressureInfo bi:bloods){
			boolean isUpdate = bloodPressureInfoDao.update(bi);
			if(!isUpdate){
				if(bi.getDeleted()==0){  // not update, and deleted field is 0, add
					bloodPressureInfoDao.add(bi);
				}
				
			}
		}
	}
	/**
	 * Looks up the family by its id and updates it when found, otherwise adds it; with no account
	 * nothing is written.
	 */
	private void saveFamilyInfo(){
		LFamilyInfo familyInfo = getlFamilyInfo();
		if(familyInfo!=null){
			LFamilyInfoDao familyInfoDao = LFamilyInfoDao.getInstance();
			LFamilyInfo fi = familyInfoDao.findLLFamilyInfoById(familyInfo.getFamilyId());
			if(fi!=null){
				familyInfoDao.update(familyInfo);
				return;
			}else{
				familyInfoDao.add(familyInfo);
			}
		}
	}
}
