/*
 * Updates a user from an activity: a progress bar shows while the request runs, then a success or
 * error message. On success the locally edited user, not the server reply, is saved.
 */
package com.lib.service;

import android.text.TextUtils;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.net.data.UserInfo;
import com.lib.util.StringUtils;

public class HttpUpdateUserInfo extends HttpUpdateUser
{
	private BaseActivity mActivity;
	private UserInfo userInfo;

	public HttpUpdateUserInfo(UserInfo userinfo, BaseActivity activity)
	{
		super(userinfo, activity.mApp);
		this.userInfo = userinfo;
		this.mActivity = activity;
	}

	@Override
	protected void success()
	{
		super.success();
		mActivity.getProcessbar().dismiss();
		mActivity.showMsg(mActivity.getString(R.string.msg_toast_modify_detail_success));
	}

	@Override
	protected void fail()
	{
		mActivity.getProcessbar().dismiss();

		// When the server gives no message, the fixed nickname-failure text is shown instead.
		String msg = StringUtils.getErrorMessage(result);
		if (!TextUtils.isEmpty(msg))
		{
			mActivity.showMsg(msg);
		} else
		{
			mActivity.showMsg(R.string.msg_toast_nickname_modify_fail);
		}
	}

	@Override
	protected void prepare()
	{
		// prepare is posted before the request executes, so the bar shows first.
		mActivity.getProcessbar().setMessage(R.string.msg_toast_modify_detail_ing);
		mActivity.getProcessbar().show();
	}

	@Override
	protected void asyncSuccess()
	{
		// Replaces the parent's save of the reply; the user given to the constructor is written
		// through the user DAO.
		mActivity.mApp.getUserDao().saveUser(userInfo);
	}

	/**
	 * HttpUpdateUser.load() already adds the user to the request.
	 */
	@Override
	public void load()
	{
		super.load();
	}
}
