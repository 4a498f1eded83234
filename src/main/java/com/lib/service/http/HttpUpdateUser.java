/*
 * Sends the given UserInfo to "user3/updateUser" and stores the returned UserInfo through
 * HttpDBObject.
 */
package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.UserInfo;

public class HttpUpdateUser extends HttpDBObject<UserInfo> {
	private UserInfo userInfo;

	public HttpUpdateUser(UserInfo user, ECApplication app) {
		super(app, Constant.TYPE_USERINFO,// 返回值为 UserInfo
				UserInfo.class, "user3/updateUser");
		this.userInfo = user;
	}

	@Override
	public void load() {
		// The user object is added at load time, just before init and dispatch.
		mRequest.addObject(userInfo);
		super.load();
	}

}
