package com.lib.util;

import com.tordatix.ECApplication;
import com.lib.bean.data.UserConfig;

import java.util.List;

public class NationUtils{
	 /**
	  * These only forward to the config DAO lookups for the group, education and nation lists.
	  */
	 public static List<UserConfig> createGroupData(ECApplication app) {
		 List<UserConfig> groupData=app.getUserConfigDao().getGroup();
		 return groupData;
	 }
	 public static List<UserConfig> createEducationData(ECApplication app) {
		 List<UserConfig> groupData=app.getUserConfigDao().getEdu();
		 return groupData;
	 }
	 public static List<UserConfig> createNationData(ECApplication app) {
		 List<UserConfig> groupData=app.getUserConfigDao().getNation();
		 return groupData;
	 }
}
