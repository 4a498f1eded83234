package com.test;

import android.test.AndroidTestCase;

import com.tordatix.ECApplication;
import com.lib.service.http.HttpCapcha;
import com.lib.util.L;
import com.lib.util.ViewUtils;

public class testUtil extends AndroidTestCase {
	ECApplication mApp = null;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();

	}

	public void testGetCaptcha() {
		HttpCapcha httpCapcha = new HttpCapcha(mApp) {
			@Override
			protected void asyncFail() {
				L.w("获取验证码失败 :" + getResult().getErrorCode());
				testUtil.this.assertEquals(true, false);
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取验证码成功 :" + getResult().getData());
				testUtil.this.assertEquals(true, true);
			}

			@Override
			public void load() {
				// Phone number and type 2 are attached before super.load() so the base request
				// carries them; the phone matches testLogin.
				final String userName = "13800000001";
				mRequest.addPhoneNumParam(userName);
				mRequest.addTypeParam(2);
				super.load();
			}
		};
		httpCapcha.load();
	}

}
