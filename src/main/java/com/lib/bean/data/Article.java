/*
 * Holds one article both as a JSON response and as a row stored through ORMLite. Only fields
 * marked @DatabaseField are persisted; user, block, images and the int fields isParise, isFine,
 * isActivity and customIcon exist in memory only. Equality and hashing use articleId alone, so
 * hash-based collections treat articles with the same id as one.
 */
package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

import java.util.List;

public class Article extends JSONResponseData {
	/**
	 * The numeric columns are Long, so they read as null until set, not 0.
	 */
	@DatabaseField
	private Long		articleId;
	@DatabaseField
	private Long		blockId;
	
	@DatabaseField
	private Long		createTime;
	@DatabaseField
	private Long		topOrder;
	@DatabaseField
	private String		title;
	@DatabaseField
	private String		content;
	@DatabaseField
	private Long		praise;
	@DatabaseField
	private Long		replycount;
	@DatabaseField
	private Long		userId;
	@DatabaseField
	private Long		peopleid;
	/**
	 * Not a database field, so it is not restored when an article is loaded from the database.
	 */
	private UserInfo user;
	@DatabaseField
	private String		name;
	@DatabaseField
	private String		author;
	private Block		block;
	@DatabaseField
	private String		remarks;
	@DatabaseField
	private String		fieldkey;
	@DatabaseField
	private Long		contentId;
	@DatabaseField
	private String		articleUrl;
	private List<String> images;

	/**
	 * Not persisted, so a loaded article starts with 0 here.
	 */
	private int			isParise;
	@DatabaseField
	private Long		d_replyUserId;
	@DatabaseField
	private Long		d_replyArticlId;
	
	public int getIsParise() {
		return isParise;
	}
	
	public void setIsParise(int isParise) {
		this.isParise = isParise;
	}
	
	/**
	 * Persisted like the fields above, even though it is declared between methods.
	 */
	@DatabaseField private Long floor;
	
	public Long getTopOrder() {
		return topOrder;
	}
	
	/**
	 * The setters for topOrder, replycount, praise, createTime and peopleid come in long and Long
	 * pairs; the long form boxes its argument, and only the Long form can store null.
	 */
	public void setTopOrder(long topOrder) {
		this.topOrder = topOrder;
	}
	
	public UserInfo getUser() {
		return user;
	}
	
	public void setUser(UserInfo user) {
		this.user = user;
	}
	
	public List<String> getImages() {
		return images;
	}
	
	public void setImages(List<String> images) {
		this.images = images;
	}
	
	public Long getReplycount() {
		return replycount;
	}
	
	public void setReplycount(long repalycount) {
		replycount = repalycount;
	}
	
	public Long getPraise() {
		return praise;
	}
	
	public void setPraise(long praise) {
		this.praise = praise;
	}
	
	public Long getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	/**
	 * Unboxes peopleid, so it throws NullPointerException while peopleid is null, as it is on a
	 * new Article before any setter runs.
	 */
	public long getPeopleid() {
		return peopleid;
	}
	
	public void setPeopleid(long peopleid) {
		this.peopleid = peopleid;
	}
	
	public String getFieldkey() {
		return fieldkey;
	}
	
	public void setFieldkey(String fieldkey) {
		this.fieldkey = fieldkey;
	}
	
	public String getRemarks() {
		return remarks;
	}
	
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	public Long getArticleId() {
		return articleId;
	}
	
	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}
	
	public Long getBlockId() {
		return blockId;
	}
	
	public void setBlockId(Long blockId) {
		this.blockId = blockId;
	}
	
	public Long getUserId() {
		return userId;
	}
	
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public void setPeopleid(Long peopleid) {
		this.peopleid = peopleid;
	}
	
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	
	public void setTopOrder(Long topOrder) {
		this.topOrder = topOrder;
	}
	
	public void setPraise(Long praise) {
		this.praise = praise;
	}
	
	public Long getContentId() {
		return contentId;
	}
	
	public void setContentId(Long parentId) {
		this.contentId = parentId;
	}
	
	public Block getBlock() {
		return block;
	}
	
	public void setBlock(Block block) {
		this.block = block;
	}
	
	public String getArticleUrl() {
		return articleUrl;
	}
	
	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}
	
	public Long getD_replyUserId() {
		return d_replyUserId;
	}
	
	public void setD_replyUserId(Long d_replyUserId) {
		this.d_replyUserId = d_replyUserId;
	}
	
	public Long getD_replyArticlId() {
		return d_replyArticlId;
	}
	
	public void setD_replyArticlId(Long d_replyArticlId) {
		this.d_replyArticlId = d_replyArticlId;
	}
	
	public Long getFloor() {
		return floor;
	}
	
	public void setFloor(Long floor) {
		this.floor = floor;
	}

	public void setReplycount(Long replycount) {
		this.replycount = replycount;
	}
	
	@DatabaseField private String advertUrl;
	
	public String getAdvertUrl() {
		return advertUrl;
	}
	
	public void setAdvertUrl(String advertUrl) {
		this.advertUrl = advertUrl;
	}
	
	/**
	 * isFine, isActivity and customIcon are plain ints outside the database mapping, and their
	 * is-getters return int, not boolean.
	 */
	private int isFine;
	
	public int isFine() {
		return isFine;
	}
	
	public void setFine(int isFine) {
		this.isFine = isFine;
	}
	private int isActivity;
	
	public int isActivity() {
		return isActivity;
	}
	
	public void setActivity(int isActivity) {
		this.isActivity = isActivity;
	}
	private int customIcon;
	
	public int getCustomIcon() {
		return customIcon;
	}
	
	public void setCustomIcon(int customIcon) {
		this.customIcon = customIcon;
	}
	
	/**
	 * Two articles are equal only when they are the same class and share a non-null articleId; an
	 * article with a null id equals only itself, so two unsaved articles never match each other.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		Article other = (Article) obj;
		if (articleId != null) {
			return articleId.equals(other.articleId);
		}else{
			return false;
		}
	}
	
	/**
	 * Returns 0 for a null id; equal articles share an id, so they always share a hash.
	 */
	@Override
	public int hashCode() {
		return articleId == null ? 0 : articleId.hashCode();
	}
}
