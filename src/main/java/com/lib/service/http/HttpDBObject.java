/*
 * Requests one T and, when the call succeeds, writes it to T's DAO on the worker thread, before
 * success() runs on the main thread; no user id is added.
 */
package com.lib.service.http;

import com.tordatix.ECApplication;
import com.lib.bean.common.JSONResponseData;
import com.lib.bean.data.Request;
import com.lib.dao.CommonDao;

import java.lang.reflect.Type;

/**
 * 在访问后台后更新数据库 ，返回值为 T
 * 
 * 
 * 
 * @param <T>
 */
public class HttpDBObject<T extends JSONResponseData> extends HttpString<T> {
	protected Request mRequest;
	protected ECApplication mApp;
	private CommonDao<T> mDao;

	public HttpDBObject(ECApplication app, Type t, Class cls, String urlCmd) {
		this.mApp = app;
		mRequest = new Request(urlCmd);
		mRequest.setCls(cls);
		mRequest.setType(t);
		mDao = app.getDao(mRequest.getCls());
	}

	public void load() {
		init(mRequest, mRequest.getType());
		mApp.getServiceManager().exeHttp(this);
	}

	@Override
	protected void asyncSuccess() {
		T data = this.result.getData();
		// The single object goes to the same saveOrUpdateAllSync call that the list variant uses.
		mDao.saveOrUpdateAllSync(data);
	}

}
