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

/**
 * Requests the advert list and reports the outcome only through the callback log and assertions.
 */
public class testAdvert extends AndroidTestCase {
	ECApplication mApp = null;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();
	}

	public void testAdvert() {

		// asyncFail forces a failing assertion; asyncSuccess lets the base class handle the result
		// first, then logs the data.
		HttpString<List<Advert>> runnableAdvert = new HttpString<List<Advert>>() {
			@Override
			protected void asyncFail() {
				L.w("获取广告失败 :" + getResult().getErrorCode());
				testAdvert.this.assertEquals(true, false);
			}

			@Override
			protected void asyncSuccess() {
				super.asyncSuccess();
				L.w("获取广告成功 :" + getResult().getData());
				testAdvert.this.assertEquals(true, true);
			}
		};
		Request mRequestAdv = new Request("forum3/advert");
		runnableAdvert.init(mRequestAdv, Constant.TYPE_LIST_ADVERT);
		mApp.getServiceManager().exeHttp(runnableAdvert);
	}
}
