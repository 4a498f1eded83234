/*
 * Checks for a mobile or Wi-Fi connection and finds the device's IPv4 address. checkNetworkMessage
 * builds on verifyNetwork and shows the network error when it fails, while isOnline runs the same
 * test without its exception guard.
 */
package com.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {

	public static boolean checkNetworkMessage(Context ctx) {
		if (!verifyNetwork(ctx)) {
			ViewUtils.showNetworkError(ctx);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Counts CONNECTED or CONNECTING on either network as online; mobile is checked first, but
	 * either one is enough.
	 */
	public static boolean verifyNetwork(Context ctx) {
		boolean status = true;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			State mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

			if (mobileState.equals(State.CONNECTED) || mobileState.equals(State.CONNECTING)) {
				status = true;
			} else if (wifiState.equals(State.CONNECTED) || wifiState.equals(State.CONNECTING)) {
				status = true;
			} else {
				status = false;
			}

		} catch (Exception e) {
			// Any exception, such as getNetworkInfo returning null on a device without the mobile
			// type, yields true, so an unknown state counts as online.
			status = true;
		}
		return status;
	}

	/**
	 * Unlike verifyNetwork, an exception here reaches the caller.
	 */
	public final static boolean isOnline(Context context) {
		boolean status = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		State mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobileState.equals(State.CONNECTED) || mobileState.equals(State.CONNECTING)) {
			status = true;
		} else if (wifiState.equals(State.CONNECTED) || wifiState.equals(State.CONNECTING)) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface order, or an empty string when none
	 * exists or listing the interfaces throws SocketException.
	 */
	public static String getLocalIpAddress() {
		String ip = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						ip = inetAddress.getHostAddress().toString();
						return ip;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("SocketException", ex.toString());
		}
		return ip;
	}

}
