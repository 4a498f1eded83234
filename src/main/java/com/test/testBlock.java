/*
 * Requests blocks 110, 111 and 112 from forum3/getBlocks as a paged list and passes only if the
 * success callback runs within 30 seconds. The callback sets the flag and counts down the latch on
 * its own thread, while the test thread waits on the latch and then asserts the flag.
 */
package com.test;

import android.test.AndroidTestCase;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.common.PageRequest;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Block;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.util.L;
import com.lib.util.ViewUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class testBlock extends AndroidTestCase {
	ECApplication mApp = null;
	/** Counted down by the request's callback, which runs on a worker thread; the test waits on it. */
	private final CountDownLatch done = new CountDownLatch(1);
	private boolean success;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();
	}

	public void testGetHotBlock() {

	}

	public void testGetIDSBlock() throws InterruptedException {
		HttpString<PhonePageList<Block>> postGrid = new HttpString<PhonePageList<Block>>() {
			@Override
			protected void asyncFail() {
				L.w("获取IDS板块失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取IDS板块成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}
		};
		Request mRequest = new Request("forum3/getBlocks");
		// Paging goes in as a PageRequest body object starting at 0 with 10 entries, unlike the
		// article tests, which use the start-index and page-size parameters.
		PageRequest preq = new PageRequest(0, 10);
		mRequest.addObject(preq);
		mRequest.addIdsParam("110,111,112");
		postGrid.init(mRequest, Constant.TYPE_PHONE_BLOCK);
		mApp.getServiceManager().exeHttp(postGrid);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}
}
