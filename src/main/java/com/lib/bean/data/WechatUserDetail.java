/*
 * Receives the profile fields a WeChat user-info answer carries; UserInfo copies all four into a
 * new user for binding.
 */
package com.lib.bean.data;

/**
 * The WeChat /sns/userinfo answer.
 */
public class WechatUserDetail {
	private String	openid;
	private String	nickname;
	private String	headimgurl;
	private String	unionid;
	
	public String getOpenid() {
		return openid;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public String getHeadimgurl() {
		return headimgurl;
	}
	
	public String getUnionid() {
		return unionid;
	}
}
