/*
 * Drives four forum article calls against the live service: praising an article, publishing one,
 * paging a block's articles and paging a user's collected articles. Each test builds a Request for
 * one path, attaches parameters or a body object, wraps it in an HttpString whose callbacks log
 * and set the flag, hands it to the service manager and blocks until a callback fires. JUnit 3
 * builds a fresh instance for each test method, so the one-count latch and the success flag start
 * new for every test.
 */
package com.test;

import android.test.AndroidTestCase;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.util.L;
import com.lib.util.ViewUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class testArticle extends AndroidTestCase {
	ECApplication mApp = null;
	/** Counted down by the request's callback, which runs on a worker thread; the test waits on it. */
	private final CountDownLatch done = new CountDownLatch(1);
	private boolean success;

	/**
	 * Runs before every test, so each test gets the application from the test context and calls
	 * startProgram on it before any request is built.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();
	}

	public void testAddPraise() throws InterruptedException {
		Request mReqest = new Request("forum3/addPraise");
		HttpString<Article> post = new HttpString<Article>() {

			@Override
			protected void asyncFail() {
				L.w("点赞失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				// The base class handles the result before the flag is set, so if that call
				// throws, success stays false, the latch is never counted down and the wait below
				// times out.
				super.asyncSuccess();
				L.w("点赞成功 :" + getResult().getErrorCode());
				success = true;
				done.countDown();
			}
		};
		Article praise = new Article();
		praise.setUserId(15172L);
		praise.setArticleId(1L);
		// The praise for user 15172 and article 1 goes in as an attached object, not through the
		// add...Param helpers.
		mReqest.addObject(praise);
		post.init(mReqest, Constant.TYPE_ARTICLE);
		mApp.getServiceManager().exeHttp(post);
		// await returns false if no callback arrives within 30 seconds, which fails here; the
		// latch also makes the callback thread's write to success visible to this thread before
		// the next assertion reads it.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);

	}

	public void testPublishArticle() throws InterruptedException {
		Request mRequest = new Request("forum3/addArticle");
		mRequest.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
		HttpString<Article> post = new HttpString<Article>() {
			@Override
			protected void asyncFail() {
				L.w("发表贴子失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("发表贴子成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}
		};

		Article article = new Article();
		article.setBlockId(121L);
		article.setTitle("testTitle");
		article.setContent("testcontent");

		article.setUserId(mApp.getUserManager().getUserId());

		article.setUserId(14762L);
		article.setContentId(-1L);
		// The reply user id goes on the request as a parameter, while the block, title, content
		// and ids travel inside the attached Article.
		mRequest.addReplyUserIdParam(15172L);
		article.setArticleId(-1L);
		mRequest.addObject(article);
		mRequest.setType(Constant.TYPE_ARTICLE);
		// No type is passed to init here; the article type was set on the request itself just
		// above.
		post.init(mRequest, null);
		mApp.getServiceManager().exeHttp(post);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);

	}

	public void testGetChild() throws InterruptedException {
		Request mRequest = new Request("forum3/getArticles");
		HttpString<PhonePageList<Article>> post = new HttpString<PhonePageList<Article>>() {
			@Override
			protected void asyncFail() {
				L.w("获取贴子失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取贴子成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}
		};
		// Asks for block 101 starting at index 0 with a page size of 10, so only the first page is
		// requested.
		mRequest.addBlockIdParam(101);
		mRequest.addStartIndexParam(0);
		mRequest.addPageSizeParam(10);
		post.init(mRequest, Constant.TYPE_PHONE_ARTICLE);
		mApp.getServiceManager().exeHttp(post);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

	public void testGetArticleByCollect() throws InterruptedException {
		Request mRequest = new Request("forum3/getArticleByCollect");
		// The collecting user, 15172, is set through the NotLogin form of the user id parameter,
		// and paging follows as start index 0 and page size 10.
		mRequest.addUserIdParamNotLogin(15172L);
		HttpString<PhonePageList<Article>> post = new HttpString<PhonePageList<Article>>() {
			@Override
			protected void asyncFail() {
				L.w("获取某个用户收藏的贴子失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取某个用户收藏的贴子成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}
		};
		mRequest.addStartIndexParam(0);
		mRequest.addPageSizeParam(10);
		post.init(mRequest, Constant.TYPE_PHONE_ARTICLE);
		mApp.getServiceManager().exeHttp(post);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

}
