/*
 * Requests a captcha from "user3/getCaptcha" and parses the reply as a String, with no database
 * step.
 */
package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;

public class HttpCapcha extends HttpCommon<String> {

	public HttpCapcha(ECApplication app) {
		super(app, Constant.TYPE_STRING,// 返回值为String
				String.class, "user3/getCaptcha");
	}

}
