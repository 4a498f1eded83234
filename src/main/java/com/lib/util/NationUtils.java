/*
 * Returns the group, education and nation option lists held by the app's UserConfigDao; each call
 * goes to the DAO and nothing is cached here.
 */
package com.lib.util;

import com.tordatix.ECApplication;
import com.lib.bean.data.UserConfig;

import java.util.List;

public class NationUtils{
	 public static List<UserConfig> createGroupData(ECApplication app) {
		 return app.getUserConfigDao().getGroup();
	 }
	 public static List<UserConfig> createEducationData(ECApplication app) {
		 return app.getUserConfigDao().getEdu();
	 }
	 public static List<UserConfig> createNationData(ECApplication app) {
		 return app.getUserConfigDao().getNation();
	 }
}
