/*
 * Binds an account through Login/bind, saves the returned user through the DAO, then logs the app
 * in with it.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.net.data.UserInfo;
import com.lib.service.base.HttpDBObject;

public class HttpBind extends HttpDBObject<UserInfo>
{
	public HttpBind(ECApplication app)
	{
		super(app, Constant.TYPE_USERINFO, UserInfo.class, "Login/bind");
	}

	@Override
	protected void success()
	{
		super.success();
		mApp.onLogin(result.getData());// 登录成功
		mApp.updateBaidu();
	}

}
