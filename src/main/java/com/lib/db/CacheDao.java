/*
 * DAO for Cache rows; findCacheByUrl returns the first row whose url column matches, or null when
 * none match or the query fails.
 */
package com.lib.db;

import com.tordatix.ECApplication;
import com.lib.net.data.Cache;

import java.util.List;

public class CacheDao extends CommonDao<Cache> {
    public CacheDao(ECApplication app) {
        super(Cache.class, app);
    }

	public void saveCache() {
	}

	public Cache findCacheByUrl(String url) {
		List<Cache> data = findByColumn("url", url);
		return (data != null && data.size() > 0) ? data.get(0) : null;
	}
}
