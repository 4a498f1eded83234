package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

/**
 * A cached answer: content is the answer's JSON for url, tm the server time of it.
 */
public class Cache extends JSONResponseData {
	@DatabaseField
	private String	url;
	@DatabaseField
	private String	content;
	@DatabaseField
	private Long	tm;
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public Long getTm() {
		return tm;
	}
	
	public void setTm(long tm) {
		this.tm = tm;
	}
}
