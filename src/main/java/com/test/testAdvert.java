package com.test;

import android.test.AndroidTestCase;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.Advert;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.util.L;
import com.lib.util.ViewUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Requests the advert list, waits for the callback and asserts its outcome.
 */
public class testAdvert extends AndroidTestCase {
	ECApplication mApp = null;
	/** Counted down by the request's callback, which runs on a worker thread; the test waits on it. */
	private final CountDownLatch done = new CountDownLatch(1);
	private boolean success;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();
	}

	public void testAdvert() throws InterruptedException {

		// asyncFail leaves success false; asyncSuccess lets the base class handle the result
		// first, then logs the data and sets success.
		HttpString<List<Advert>> runnableAdvert = new HttpString<List<Advert>>() {
			@Override
			protected void asyncFail() {
				L.w("获取广告失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取广告成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}
		};
		Request mRequestAdv = new Request("forum3/advert");
		runnableAdvert.init(mRequestAdv, Constant.TYPE_LIST_ADVERT);
		mApp.getServiceManager().exeHttp(runnableAdvert);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}
}
