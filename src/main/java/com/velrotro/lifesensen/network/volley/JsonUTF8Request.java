/*
 * A Volley JSON request that decodes the response bytes as UTF-8 into a JSONObject, with a
 * 10-second timeout, one retry and a priority set by the caller. Parse failures go to the error
 * listener as a ParseError.
 */
package com.velrotro.lifesensen.network.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json请求类，按UTF-8解析服务器返回数据
 *
 */
public class JsonUTF8Request extends JsonRequest<JSONObject> {
	private Priority mPriority;

	public JsonUTF8Request(int method, String url, JSONObject jsonRequest,
						   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// A null JSON body is passed on as a null string, so no body is sent.
		super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
				errorListener);
		// Initial timeout 10000 ms, at most 1 retry, and a backoff multiplier of 1.0, so the retry
		// also waits 10 s.
		setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		try {
			// Always decodes as UTF-8, whatever charset the Content-Type header names.
			String jsonString = new String(response.data, "UTF-8");
			// The cache entry is built from the response headers, so caching follows what the
			// server sends.
			result = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			// A body that is not a JSON object, such as an array or plain text, ends up here.
			result = Response.error(new ParseError(je));
		}
		return result;
	}

	public void setPriority(Priority p) {
		mPriority = p;
	}

	@Override
	public Priority getPriority() {
		// Returns null until setPriority is called; VolleyRequester sets it before queueing each
		// request it builds.
		return mPriority;
	}

}
