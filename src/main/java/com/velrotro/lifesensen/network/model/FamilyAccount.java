package com.velrotro.lifesensen.network.model;

/**
 * 更新家庭帐户的数据模型
 */
public class FamilyAccount {

	private String id = "";
	private String username = "";
	private String password = "";
	private String bpUnit = "";
	private String weightUnit = "";
	private String heightUnit = "";
	private String updateTime = "";
	private String username2 = "";
	private String uid = "";
	private String accessToken = "";
	private int loginType;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setBpUnit(String bpUnit) {
		this.bpUnit = bpUnit;
	}
	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}
	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUsername2(String username2) {
		this.username2 = username2;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
