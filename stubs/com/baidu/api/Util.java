/*
 * Form-encodes the parameters in UTF-8, sends them in the URL for GET or as the body otherwise,
 * and returns the response body, throwing BaiduException on status 400 or above.
 */
package com.baidu.api;

import android.os.Bundle;
import android.util.Log;

import com.AllowAllHostnameVerifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Baidu OAuth SDK's Util: logging and the plain HTTP call behind Baidu.request.
 */
public class Util {
	public static void logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	static String encodeUrl(Bundle params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		return sb.toString();
	}

	static String openUrl(String url, String method, Bundle params) throws IOException,
			BaiduException {
		String query = encodeUrl(params);
		boolean get = "GET".equals(method);
		if (get) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn instanceof javax.net.ssl.HttpsURLConnection) {
			((javax.net.ssl.HttpsURLConnection) conn)
					.setHostnameVerifier(new AllowAllHostnameVerifier());
		}
		conn.setRequestMethod(method);
		if (!get) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		if (code >= 400) {
			throw new BaiduException("HTTP " + code + " " + body.toString("UTF-8"));
		}
		return body.toString("UTF-8");
	}
}
