/*
 * Loads the configuration through an HttpConfig built on the application and passes only if the
 * success callback runs within 30 seconds.
 */
package com.test;

import android.test.AndroidTestCase;

import com.tordatix.ECApplication;
import com.lib.service.http.HttpConfig;
import com.lib.util.L;
import com.lib.util.ViewUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class testConfig extends AndroidTestCase {
	ECApplication mApp = null;
	/** Counted down by the request's callback, which runs on a worker thread; the test waits on it. */
	private final CountDownLatch done = new CountDownLatch(1);
	private boolean success;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();
	}

	public void testConfig() throws InterruptedException {
		// No Request or service manager call is built here; calling load is the only step before
		// the wait, so load alone must lead to one of the callbacks for the test to pass.
		HttpConfig httpInit = new HttpConfig(mApp) {
			@Override
			protected void asyncFail() {
				L.w("获取配置信息失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取配置信息成功 :" + getResult().getData());
				success = true;
				done.countDown();

			}
		};
		httpInit.load();
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);

	}
}
