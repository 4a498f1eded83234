// Stand-in for the share SDK's list of platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT
}
