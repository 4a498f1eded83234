/*
 * Sends the "user3/findPass" command and stores the returned UserInfo through HttpDBObject, with
 * no callbacks of its own.
 */
package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.UserInfo;

public class HttpModifyPass extends HttpDBObject<UserInfo> {
	public HttpModifyPass(ECApplication app) {
		super(app, Constant.TYPE_USERINFO,// 返回值为 UserInfo
				UserInfo.class, "user3/findPass");
	}

}
