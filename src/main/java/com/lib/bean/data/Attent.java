package com.lib.bean.data;

import com.lib.bean.common.JSONResponseData;

/**
 * Payload of following (or no longer following) a user.
 */
public class Attent extends JSONResponseData {
	private Long	userId;
	private Long	friendId;
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}
}
