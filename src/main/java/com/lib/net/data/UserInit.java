/*
 * Holds one startup and session record stored with ORMLite: phone number, equipment code, state,
 * channel and session ids, login count and times. copyObject overwrites all eleven stored fields
 * from another instance without going through the setters. Only setChannelId and setInitLocal call
 * setChanged after assigning.
 */
package com.lib.net.data;

import com.j256.ormlite.field.DatabaseField;
import com.tordatix.ECApplication;

public class UserInit extends JSONResponseData {


    @DatabaseField
    private String mobileNum;
    @DatabaseField
    private String equipCode;
    @DatabaseField
    private Integer userState;
    @DatabaseField
    private String channelId;
    @DatabaseField
    private String baiduUserId;
    @DatabaseField
    private String sessionId;

    @DatabaseField
    private String initLocal;
    @DatabaseField
    private Integer loginCount;
    @DatabaseField
    private String lastTime;
    @DatabaseField
    private String initTime;
    @DatabaseField
    private String refuseMsg;

    // Copies the fields directly, without marking this object as changed
    public void copyObject(ECApplication mApp, UserInit source) {
        mobileNum = source.getMobileNum();
        equipCode = source.getEquipCode();
        // Reads the field, not getUserState (which unboxes), so an unset state copies as null.
        userState = source.userState;
        channelId = source.getChannelId();
        baiduUserId = source.getBaiduUserId();
        sessionId = source.getSessionId();
        initLocal = source.getInitLocal();
        // getLoginCount returns Integer, so a null count copies as null without the special
        // handling that userState needs.
        loginCount = source.getLoginCount();
        lastTime = source.getLastTime();
        initTime = source.getInitTime();
        refuseMsg = source.getRefuseMsg();
    }

    public String getBaiduUserId() {
        return baiduUserId;
    }

    public void setBaiduUserId(String baiduUserId) {
        this.baiduUserId = baiduUserId;
    }

    public String getRefuseMsg() {
        return refuseMsg;
    }

    public void setRefuseMsg(String refuseMsg) {
        this.refuseMsg = refuseMsg;
    }

    /**
     * The Integer overload accepts null; the int overload boxes its value.
     */
    public void setUserState(Integer userState) {
        this.userState = userState;
    }

    public void setLoginCount(Integer loginCount) {
        this.loginCount = loginCount;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;

    }

    public String getEquipCode() {
        return equipCode;
    }

    public void setEquipCode(String equipCode) {
        this.equipCode = equipCode;
    }

    /**
     * Unboxes the Integer, so calling it before any state is set throws NullPointerException.
     */
    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;

        // Runs after the assignment, so the new value is in place when the object is marked
        // changed. copyObject skips this call.
        setChanged();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getInitLocal() {
        return initLocal;
    }

    public void setInitLocal(String initLocal) {
        this.initLocal = initLocal;

        // Same marking as setChannelId; the other setters do not call setChanged.
        setChanged();
    }

    public Integer getLoginCount() {
        return loginCount;
    }

    /**
     * Boxes into the Integer field; use the Integer overload to store null.
     */
    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getInitTime() {
        return initTime;
    }

    public void setInitTime(String initTime) {
        this.initTime = initTime;
    }
}
