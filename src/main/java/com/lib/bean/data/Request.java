package com.lib.bean.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.util.DeviceUtils;
import com.tordatix.Constant;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One server call: the command, appended to the server URL, and its parameters, sent as one flat
 * JSON object (the form field jsonParams). A later value of the same key replaces the earlier one.
 * The server URL is the setting "tordatix.server".
 */
public class Request {
	private String						cmd;
	private String						baseUrl;
	private LinkedHashMap<String, Object>	params	= new LinkedHashMap<String, Object>();
	private Type						type;
	private Class						cls;
	
	public Request(String cmd) {
		this.cmd = cmd;
	}
	
	/** Replaces the server URL; with an empty command getPreUrl() is this URL. */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	public String getPreUrl() {
		String base = baseUrl != null ? baseUrl : System.getProperty("tordatix.server", "http://127.0.0.1:8080/");
		return cmd == null ? base : base + cmd;
	}
	
	/** For the log only. */
	public String getUrl() {
		return getPreUrl() + "?jsonParams=" + getParams();
	}
	
	public String getParams() {
		return Constant.gson.toJson(params);
	}
	
	/** The global parameters of every call. */
	public void addGParam() {
		addDeviceIdParam();
		params.put("os", "android");
	}
	
	/** Adds the bean's fields as parameters of their own. */
	public void addObject(Object bean) {
		JsonObject json = Constant.gson.toJsonTree(bean).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			params.put(e.getKey(), e.getValue());
		}
	}
	
	public void addUserIdParam(long userId) {
		params.put("userId", userId);
	}
	
	/** userId is -1 when nobody is logged in. */
	public void addUserIdParamNotLogin(long userId) {
		params.put("userId", userId);
	}
	
	public void removeUserIdParam() {
		params.remove("userId");
	}
	
	public void addFriendIdParam(long friendId) {
		params.put("friendId", friendId);
	}
	
	public void addFriendIdParamNotLogin(long friendId) {
		params.put("friendId", friendId);
	}
	
	public void addPersonIdParam(long personId) {
		params.put("personId", personId);
	}
	
	public void addAuthorIdParam(long authorId) {
		params.put("authorId", authorId);
	}
	
	public void addArticleIdParam(Long articleId) {
		params.put("articleId", articleId);
	}
	
	/** A comma list of article ids. */
	public void addArticleIdsParam(String articleIds) {
		params.put("articleIds", articleIds);
	}
	
	public void addBlockIdParam(long blockId) {
		params.put("blockId", blockId);
	}
	
	public void addParentIdParam(long parentId) {
		params.put("parentId", parentId);
	}
	
	/** A comma list of ids. */
	public void addIdsParam(String ids) {
		params.put("ids", ids);
	}
	
	public void addIdsParam(Long ids) {
		params.put("ids", ids);
	}
	
	public void addIdParam(long id) {
		params.put("id", id);
	}
	
	public void addTypeParam(int type) {
		params.put("type", type);
	}
	
	public void addOrderParam(int order) {
		params.put("order", order);
	}
	
	public void addStartIndexParam(int startIndex) {
		params.put("startIndex", startIndex);
	}
	
	public void addPageSizeParam(int pageSize) {
		params.put("pageSize", pageSize);
	}
	
	public void addReplyUserIdParam(long replyUserId) {
		params.put("replyUserId", replyUserId);
	}
	
	public void addKeywordsParam(String keywords) {
		params.put("keywords", keywords);
	}
	
	public String getKeywordsParams() {
		return (String) params.get("keywords");
	}
	
	/** Removes the search words of articles (keywords) and of users (nickName). */
	public void removeKeywordsParams() {
		params.remove("keywords");
		params.remove("nickName");
	}
	
	public void addNickNameParam(String nickName) {
		params.put("nickName", nickName);
	}
	
	public void addCaptchaParam(String captcha) {
		params.put("captcha", captcha);
	}
	
	public void addPhoneNumParam(String phoneNum) {
		params.put("phoneNum", phoneNum);
	}
	
	public void addAreaCodeParam(String areaCode) {
		params.put("areaCode", areaCode);
	}
	
	public void addDeviceIdParam() {
		params.put("deviceId", DeviceUtils.getDeviceId());
	}
	
	public void addPictureCountParam(int pictureCount) {
		params.put("pictureCount", pictureCount);
	}
	
	public void addVersionCodeParam(String versionCode) {
		params.put("versionCode", versionCode);
	}
	
	public Type getType() {
		return type;
	}
	
	public void setType(Type type) {
		this.type = type;
	}
	
	public Class getCls() {
		return cls;
	}
	
	public void setCls(Class cls) {
		this.cls = cls;
	}
}
