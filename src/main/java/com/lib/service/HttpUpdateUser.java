/*
 * Sends a given user to user3/updateUser; the user is attached to the request at load time, just
 * before it is submitted.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.net.data.UserInfo;
import com.lib.service.base.HttpDBObject;

public class HttpUpdateUser extends HttpDBObject<UserInfo>
{
	private UserInfo userInfo;

	public HttpUpdateUser(UserInfo user, ECApplication app)
	{
		super(app, Constant.TYPE_USERINFO, UserInfo.class, "user3/updateUser");

		this.userInfo = user;
	}

	@Override
	public void load()
	{
		mRequest.addObject(userInfo);

		super.load();
	}
}
