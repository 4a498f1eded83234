/*
 * Reads Cache rows by url using CommonDao's column query.
 */
package com.lib.dao;

import com.tordatix.ECApplication;
import com.lib.bean.data.Cache;

import java.util.List;

public class CacheDao extends CommonDao<Cache> {

	public CacheDao(ECApplication app) {
		super(Cache.class, app);
	}

	public void saveCache(){
	}
	public Cache findCacheByUrl(String url){
		List<Cache> data=findByColumn("url", url);
		// Several rows with one url yield the first; none yields null.
		if(data!=null && data.size()>0){
			return data.get(0);
		}
		return null;
	}

}
