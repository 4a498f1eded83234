/*
 * Maps the active connection to the code documented on checkNetState. A wifi connection is told
 * apart by its network type, and every other connection by its telephony subtype.
 */
package com.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {

	/**
	 * 0 no network, 1 wifi, 2 mobile 2G, 3 mobile 3G, 4 mobile 4G.
	 */
	public static int checkNetState(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		// Any connection that is not wifi falls through to the subtype switch below.
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 1;
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		// Every unlisted subtype lands here and counts as 3G, including the unknown subtype 0.
		default:
			return 3;
		}
	}
}
