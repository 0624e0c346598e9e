/*
 * Converts a server sync payload (account, members, devices, measurements and advice) into the
 * local database value objects, then writes them through the DAO singletons. The constructor
 * stores the raw lists, works out the family id, and fills one output list per table, so all
 * conversion happens at construction time. save() then writes those lists: family, member, device
 * and device-user rows are upserted one by one, and measurement and advice lists go to bulk add
 * methods. The setters replace the lists that save() writes. storeSDCard separately saves a bitmap
 * as a JPEG and points a member's face picture at it.
 */
package com.velrotro.lifesensen.network.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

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
import com.velrotro.lifesensen.network.utils.SharePreUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InitDownloadObj {
	public static final String TAG = "InitDownloadObj";
	/**
	 * Stays null unless an Account was passed in. saveFamilyInfo skips the family row when it is
	 * null, and the device and device-user savers restamp the family id only when it is set.
	 */
	LFamilyInfo                lFamilyInfo           = null;
	/**
	 * The output lists start empty, so a null or empty input leaves an empty list, which the save
	 * methods skip.
	 */
	List<LMemberInfo>          lMemberInfos          = new ArrayList<LMemberInfo>();
	List<LDeviceInfo>          lDeviceInfos          = new ArrayList<LDeviceInfo>();
	List<LWeightInfo>          lWeightInfos          = new ArrayList<LWeightInfo>();
	List<LBloodPressureInfo>   lBloodPressureInfos   = new ArrayList<LBloodPressureInfo>();
	List<LDeviceUserInfo>      lDeviceUserInfos      = new ArrayList<LDeviceUserInfo>();
	List<LSportInfo>       lSportInfos       = new ArrayList<LSportInfo>();
	List<LHealthAdvices>       lHealthAdvices        = new ArrayList<LHealthAdvices>();
	List<LHeightInfo>          lHeightInfos          = new ArrayList<LHeightInfo>();
	List<LBmiInfo>             lBmiInfos             = new ArrayList<LBmiInfo>();
	/**
	 * Taken from the account id, or from shared preferences when there is no account. Most
	 * converters copy it onto every record, so it must be set before they run.
	 */
	String                     familyId              = null;
	/**
	 * Raw server inputs, kept as passed in. Any of them may be null, and each converter then adds
	 * nothing.
	 */
	Account                    account;
	List<Member>               members;
	List<Device>               devices;
	List<WeightDatas>          weightDatas;
	List<BloodPressureDatas>   bloodPressureDatas;
	List<WalkingMeasurementData>         walkings;
	List<HeightMeasurementData>          heights;
	List<BmiDatas>             bmiDatas;

	/**
	 * 初始化同步数据的方法 
	 * @param context  Context
	 * @param account  Account
	 * @param members  List<Member>
	 * @param devices  List<Device>
	 * @param weightDatas  List<WeightDatas>
	 * @param bloodPressureDatas  List<BloodPressureDatas>
	 * @param walkingDatas  List<WalkingMeasurementData>
	 * @param heightDatas  List<HeightMeasurementData>
	 * @param bmiDatas  List<BmiDatas>
	 * @param healthAdvices  List<LHealthAdvices>
	 */
	public InitDownloadObj(Context context,Account account,List<Member> members,List<Device> devices
			,List<WeightDatas> weightDatas,List<BloodPressureDatas> bloodPressureDatas
			,List<WalkingMeasurementData> walkingDatas,List<HeightMeasurementData> heightDatas
			,List<BmiDatas> bmiDatas,List<LHealthAdvices> healthAdvices){
		// A null advice list keeps the empty default so saveHealthAdvices does nothing. Advice
		// items are stored as given, with no conversion.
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
		
		// The family id has to be resolved first, because the converters below read familyId while
		// they build each record.
		if(account!=null)
			tramsformAccount();
		else{
			SharePreUtil sharePreUtil = new SharePreUtil(context);
			this.familyId = sharePreUtil.getFamilyId();
		}
		// Each converter reads only its own raw list, so their order does not matter. Device users
		// are built from the raw Device objects, not from lDeviceInfos.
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
	 * Flattens the users of every device into one list. The cast requires getDeviceUsers to return
	 * an ArrayList or null; any other List type throws ClassCastException.
	 */
	private void tramsformDeviceUsers() {
		if(this.devices!=null&&this.devices.size()>0){
			for(Device device:this.devices){
				List<DeviceUser> deviceUsers = (ArrayList<DeviceUser>)device.getDeviceUsers();
				if(deviceUsers!=null&&deviceUsers.size()>0){
					for(DeviceUser deviceUser:deviceUsers){
						LDeviceUserInfo lDeviceUserInfo = new LDeviceUserInfo();
						lDeviceUserInfo.setDeviceUserId(deviceUser.getId());
						lDeviceUserInfo.setDeviceId(deviceUser.getDeviceId());
						lDeviceUserInfo.setFamilyId(deviceUser.getFamilyAccountId());
						lDeviceUserInfo.setMemberId(deviceUser.getMemberId());
						lDeviceUserInfo.setClientId(deviceUser.getUserNo());
						// The update time comes from the parent device, not from the device user.
						lDeviceUserInfo.setUpateTime(device.getUpdateTime());
						lDeviceUserInfo.setDeleted(deviceUser.getDeleted());
						// Overwrites the family id set from the record a few lines above, so the
						// stored value is always this object's familyId.
						lDeviceUserInfo.setFamilyId(familyId);
						lDeviceUserInfos.add(lDeviceUserInfo);
					}
				}
			}
		}
	}
	/**
	 * Builds one blood-pressure row per server record. A real null or the literal text "null"
	 * becomes an empty string in the id, serial and comment fields.
	 */
	private void tramsformBloods() {
		if(this.bloodPressureDatas!=null&&this.bloodPressureDatas.size()>0){
			for(BloodPressureDatas helathDatas:this.bloodPressureDatas){
				LBloodPressureInfo lBloodPressureInfo = new LBloodPressureInfo();
				lBloodPressureInfo.setBloodPressureId(helathDatas.getId());
				String memberId = helathDatas.getMemberId();
				if(memberId==null||memberId.equals("null"))
					lBloodPressureInfo.setMemberId("");
				else
					lBloodPressureInfo.setMemberId(memberId);
				String deviceId = helathDatas.getDeviceId();
				String deviceSn = helathDatas.getDeviceSn();
				if(deviceId==null||deviceId.equals("null"))
					lBloodPressureInfo.setDeviceId("");
				else
					lBloodPressureInfo.setDeviceId(deviceId);
				if(deviceSn==null||deviceSn.equals("null"))
					lBloodPressureInfo.setDeviceSn("");
				else
					lBloodPressureInfo.setDeviceSn(deviceSn);
				lBloodPressureInfo.setSystolicPressure(helathDatas.getSystolicPressure());
				// Both pressures are stored twice, as the server's mmHg value and as kPa from
				// UnitConverUtil. With the standard factor, 120 mmHg is about 16.0 kPa.
				lBloodPressureInfo.setSystolicPressure_kpa(UnitConverUtil.mmHg2kPa(helathDatas.getSystolicPressure()));

				lBloodPressureInfo.setDiastolicPressure(helathDatas.getDiastolicPressure());
				lBloodPressureInfo.setDiastolicPressure_kpa(UnitConverUtil.mmHg2kPa(helathDatas.getDiastolicPressure()));

				lBloodPressureInfo.setHeartRate(helathDatas.getHeartRate());
				lBloodPressureInfo.setMovementError(helathDatas.getMovementError());
				lBloodPressureInfo.setIrregularHeartBeat(helathDatas.getIrregularHeartBeat());
				
				String comment = helathDatas.getMemo();
				if(comment==null||comment.equals("null"))
					lBloodPressureInfo.setComment("");
				else
					lBloodPressureInfo.setComment(comment);
				lBloodPressureInfo.setDeleted(helathDatas.getDeleted());
				lBloodPressureInfo.setUpdateTime(helathDatas.getUpdateTime());
				// The row's create date is the measurement date, not the time of the sync.
				lBloodPressureInfo.setCreateDate(helathDatas.getMeasurement_date());
				// The record's own family id is ignored in favour of this object's familyId.
				lBloodPressureInfo.setFamilyId(this.familyId);
				lBloodPressureInfo.setProductTypeId(helathDatas.getProductTypeId());
				lBloodPressureInfo.setModelNum(helathDatas.getModelNum());
				lBloodPressureInfo.setPicture(helathDatas.getPicture());
				lBloodPressureInfos.add(lBloodPressureInfo);
			}
		}
	}
	/**
	 * Builds one weight row per server record, applying the same null and "null" to empty-string
	 * rule to member id, device id, serial and memo.
	 */
	private void tramsformWeights() {
		if(this.weightDatas!=null&&this.weightDatas.size()>0){
			for(WeightDatas weightHelathDatas:this.weightDatas){
				LWeightInfo lWeightInfo = new LWeightInfo();
				lWeightInfo.setWeightId(weightHelathDatas.getId());
				
				String memberId = weightHelathDatas.getMemberId();
				if(memberId==null||memberId.equals("null")){
					lWeightInfo.setMemberId("");
				}else{
					lWeightInfo.setMemberId(memberId);
				}
				String deviceID = weightHelathDatas.getDeviceId();
				if(deviceID==null||deviceID.equals("null")){
					lWeightInfo.setDeviceId("");
				}else{
					lWeightInfo.setDeviceId(weightHelathDatas.getDeviceId());
				}
				String deviceSn = weightHelathDatas.getDeviceSn();
				if(deviceSn==null||deviceSn.equals("null")){
					lWeightInfo.setDeviceSn("");
				}else{
					lWeightInfo.setDeviceSn(deviceSn);
				}
				lWeightInfo.setWeight(weightHelathDatas.getWeight());
				// Kilograms are kept, and a pound copy is added. With the standard factor, 70 kg
				// gives about 154.3 lb.
				lWeightInfo.setWeight_pound(UnitConverUtil.kg2lb(weightHelathDatas.getWeight()));
				lWeightInfo.setBmi(weightHelathDatas.getBmi());
				lWeightInfo.setResistance_1(weightHelathDatas.getResistance());
				lWeightInfo.setPbf(weightHelathDatas.getPbf());
				String comment = weightHelathDatas.getMemo();
				if(comment==null||comment.equals("null"))
					lWeightInfo.setComment("");
				else
					lWeightInfo.setComment(comment);
				
				lWeightInfo.setDeleted(weightHelathDatas.getDeleted());
				lWeightInfo.setUpdateTime(weightHelathDatas.getUpdateTime());
				lWeightInfo.setCreateDate(weightHelathDatas.getMeasurement_date());
				lWeightInfo.setFamilyId(this.familyId);
				lWeightInfo.setProductTypeId(weightHelathDatas.getProductTypeId());
				lWeightInfo.setModelNum(weightHelathDatas.getModelNum());
				lWeightInfo.setPicture(weightHelathDatas.getPicture());
				lWeightInfos.add(lWeightInfo);
			}
		}
	}
	/**
	 * Builds one height row per record. Device id, serial and memo are cleaned of null and "null",
	 * but the member id is copied as it is, so null stays null.
	 */
	private void tramsformHeights() {
		if(this.heights!=null&&this.heights.size()>0){
			for(HeightMeasurementData md:this.heights){
				LHeightInfo li = new LHeightInfo();
				li.setCreateDate(md.getMeasurement_date());
				li.setDeleted(md.getDeleted());
				
				String deviceId = md.getDeviceId();
				String deviceSn = md.getDeviceSn();
				String memo = md.getMemo();
				
				if(deviceId==null||"null".equals(deviceId)){
					li.setDeviceId("");
				}else{
					li.setDeviceId(deviceId);
				}
				if(deviceSn==null||"null".equals(deviceSn)){
					li.setDeviceSn("");
				}else{
					li.setDeviceSn(deviceSn);
				}
				if(memo==null||"null".equals(memo)){
					li.setMemo("");
				}else{
					li.setMemo(memo);
				}
				
				li.setFamilyId(this.familyId);
				li.setHeight(md.getHeight());
				li.setHeightId(md.getId());
				li.setMemberId(md.getMemberId());
				li.setUpdateTime(md.getUpdateTime());
				li.setProductTypeId(md.getProductTypeId());
				li.setModelNum(md.getModelNum());
				li.setPicture(md.getPicture());
				lHeightInfos.add(li);
			}
		}
	}
	
	/**
	 * Builds BMI rows. Unlike the other converters, these take the family id from the record
	 * itself, and the device id and serial are always empty strings.
	 */
	private void tramsformBmis() {
		if(this.bmiDatas!=null&&this.bmiDatas.size()>0){
			for(BmiDatas bd:this.bmiDatas){
				LBmiInfo bi = new LBmiInfo();
				bi.setBmiId(bd.getId());
				bi.setBmi(bd.getBmi());
				bi.setCreateDate(bd.getMeasurement_date());
				bi.setWeightId(bd.getWeightDataId());
				bi.setWeight(bd.getWeight());
				// Both a pound weight and a feet height are derived, next to the ids that link
				// this row to its weight and height records.
				bi.setWeight_pound(UnitConverUtil.kg2lb(bd.getWeight()));
				bi.setHeightId(bd.getHeightDataId());
				bi.setHeight(bd.getHeight());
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
	/**
	 * Builds sport rows from walking records. Device id, serial and memo are cleaned of null and
	 * "null", and the member id is copied unchanged.
	 */
	private void tramsformWalkings() {
		if(this.walkings!=null&&this.walkings.size()>0){
			for(WalkingMeasurementData waking:this.walkings){
				LSportInfo lSportInfo = new LSportInfo();
				lSportInfo.setSportId(waking.getId());
				lSportInfo.setCreateDate(waking.getMeasurement_date());
				lSportInfo.setMemberId(waking.getMemberId());
				
				String deviceId = waking.getDeviceId();
				String deviceSn = waking.getDeviceSn();
				
				if(deviceId==null||deviceId.equals("null")){
					lSportInfo.setDeviceId("");
				}else{
					lSportInfo.setDeviceId(deviceId);
				}
				if(deviceSn==null||deviceSn.equals("null")){
					lSportInfo.setDeviceSn("");
				}else{
					lSportInfo.setDeviceSn(deviceSn);
				}
				lSportInfo.setSteps(waking.getSteps());
				lSportInfo.setDistance(waking.getDistance());
				lSportInfo.setCalories(waking.getCalories());
				lSportInfo.setExerciseTime(waking.getExerciseTime());
				lSportInfo.setMet(waking.getMet());
				lSportInfo.setUpdateTime(waking.getUpdateTime());
				lSportInfo.setDeleted(waking.getDeleted());
				String memo = waking.getMemo();
				if(memo==null||memo.equals("null")){
					lSportInfo.setMemo("");
				}else{
					lSportInfo.setMemo(memo);
				}
				lSportInfo.setFamilyId(this.familyId);
				lSportInfo.setDataType(waking.getDataType());
				lSportInfo.setDailyWalkingGoal(waking.getDailyWalkingGoal());
				lSportInfo.setProductTypeId(waking.getProductTypeId());
				lSportInfo.setModelNum(waking.getModelNum());
				lSportInfo.setPicture(waking.getPicture());
				lSportInfos.add(lSportInfo);
			}
		}
	}
	/**
	 * Builds one device row per server device, copying its fields and cleaning the description.
	 * The family id is this object's familyId, so saveDeviceInfo can look devices up by serial and
	 * family.
	 */
	private void tramsformDevices() {
		if(this.devices!=null&&this.devices.size()>0){
			for(Device device:this.devices){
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
				}else{
					lDeviceInfo.setDescription(desc);
				}
				lDeviceInfo.setDeleted(device.getDeleted());
				lDeviceInfo.setUpateTime(device.getUpdateTime());
				lDeviceInfo.setFamilyId(familyId);
				lDeviceInfos.add(lDeviceInfo);
			}
		}
	}
	/**
	 * Builds one member row per server member. Any gender other than "female" maps to 1, and a
	 * null gender throws NullPointerException. Each enable flag is stored as 1 or 0.
	 */
	private void tramsformMembers() {
		if(this.members!=null&&this.members.size()>0){
			for(Member member:this.members){
				LMemberInfo lMemberInfo = new LMemberInfo();
				lMemberInfo.setMemberId(member.getId());
				lMemberInfo.setName(member.getName());
				// Replaced further down by this object's familyId, so this value never reaches the
				// database.
				lMemberInfo.setFamilyId(member.getFamilyAccountId());
				if(member.getGendar().equals("female"))
					lMemberInfo.setSex(0);
				else
					lMemberInfo.setSex(1);
				if(member.getEnableWeightItem())
					lMemberInfo.setEnableWeight(1);
				else
					lMemberInfo.setEnableWeight(0);
				if(member.getEnableBodyFatItem())
					lMemberInfo.setEnableFat(1);
				else
					lMemberInfo.setEnableFat(0);
				if(member.getEnableBloodPressureItem())
					lMemberInfo.setEnableBlood(1);
				else
					lMemberInfo.setEnableBlood(0);
				if(member.getEnablePedometerItem())
					lMemberInfo.setEnableActivity(1);
				else
					lMemberInfo.setEnableActivity(0);
				if(member.getEnableChildWeightItem())
					lMemberInfo.setEnableChildWeight(1);
				else
					lMemberInfo.setEnableChildWeight(0);
				if(member.getEnableHeightItem())
					lMemberInfo.setEnableHeight(1);
				else
					lMemberInfo.setEnableHeight(0);
				if(member.getEnableBmiItem())
					lMemberInfo.setEnableBmiItem(1);
				else
					lMemberInfo.setEnableBmiItem(0);
				lMemberInfo.setFacePicture(member.getPicture());
				lMemberInfo.setFacePictureUrl(member.getPictureUrl());
				lMemberInfo.setBirthday(member.getBirth_date());
				lMemberInfo.setWeight(member.getWeight());
				lMemberInfo.setWeight_pound(UnitConverUtil.kg2lb(member.getWeight()));
				// The server height is divided by 100 before it is stored and before the feet
				// conversion. If the value is floating point, 175 becomes 1.75.
				lMemberInfo.setHeight(member.getHeight()/100);
				lMemberInfo.setHeight_ft(UnitConverUtil.m2ft(member.getHeight()/100));
				lMemberInfo.setWaist(member.getWaist());
				lMemberInfo.setWaist_inch(UnitConverUtil.cm2in(member.getWaist()));
				lMemberInfo.setDeleted(member.getDeleted());
				lMemberInfo.setUpdateTime(member.getUpdateTime());
				lMemberInfo.setFamilyId(familyId);
				String weightGoal = member.getWeightGoal();
				String weightGoalDate = member.getExpireDateOfWeightGoals();
				// A null or empty goal leaves the goal fields unset. Non-numeric text throws here and
				// aborts the whole constructor, not just this member.
				if(weightGoal!=null&&weightGoal.length()>0){
					// Double.parseDouble accepts text such as "65.5". The kilogram goal is stored,
					// and its pound copy is derived from it.
					double weightGoalDouble = Double.parseDouble(weightGoal);
					lMemberInfo.setWeightGoal(weightGoalDouble);
					lMemberInfo.setWeightGoal_pound(UnitConverUtil.kg2lb(weightGoalDouble));
				}
				// The target date is copied even when there is no goal, so a date can exist
				// without a goal value.
				lMemberInfo.setWeightTargetDate(weightGoalDate);
				if (member.isEnableWeightGoal()) {
					lMemberInfo.setWeightTarget(1);
				} else {
					lMemberInfo.setWeightTarget(0);
				}
				if (member.isEnableWeeklyWalkingGoal()) {
					lMemberInfo.setEnableWeeklyWalkingGoal(1);
				} else {
					lMemberInfo.setEnableWeeklyWalkingGoal(0);
				}
				// The int cast drops any fractional part of the weekly goal.
				lMemberInfo.setWeeklyWalkingGoal((int) member
						.getWeeklyWalkingGoal());
				lMemberInfos.add(lMemberInfo);
			}
		}
	}
	/**
	 * Runs only when an Account was given. Copies its login and unit settings into a family row,
	 * and takes familyId from the account id.
	 */
	private void tramsformAccount() {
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
		familyId = lFamilyInfo.getFamilyId();
	}
	/**
	 * save() reads every list through these getters, so a list passed to a setter after
	 * construction is what gets written.
	 */
	public LFamilyInfo getlFamilyInfo() {
		return lFamilyInfo;
	}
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
	 * Writes the bitmap as a JPEG at quality 50 to a "lifesense" folder under external storage.
	 * The file name uses the current time in milliseconds, for example icon1700000000000.jpg.
	 */
	public void storeSDCard(Bitmap bitmap, LMemberInfo userInfo) {
		File sdCardDir = new File(Environment.getExternalStorageDirectory()+ "/lifesense");
		// mkdir creates only the last directory level, and its return value is not checked.
		if (!sdCardDir.exists()) {
			sdCardDir.mkdir();
		}
		// new一个文件
		String fileName = "icon"+ System.currentTimeMillis() + ".jpg";
		File file = new File(Environment.getExternalStorageDirectory()+ "/lifesense", fileName);
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// 调用compress()转换
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fos.close();
			}
			// The relative path is set only after the write succeeds. It changes just the
			// LMemberInfo passed in and saves nothing to the database.
			userInfo.setFacePicture("lifesense/"+ fileName);
		} catch (IOException e) {
			// On IOException the stack trace is printed and the member's face picture is left as
			// it was.
			e.printStackTrace();
		}
	}
	public List<LHealthAdvices> getlHealthAdvices() {
		return lHealthAdvices;
	}
	public void setlHealthAdvices(List<LHealthAdvices> list) {
		this.lHealthAdvices = list;
	}
	public List<LHeightInfo> getlHeightInfos() {
		return lHeightInfos;
	}
	public void setlHeightInfos(List<LHeightInfo> lHeightInfos) {
		this.lHeightInfos = lHeightInfos;
	}
	public List<LBmiInfo> getlBmiInfos() {
		return lBmiInfos;
	}
	public void setlBmiInfos(List<LBmiInfo> lBmiInfos) {
		this.lBmiInfos = lBmiInfos;
	}
	/**
	 * synchronized stops two save calls on the same instance from interleaving. The family row is
	 * written first. Device users are saved before devices, so removing a deleted device's users
	 * in saveDeviceInfo also removes users written moments earlier in the same pass.
	 */
	public synchronized void save(){
		Log.d(TAG, "save");
		this.saveFamilyInfo();
		this.saveBloodPressureInfo();
		this.saveDeviceUserInfo();
		this.saveDeviceInfo();
		this.saveMemberInfo();
		this.saveHeightInfo();
		this.saveBMIInfo();
		this.saveHealthAdvices();
		this.saveWeightInfo();
		this.saveSportInfo();
	}
	/**
	 * Sport rows go to the DAO's bulk add. The cast needs an ArrayList, which holds for the
	 * constructor's lists but not for every List that could be set through the setter.
	 */
	private void saveSportInfo() {
		List<LSportInfo> sports = this.getlSportInfos();
		if(sports!=null&&sports.size()!=0){
			LSportInfoDao sportInfoDao = LSportInfoDao.getInstance();
			sportInfoDao.addSportList((ArrayList<LSportInfo>)sports);
		}
	}
	/**
	 * Weight rows go to the bulk add, with the same ArrayList requirement as the sport list.
	 */
	private void saveWeightInfo() {
		List<LWeightInfo> weights = this.getlWeightInfos();
		if(weights!=null&&weights.size()!=0){
			LWeightInfoDao weightInfoDao = LWeightInfoDao.getInstance();
			weightInfoDao.addWeightList((ArrayList<LWeightInfo>)weights);
		}
	}
	/**
	 * Advice items are written as received from the constructor or the setter, with no conversion.
	 */
	private void saveHealthAdvices() {
		List<LHealthAdvices> adcives = this.getlHealthAdvices();
		if(adcives!=null&&adcives.size()!=0){
			LHealthAdviceDao healthAdviceDao = LHealthAdviceDao.getInstance();
			healthAdviceDao.addHealthAdviceList((ArrayList<LHealthAdvices>)adcives);
		}
	}
	/**
	 * BMI rows go to the DAO's bulk add in a single call.
	 */
	private void saveBMIInfo() {
		List<LBmiInfo> bmis = this.getlBmiInfos();
		if(bmis!=null&&bmis.size()!=0){
			LBmiInfoDao bmiInfoDao = LBmiInfoDao.getInstance();
			bmiInfoDao.addList((ArrayList<LBmiInfo>)bmis);
		}
	}
	/**
	 * Height rows go to the bulk add, which needs an ArrayList, as the other bulk savers do.
	 */
	private void saveHeightInfo() {
		List<LHeightInfo> heights = this.getlHeightInfos();
		if(heights!=null&&heights.size()!=0){
			LHeightInfoDao heightInfoDao = LHeightInfoDao.getInstance();
			heightInfoDao.addHeightList((ArrayList<LHeightInfo>)heights);
		}
	}
	/**
	 * Upserts each member by member id. A member already stored is updated with the new row, and
	 * any other member is inserted.
	 */
	private void saveMemberInfo() {
		List<LMemberInfo> members = this.getlMemberInfos();
		if(members!=null&&members.size()!=0){
			LMemberInfoDao memberInfoDao = LMemberInfoDao.getInstance();
			for(LMemberInfo member:members){
				LMemberInfo mi = memberInfoDao.findLMemInfoById(member.getMemberId());
				if(mi!=null){
					memberInfoDao.update(member);
				}else{
					memberInfoDao.add(member);
				}
			}
		}
	}
	/**
	 * Matches each device to a stored row by serial and family, then updates it or inserts it
	 * according to its deleted flag.
	 */
	private void saveDeviceInfo() {
		List<LDeviceInfo> devices = this.getlDeviceInfos();
		if(devices!=null&&devices.size()!=0){
			LDeviceInfoDao deviceInfoDao = LDeviceInfoDao.getInstance();
			LDeviceUserInfoDao deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
			
			for(LDeviceInfo device:devices){
				// When an account was given, the family id is stamped again. This matters for rows
				// set through the setter, which did not go through the converter.
				if(this.lFamilyInfo!=null){
					device.setFamilyId(familyId);
				}
				LDeviceInfo d = deviceInfoDao.findLDeviceInfoBySnAndFamily(device.getSn(),device.getFamilyId());
				int deleted = device.getDeleted();
				if(d!=null){
					//update
					device.setClientId(d.getClientId());
					deviceInfoDao.update(device);
					// A deleted flag of 1 on a known device also removes its device-user links for
					// this family.
					if(deleted==1){
						//删除该设备下的关联用户
						deviceUserInfoDao.deleteDeviceUserInfoByDeviceIdAndFamilyId(device.getDeviceId(),familyId);
					}
				}else{
					//add
					if(deleted == 0)
						deviceInfoDao.add(device);
				}
				
			}
		}
	}
	/**
	 * Upserts device-user links by device-user id, restamping the family id first when an account
	 * was given.
	 */
	private void saveDeviceUserInfo() {
		List<LDeviceUserInfo> deviceUsers = this.getlDeviceUserInfos();
		if(deviceUsers!=null&&deviceUsers.size()!=0){
			LDeviceUserInfoDao deviceUserInfoDao = LDeviceUserInfoDao.getInstance();
			for(LDeviceUserInfo deviceUser:deviceUsers){
				if(this.lFamilyInfo!=null){
					deviceUser.setFamilyId(familyId);
				}
				LDeviceUserInfo lDeviceUserInfo=deviceUserInfoDao.findLDeviceUserInfoByDeviceUserId(deviceUser.getDeviceUserId());
				if(lDeviceUserInfo!=null){
					deviceUserInfoDao.update(deviceUser);
				}else{
					deviceUserInfoDao.add(deviceUser);
				}
			}
		}
	}
	/**
	 * Blood-pressure rows go to the DAO's bulk add, with the same ArrayList cast as the other bulk
	 * savers.
	 */
	private void saveBloodPressureInfo() {
		List<LBloodPressureInfo> bloods = this.getlBloodPressureInfos();
		if(bloods!=null&&bloods.size()!=0){
			LBloodPressureInfoDao bloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
			bloodPressureInfoDao.addBloodList((ArrayList<LBloodPressureInfo>)bloods);
		}
	}
	/**
	 * Upserts the family row by family id. Nothing is written when the object was built without an
	 * account.
	 */
	private void saveFamilyInfo() {
		LFamilyInfo familyInfo = this.getlFamilyInfo();
		if(familyInfo!=null){
			LFamilyInfoDao familyInfoDao = LFamilyInfoDao.getInstance();
			LFamilyInfo f = familyInfoDao.findLLFamilyInfoById(familyInfo.getFamilyId());
			if(f!=null){
				familyInfoDao.update(familyInfo);
			}else{
				familyInfoDao.add(familyInfo);
			}
		}
	}
}
