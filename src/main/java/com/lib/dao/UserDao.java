/*
 * Manages UserInfo rows for the signed-in user and for other members. The current user is found by
 * the username held in SharePrefUtils; saveUser and clearUserInfo keep that value, the database
 * and the user manager in step. Member lookups try a map keyed by userId string, then the
 * database, then a placeholder.
 */
package com.lib.dao;

import com.easemob.chat.EMMessage;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.tordatix.ECApplication;
import com.lib.bean.data.UserInfo;
import com.lib.util.L;
import com.lib.util.SharePrefUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class UserDao extends CommonDao<UserInfo> {
	/**
	 * Filled only by getMemeber and saveOrUpdateAllSync; saveUser and update leave it unchanged.
	 */
	private HashMap<String, UserInfo> cache = new HashMap<String, UserInfo>();

	public UserDao(ECApplication app) {
		super(UserInfo.class, app);
	}

	public UserInfo getUserInfo() {
		String username = SharePrefUtils.getInstance().getUserName();
		return queryforFirst("username", username);
	}

	public int clearUserInfo() {
		// The username is blanked before the delete, even if the delete then fails with -2.
		SharePrefUtils.getInstance().setUserName("");
		return delete(mApp.getUserManager().getUserInfo());
	}

	public void saveUser(UserInfo userInfo) {
		saveOrUpdate(userInfo);
		SharePrefUtils.getInstance().setUserName(userInfo.getUsername());
		mApp.getUserManager().setUserInfo(userInfo);
	}

	public UserInfo getMemeber(String userId) {
		String userIdColumn = "userId";
		UserInfo userInfo = cache.get(userId);
		if (userInfo == null) {
			userInfo = queryforFirst(userIdColumn, userId);
			// An unknown id gets a placeholder, and a non-numeric id leaves userId unset. The
			// placeholder is cached, so a row saved later stays hidden until
			// removeMemberFromCache.
			if (userInfo == null) {
				userInfo = new UserInfo();
				userInfo.setNickName("游客" + userId);
				try {
					userInfo.setUserId(Long.parseLong(userId));
				} catch (Exception e) {
				}
			}
			cache.put(userId, userInfo);
		}
		return userInfo;
	}
	public UserInfo getMemeber(EMMessage message) {
		String nickName = message.getStringAttribute("nickName", null);
		String imageUrl = message.getStringAttribute("imageUrl", null);
		UserInfo userInfo=new UserInfo();
		userInfo.setNickName(nickName);
		userInfo.setImageUrl(imageUrl);
		// The result is neither cached nor stored; a non-numeric sender makes parseLong throw.
		userInfo.setUserId(Long.parseLong(message.getFrom()));
		L.baidu(" abc "+userInfo);
		return userInfo;
	}	

	public void removeMemberFromCache(String userId) {
		cache.remove(userId);
	}

	@Override
	public void saveOrUpdateAllSync(final List<UserInfo> data) {
		for (UserInfo user : data) {
			// Entries are cached before saving, so they stay even if a save fails.
			cache.put(String.valueOf(user.getUserId()), user);
		}
		super.saveOrUpdateAllSync(data);
	}

	@Override
	public void update(UserInfo bean) {
		// Only username, nickName and imageUrl are written, on every row matching userId.
		UpdateBuilder<UserInfo, Long> updateBuilder = mDao.updateBuilder();
		Where<UserInfo, Long> where = updateBuilder.where();
		try {
			where.eq("userId", bean.getUserId());
			updateBuilder.updateColumnValue("username", bean.getUsername());
			updateBuilder.updateColumnValue("nickName", bean.getNickName());
			updateBuilder.updateColumnValue("imageUrl", bean.getImageUrl());
			mDao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
