/*
 * Sends forum3/reportArticle with the user id and saves the returned Report list through the DAO.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.net.data.Report;
import com.lib.service.base.HttpDBList;

public class HttpReport extends HttpDBList<Report>
{
	public HttpReport(ECApplication app)
	{
		super(app, Constant.TYPE_REPORT, Report.class, "forum3/reportArticle");
	}
}
