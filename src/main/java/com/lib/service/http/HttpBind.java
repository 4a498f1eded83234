/*
 * Binds the account through the "login/bind" command, stores the returned UserInfo through
 * HttpDBObject on the worker thread, then on the main thread marks that user logged in and calls
 * updateBaidu.
 */
package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.UserInfo;

public class HttpBind extends HttpDBObject<UserInfo> {
	public HttpBind(ECApplication app) {
		super(app, Constant.TYPE_USERINFO,// 返回值为 UserInfo
				UserInfo.class,
				"login/bind");
	}

	@Override
	protected void success() {
		super.success();
		mApp.getUserManager().onLogin(result.getData());
		mApp.getUserManager().updateBaidu();
	}

}
