/*
 * Registers through "user3/register"; the returned UserInfo is stored on the worker thread, then
 * on the main thread the user is marked logged in and updateBaidu is called.
 */
package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.UserInfo;

public class HttpRegister extends HttpDBObject<UserInfo> {
	public HttpRegister(ECApplication app) {
		super(app, Constant.TYPE_USERINFO,// 返回值为 UserInfo
				UserInfo.class, "user3/register");
	}

	@Override
	protected void success() {
		super.success();
		mApp.getUserManager().onLogin(result.getData());
		mApp.getUserManager().updateBaidu();
	}
}
