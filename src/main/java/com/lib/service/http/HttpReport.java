/*
 * Sends to "forum3/reportArticle" and stores the returned Report list through HttpDBList, with the
 * current user id added.
 */
package com.lib.service.http;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.bean.data.Report;
import com.lib.bean.data.SystemConfig;

public class HttpReport extends HttpDBList<Report> {
	public HttpReport(ECApplication app) {
		super(app, Constant.TYPE_REPORT,
				Report.class, "forum3/reportArticle");
	}

}
