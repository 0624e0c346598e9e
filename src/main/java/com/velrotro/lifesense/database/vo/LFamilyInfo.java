/*
 * Adds four login fields on top of SFamily's state and gives each one a plain getter and setter.
 * toString appends these four in brackets after whatever SFamily.toString returns.
 */
package com.velrotro.lifesense.database.vo;

/**
 * One family account row (table LFamilyInfo): the fields of SFamily plus the third-party login.
 */
public class LFamilyInfo extends SFamily {

	private String username2 = "";
	private String uid = "";
	private String accessToken = "";
	/**
	 * loginType is a bare int that starts at 0; no set of allowed values is checked here.
	 */
	private int loginType = 0;

	public LFamilyInfo() {
		super();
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

	@Override
	public String toString() {
		// The subclass part follows the inherited text, so the SFamily fields always print first.
		return super.toString() + " [username2=" + username2 + ", uid=" + uid + ", accessToken=" + accessToken + ", loginType=" + loginType + "]";
	}

}
