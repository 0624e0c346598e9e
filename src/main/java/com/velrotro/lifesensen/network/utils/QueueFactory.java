package com.velrotro.lifesensen.network.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds one Volley RequestQueue per process, built from the first Context passed in.
 */
public class QueueFactory {
	RequestQueue queue;
	static QueueFactory mFactory = null;

	public static QueueFactory getInstance(Context ctx) {
		if (mFactory == null)
			mFactory = new QueueFactory(ctx);

		return mFactory;
	}

	private QueueFactory(Context ctx) {
		// Uses HttpClientStack over Apache DefaultHttpClient instead of Volley's default stack.
		queue = Volley.newRequestQueue(ctx, new HttpClientStack(
				new DefaultHttpClient()));
	}

	public RequestQueue getQueue() {
		return queue;
	}
}
