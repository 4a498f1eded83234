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
	protected void prepare() {
		// The cache key is the prefix URL plus the params string.
		url = mRequest.getPreUrl() + mRequest.getParams();
		cache = mDao.findCacheByUrl(url);
	}

	@Override
	protected void asyncSuccess() {
		super.asyncSuccess();
		// Writes back only when the server timestamp differs from the cached one; cache must
		// already be set by prepare().
		if (cache.getTm().longValue() != result.getTm()) {
			cache.setContent(result.toString());
			cache.setTm(result.getTm());
			mDao.saveOrUpdate(cache);
		}
	}
}
