/*
 * Turns timestamps into relative "ago" labels or fixed date-time strings.
 */
package com.lib.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	@TargetApi(3)
    static public final String getTimeDiff(Date date) {
        long diff = (System.currentTimeMillis() - date.getTime());
        if ( diff < 1000 * 60 ) {
            return diff / 1000 + "秒钟前";
        } else if ( diff < 1000 * 60 * 60 ) {
            return diff / ( 1000 * 60 ) + "分钟前";
        } else if ( diff < 1000 * 60 * 60 * 24 ) {
            return diff / ( 1000 * 60 * 60 ) + "小时前";
        } else {
            return DateFormat.format("yyyy-MM-dd kk:mm", date).toString();
        }
    }
	/**
	 * Returns "" when the string does not match yyyy-MM-dd HH:mm:ss.
	 */
	static public final String getTimeDiff(String strDate) {
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 String result = "";
		 try {
			Date date = dateFormat.parse(strDate);
			 result = getTimeDiff(date);
		} catch (ParseException e) {
			e.printStackTrace();
			result = "";
		}

       return result;
   }
    /**
     * Formats epoch milliseconds in the device's default time zone.
     */
    public static String convertToTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return df.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String convertToUserScoreTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return df.format(date);
    }
}
