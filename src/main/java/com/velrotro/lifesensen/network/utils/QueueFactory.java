package com.velrotro.lifesensen.network.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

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
		// Uses HttpClientStack over Apache DefaultHttpClient instead of Volley's default stack. Volley's
		// dispatcher threads share the client, so it needs a thread-safe connection manager.
		DefaultHttpClient client = new DefaultHttpClient();
		queue = Volley.newRequestQueue(ctx, new HttpClientStack(new DefaultHttpClient(new ThreadSafeClientConnManager(
				client.getParams(), client.getConnectionManager().getSchemeRegistry()), client.getParams())));
	}

	public RequestQueue getQueue() {
		return queue;
	}
}
