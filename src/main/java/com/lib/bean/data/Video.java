/*
 * Holds links and ids for a video and its group chat, with no persistence mapping. The two
 * full-URL getters return the stored link when it has text; otherwise they build one from a fixed
 * base address plus hxGroupId or videoId.
 */
package com.lib.bean.data;

import android.text.TextUtils;

public class Video {
	/** 球动画路径**/
	private String	iconUrl;
	/** 视频ID**/
	private String	videoId;
	/** 群聊ID**/
	private String	hxGroupId;
	/** 群聊名称**/
	private String	groupName;
	/** 微信点击链接**/
	private String	shareUrl;
	/** 视频播放链接**/
	private String	videoUrl;

	/** 群聊ID**/
	public String getHxGroupId() {
		return hxGroupId;
	}

	/** 群聊ID**/
	public void setHxGroupId(String hxGroupId) {
		this.hxGroupId = hxGroupId;
	}

	/** 球动画路径**/
	public String getIconUrl() {
		return iconUrl;
	}

	/** 球动画路径**/
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/** 视频ID**/
	public String getVideoId() {
		return videoId;
	}

	/** 视频ID**/
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/** 群聊名称**/
	public String getGroupName() {
		return groupName;
	}

	/** 群聊名称**/
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/** 微信点击链接**/
	public String getShareUrl() {
		return shareUrl;
	}

	/** 微信点击链接**/
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/** 视频播放链接**/
	public String getVideoUrl() {
		return videoUrl;
	}

	/** 视频播放链接**/
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getFullShareUrl() {
		// TextUtils.isEmpty treats null and "" alike, so either one falls back; with an empty
		// shareUrl and a null hxGroupId, the result ends in the text "null".
		return TextUtils.isEmpty(shareUrl)?"http://social.example/app/groupapp/api/Wwajax/wx/group/"+getHxGroupId():shareUrl;
	}


	public String getFullVideoUrl() {
		// Same fallback as getFullShareUrl, using videoId when videoUrl is null or empty.
		return TextUtils.isEmpty(videoUrl)?"http://jia.360.cn/jia_player_autosize.html?autostart=true&sn="+getVideoId():videoUrl;
	}

}
