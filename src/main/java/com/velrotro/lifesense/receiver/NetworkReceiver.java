/*
 * On each broadcast, looks up the active network through ConnectivityManager and, when one exists,
 * compares its type name with WIFI and mobile.
 */
package com.velrotro.lifesense.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConnectivityManager connManageer =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo  info = connManageer.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the name check is
		// skipped then.
		if (info != null) {
			String name = info.getTypeName();
			if (name.equals("WIFI")) {
			}else if(name.equals("mobile")) {
			}
		}
		
	}

}
