/*
 * Holds one BMI record as plain fields with a getter and setter for each. It links a weight record
 * and a height record by their ids to a member and a family account. It computes nothing: bmi is
 * stored as set, and no code ties it to the weight and height fields.
 */
package com.velrotro.lifesensen.network.model;

/**
 * BMI数据模型
 */
public class BmiDatas {

	/**
	 * Every String field starts as an empty string rather than null, so its getter returns an
	 * empty string until set. The numeric fields start at 0.
	 */
	private String id ="";
	private String measurement_date="";
	private String weightDataId="";
	private double weight;
	private double height;
	private double bmi;
	private String updateTime="";
	private String heightDataId="";
	private String memberId="";
	/**
	 * Kept as an int rather than a boolean, and 0 until set.
	 */
	private int deleted;
	private String familyAccountId="";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMeasurement_date() {
		return measurement_date;
	}
	public void setMeasurement_date(String measurement_date) {
		this.measurement_date = measurement_date;
	}
	public String getWeightDataId() {
		return weightDataId;
	}
	public void setWeightDataId(String weightDataId) {
		this.weightDataId = weightDataId;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public double getBmi() {
		return bmi;
	}
	public void setBmi(double bmi) {
		this.bmi = bmi;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getHeightDataId() {
		return heightDataId;
	}
	public void setHeightDataId(String heightDataId) {
		this.heightDataId = heightDataId;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public int getDeleted() {
		return deleted;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	public String getFamilyAccountId() {
		return familyAccountId;
	}
	public void setFamilyAccountId(String familyAccountId) {
		this.familyAccountId = familyAccountId;
	}
}
