package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.SystemConfig;

public class HttpSaveBaidu extends HttpDBList<SystemConfig> {
	public HttpSaveBaidu(ECApplication app) {
		super(app, Constant.TYPE_BOOLEAN, // 返回值为 Boolean
				SystemConfig.class, "user3/saveBaidu");
	}

	@Override
	public void load() {
		// Bind info is attached before super.load() adds the user id and starts the request.
		mRequest.addObject(mApp.getUserManager().getBindInfo());
		super.load();
	}

	@Override
	protected void asyncSuccess() {
		// The answer is a Boolean, no list to store; BaiduDao already holds the binding.
	}
}
