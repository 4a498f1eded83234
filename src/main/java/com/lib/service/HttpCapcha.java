/*
 * Fetches a captcha string through HttpCommon, so no DAO stores the result.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.service.base.HttpCommon;

public class HttpCapcha extends HttpCommon<String>
{
	public HttpCapcha(ECApplication app)
	{
		super(app, Constant.TYPE_STRING, String.class, "user3/getCaptcha");
	}
}
