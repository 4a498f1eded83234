/*
 * Registers through user3/register; the parent saves the returned user, then success logs the app
 * in and calls updateBaidu.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.net.data.UserInfo;
import com.lib.service.base.HttpDBObject;

public class HttpRegister extends HttpDBObject<UserInfo>
{

	public HttpRegister(ECApplication app)
	{
		super(app, Constant.TYPE_USERINFO, UserInfo.class, "user3/register");
	}

	@Override
	protected void success()
	{
		super.success();

		// 注册成功
		mApp.onLogin(result.getData());
		mApp.updateBaidu();
	}
}
