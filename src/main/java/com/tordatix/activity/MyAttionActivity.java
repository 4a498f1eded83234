/*
 * Shows the users the signed-in user follows as a pull-to-refresh list, fetched from
 * "user3/getUserinfoByAttent" with the user's id and type 1. RefreshPlus joins the request, list
 * view and adapter, and supplies the empty-list text and image. onCreate starts the first load.
 * When a user detail screen returns, an entry no longer marked as a friend is dropped from the
 * list.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.AttionUserAdapter;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;
import com.lib.util.ViewUtils;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;

//关注
public class MyAttionActivity extends TopActivity {

	private PullToRefreshListView mRListView;
	private RefreshPlus<UserInfo> mPLus;
	private Request mRequest = new Request("user3/getUserinfoByAttent");

	private AttionUserAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_common_refresh_listview);

		setTitle(R.string.msg_title_my_attent);

		// Parameters go on the shared request before RefreshPlus is built and loadTop runs, so the
		// first fetch already carries them.
		mRequest.addPersonIdParam(mApp.getUserManager().getUserId());
		mRequest.addTypeParam(1);

		mAdapter = new AttionUserAdapter(new ArrayList<UserInfo>(), this);

		mRListView = (PullToRefreshListView) findViewById(R.id.lvResult);
		mPLus = new RefreshPlus<UserInfo>(mRequest, mRListView, mAdapter, Constant.TYPE_PHONE_ATTENT, getString(R.string.msg_empty_attent), R.drawable.ic_loadempty_attent);
		mPLus.loadTop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode. For this code the intent is read without a
		// null check, so the returning screen must supply one.
		switch (resultCode) {
		case MessageCode.REPONSE_UPDATE_DETAIL:
			UserInfo details = (UserInfo) data.getSerializableExtra("detail");
			if (null != details && !details.isFriend()) {
				ViewUtils.removeItemData(mAdapter, data);
			}
			break;
		}

	}
}
