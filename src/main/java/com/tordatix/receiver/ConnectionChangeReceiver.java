/*
 * Receiver for connectivity changes that caches the application object and reads the active
 * network info from the connectivity service.
 */
package com.tordatix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tordatix.ECApplication;
import com.lib.util.ViewUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private ECApplication mApp;

	@Override
	public void onReceive(Context context, Intent intent) {
		mApp = ViewUtils.getApp(context);
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getActiveNetworkInfo();
	}

}
