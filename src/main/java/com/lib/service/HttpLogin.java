/*
 * Logs in through user3/login; the parent saves the returned user, then success logs the app in
 * and calls updateBaidu.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.net.data.UserInfo;
import com.lib.service.base.HttpDBObject;

public class HttpLogin extends HttpDBObject<UserInfo>
{

	public HttpLogin(ECApplication app)
	{
		super(app, Constant.TYPE_USERINFO, UserInfo.class, "user3/login");
	}

	@Override
	protected void success()
	{
		super.success();

		// 登录成功
		UserInfo user = result.getData();
		mApp.onLogin(user);
		mApp.updateBaidu();
	}
}
