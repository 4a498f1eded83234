/*
 * Logs in through "user3/login", stores the returned UserInfo through HttpDBObject on the worker
 * thread, then on the main thread hands it to the user manager and calls updateBaidu.
 */
package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.UserInfo;

public class HttpLogin extends HttpDBObject<UserInfo> {
	public HttpLogin(ECApplication app) {
		super(app, Constant.TYPE_USERINFO,// 返回值为 UserInfo
				UserInfo.class, "user3/login");
	}

	@Override
	protected void success() {
		super.success();
		UserInfo user = this.result.getData();
		mApp.getUserManager().onLogin(user);
		mApp.getUserManager().updateBaidu();
	}

}
