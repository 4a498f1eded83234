package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.ArticleMeAdapter;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.service.common.MessageCode;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;

/**
 * Lists the current user's own articles, filtered by the author id of whoever is logged in.
 */
public class MyArticleActivity extends TopActivity
{
	private PullToRefreshListView mRListView;
	private ArticleMeAdapter mAdapter;
	private RefreshPlus<Article> mPlus;
	private Request mRequest = new Request("forum3/getArticles");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAdapter=new ArticleMeAdapter(new ArrayList<Article>(),context);
		setContentView(R.layout.c_common_refresh_listview);
		setTitle(R.string.msg_label_my_article);
		mRListView=(PullToRefreshListView) findViewById(R.id.lvResult);
		mPlus=new RefreshPlus<Article>(mRequest,mRListView,mAdapter,Constant.TYPE_PHONE_ARTICLE,context.getString(R.string.msg_empty_me_article));
		mRequest.addAuthorIdParam(mApp.getUserManager().getUserId());
		mPlus.loadTop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Matches on resultCode, not requestCode, so any child finishing with 9002 updates the
		// matching item.
		switch(resultCode)
		{
		// 从MasterArticleActivity返回，更新对应条目
		case MessageCode.REPONSE_UPDATE_DETAIL:
			mPlus.updateItem(data);
			break;
		}
	}
	
	@Override
	public void update(int msg,Object args)
	{
		super.update(msg, args);
		if(mPlus!=null)
		{
			switch(msg)
			{
			case MessageCode.RESULT_RELOAD:
				mPlus.loadTop();
				break;
			// 登录
			case MessageCode.RESULT_LOGIN:
				// After login the user and author ids are set to the user now logged in and the
				// list reloads. The first resume sends 8002 too: reloading a moment later lets
				// onCreate's load be answered first (or be skipped while that load still runs), as
				// two answers at once would list every article twice.
				mRequest.addUserIdParam(mApp.getUserManager().getUserId());
				mRequest.addAuthorIdParam(mApp.getUserManager().getUserId());
				mPlus.loadTopLater();
				break;
			// 退出登录
			case MessageCode.RESULT_LOGOUT:
				// On logout the list is emptied and the user id removed, with no reload.
				mPlus.clearData();
				mRequest.removeUserIdParam();
				break;
			}
		}
	}
}
