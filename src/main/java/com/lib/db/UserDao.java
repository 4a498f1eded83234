/*
 * Stores user rows through CommonDao and tracks the signed-in user by the username saved in
 * SharePrefUtils. saveUser writes the row, saves its username and sets the user on the
 * application. getUserInfo finds the row by that saved name. clearUserInfo blanks the name and
 * deletes the application's current user. Chat members are looked up by user id string in an
 * in-memory cache, then in the database, and otherwise are built as a placeholder.
 */
package com.lib.db;

import com.easemob.chat.EMMessage;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.tordatix.ECApplication;
import com.lib.net.data.UserInfo;
import com.lib.util.L;
import com.lib.util.SharePrefUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class UserDao extends CommonDao<UserInfo> {

    /**
     * Keyed by the user id as a string. Placeholders are cached too, so a missing id is not
     * queried again until removeMemberFromCache drops it.
     */
    private HashMap<String, UserInfo> cache = new HashMap<String, UserInfo>();

    public UserDao(ECApplication context) {
        super(UserInfo.class, context);
    }

    public UserInfo getUserInfo() {

        return queryforFirst("username", SharePrefUtils.getInstance().getUserName());

    }

    public int clearUserInfo() {
        SharePrefUtils.getInstance().setUserName("");

        return delete(mApp.getUserInfo());

    }

    public void saveUser(UserInfo uinfo) {
        saveOrUpdate(uinfo);
        SharePrefUtils.getInstance().setUserName(uinfo.getUsername());
        this.mApp.setUserInfo(uinfo);
    }

    public UserInfo getMemeber(String fromuserId) {
        String primaryKey = "userId";
        UserInfo ui = cache.get(fromuserId);
        if (ui == null) {

            ui = queryforFirst(primaryKey, fromuserId);
            // With no row, it builds an unsaved placeholder whose nickname is a fixed prefix plus
            // the id. A non-numeric id such as "abc" keeps the nickname but leaves userId unset.
            if (ui == null) {
                ui = new UserInfo();
                ui.setNickName("游客" + fromuserId);
                try {
                    ui.setUserId(Long.parseLong(fromuserId));
                } catch (Exception e) {
                }

            }
            cache.put(fromuserId, ui);
        }
        return ui;
    }

    public UserInfo getMemeber(EMMessage msg) {
        String nickName = msg.getStringAttribute("nickName", null);
        String imageUrl = msg.getStringAttribute("imageUrl", null);

        UserInfo user = new UserInfo();
        user.setNickName(nickName);
        user.setImageUrl(imageUrl);
        // This member is built only from message attributes and is never cached or saved. A
        // non-numeric sender makes parseLong throw here.
        user.setUserId(Long.parseLong(msg.getFrom()));
        L.baidu(" abc " + user);
        return user;
    }

    public void removeMemberFromCache(String fromuserId) {
        cache.remove(fromuserId);

    }

    @Override
    public void saveOrUpdateAllSync(List<UserInfo> beans) {
        for (UserInfo uinfo : beans) {
            // The cache is filled before the save, keyed as String.valueOf(userId). For example,
            // 42 becomes "42", the form getMemeber looks up.
            cache.put(String.valueOf(uinfo.getUserId()), uinfo);
        }
        super.saveOrUpdateAllSync(beans);
    }

    /**
     * update 根据 userId
     */
    @Override
    public void update(UserInfo t) {
        // Sets only username, nickName and imageUrl on rows matching userId, so other columns keep
        // their values. An SQLException is printed, not thrown.
        UpdateBuilder<UserInfo, Long> builder = mDao.updateBuilder();
        Where<UserInfo, Long> where = builder.where();
        try {
            where.eq("userId", t.getUserId());
            builder.updateColumnValue("username", t.getUsername());
            builder.updateColumnValue("nickName", t.getNickName());
            builder.updateColumnValue("imageUrl", t.getImageUrl());
            mDao.update(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
