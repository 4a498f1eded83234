/*
 * Holds a user's initial state record (device, session, location and login data), used both as a
 * JSON response and as an ORMLite row. Only setChannelId and setInitLocal call the inherited
 * setChanged after storing their value; every other setter only assigns. copyObject overwrites
 * every stored field from another record in one step.
 */
package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.tordatix.ECApplication;
import com.lib.bean.common.JSONResponseData;

/**
 * 用户初始状态信息
 * 
 */
public class UserInit extends JSONResponseData {
    /** 用户s手机号**/
    @DatabaseField
    private String  mobileNum;
    /** 设备编码**/
    @DatabaseField
    private String  equipCode;
    /** 用户状态信息**/
    @DatabaseField
    private Integer userState;
    /** 百度渠道ID**/
    @DatabaseField
    private String  channelId;
    /** sessionId**/
    @DatabaseField
    private String  sessionId;
    /** 初始地点信息**/
    @DatabaseField
    private String  initLocal;
    /** 登录次数**/
    @DatabaseField
    private Integer loginCount;
    /** 最后登录时间**/
    @DatabaseField
    private String  lastTime;
    /** 初始登录时间**/
    @DatabaseField
    private String  initTime;
    /**被拒绝原因**/
    @DatabaseField
    private String  refuseMsg;
    /**	baiduUserId**/
    @DatabaseField
    private String  baiduUserId;
    
    /**
     * Copies all eleven stored fields from source by direct assignment, so setChanged is not called
     * here even when channelId or initLocal change. source must not be null.
     */
    public void copyObject(ECApplication ctx,UserInit source){
		this.mobileNum=source.getMobileNum();
		this.equipCode=source.getEquipCode();
		// Reads the field directly rather than calling getUserState, so a null userState is copied
		// as null instead of being unboxed.
		this.userState=source.userState;
		this.channelId=source.getChannelId();
		this.baiduUserId=source.getBaiduUserId();
		this.sessionId=source.getSessionId();
		this.initLocal=source.getInitLocal();
		this.loginCount=source.getLoginCount();
		this.lastTime=source.getLastTime();
		this.initTime=source.getInitTime();
		this.refuseMsg=source.getRefuseMsg();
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
     * userState and loginCount each have an Integer setter and an int setter that write the same
     * field; an int argument picks the int form, and only the Integer form can store null.
     */
    public void setUserState(Integer userState) {
        this.userState = userState;
    }
    
    public void setLoginCount(Integer loginCount) {
        this.loginCount = loginCount;
    }
    
    /** 用户s手机号**/
    public String getMobileNum() {
        return mobileNum;
    }
    
    /** 用户s手机号**/
    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }
    
    /** 设备编码**/
    public String getEquipCode() {
        return equipCode;
    }
    
    /** 设备编码**/
    public void setEquipCode(String equipCode) {
        this.equipCode = equipCode;
    }
    
    /** 用户状态信息**/
    public int getUserState() {
        // Unboxing here throws NullPointerException while userState is null, as on a new instance
        // before any setter runs; getLoginCount returns Integer and can return null instead.
        return userState;
    }
    
    /** 用户状态信息**/
    public void setUserState(int userState) {
        this.userState = userState;
    }
    
    /** 百度渠道ID**/
    public String getChannelId() {
        return channelId;
    }
    
    /** 百度渠道ID**/
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        // setChanged is called only after the assignment, so it runs with the new channelId
        // already in place.
        setChanged();
    }
    
    /** sessionId**/
    public String getSessionId() {
        return sessionId;
    }
    
    /** sessionId**/
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    /** 初始地点信息**/
    public String getInitLocal() {
        return initLocal;
    }
    
    /** 初始地点信息**/
    public void setInitLocal(String initLocal) {
        this.initLocal = initLocal;
        // Same order as setChannelId: the value is stored first, then setChanged is called.
        setChanged();
    }
    
    /** 登录次数**/
    public Integer getLoginCount() {
        return loginCount;
    }
    
    /** 登录次数**/
    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }
    
    /** 最后登录时间**/
    public String getLastTime() {
        return lastTime;
    }
    
    /** 最后登录时间**/
    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
    
    /** 初始登录时间**/
    public String getInitTime() {
        return initTime;
    }
    
    /** 初始登录时间**/
    public void setInitTime(String initTime) {
        this.initTime = initTime;
    }
    
}
