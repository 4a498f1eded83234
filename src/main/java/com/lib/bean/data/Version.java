package com.lib.bean.data;

import com.lib.bean.common.JSONResponseData;

/**
 * A released version. updateType 3 is a forced update; downloadUrl is the APK.
 */
public class Version extends JSONResponseData {
	private int		versionCode;
	private int		updateType;
	private String	title;
	private String	updateContent;
	private String	downloadUrl;
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public int getUpdateType() {
		return updateType;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getUpdateContent() {
		return updateContent;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
}
