package com.lib.service.http;

import com.tordatix.ECApplication;
import com.lib.bean.data.Cache;
import com.lib.bean.data.Request;
import com.lib.dao.CacheDao;

/**
 * mRequest must be assigned before load(); the constructor leaves it null.
 */
public class HttpCache<T> extends HttpString<T> {
	protected CacheDao mDao;
	protected Cache cache;
	protected String url;
	protected ECApplication mApp;
	protected Request mRequest;

	public HttpCache(ECApplication app) {
		this.mApp = app;
		mDao = (CacheDao) mApp.getDao(Cache.class);
	}

	public void load() {
		init(mRequest, mRequest.getType());
		mApp.getServiceManager().exeHttp(this);
	}

	@Override
	protected void asyncSuccess() {
		super.asyncSuccess();
		// The cache key is the prefix URL plus the params string. The row is looked up here, on
		// the worker thread; a URL with no row yet gets a new one.
		url = mRequest.getPreUrl() + mRequest.getParams();
		cache = mDao.findCacheByUrl(url);
		if (cache == null) {
			cache = new Cache();
			cache.setUrl(url);
		}
		// Writes back only when the server timestamp differs from the cached one.
		if (cache.getTm() == null || cache.getTm().longValue() != result.getTm()) {
			cache.setContent(result.toString());
			cache.setTm(result.getTm());
			mDao.saveOrUpdate(cache);
		}
	}
}
