/*
 * Holds the signed-in user and a binding record in memory, loads both from the database in
 * initUser, and tells open pages about login and logout through PageManager. updateBaidu fills the
 * binding with the user id and the Umeng registration id, saves it, and sends it with an HTTP
 * request.
 */
package com.lib.service.manager;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoApplication;
import com.tordatix.ECApplication;
import com.lib.bean.data.BindInfo;
import com.lib.bean.data.UserInfo;
import com.lib.dao.DBHelper;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageDataFactory;
import com.lib.service.http.HttpSaveBaidu;
import com.lib.util.DeviceUtils;
import com.umeng.message.UmengRegistrar;

public class UserManager {

	private ECApplication mApp;
	public UserManager(ECApplication app) {
		this.mApp = app;
	}

	/**
	 * Saves the user, then tells every open page with RESULT_LOGIN.
	 */
	public void onLogin(UserInfo userInfo) {
		mApp.getUserDao().saveUser(userInfo);
		mApp.getPageManager().pushAllMessage(MessageCode.RESULT_LOGIN, null);
    }

    public void onLogout() {
    	mApp.getPageManager().pushAllMessage(MessageCode.RESULT_LOGOUT, null);
    }
    
	private UserInfo mUser = new UserInfo();
	private BindInfo baidu = new BindInfo();

	private DBHelper helper;
	
	public UserInfo getUserInfo(){
		return mUser;
	}
	
	/**
	 * Returns -1 when no user is held, which is the case after logout.
	 */
	public long getUserId(){
		long userId = -1;
		try{
			if(mUser != null)
				userId = mUser.getUserId();
		}catch(Exception e){}
		
		return userId;
	}
	
	public String getUserIdStr(){
		return (mUser == null ? -1 : mUser.getUserId()) + "";
	}
	
	public void setUserInfo(UserInfo userinfo){
		this.mUser = userinfo;
	}
	
	/**
	 * Must run before logout or updateBaidu, which use the helper set here; a missing stored
	 * binding becomes an empty one.
	 */
	public void initUser(DBHelper helper){
		this.helper = helper;
		
		mUser  = this.helper.getUserDao().getUserInfo();
		baidu = this.helper.getBaiduDao().queryforFirst();
		if(baidu == null)
			baidu = new BindInfo();
	}
	
	/**
	 * mUser is cleared only at the end, so pages handling RESULT_LOGOUT during pushAllMessage
	 * still read the old user; the remote logout callbacks do nothing.
	 */
	public void logout(){
		helper.getUserDao().clearUserInfo();
		mApp.getPageManager().pushAllMessage(MessageCode.RESULT_LOGOUT, null);
		MessageDataFactory.getInstance().clear();
		DemoApplication.getInstance().logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
			}
		});
		mUser = null;
	}

	public void updateBaidu(){
		if(getUserInfo() != null){
			baidu.setUserId(getUserInfo().getUserId() + "");
			baidu.setDeviceToken(UmengRegistrar.getRegistrationId(mApp));
			helper.getBaiduDao().saveBaidu(baidu);
			HttpSaveBaidu post = new HttpSaveBaidu(mApp);
			post.load();
		}
	}
	
	public BindInfo getBindInfo(){
		return baidu;
	}
	
	/**
	 * Changes stay in memory until updateBaidu saves the record.
	 */
	public void initBindInfo(String baiduUserId, String channelId) {
		baidu.setBaiduUserId(baiduUserId);
		baidu.setChannelId(channelId);
		baidu.setBaiduId(baiduUserId);
		baidu.setDeviceId(DeviceUtils.getDeviceId());
	}
}
