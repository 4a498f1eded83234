/*
 * Calls forum3/addCollect for user 15172 and article 16237, with type 0 from testAddCollect and
 * type 1 from testCancelCollect. Each run attaches a Collect body, waits up to 30 seconds on the
 * latch for either callback and then asserts the success flag.
 */
package com.test;

import android.test.AndroidTestCase;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.Advert;
import com.lib.bean.data.Collect;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.util.L;
import com.lib.util.ViewUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class testCollect extends AndroidTestCase {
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
	 * Reached only through the no-argument wrappers, because JUnit 3 does not run test methods
	 * that take parameters.
	 */
	public void testAddCollect(int type) throws InterruptedException {
		HttpString<List<Advert>> runnableCollect = new HttpString<List<Advert>>() {
			@Override
			protected void asyncFail() {
				L.w("添加收藏失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("添加收藏成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}
		};
		Request mRequestCollect = new Request("forum3/addCollect");
		Collect collect = new Collect();
		// Collect takes its ids as strings, while Attent and Article take longs.
		collect.setUserId("15172");
		collect.setArticleId("16237");
		mRequestCollect.addObject(collect);
		mRequestCollect.addTypeParam(type);
		runnableCollect.init(mRequestCollect, Constant.TYPE_INTEGER);
		mApp.getServiceManager().exeHttp(runnableCollect);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

	/**
	 * Sends type 1; the no-argument testAddCollect below sends type 0.
	 */
	public void testCancelCollect() throws InterruptedException {
		testAddCollect(1);
	}

	public void testAddCollect() throws InterruptedException {
		testAddCollect(0);
	}
}
