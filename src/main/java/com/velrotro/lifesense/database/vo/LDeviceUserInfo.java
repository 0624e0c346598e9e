/*
 * Plain data holder that pairs a deviceId with a memberId within a familyId, along with client,
 * product-type, sync, deletion, update-time and usage-count fields. Strings default to "" and ints
 * to 0. Every setter stores its argument unchanged, null included.
 */
package com.velrotro.lifesense.database.vo;

public class LDeviceUserInfo {

	private int clientId = 0;
	private int deleted = 0;
	private String deviceId = "";
	private String familyId = "";

	private String deviceUserId = "";
	private String memberId = "";
	private int pendingSync = 0;
	private String productTypeCode = "";
	/**
	 * The field and both of its accessors are spelled upateTime.
	 */
	private String upateTime = "";
	private int usetimesOfLast30Days = 0;

	/**
	 * The body is empty, so the field initialisers give the starting state.
	 */
	public LDeviceUserInfo() {
	}

	/**
	 * Assigns all ten fields in one step, in declaration order; unlike LDeviceInfo, no field is
	 * left at its default.
	 */
	public LDeviceUserInfo(int clientId, int deleted, String deviceId,
			String familyId, String deviceUserId, String memberId,
			int pendingSync, String productTypeCode, String upateTime,
			int usetimesOfLast30Days) {
		super();
		this.clientId = clientId;
		this.deleted = deleted;
		this.deviceId = deviceId;
		this.familyId = familyId;
		this.deviceUserId = deviceUserId;
		this.memberId = memberId;
		this.pendingSync = pendingSync;
		this.productTypeCode = productTypeCode;
		this.upateTime = upateTime;
		this.usetimesOfLast30Days = usetimesOfLast30Days;
	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getDeviceUserId() {
		return deviceUserId;
	}

	public void setDeviceUserId(String deviceUserId) {
		this.deviceUserId = deviceUserId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}

	public String getProductTypeCode() {
		return productTypeCode;
	}

	public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}

	public String getUpateTime() {
		return upateTime;
	}

	public void setUpateTime(String upateTime) {
		this.upateTime = upateTime;
	}

	public int getUsetimesOfLast30Days() {
		return usetimesOfLast30Days;
	}

	public void setUsetimesOfLast30Days(int usetimesOfLast30Days) {
		this.usetimesOfLast30Days = usetimesOfLast30Days;
	}

}
