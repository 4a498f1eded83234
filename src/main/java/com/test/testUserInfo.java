/*
 * Exercises account calls against the live service: login, registration, password recovery,
 * profile update, the following and fans lists, and a user's detail. Login, registration and
 * recovery subclass their request classes and override load to attach a UserInfo body, and a
 * captcha parameter where needed, before calling the base load. The list and detail tests instead
 * build a Request and run an HttpString through the service manager. Every test blocks on a
 * one-count latch that either callback counts down, then asserts the success flag.
 */
package com.test;

import android.test.AndroidTestCase;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.service.http.HttpLogin;
import com.lib.service.http.HttpModifyPass;
import com.lib.service.http.HttpRegister;
import com.lib.service.http.HttpString;
import com.lib.service.http.HttpUpdateUser;
import com.lib.util.DeviceUtils;
import com.lib.util.L;
import com.lib.util.ViewUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class testUserInfo extends AndroidTestCase {
	ECApplication mApp = null;
	/** Counted down by the request's callback, which runs on a worker thread; the test waits on it. */
	private final CountDownLatch done = new CountDownLatch(1);
	private boolean success;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();

	}

	public void testLogin() throws InterruptedException {
		final String phoneNum = "13800000001";
		final String password = "PASSWORD_PLACEHOLDER";
		final String codeid = DeviceUtils.getDeviceId();
		final UserInfo userInfo = new UserInfo(phoneNum, password, codeid);
		HttpLogin httpLogin = new HttpLogin(mApp) {
			@Override
			protected void asyncFail() {
				L.w("登录失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("登录成功 :" + getResult().getErrorCode());
				success = true;
				done.countDown();
			}

			// load is overridden so the UserInfo is already attached to mRequest when the base
			// load runs.
			@Override
			public void load() {
				mRequest.addObject(userInfo);
				super.load();
			}
		};
		httpLogin.load();
		// A failed login counts down the latch too, so the wait returns early and the failure
		// shows in the second assertion rather than as a timeout.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);

	}

	public void testRegister() throws InterruptedException {
		final String phoneNum = "13800000002";
		final String password = "111111";
		final String codeid = DeviceUtils.getDeviceId();
		final UserInfo userInfo = new UserInfo(phoneNum, password, codeid);
		HttpRegister httpRegister = new HttpRegister(mApp) {
			@Override
			public void load() {
				// The captcha parameter and the body are attached first, and only then does
				// super.load run with them in place.
				mRequest.addCaptchaParam("123");
				mRequest.addObject(userInfo);
				super.load();
			}

			@Override
			protected void asyncFail() {
				L.w("注册失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("注册成功 :" + getResult().getErrorCode());
				success = true;
				done.countDown();
			}
		};
		httpRegister.load();
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

	public void testFindPass() throws InterruptedException {
		final String phoneNum = "13800000001";
		final String password = "111111";
		final String codeid = DeviceUtils.getDeviceId();
		final UserInfo userInfo = new UserInfo(phoneNum, password, codeid);
		HttpModifyPass httpModifyPass = new HttpModifyPass(mApp) {
			@Override
			public void load() {
				// Same order as registration: captcha and body go onto mRequest before the base
				// load, here with a different captcha value.
				mRequest.addCaptchaParam("9737");
				mRequest.addObject(userInfo);
				super.load();
			}

			@Override
			protected void asyncFail() {
				L.w("找回密码失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("找回密码成功 :" + getResult().getErrorCode());
				success = true;
				done.countDown();
			}
		};
		httpModifyPass.load();
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

	public void testUpdateUserInfo() throws InterruptedException {
		UserInfo userinfo = new UserInfo();
		userinfo.setUserId(15172L);
		userinfo.setUsername("13800000001");
		userinfo.setEducation("1,1,1,1");
		// Only user id, username and education are set, and the UserInfo is handed to the
		// constructor, so no Request is built in this test.
		HttpUpdateUser httpUpdateUser = new HttpUpdateUser(userinfo, mApp) {
			@Override
			protected void asyncFail() {
				L.w("更新用户信息失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("更新用户信息成功 :" + getResult().getErrorCode());
				success = true;
				done.countDown();
			}
		};
		httpUpdateUser.load();
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

	/**
	 * 关注/粉丝
	 */
	public void testGetAttion(int type) throws InterruptedException {
		// Type 1 comes from testGetAttion and type 2 from testGetFans; JUnit 3 runs only the
		// no-argument wrappers, so this overload is reached only through them.
		Request mRequest = new Request("user3/getUserinfoByAttent");
		HttpString<PhonePageList<UserInfo>> post = new HttpString<PhonePageList<UserInfo>>() {
			@Override
			protected void asyncFail() {
				L.w("获取关注好友失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取关注好友成功 :" + getResult().getData());
				success = true;
				done.countDown();
			}
		};

		mRequest.addPersonIdParam(15172L); // 查询的好友
		// The first page is requested, starting at index 0 with a page size of 10.
		mRequest.addStartIndexParam(0);
		mRequest.addTypeParam(type);
		mRequest.addPageSizeParam(10);
		post.init(mRequest, Constant.TYPE_PHONE_ATTENT);
		mApp.getServiceManager().exeHttp(post);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}

	public void testGetAttion() throws InterruptedException {
		testGetAttion(1);
	}

	public void testGetFans() throws InterruptedException {
		testGetAttion(2);
	}

	public void testGetUserDetail() throws InterruptedException {
		Request mRequest = new Request("user3/getUserDetail");
		mRequest.addUserIdParamNotLogin(15172L); //查询用户
		mRequest.addFriendIdParamNotLogin(14762L); // 查询的好友

		HttpString<UserInfo> http = new HttpString<UserInfo>() {
			@Override
			protected void asyncFail() {
				L.w("获取用户基本信息失败 :" + getResult().getErrorCode());
				done.countDown();
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取用户基本信息成功:" + getResult().getData());
				success = true;
				done.countDown();

			}
		};
		// The result is read with TYPE_USERINFO, and both ids were set through the NotLogin
		// parameter helpers above.
		http.init(mRequest, Constant.TYPE_USERINFO);
		mApp.getServiceManager().exeHttp(http);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(true, success);
	}
}
