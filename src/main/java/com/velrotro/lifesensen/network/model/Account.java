package com.velrotro.lifesensen.network.model;

/**
 * 家庭帐户数据模型
 */
public class Account {

	private String id = "";
	private String username = "";
	private String email = "";
	private String password = "";
	private String carrier = "";
	private String bpUnit = "";
	private String weightUnit = "";
	private String heightUnit = "";
	private String timezone = "";
	private String updateTime = "";
	private String username2 = "";
	private String uid = "";
	private String accessToken = "";
	private int loginType;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getBpUnit() {
		return bpUnit;
	}
	public void setBpUnit(String bpUnit) {
		this.bpUnit = bpUnit;
	}
	public String getWeightUnit() {
		return weightUnit;
	}
	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}
	public String getHeightUnit() {
		return heightUnit;
	}
	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUsername2() {
		return username2;
	}
	public void setUsername2(String username2) {
		this.username2 = username2;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public int getLoginType() {
		return loginType;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
