/*
 * Keeps one lazily created, process-wide instance that caches a device and its list of device
 * users. update then stamps both with a family id and marks them pending sync. The setters must
 * run before update, which skips any part that is still null.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.database.util.UUIDGenerator;
import com.velrotro.lifesense.database.vo.LDeviceInfo;
import com.velrotro.lifesense.database.vo.LDeviceUserInfo;

import java.util.List;

public class DeviceHolder{
	private static DeviceHolder deviceHolder = null;
	LDeviceInfo lDeviceInfo = null;
	List<LDeviceUserInfo> lDeviceUserInfos = null;
	
	public static DeviceHolder getInstance(){
		
		if(null == deviceHolder)
			deviceHolder = new DeviceHolder();
		return deviceHolder;
	}
	
	public LDeviceInfo getlDeviceInfo() {
		return lDeviceInfo;
	}
	/* 设置设备到缓存中 */
	public void setlDeviceInfo(LDeviceInfo lDeviceInfo) {
		this.lDeviceInfo = lDeviceInfo;
	}
	public List<LDeviceUserInfo> getlDeviceUserInfos() {
		return lDeviceUserInfos;
	}
	/* 设置设备用户到缓存中 */
	public void setlDeviceUserInfos(List<LDeviceUserInfo> lDeviceUserInfos) {
		this.lDeviceUserInfos = lDeviceUserInfos;
	}
	
	/**
	 * Each user gets a fresh id from UUIDGenerator and an empty member id, so earlier member
	 * bindings are cleared. The time is read separately for each object, so timestamps can differ
	 * by a millisecond.
	 */
	public void update(String familyId){
		if(lDeviceInfo != null){
			lDeviceInfo.setUpateTime(System.currentTimeMillis()+"");
			lDeviceInfo.setFamilyId(familyId);
			lDeviceInfo.setPendingSync(1);
		}
		
		if(lDeviceUserInfos != null && lDeviceUserInfos.size() > 0){
			for(LDeviceUserInfo deviceUser : lDeviceUserInfos){
				deviceUser.setUpateTime(System.currentTimeMillis()+"");
				deviceUser.setFamilyId(familyId);
				deviceUser.setMemberId("");
				deviceUser.setDeviceUserId(UUIDGenerator.getUUID());
				deviceUser.setPendingSync(1);
			}
		}
	}
}
