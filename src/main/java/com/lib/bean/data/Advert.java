package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

/**
 * A home banner. A click opens linkurl or the article articleId. The guide pages keep a drawable
 * id in id.
 */
public class Advert extends JSONResponseData {
	@DatabaseField
	private long	id;
	@DatabaseField
	private String	imageurl;
	@DatabaseField
	private int		linktype;
	@DatabaseField
	private String	linkurl;
	@DatabaseField
	private String	articleId;
	@DatabaseField
	private String	articleTitle;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getImageurl() {
		return imageurl;
	}
	
	public int getLinktype() {
		return linktype;
	}
	
	public String getLinkurl() {
		return linkurl;
	}
	
	public String getArticleId() {
		return articleId;
	}
	
	public String getArticleTitle() {
		return articleTitle;
	}
}
