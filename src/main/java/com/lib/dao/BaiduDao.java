/*
 * Persists BindInfo rows; saveBaidu delegates to CommonDao's create-or-update path.
 */
package com.lib.dao;

import com.tordatix.ECApplication;
import com.lib.bean.data.BindInfo;

public class BaiduDao extends CommonDao<BindInfo> {
	public BaiduDao(ECApplication app) {
		super(BindInfo.class, app);
	}
	
	public void saveBaidu(BindInfo bindInfo){
		saveOrUpdate(bindInfo);
	}

}
