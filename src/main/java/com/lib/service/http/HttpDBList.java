/*
 * Requests a list of T for the current user and, when the call succeeds, writes the whole list to
 * T's DAO on the worker thread, before success() runs on the main thread.
 */
package com.lib.service.http;

import com.tordatix.ECApplication;
import com.lib.bean.common.JSONResponseData;
import com.lib.bean.data.Request;
import com.lib.dao.CommonDao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 在访问后台后更新数据库 ，返回值为 list<T>
 * 
 * 
 * 
 * @param <T>
 */
public class HttpDBList<T extends JSONResponseData> extends HttpString<List<T>> {
	protected ECApplication mApp;
	protected Request mRequest;
	private CommonDao<T> mDao;

	public HttpDBList(ECApplication app, Type t, Class cls, String urlCmd) {
		this.mApp = app;
		mRequest = new Request(urlCmd);
		mRequest.setCls(cls);
		mRequest.setType(t);
		// The DAO is picked by the class just set on the request, so cls must match T.
		mDao = app.getDao(mRequest.getCls());
	}

	public void load() {
		// The user id is read when load() is called, not when the object is built.
		mRequest.addUserIdParam(mApp.getUserManager().getUserId());
		init(mRequest, mRequest.getType());
		mApp.getServiceManager().exeHttp(this);
	}

	@Override
	protected void asyncSuccess() {
		List<T> data = this.result.getData();
		mDao.saveOrUpdateAllSync(data);
	}
}
