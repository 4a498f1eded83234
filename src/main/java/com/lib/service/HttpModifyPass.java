/*
 * Sends user3/findPass; the returned user is saved through the DAO, with no UI callback of its
 * own.
 */
package com.lib.service;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.lib.net.data.UserInfo;
import com.lib.service.base.HttpDBObject;

/**
 * @Description: 改密
 */
public class HttpModifyPass extends HttpDBObject<UserInfo>
{
	public HttpModifyPass(ECApplication app)
	{
		super(app, Constant.TYPE_USERINFO, UserInfo.class, "user3/findPass");
	}
}
