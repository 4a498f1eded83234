/*
 * Integer codes for a database praise state, a user table mask, and request parameters for
 * collecting, article categories, time order and following activities.
 */
package com.lib.bean.common;

/**
 * Values repeat across groups; 1 is DB_HAS_PARISED, REQ_COLLECT_CANCEL, REQ_TIMEORDER_DESC and
 * REQ_ATTENT, so a code has meaning only within its own group.
 */
public interface DBConstant {
    /** 未点赞*/
    public static final int DB_NO_PARISED         = 0;
    /** 已点赞*/
    public static final int DB_HAS_PARISED        = 1;
    /** 用户表MASK*/
    public static final int DB_USER_MASK          = 4;
    /** 收藏文章*/
    public static final int REQ_COLLECT           = 0;
    /**取消收藏*/
    public static final int REQ_COLLECT_CANCEL    = 1;
    /**新鲜出炉*/
    public static final int REQ_GOOD_ARTICLE      = 21;
    /**挖矿*/
    public static final int REQ_EXAMPLE_ARTICLE   = 28;
    /**倒序*/
    public static final int REQ_TIMEORDER_DESC       = 1;
    /**正序*/
    public static final int REQ_TIMEORDER_AESC       = 2;
    /**关注活动*/
    public static final int REQ_ATTENT            = 1;
    /**取消关注*/
    public static final int REQ_ATTENT_CANCEL     = 2;
    
}
