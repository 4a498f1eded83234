package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

/**
 * A report of an article or reply. type: 1 advert, 2 sexual, 3 personal attack, 4 other.
 */
public class Report extends JSONResponseData {
	@DatabaseField
	private Long	userId;
	@DatabaseField
	private Long	contentId;
	@DatabaseField
	private int		type;
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
