package com.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.provider.Settings;

/**
 * Facts about the installed app and the device. getDeviceId uses the context given by init, which
 * the application calls first thing.
 */
public class DeviceUtils {

	private static Context mCtx;

	public static void init(Context ctx) {
		mCtx = ctx.getApplicationContext();
	}

	private static PackageInfo getPackageInfo(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 0 when the package cannot be read.
	 */
	public static int getAppVersionCode(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Never null: "" when the package cannot be read.
	 */
	public static String getAppVersionName(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * The ANDROID_ID of this device.
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(mCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
