/*
 * Builds a request from a command, a class and a type; load initializes the task and submits it
 * through the app, with nothing stored.
 */
package com.lib.service.base;

import com.tordatix.ECApplication;
import com.lib.net.data.Request;

import java.lang.reflect.Type;

public class HttpCommon<T> extends HttpString<T>
{
	protected ECApplication mApp;
	protected Request mRequest;

	public HttpCommon(ECApplication app, Type t, Class cls, String urlCmd)
	{
		mApp = app;
		mRequest = new Request(urlCmd);
		mRequest.setCls(cls);
		mRequest.setType(t);
	}

	public void load()
	{
		this.init(mRequest, mRequest.getType());
		mApp.exeHttp(this);
	}

}
