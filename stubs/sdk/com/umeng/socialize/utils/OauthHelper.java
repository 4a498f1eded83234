// Stand-in for the share SDK's sign-in state: the platforms signed in during this run.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class OauthHelper {
	public static final Set<SHARE_MEDIA> authenticated = EnumSet.noneOf(SHARE_MEDIA.class);

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return authenticated.contains(platform);
	}
}
