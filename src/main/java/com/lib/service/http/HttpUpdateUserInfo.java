/*
 * Updates the user's details from an activity, showing its progress bar while the request runs and
 * a message when it ends.
 */
package com.lib.service.http;

import android.text.TextUtils;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.bean.data.UserInfo;
import com.lib.util.StringUtils;

public class HttpUpdateUserInfo extends HttpUpdateUser {
	private UserInfo userInfo;
	private BaseActivity mActivity;

	public HttpUpdateUserInfo(UserInfo user, BaseActivity activity) {
		super(user, activity.mApp);
		this.userInfo = user;
		this.mActivity = activity;
	}

	@Override
	protected void success() {
		super.success();
		mActivity.getProcessbar().dismiss();
		mActivity.showMsg(mActivity
				.getString(R.string.msg_toast_modify_detail_success));
	}

	@Override
	protected void fail() {
		mActivity.getProcessbar().dismiss();
		// A server error text, when there is one, is shown in place of the fixed failure string.
		String msg = StringUtils.getErrorMessage(result);
		if (!TextUtils.isEmpty(msg))
			mActivity.showMsg(msg);
		else
			mActivity.showMsg(R.string.msg_toast_nickname_modify_fail);
	}

	@Override
	protected void prepare() {
		// Runs on the main thread when run() starts, so the bar is visible for the whole request.
		mActivity.getProcessbar().setMessage(
				R.string.msg_toast_modify_detail_ing);
		mActivity.getProcessbar().show();
	}

	@Override
	protected void asyncSuccess() {
		// Replaces HttpDBObject's storage step: the object that was sent is saved, not the
		// server's reply.
		mActivity.mApp.getUserDao().saveUser(userInfo);
	}

	@Override
	public void load() {
		mRequest.addObject(userInfo);
		super.load();
	}
}
