/*
 * Sends the user3/attention call for user 15172 and friend 14762, once with type 1 and once with
 * type 2, and passes only when the success callback runs within 30 seconds. Both test methods go
 * through the parameterized helper, which attaches an Attent body, sets the type parameter, runs
 * the request through the service manager and waits on the latch.
 */
package com.test;

import android.test.AndroidTestCase;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.Attent;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.util.L;
import com.lib.util.ViewUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class testAttent extends AndroidTestCase {
	ECApplication mApp = null;
	/** Counted down by the request's callback, which runs on a worker thread; the test waits on it. */
	private final CountDownLatch done = new CountDownLatch(1);
	private boolean success;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();
	}

	/**
	 * JUnit 3 runs only public no-argument methods named test..., so this overload runs only
	 * through the two wrappers below.
	 */
	public void testAddAttent(int type) throws InterruptedException {
		HttpString<List<Attent>> runnableAttent = new HttpString<List<Attent>>() {
			@Override
			protected void asyncFail() {
				L.w("添加关注失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("添加关注成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}
		};
		Request mRequestAttent = new Request("user3/attention");
		Attent attent = new Attent();
		attent.setUserId(15172L);
		attent.setFriendId(14762L);
		mRequestAttent.addObject(attent);
		mRequestAttent.addTypeParam(type);
		runnableAttent.init(mRequestAttent, Constant.TYPE_INTEGER);
		mApp.getServiceManager().exeHttp(runnableAttent);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

	/**
	 * Sends type 2 through the shared helper; testAddAttent below sends type 1.
	 */
	public void testCancelAttent() throws InterruptedException {
		testAddAttent(2);
	}

	public void testAddAttent() throws InterruptedException {
		testAddAttent(1);
	}
}
