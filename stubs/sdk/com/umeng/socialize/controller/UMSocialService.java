// Stand-in for the share SDK's service. It keeps the content set for the next share; a sign-in
// completes at once (the platform then counts as signed in) and a share is reported done (200).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();

	public String shareContent;
	public String appWebSite;
	public UMImage shareMedia;
	/** The platform of the last share sent. */
	public SHARE_MEDIA lastSharedTo;

	public SocializeConfig getConfig() {
		return config;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		OauthHelper.authenticated.add(platform);
		Bundle value = new Bundle();
		value.putString("uid", platform.name().toLowerCase() + "-" + context.getPackageName());
		listener.onComplete(value, platform);
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setAppWebSite(String url) {
		appWebSite = url;
	}

	public void setShareMedia(UMImage image) {
		shareMedia = image;
	}

	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		lastSharedTo = platform;
		listener.onComplete(platform, 200, null);
	}
}
