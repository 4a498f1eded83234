/*
 * Represents a user as stored in the local database and sent to the server, built empty, from
 * login credentials, or from a WeChat profile. The annotated fields are persisted; isFriend and
 * newArticle are not, so they live only on the current object. Users are identified by userId
 * alone, and equals and hashCode agree on it.
 */
package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

/**
 * A user. education, attentNation and personGroup are comma lists of UserConfig ids; isMask 4
 * is a muted user.
 */
public class UserInfo extends JSONResponseData {
	@DatabaseField
	private Long	userId;
	@DatabaseField
	private String	username;
	@DatabaseField
	private String	password;
	@DatabaseField
	private String	deviceId;
	@DatabaseField
	private String	areaCode;
	@DatabaseField
	private String	nickName;
	@DatabaseField
	private String	imageUrl;
	@DatabaseField
	private String	education;
	@DatabaseField
	private String	attentNation;
	@DatabaseField
	private String	personGroup;
	@DatabaseField
	private int		isMask;
	@DatabaseField
	private String	openid;
	@DatabaseField
	private String	unionid;
	/**
	 * Not a database column; the follow state travels with the object only.
	 */
	private boolean	isFriend;
	private Article	newArticle;
	
	public UserInfo() {
	}
	
	/**
	 * Leaves userId null, so this user equals no other UserInfo until setUserId is called.
	 */
	public UserInfo(String username, String password, String deviceId) {
		this.username = username;
		this.password = password;
		this.deviceId = deviceId;
	}
	
	/** A new user from a WeChat profile, for binding. */
	public UserInfo(WechatUserDetail wechat) {
		// userId stays null here as well, so a user built from a profile matches no other user by
		// equals.
		this.openid = wechat.getOpenid();
		this.unionid = wechat.getUnionid();
		this.nickName = wechat.getNickname();
		this.imageUrl = wechat.getHeadimgurl();
	}
	
	public Long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getEducation() {
		return education;
	}
	
	public void setEducation(String education) {
		this.education = education;
	}
	
	public String getAttentNation() {
		return attentNation;
	}
	
	public void setAttentNation(String attentNation) {
		this.attentNation = attentNation;
	}
	
	public String getPersonGroup() {
		return personGroup;
	}
	
	public void setPersonGroup(String personGroup) {
		this.personGroup = personGroup;
	}
	
	public int getIsMask() {
		return isMask;
	}
	
	public boolean isFriend() {
		return isFriend;
	}
	
	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}
	
	public Article getNewArticle() {
		return newArticle;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		UserInfo other = (UserInfo) obj;
		// Two users are equal when both carry the same userId; name, password or profile
		// differences are ignored.
		return userId != null && userId.equals(other.userId);
	}
	
	@Override
	public int hashCode() {
		// Users without an id all hash to 0, which is consistent since equals never matches them.
		return userId == null ? 0 : userId.hashCode();
	}
}
