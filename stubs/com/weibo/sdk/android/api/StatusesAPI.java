package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the Weibo SDK's StatusesAPI: posts a status, or a status with a picture file.
 */
public class StatusesAPI extends WeiboAPI {
	private static final String SERVER_URL_PRIX = "https://api.weibo.com/2/statuses";

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("status", content);
		params.add("lat", lat);
		params.add("long", lon);
		// Here the listener runs before update returns; the SDK sends on a background thread and
		// calls back from it.
		request(SERVER_URL_PRIX + "/update.json", params, "POST", listener);
	}

	public void upload(String content, String file, String lat, String lon,
			RequestListener listener) {
		if (!new File(file).isFile()) {
			listener.onIOException(new FileNotFoundException(file));
			return;
		}
		WeiboParameters params = new WeiboParameters();
		params.add("status", content);
		params.add("pic", file);
		params.add("lat", lat);
		params.add("long", lon);
		request(SERVER_URL_PRIX + "/upload.json", params, "POST", listener);
	}
}
