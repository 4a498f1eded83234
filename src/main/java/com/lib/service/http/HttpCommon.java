/*
 * Wraps one command in a Request that carries the result class and the parse Type, and fetches it
 * as text through HttpString.
 */
package com.lib.service.http;

import com.tordatix.ECApplication;
import com.lib.bean.data.Request;

import java.lang.reflect.Type;

public class HttpCommon<T> extends HttpString<T> {
	protected ECApplication mApp;
	protected Request mRequest;

	public HttpCommon(ECApplication app, Type t, Class cls, String urlCmd) {
		this.mApp = app;
		mRequest = new Request(urlCmd);
		mRequest.setCls(cls);
		mRequest.setType(t);
	}

	public void load() {
		// init must come before exeHttp, because execute() reads the url and type that init sets.
		init(mRequest, mRequest.getType());
		mApp.getServiceManager().exeHttp(this);
	}

}
