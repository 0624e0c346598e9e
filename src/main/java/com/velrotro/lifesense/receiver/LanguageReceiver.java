/*
 * On any broadcast it receives, casts the application context to MyApplication and calls exit on
 * it, whatever the intent holds.
 */
package com.velrotro.lifesense.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrotro.lifesense.control.MyApplication;

public class LanguageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		MyApplication mApp = (MyApplication) context.getApplicationContext();
		mApp.exit();
		
	}

}
