package com.lib.service.base;

import com.tordatix.ECApplication;
import com.lib.db.CacheDao;
import com.lib.net.data.Cache;
import com.lib.net.data.Request;

/**
 * Keeps one cache row per URL, keyed by prefix plus params.
 */
public class HttpCache<T> extends HttpString<T>
{
	protected ECApplication mApp;
	protected Request mRequest;
	protected String url;
	protected Cache cache;
	protected CacheDao mDao;

	public HttpCache(ECApplication app)
	{
		mApp = app;
		mDao = (CacheDao) mApp.getDao(Cache.class);
	}

	public void load()
	{
		this.init(mRequest, mRequest.getType());
		mApp.exeHttp(this);
	}

	@Override
	protected void asyncSuccess()
	{
		super.asyncSuccess();

		// The row is looked up here, on the worker thread; a URL with no row yet gets a new one.
		url = mRequest.getPreUrl() + mRequest.getParams();
		cache = mDao.findCacheByUrl(url);
		if (cache == null)
		{
			cache = new Cache();
			cache.setUrl(url);
		}

		// The row is rewritten only when the server timestamp changes.
		if (cache.getTm() == null || cache.getTm() != result.getTm())
		{
			cache.setContent(result.toString());
			cache.setTm(result.getTm());

			mDao.saveOrUpdate(cache);
		}
	}
}
