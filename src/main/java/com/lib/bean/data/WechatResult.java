package com.lib.bean.data;

/**
 * The WeChat OAuth access_token answer.
 */
public class WechatResult {
	private String	access_token;
	private String	openid;
	
	public String getAccess_token() {
		return access_token;
	}
	
	public String getOpenid() {
		return openid;
	}
}
