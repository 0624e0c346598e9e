package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's WeiboAPI base. There is no Weibo server here: a call made with a
 * valid token completes through the listener with what was sent, as JSON; without one it fails.
 */
public abstract class WeiboAPI {
	protected final Oauth2AccessToken accessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	protected void request(String url, WeiboParameters params, String httpMethod,
			RequestListener listener) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			listener.onError(new WeiboException("not authorized"));
			return;
		}
		JSONObject json = new JSONObject();
		try {
			for (String key : params.keySet()) {
				json.put(key, params.getValue(key));
			}
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
			return;
		}
		listener.onComplete(json.toString());
	}
}
