/*
 * Keeps a sync loop on a main-thread Handler while the service lives: onCreate ensures the
 * NetworkUtil singleton exists and posts the task at once, each run reposts itself a minute later,
 * and onDestroy drops the pending run.
 */
package com.velrotro.lifesensen.network.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.velrotro.lifesensen.network.utils.NetworkUtil;
import com.velrotro.lifesensen.network.utils.SharePreUtil;

/**
 * 后台同步服务：保持NetworkUtil在总线上，家庭帐户登录后定时同步数据
 */
public class NetworkService extends Service {

	// 同步间隔
	private static final long SYNC_INTERVAL = 60 * 1000;
	private Handler handler = new Handler();

	private Runnable syncTask = new Runnable() {
		@Override
		public void run() {
			Context ctx = getApplicationContext();
			// With no stored family id or no network the round is skipped, yet the loop goes on.
			if (!"".equals(new SharePreUtil(ctx).getFamilyId()) && NetworkUtil.checkNetwork(ctx))
				NetworkUtil.getInstance(ctx).sync();
			handler.postDelayed(this, SYNC_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		NetworkUtil.getInstance(getApplicationContext());
		handler.post(syncTask);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(syncTask);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
