/*
 * Holds one shared Gson instance and the generic types passed to it, so that server answers parse
 * into Result wrappers around the right data type. Each TypeToken subclass keeps its full type
 * argument, which a plain Class cannot carry because of erasure. It also fixes the temp image
 * file, the page indicator drawable pairs and a time-of-day format.
 */
package com.tordatix;

import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.common.Result;
import com.lib.bean.data.Advert;
import com.lib.bean.data.Article;
import com.lib.bean.data.Block;
import com.lib.bean.data.Report;
import com.lib.bean.data.SystemConfig;
import com.lib.bean.data.UserInfo;
import com.lib.bean.data.Version;
import com.lib.bean.data.Video;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shared Gson, the answer types it parses into, and a few fixed values.
 */
public class Constant {
	/**
	 * This single instance is reused for all parsing here; RequestTest also uses it to read
	 * request params back.
	 */
	public static final Gson				gson					= new Gson();
	
	/**
	 * The empty braces are required: TypeToken reads the generic argument from the anonymous
	 * subclass's superclass signature.
	 */
	public static final Type				TYPE_ARTICLE			= new TypeToken<Result<Article>>() {}.getType();
	public static final Type				TYPE_BOOLEAN			= new TypeToken<Result<Boolean>>() {}.getType();
	public static final Type				TYPE_INTEGER			= new TypeToken<Result<Integer>>() {}.getType();
	public static final Type				TYPE_STRING				= new TypeToken<Result<String>>() {}.getType();
	public static final Type				TYPE_USERINFO			= new TypeToken<Result<UserInfo>>() {}.getType();
	public static final Type				TYPE_VERSION			= new TypeToken<Result<Version>>() {}.getType();
	/**
	 * The List types parse a JSON array held in data. The PhonePageList types parse an object
	 * whose records field holds the list, as RequestTest shows.
	 */
	public static final Type				TYPE_CONFIG				= new TypeToken<Result<List<SystemConfig>>>() {}.getType();
	public static final Type				TYPE_REPORT				= new TypeToken<Result<List<Report>>>() {}.getType();
	public static final Type				TYPE_LIST_ADVERT		= new TypeToken<Result<List<Advert>>>() {}.getType();
	public static final Type				TYPE_LIST_ARTICLE		= new TypeToken<Result<List<Article>>>() {}.getType();
	public static final Type				TYPE_LIST_USERINFO		= new TypeToken<Result<List<UserInfo>>>() {}.getType();
	public static final Type				TYPE_PHONE_ARTICLE		= new TypeToken<Result<PhonePageList<Article>>>() {}.getType();
	public static final Type				TYPE_PHONE_BLOCK		= new TypeToken<Result<PhonePageList<Block>>>() {}.getType();
	public static final Type				TYPE_PHONE_USER			= new TypeToken<Result<PhonePageList<UserInfo>>>() {}.getType();
	/**
	 * This has the same shape as TYPE_PHONE_USER; both give a page of UserInfo.
	 */
	public static final Type				TYPE_PHONE_ATTENT		= new TypeToken<Result<PhonePageList<UserInfo>>>() {}.getType();
	/** The "video" config value: a plain list, not a Result. */
	public static final Type				TYPE_CONFIG_VIDEOS		= new TypeToken<List<Video>>() {}.getType();
	
	/** Where the camera and the image compressing write the picked image. */
	public static final Uri					FILE_SELECTED_IMAGEURL	= Uri.fromFile(new File(
			Environment.getExternalStorageDirectory(), "tordatix/temp.jpg"));
	
	/** Page indicator dots: { selected, unselected }. */
	public static final int[]				VIEWPAGER_STYLE			= { R.drawable.dot_selected, R.drawable.dot_normal };
	/**
	 * Uses the same order as VIEWPAGER_STYLE: selected first, then unselected.
	 */
	public static final int[]				VIEWPAGER_STYLE_GREEN	= { R.drawable.dot_selected_green,
			R.drawable.dot_normal_green							};
	
	/**
	 * Formats the hour on a 24-hour clock plus minutes, so 2:05 pm becomes 14:05. The pattern is
	 * read in the default locale.
	 */
	public static final SimpleDateFormat	sdfhhmmchat				= new SimpleDateFormat("HH:mm");
}
