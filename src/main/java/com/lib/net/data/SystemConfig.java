/*
 * A configuration entry stored with ORMLite, pairing a name with a string value under a numeric
 * id.
 */
package com.lib.net.data;

import com.j256.ormlite.field.DatabaseField;

public class SystemConfig extends JSONResponseData {

    @DatabaseField
    private int systemConfigId;

    @DatabaseField
    private String configName; // 配置key，方便动态获取key值

    @DatabaseField
    private String configValue; // 配置value值

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String key) {
        this.configName = key;
    }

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
        return "Config [systemConfigId=" + systemConfigId + ", configName=" + configName
                + ", configValue=" + configValue + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SystemConfig other = (SystemConfig) obj;
        // Only systemConfigId decides equality. Two configs with id 3 but different names or
        // values are equal, so a set keeps just one.
        if (systemConfigId != other.systemConfigId)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The id is the hash itself. An unset id is 0, shared by every config whose id was never
        // set.
        return systemConfigId;
    }

}
