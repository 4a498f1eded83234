/*
 * Loads the system config list, saves it through the DAO, then passes each name and value to the
 * app's putConfig.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.net.data.SystemConfig;
import com.lib.service.base.HttpDBList;

import java.util.List;

public class HttpConfig extends HttpDBList<SystemConfig>
{
	public HttpConfig(ECApplication app)
	{
		super(app, Constant.TYPE_CONFIG, SystemConfig.class, "user3/getConfig");
	}

	@Override
	protected void asyncSuccess()
	{
		// The DAO save runs first, on the same worker thread.
		super.asyncSuccess();

		List<SystemConfig> data = result.getData();

		for (SystemConfig cfg : data)
		{
			mApp.putConfig(cfg.getConfigName(), cfg.getConfigValue());
		}
	}
}
