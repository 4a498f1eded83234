/*
 * Carries one article or comment parsed from JSON and stored with ORMLite. Only fields marked
 * @DatabaseField become columns; block, user, images and the int flags exist only in the parsed
 * object. Equality and hashing depend on articleId alone, so a refreshed copy of an article
 * matches the old one in sets and lists.
 */
package com.lib.net.data;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * <p/>
 * 电子支教->筑梦->留言板->留言板内容->留言板内容评论
 */
public class Article extends JSONResponseData {

    /**
     * 文章ID
     */
    @DatabaseField
    private Long articleId;

    /**
     * blockId
     */
    @DatabaseField
    private Long blockId;

    /**
     * 用户ID
     */
    @DatabaseField
    private Long userId;

    /**
     * 块字段(需评论必须存,非评论可以存 )板块+文章内容评论
     */
    @DatabaseField
    private String fieldkey;

    /**
     * 楼层(文章评论的时候需要)
     */
    @DatabaseField
    private Long floor;

    /**
     * 父级ID(文章评论ID)点击评论内容回复后 存
     */
    @DatabaseField
    private Long contentId;

    /**
     * 谁 回复着谁 用户id(点击评论内容回复他人后存)
     */
    @DatabaseField
    private Long d_replyUserId;

    /**
     * 回复着谁 文章id(点击评论内容回复他人后存)
     */
    @DatabaseField
    private Long d_replyArticlId;

    /**
     * 标题
     */
    @DatabaseField
    private String title;

    /**
     * 名字(只针对捡漏 为奢侈选项)
     */
    @DatabaseField
    private String name;

    /**
     * 参考价格(只针对捡漏 为奢侈选项)
     */
    @DatabaseField
    private Long peopleid;

    /**
     * 文章创建时间
     */
    @DatabaseField
    private Long createTime;

    /**
     * 文章内容
     */
    @DatabaseField
    private String content;

    /**
     * 文章的作者(只针对捡漏 为奢侈选项)
     */
    @DatabaseField
    private String author;

    /**
     * 置顶时间
     */
    @DatabaseField
    private Long topOrder;

    /**
     * 备注
     */
    @DatabaseField
    private String remarks;

    /**
     * 文章的点赞数
     */
    @DatabaseField
    private Long praise;

    /**
     * 文章的回复数
     */
    @DatabaseField
    private Long replycount;
    /**
     * 文章的广告链接地址
     */
    @DatabaseField
    private String advertUrl;

    @DatabaseField
    private String articleUrl;

    /**
     * Held apart from blockId. setBlock does not change blockId, so the two can disagree.
     */
    private Block block;

    /**
     * Like block, setting user leaves userId as it was.
     */
    private UserInfo user;
    private List<String> images;
    /**
     * Plain int flag, 0 unless set.
     */
    private int isParise;
    /** 1 - 加精 0 - 不加精*/
    private int isFine;
    /** 1 - 加活动 0 - 不加活动*/
    private int isActivity;
    /**
     * 1--二手市场
     * 2--活动
     * 3--场地
     * 4--广告
     */
    private int customIcon;

    public int getIsParise() {
        return isParise;
    }

    public void setIsParise(int isParise) {
        this.isParise = isParise;
    }

    /**
     * Returns Long, which is null until set. setTopOrder has a long form and a Long form, and only
     * the Long one can store null.
     */
    public Long getTopOrder() {
        return topOrder;
    }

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

    /**
     * The parameter name differs, but it sets replycount. The Long overload below accepts null.
     */
    public void setReplycount(long repalycount) {
        this.replycount = repalycount;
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
     * Unboxes the Long field, so it throws NullPointerException when peopleid was never set,
     * unlike the neighbouring numeric getters, which return Long.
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

    /**
     * Stores its parentId argument into contentId.
     */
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

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    /**
     * Returns the int despite the "is" prefix, so callers compare it with 1 rather than use it as
     * a boolean.
     */
    public int isFine() {
        return isFine;
    }

    public void setFine(int fine) {
        isFine = fine;
    }

    public int isActivity() {
        return isActivity;
    }

    public void setActivity(int activity) {
        isActivity = activity;
    }

    /**
     * 0 when unset, which is outside the documented values 1 to 4.
     */
    public int getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(int customIcon) {
        this.customIcon = customIcon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing classes exactly means an instance of a subclass never equals a plain Article.
        if (obj == null || getClass() != obj.getClass()) return false;

        Article article = (Article) obj;

        // Two objects with articleId 7 are equal even if their titles differ. With a null id, only
        // the same object matches, through the first check.
        return articleId != null && articleId.equals(article.articleId);

    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id. Equal articles share articleId and so share this hash.
        return articleId == null ? 0 : articleId.hashCode();
    }
}
