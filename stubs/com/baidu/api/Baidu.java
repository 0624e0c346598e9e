package com.baidu.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.BaiduAuthListener;
import com.BaiduCreator;
import com.BaiduLoginListener;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Stand-in for the Baidu OAuth SDK's Baidu client. The Baidu sign-in service is not rebuilt: the
 * sign-in dialog takes the account name the user types and hands out a token for it, and the
 * logged-in-user call answers that name (as uid and uname). Other calls go out over HTTP with the
 * token.
 */
public class Baidu implements Parcelable {
	public static final Parcelable.Creator<Baidu> CREATOR = new BaiduCreator();
	private static final String LOGGED_IN_USER_URL = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";

	private final String apiKey;
	private final AccessTokenManager accessTokenManager;

	public Baidu(String apiKey, Context context) {
		this.apiKey = apiKey;
		this.accessTokenManager = new AccessTokenManager();
	}

	public Baidu(Parcel parcel) {
		apiKey = parcel.readString();
		accessTokenManager = new AccessTokenManager(parcel);
	}

	public void authorize(Activity activity, String[] scope, boolean forceLogin,
			boolean confirmLogin, BaiduDialog.BaiduDialogListener listener) {
		new BaiduDialog(activity, apiKey, TextUtils.join(" ", scope), false,
				new BaiduLoginListener(this, listener)).show();
	}

	public void register(Activity activity, boolean forceLogin, boolean confirmLogin,
			BaiduDialog.BaiduDialogListener listener) {
		new BaiduDialog(activity, apiKey, "basic", true, new BaiduAuthListener(this, listener))
				.show();
	}

	public String getAccessToken() {
		return accessTokenManager.getAccessToken();
	}

	public boolean isSessionValid() {
		return accessTokenManager.isSessionValid();
	}

	public void clearAccessToken() {
		accessTokenManager.clearToken();
	}

	public AccessTokenManager getAccessTokenManager() {
		return accessTokenManager;
	}

	public String request(String url, Bundle params, String method) throws IOException,
			BaiduException {
		if (!isSessionValid()) {
			throw new BaiduException("no valid access token");
		}
		if (url.startsWith(LOGGED_IN_USER_URL)) {
			String name = accessTokenManager.getUserName();
			return "{\"uid\":" + JSONObject.quote(name) + ",\"uname\":" + JSONObject.quote(name)
					+ "}";
		}
		Bundle all = params == null ? new Bundle() : new Bundle(params);
		all.putString("access_token", getAccessToken());
		return Util.openUrl(url, method, all);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(apiKey);
		accessTokenManager.writeToParcel(dest, flags);
	}
}
