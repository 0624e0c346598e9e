/*
 * Keeps the sign-in token, its expiry in epoch milliseconds and the account name in memory,
 * written to a parcel in that order.
 */
package com.baidu.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.AccessTokenManagerCreator;

/**
 * Stand-in for the Baidu OAuth SDK's AccessTokenManager: keeps the token that the sign-in dialog
 * handed out, when it expires and the account name it was given for.
 */
public class AccessTokenManager implements Parcelable {
	public static final Parcelable.Creator<AccessTokenManager> CREATOR = new AccessTokenManagerCreator();

	private String accessToken;
	private long expireTime;
	private String userName;

	AccessTokenManager() {
	}

	public AccessTokenManager(Parcel parcel) {
		accessToken = parcel.readString();
		expireTime = parcel.readLong();
		userName = parcel.readString();
	}

	public void storeToken(Bundle values) {
		accessToken = values.getString("access_token");
		expireTime = System.currentTimeMillis()
				+ Long.parseLong(values.getString("expires_in", "0")) * 1000;
		userName = values.getString("uname");
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expireTime;
	}

	public void clearToken() {
		accessToken = null;
		expireTime = 0;
		userName = null;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accessToken);
		dest.writeLong(expireTime);
		dest.writeString(userName);
	}
}
