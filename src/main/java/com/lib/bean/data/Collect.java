/*
 * Maps a user id and article id pair, both kept as strings, onto ORMLite columns of a
 * JSONResponseData record, with plain getters and setters for each.
 */
package com.lib.bean.data;

import com.j256.ormlite.field.DatabaseField;
import com.lib.bean.common.JSONResponseData;

public class Collect extends JSONResponseData {

    @DatabaseField
    private String userId;
    @DatabaseField
    private String articleId;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleid) {
        this.articleId = articleid;
    }
}
