/*
 * Holds one weight measurement as plain mutable fields, each with a getter and a setter, plus a
 * toString of every field. Every value is stored unchecked and unconverted, and every field keeps
 * its initial "" or 0 until it is set.
 */
package com.velrotro.lifesense.database.vo;

/**
 * One weight measurement row (table LWeightInfo). memberId "" marks a reading no member has claimed yet.
 */
public class LWeightInfo implements LifesenseData {

	private String weightId = "";
	/**
	 * bmi is stored, not computed. Changing weight does not update it, and no division happens
	 * here.
	 */
	private double bmi = 0;
	/**
	 * dataDate and createDate are two separate Strings with no format enforced; setting one leaves
	 * the other as it was.
	 */
	private String dataDate = "";
	private String comment = "";
	private String createDate = "";
	private int deleted = 0;
	private String deviceId = "";
	private String deviceSn = "";
	private String familyId = "";
	/**
	 * Starts as "", the unclaimed mark. setMemberId accepts any value, so passing null leaves a
	 * value that is neither "" nor a member id.
	 */
	private String memberId = "";
	/**
	 * pbf is stored as given; nothing here derives it from the resistance fields.
	 */
	private double pbf = 0;
	private int pendingSync = 0;
	/**
	 * resistance_1 and resistance_2 are raw doubles with no range check.
	 */
	private double resistance_1 = 0;
	private double resistance_2 = 0;
	private String unit = "";
	private String updateTime = "";
	/**
	 * weight and weight_pound are independent. Setting one never changes the other, and unit is
	 * not consulted, so callers keep the pair consistent.
	 */
	private double weight = 0;
	private double weight_pound = 0;
	private int userNo = 0;
	private String productTypeId = "";
	private String modelNum = "";
	private String picture = "";

	public LWeightInfo() {
		super();
	}

	public String getWeightId() {
		return weightId;
	}

	public void setWeightId(String weightId) {
		this.weightId = weightId;
	}

	public double getBmi() {
		return bmi;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public String getDataDate() {
		return dataDate;
	}

	public void setDataDate(String dataDate) {
		this.dataDate = dataDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public double getPbf() {
		return pbf;
	}

	public void setPbf(double pbf) {
		this.pbf = pbf;
	}

	public int getPendingSync() {
		return pendingSync;
	}

	public void setPendingSync(int pendingSync) {
		this.pendingSync = pendingSync;
	}

	public double getResistance_1() {
		return resistance_1;
	}

	public void setResistance_1(double resistance_1) {
		this.resistance_1 = resistance_1;
	}

	public double getResistance_2() {
		return resistance_2;
	}

	public void setResistance_2(double resistance_2) {
		this.resistance_2 = resistance_2;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getWeight_pound() {
		return weight_pound;
	}

	public void setWeight_pound(double weight_pound) {
		this.weight_pound = weight_pound;
	}

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getModelNum() {
		return modelNum;
	}

	public void setModelNum(String modelNum) {
		this.modelNum = modelNum;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public String toString() {
		// Joins all 22 fields in declaration order; an unclaimed reading prints memberId= followed
		// by nothing.
		return "LWeightInfo [weightId=" + weightId + ", bmi=" + bmi + ", dataDate=" + dataDate
				+ ", comment=" + comment + ", createDate=" + createDate + ", deleted=" + deleted
				+ ", deviceId=" + deviceId + ", deviceSn=" + deviceSn + ", familyId=" + familyId
				+ ", memberId=" + memberId + ", pbf=" + pbf + ", pendingSync=" + pendingSync
				+ ", resistance_1=" + resistance_1 + ", resistance_2=" + resistance_2 + ", unit=" + unit
				+ ", updateTime=" + updateTime + ", weight=" + weight + ", weight_pound=" + weight_pound
				+ ", userNo=" + userNo + ", productTypeId=" + productTypeId + ", modelNum=" + modelNum
				+ ", picture=" + picture + "]";
	}

}
