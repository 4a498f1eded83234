/*
 * On each broadcast, stores the application object from ViewUtils in mApp and asks the system
 * connectivity service for the active network info, which it does not keep.
 */
package com.lib.recevier;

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
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    connectivityManager.getActiveNetworkInfo();
	}
}
