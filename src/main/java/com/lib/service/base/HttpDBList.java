/*
 * Fetches a list, adding the user id from getUserId_2 on each load, then saves the whole list on
 * the worker thread through the DAO for the request class.
 */
package com.lib.service.base;

import com.tordatix.ECApplication;
import com.lib.db.CommonDao;
import com.lib.net.data.JSONResponseData;
import com.lib.net.data.Request;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @Description: 得到列表，入库
 */
public class HttpDBList<T extends JSONResponseData> extends HttpString<List<T>>
{
	protected ECApplication mApp;
	protected Request mRequest;
	private CommonDao<T> mDao;

	public HttpDBList(ECApplication app, Type t, Class cls, String urlCmd)
	{
		mApp = app;
		mRequest = new Request(urlCmd);
		mRequest.setCls(cls);
		mRequest.setType(t);

		mDao = app.getDao(mRequest.getCls());
	}

	public void load()
	{
		mRequest.addUserIdParam(mApp.getUserId_2());
		this.init(mRequest, mRequest.getType());
		mApp.exeHttp(this);
	}

	@Override
	protected void asyncSuccess()
	{
		// Replaces HttpBase's empty hook, so subclasses that call super get the list saved before
		// their own work.
		List<T> data = result.getData();

		mDao.saveOrUpdateAllSync(data);
	}
}
