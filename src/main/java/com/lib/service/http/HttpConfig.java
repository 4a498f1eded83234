/*
 * Fetches the system config list from "login/getConfig" and, on the worker thread, stores it
 * through HttpDBList before copying each name and value into the config manager.
 */
package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.SystemConfig;

import java.util.List;

public class HttpConfig extends HttpDBList<SystemConfig> {
	public HttpConfig(ECApplication app) {
		super(app, Constant.TYPE_CONFIG, // 返回值为 list<systemconfig>
				SystemConfig.class, "login/getConfig");
	}

	@Override
	protected void asyncSuccess() {
		super.asyncSuccess();
		List<SystemConfig> data = this.result.getData();
		for (SystemConfig cfg : data) {
			mApp.getConfigManager().putConfig(cfg.getConfigName(),
					cfg.getConfigValue());
		}
		// Called once, after every entry has been put.
		mApp.getConfigManager().addVideos();
	}

}
