/*
 * Stores one named configuration value, persisted through ORMLite and identified only by its
 * integer systemConfigId.
 */
package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

public class SystemConfig extends JSONResponseData {
    @DatabaseField
    private int     systemConfigId;
    /** 配置项名称**/
    @DatabaseField
    private String  configName;
    /** 配置项值**/
    @DatabaseField
    private String  configValue;
    
    /** 配置项名称**/
    public String getConfigName() {
        return configName;
    }
    
    public void setConfigName(String key) {
        this.configName = key;
    }
    
    /** 配置项值**/
    public String getConfigValue() {
        return configValue;
    }
    
    public void setConfigValue(String value) {
        this.configValue = value;
    }
    
    public int getSystemConfigId() {
        return systemConfigId;
    }
    
    public void setSystemConfigId(int systemConfigId) {
        this.systemConfigId = systemConfigId;
    }
    
    @Override
    public String toString() {
        return "Config [systemConfigId=" + systemConfigId + ", configName="
                + configName + ", configValue=" + configValue + "]";
    }
    
    /**
     * Compares ids only, so two configs with id 7 are equal even when their names or values
     * differ; an unset id defaults to 0, so all unsaved configs equal one another.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SystemConfig other = (SystemConfig) obj;
        if (systemConfigId != other.systemConfigId) return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        // The id itself is the hash, so id 7 hashes to 7, which is consistent with equals.
        return systemConfigId;
    }
    
}
