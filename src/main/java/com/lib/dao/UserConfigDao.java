/*
 * Reads UserConfig rows by type or by a list of ids, and saves them through CommonDao.
 */
package com.lib.dao;

import com.tordatix.ECApplication;
import com.lib.bean.data.UserConfig;
import com.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserConfigDao extends CommonDao<UserConfig> {
	public UserConfigDao(ECApplication app) {
		super(UserConfig.class, app);
	}

	public List<UserConfig> getEdu(){
		return getUserConfigByType(2);
	}

	public List<UserConfig> getGroup(){
		return getUserConfigByType(1);
	}

	public List<UserConfig> getNation(){
		return getUserConfigByType(3);
	}
	public List<UserConfig> getUserConfigByType(int type){
		List<UserConfig> list=findByColumn("type", type);
		// checked is cleared only on the returned objects; stored rows keep their values until
		// saved.
		for(UserConfig config:list){
			config.setChecked(false);
		}
		return list;
	}
	public String getUserConfigNames(String ids){
		List<String> strData=new ArrayList<String>();
		if(ids!=null){
			// ids is comma separated, so "9,11" looks up rows 9 and 11; null ids skips the query.
			List<UserConfig> data=findByColumnIn("id", Arrays.asList(ids.split(",")));
			for(UserConfig userConfig : data){
				strData.add(userConfig.getName());
			}
		}
		return StringUtils.getArrayString(strData);
	}
	public void saveUserConfig(List<UserConfig> data) {
		// This goes through the asynchronous saveOrUpdateAll.
		saveOrUpdateAll(data);
	}

}
