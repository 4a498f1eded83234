package com.test;

import android.test.AndroidTestCase;

import com.tordatix.ECApplication;
import com.lib.service.http.HttpConfig;
import com.lib.util.L;
import com.lib.util.ViewUtils;

public class testConfig extends AndroidTestCase {
	ECApplication mApp = null;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();
	}

	public void testConfig() {
		// HttpConfig is built from the application and needs no Request here; load() sends it.
		HttpConfig httpInit = new HttpConfig(mApp) {
			@Override
			protected void asyncFail() {
				L.w("获取配置信息失败 :" + getResult().getErrorCode());
				testConfig.this.assertEquals(true, false);
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取配置信息成功 :" + getResult().getData());
				testConfig.this.assertEquals(true, true);

			}
		};
		httpInit.load();

	}
}
