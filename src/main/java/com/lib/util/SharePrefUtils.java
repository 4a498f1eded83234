/*
 * Reads and writes the app's settings flags and the stored user name, and isLogin derives the
 * login state from that name.
 */
package com.lib.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tordatix.ECApplication;

/**
 * Singleton over the "tordatix" preferences file in mode 0. Whichever getInstance runs first decides
 * the context, so getInstance(ECApplication) must be called before the no-argument form.
 */
public class SharePrefUtils {

	private static SharePrefUtils instance = null;

	private SharedPreferences share;
	/**
	 * One editor is reused by every setter, and each setter commits at once, so a value is written
	 * when the setter returns.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Mirrors the last name read or written; getUserName still rereads the file each time.
	 */
	private String userName = "";

	private SharePrefUtils(ECApplication ctx) {
		share = ctx.getSharedPreferences("tordatix", 0);
		editor = share.edit();
	}

	public static SharePrefUtils getInstance() {
		if (instance == null) {
			instance = new SharePrefUtils(null);
		}
		return instance;
	}

	public static SharePrefUtils getInstance(ECApplication ctx) {
		if (instance == null) {
			instance = new SharePrefUtils(ctx);
		}
		return instance;
	}

	public boolean isShowGuide() {
		// A missing key reads as true, so the guide shows on first run.
		return share.getBoolean("showguide", true);
	}

	public void setShowGuide(boolean show) {
		editor.putBoolean("showguide", show);
		editor.commit();
	}

	public String getUserName() {
		userName = share.getString("username", "");
		return userName;
	}

	public void setUserName(String username) {
		userName = username;
		editor.putString("username", username);
		editor.commit();
	}

	public void setShowSound(boolean show) {
		editor.putBoolean("showsound", show);
		editor.commit();
	}

	public boolean getShowSound() {
		return share.getBoolean("showsound", true);
	}
	
	public void setShowNotification(boolean show) {
		// The key is spelled "showNotifaction"; reading and writing must use the same spelling to
		// find stored values.
		editor.putBoolean("showNotifaction", show);
		editor.commit();
	}

	public boolean getShowNotification() {
		return share.getBoolean("showNotifaction", true);
	}
	
	public boolean isLogin() {
		// Logged in means a non-empty stored user name, so setUserName("") counts as logged out.
		return !TextUtils.isEmpty(getUserName());
	}

	public void clear() {
	}

}
