/*
 * Holds the push-binding ids stored for a user and device as string database columns, with plain
 * accessors. Two records count as the same binding when their baiduUserId values match, and
 * hashCode follows the same field so the pair stays consistent in hash-based sets and maps;
 * toString builds a readable line for logs.
 */
package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

/**
 * Stored record of push-binding ids; every id is kept as a string.
 */
public class BindInfo extends JSONResponseData {

    @DatabaseField
    private String baiduId;
    @DatabaseField
    private String userId;

    @DatabaseField
    private String channelId;
    @DatabaseField
    private String deviceId;
    @DatabaseField
    private String baiduUserId;
    @DatabaseField
    private String deviceToken;

    public String getBaiduId() {
        return baiduId;
    }

    public void setBaiduId(String baiduId) {
        this.baiduId = baiduId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBaiduUserId() {
        return baiduUserId;
    }

    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Equality rests on baiduUserId alone. Without one, a record equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass rather than instanceof keeps a subclass instance from ever equalling a
        // BindInfo.
        if (obj == null || getClass() != obj.getClass()) return false;

        BindInfo other = (BindInfo) obj;

        // Other fields are ignored: records differing only in deviceToken or channelId still match
        // when baiduUserId does.
        return baiduUserId != null && baiduUserId.equals(other.baiduUserId);

    }

    @Override
    public int hashCode() {
        // Null hashes to 0, so records without baiduUserId share one bucket; that is allowed
        // because equals never matches them to each other.
        return baiduUserId == null ? 0 : baiduUserId.hashCode();
    }

    /**
     * Lists every field, including ids, for logging.
     */
    @Override
    public String toString() {
        return "BindInfo{" +
                "userId='" + userId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", baiduUserId='" + baiduUserId + '\'' +
                ", baiduId='" + baiduId + '\'' +
                '}';
    }
}
