/*
 * Static helpers that write info-level log lines under fixed tags, one tag per helper.
 */
package com.lib.util;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class L {

	public static final String tag = "autotest";
	
	private static long start = System.currentTimeMillis();
	
	/**
	 * 打印日志
	 * @param msg
	 */
	public static void w(String msg) {
		Log.i(tag, msg);
	}
	
	public static void json(String msg){
		Log.i("json", msg);
	}
	
	public static void timeout(String msg){
		Log.i("timeout", msg);
	}
	
	public static void change(String msg){
		Log.i("change", msg);
	}
	
	public static void showLifeCycle(String msg){
		Log.i("showLifeCycle", msg);
	}
	
	public static void baidu(String msg){
		Log.i("baidu", msg);
	}
	
	public static void http(String msg){
		Log.i("httpString", msg);
	}
	
	/**
	 * Logs the milliseconds since the previous count call, or since the class loaded, then resets
	 * the mark: with start at 400 and now at 1000 it logs "name : 600".
	 */
	public static void count(String methodName){
		long end = System.currentTimeMillis();
		Log.i("counttime", methodName+" : "+(end - start));
		start = end;
	}
}
