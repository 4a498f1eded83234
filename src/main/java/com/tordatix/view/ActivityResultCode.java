/*
 * Request codes for starting activities: normal navigation, going to login, and camera capture.
 */
package com.tordatix.view;

public class ActivityResultCode {
	public static final int CODE_NORMAL = 0;//一般跳转
	public static final int CODE_LOGIN = 1;//跳转到登录
	public static final int CODE_CAPTURE = 2;//照相
}
