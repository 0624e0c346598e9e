package com.weibo.sdk.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's Weibo entry point. The Weibo service is not rebuilt: authorize asks
 * the user to confirm, and on confirmation hands out a new access token.
 */
public class Weibo {
	private static final String EXPIRES_IN = "2592000";
	private static Weibo instance;
	public static Oauth2AccessToken accessToken;

	private Weibo() {
	}

	/**
	 * appKey and redirectUrl are ignored here; the SDK's getInstance keeps both for its
	 * authorisation request.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void authorize(Context context, final WeiboAuthListener listener) {
		new AlertDialog.Builder(context).setTitle("Weibo")
				.setMessage("Allow this app to post to your Weibo account?")
				.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String token = UUID.randomUUID().toString();
						accessToken = new Oauth2AccessToken(token, EXPIRES_IN);
						Bundle values = new Bundle();
						values.putString("access_token", token);
						values.putString("expires_in", EXPIRES_IN);
						listener.onComplete(values);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				}).show();
	}
}
