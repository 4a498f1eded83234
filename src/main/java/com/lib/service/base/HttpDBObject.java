/*
 * Fetches one object and saves it on the worker thread through the DAO for the request class.
 * Unlike the list variant, load adds no user id.
 */
package com.lib.service.base;

import com.tordatix.ECApplication;
import com.lib.db.CommonDao;
import com.lib.net.data.JSONResponseData;
import com.lib.net.data.Request;

import java.lang.reflect.Type;

/**
 * @Description: 得到对象，入库
 */
public class HttpDBObject<T extends JSONResponseData> extends HttpString<T>
{
	protected ECApplication mApp;
	protected Request mRequest;
	private CommonDao<T> mDao;

	public HttpDBObject(ECApplication app, Type t, Class cls, String urlCmd)
	{
		mApp = app;
		mRequest = new Request(urlCmd);
		mRequest.setCls(cls);
		mRequest.setType(t);

		mDao = app.getDao(mRequest.getCls());
	}

	public void load()
	{
		this.init(mRequest, mRequest.getType());
		mApp.exeHttp(this);
	}

	@Override
	protected void asyncSuccess()
	{
		T data = result.getData();

		// The single object goes to the same saveOrUpdateAllSync call the list variant uses.
		mDao.saveOrUpdateAllSync(data);
	}
}
