/*
 * Lists articles from "forum3/getMyReply" for the signed-in user's id, ordered by the time-order
 * constant, in a pull-to-refresh list. The RefreshPlus subclass skips the network load and shows
 * the empty view when no user is logged in. A successful login result reloads the list, and a
 * returning detail screen triggers updateItem with no intent.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.ReplayMessageAdapter;
import com.lib.bean.common.DBConstant;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.service.common.MessageCode;
import com.lib.util.SharePrefUtils;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;

public class MyReplyActivity extends TopActivity {

	private PullToRefreshListView mRListView;
	private RefreshPlus<Article> mPlus;
	private ReplayMessageAdapter mAdapter;
	private Request mRequest = new Request("forum3/getMyReply");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_my_reply);
		setTitle(R.string.msg_label_reply_me);
		mAdapter = new ReplayMessageAdapter(new ArrayList<Article>(), context);

		mRListView = (PullToRefreshListView) findViewById(R.id.lvResult);
		mPlus = new RefreshPlus<Article>(mRequest, mRListView, mAdapter, Constant.TYPE_PHONE_ARTICLE, context.getString(R.string.msg_empty_me_reply)) {
			@Override
			public void load() {
				if (SharePrefUtils.getInstance().isLogin()) {
					super.load();
				} else {
					showEmpty();
				}
			};
		};
		// Parameters are added after RefreshPlus is built but before loadTopLater, so they are in
		// place by the time any load runs.
		mRequest.addOrderParam(DBConstant.REQ_TIMEORDER_DESC);
		mRequest.addReplyUserIdParam(mApp.getUserManager().getUserId());
		mPlus.loadTopLater();
		mRListView.getRefreshableView().setSelector(R.drawable.selector_sl_item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login results are matched by requestCode together with RESULT_OK, while detail updates
		// are matched by resultCode alone, so the two checks run independently.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MessageCode.RESULT_CODE_LOGIN:
				mPlus.loadTopLater();
				break;
			}
		}
		
		switch (resultCode) {
		case MessageCode.REPONSE_UPDATE_DETAIL:
			mPlus.updateItem(null);
			break;
		}
		
	}
}
