package com.velrotro.lifesensen.network.model;

/**
 * 步行数据模型
 */
public class WalkingMeasurementData {

	private String id = "";
	private String memberId = "";
	private String deviceId = "";
	private String deviceSn = "";
	private String measurement_date = "";
	private int steps;
	private double distance;
	private double calories;
	private double exerciseTime;
	private double met;
	private int dailyWalkingGoal;
	private int dataType;
	private String memo = "";
	private String updateTime = "";
	private int deleted;
	private String productTypeId = "";
	private String modelNum = "";
	private String picture = "";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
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
	public String getMeasurement_date() {
		return measurement_date;
	}
	public void setMeasurement_date(String measurement_date) {
		this.measurement_date = measurement_date;
	}
	public int getSteps() {
		return steps;
	}
	public void setSteps(int steps) {
		this.steps = steps;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getCalories() {
		return calories;
	}
	public void setCalories(double calories) {
		this.calories = calories;
	}
	public double getExerciseTime() {
		return exerciseTime;
	}
	public void setExerciseTime(double exerciseTime) {
		this.exerciseTime = exerciseTime;
	}
	public double getMet() {
		return met;
	}
	public void setMet(double met) {
		this.met = met;
	}
	public int getDailyWalkingGoal() {
		return dailyWalkingGoal;
	}
	public void setDailyWalkingGoal(int dailyWalkingGoal) {
		this.dailyWalkingGoal = dailyWalkingGoal;
	}
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public int getDeleted() {
		return deleted;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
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
}
