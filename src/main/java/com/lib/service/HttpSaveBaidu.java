/*
 * Posts the app's baidu object to user3/saveBaidu; the reply type is boolean while the DAO class
 * is SystemConfig.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.net.data.SystemConfig;
import com.lib.service.base.HttpDBList;

public class HttpSaveBaidu extends HttpDBList<SystemConfig>
{
	public HttpSaveBaidu(ECApplication app)
	{
		super(app, Constant.TYPE_BOOLEAN, SystemConfig.class, "user3/saveBaidu");
	}

	@Override
	public void load()
	{
		// Must come before super.load, which initializes and submits the request.
		mRequest.addObject(mApp.baidu);

		super.load();
	}
}
