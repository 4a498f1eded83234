/*
 * Reads and writes UserConfig rows, the option lists that DBHelper seeds and groups by the type
 * column. The type getters clear the checked flag on the returned objects so callers start with
 * nothing selected.
 */
package com.lib.db;

import com.tordatix.ECApplication;
import com.lib.net.data.UserConfig;
import com.lib.net.info.UserConfigInfo;
import com.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserConfigDao extends CommonDao<UserConfig> {
    public UserConfigDao(ECApplication app) {
        super(UserConfig.class, app);
    }

    public List<UserConfig> getEdu() {
        return getUserConfigByType(UserConfigInfo.type_edu);
    }

    public List<UserConfig> getGroup() {
        return getUserConfigByType(UserConfigInfo.type_group);
    }

    public List<UserConfig> getNation() {
        return getUserConfigByType(UserConfigInfo.type_nation);
    }

    /**
     * Only the in-memory objects are unchecked; stored rows keep their checked value until saved.
     */
    public List<UserConfig> getUserConfigByType(int type) {
        List<UserConfig> list = findByColumn("type", type);
        for (UserConfig config : list) {
            config.setChecked(false);
        }
        return list;
    }

    /**
     * ids is a comma-separated list such as "1,3"; the names of matching rows are joined by
     * StringUtils.getArrayString in query order, and null ids gives an empty list.
     */
    public String getUserConfigNames(String ids) {
        List<String> strData = new ArrayList<String>();
        if (ids != null) {
            List<UserConfig> data = findByColumnIn("id", Arrays.asList(ids.split(",")));
            for (UserConfig userConfig : data) {
                strData.add(userConfig.getName());
            }
        }
        return StringUtils.getArrayString(strData);
    }

    public void saveUserConfig(List<UserConfig> data) {
        saveOrUpdateAll(data);
    }
}
