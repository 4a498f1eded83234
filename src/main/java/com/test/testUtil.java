/*
 * Requests a captcha for phone number 13800000001 with type 2 through HttpCapcha and passes only
 * when the success callback runs within 30 seconds.
 */
package com.test;

import android.test.AndroidTestCase;

import com.tordatix.ECApplication;
import com.lib.service.http.HttpCapcha;
import com.lib.util.L;
import com.lib.util.ViewUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class testUtil extends AndroidTestCase {
	ECApplication mApp = null;
	/** Counted down by the request's callback, which runs on a worker thread; the test waits on it. */
	private final CountDownLatch done = new CountDownLatch(1);
	private boolean success;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();

	}

	public void testGetCaptcha() throws InterruptedException {
		HttpCapcha httpCapcha = new HttpCapcha(mApp) {
			@Override
			protected void asyncFail() {
				L.w("获取验证码失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取验证码成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}

			// load is overridden so the phone number and type parameters are on mRequest before
			// the base load runs; the test calls load once and then waits on the latch for either
			// callback.
			@Override
			public void load() {
				final String userName = "13800000001";
				mRequest.addPhoneNumParam(userName);
				mRequest.addTypeParam(2);
				super.load();
			}
		};
		httpCapcha.load();
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

}
