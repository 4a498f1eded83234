package com.lib.adapter;

import com.lib.bean.data.UserInfo;

/**
 * Answer of a follow or unfollow request (ViewUtils.addCollect) for the friend it was sent for.
 */
public interface AttentCallBack {

	void succes(UserInfo user);

	void fail(UserInfo user);
}
