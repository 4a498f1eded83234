// Stand-in for the analytics SDK's agent: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setCatchUncaughtExceptions(boolean enable) {
	}

	public static void reportError(Context context, Throwable error) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
