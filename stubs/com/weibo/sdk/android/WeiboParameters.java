package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Stand-in for the Weibo SDK's WeiboParameters: the named values of one API call, in order.
 */
public class WeiboParameters {
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public WeiboParameters() {
	}

	public void add(String key, String value) {
		values.put(key, value);
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public String getValue(String key) {
		return values.get(key);
	}
}
