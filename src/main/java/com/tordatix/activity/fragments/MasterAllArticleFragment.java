/*
 * Shows one forum article as a list header with its replies below: every reply, or in type_me only
 * one user's replies. newInstance stores the article and type as arguments. onCreate wraps the
 * article in a one-item list for ArticleDetailAdapter, whose position-0 view becomes the header,
 * and onCreateView hands that header and a ReplayMasterAdapter to RefreshPlus. Each RefreshPlus
 * load first refreshes the header through loadDetail, then fills mRequest for the chosen type and
 * sends it only when the needed ids are present. setContent swaps the article in place and reloads
 * replies when none are shown, so it must not run before onCreateView has created plus.
 */
package com.tordatix.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.BaseFragment;
import com.lib.adapter.ArticleDetailAdapter;
import com.lib.adapter.ReplayMasterAdapter;
import com.lib.bean.common.DBConstant;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人：全部帖子
 */
public class MasterAllArticleFragment extends BaseFragment {
	/**
	 * Type codes passed to newInstance; any other value makes load send no reply request.
	 */
	public static final int type_all = 0;
	public static final int type_me = 1;
	
	private List<Article>		mArticleData	= new ArrayList<Article>();
	private ReplayMasterAdapter	mAdapter;
	private ArticleDetailAdapter mArticleAdapter;
	private RefreshPlus<Article>	plus;
	private Request				mRequest		= new Request("forum3/getUserReply");
	private Request				mRequestDetail		= new Request("forum3/getArticles");
	private View				topView;
	private Article	bean;
	private ListView			refreshListView;
	private int					type			= type_all;

	public static MasterAllArticleFragment newInstance(Article article,int type) {
		MasterAllArticleFragment newFragment = new MasterAllArticleFragment();
        Bundle args = new Bundle();
        args.putSerializable("detail", article);
        // The type travels under the key title, and onCreate reads it back with the same key.
        args.putInt("title", type);
        newFragment.setArguments(args);
        return newFragment;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bean = (Article) getArguments().getSerializable("detail");
		type = getArguments().getInt("title");
		mArticleAdapter = new ArticleDetailAdapter(mArticleData, context, true) {
			@Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
				// The header is no list row, so it is drawn again here, as when a praise sent after
				// the login gate is answered.
				refreshView(0, topView);
			}
		};
		// mArticleData holds at most one article, at index 0; setContent keeps that by removing
		// before adding.
		mArticleData.add(bean);
		mAdapter = new ReplayMasterAdapter(new ArrayList<Article>(), context);
	}

	public void setContent(Article bean) {
		this.bean = bean;
		if (mArticleData.size() > 0) {
			mArticleData.remove(0);
		}
		mArticleData.add(bean);
		mArticleAdapter.notifyDataSetChanged();

		// Replies are fetched here only while the reply list is empty; otherwise the shown rows
		// stay until the next refresh.
		if (mAdapter.getData().size() == 0) {
			plus.loadTop();
		}
	}

	public Article getBean() {
		return bean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.c_master_all_fragment, container,
				false);

		refreshListView = (ListView) view.findViewById(R.id.lvResult);
		// On first creation topView is null, so the adapter builds a new header; on a later
		// onCreateView the existing view is passed back in as the convert view.
		topView = mArticleAdapter.getView(0, topView, null);
		plus = new RefreshPlus<Article>(mRequest, refreshListView, mAdapter,
				Constant.TYPE_PHONE_ARTICLE,
				context.getString(R.string.msg_empty_master_all), -1, false,
				topView) {
			@Override
			public void load() {
				loadDetail();
				/** 目前只支持当前帖子 */
				Article article = new Article();
				article.setArticleId(MasterAllArticleFragment.this.bean.getArticleId());
				switch (MasterAllArticleFragment.this.type) {
				case type_all:
					// All replies come in ascending time order, filtered only by the article id.
					MasterAllArticleFragment.this.mRequest.addOrderParam(DBConstant.REQ_TIMEORDER_AESC);
					MasterAllArticleFragment.this.mRequest.addObject(article);
					// With no article id the request is skipped, so the reply list keeps its rows.
					if (article.getArticleId() != null) {
						super.load();
					}
					break;
				case type_me:
					article.setUserId(MasterAllArticleFragment.this.bean.getUserId());
					// One user's replies come newest first, and the request needs both the article
					// id and the user id.
					MasterAllArticleFragment.this.mRequest.addOrderParam(DBConstant.REQ_TIMEORDER_DESC);
					MasterAllArticleFragment.this.mRequest.addObject(article);
					if (article.getArticleId() != null && article.getUserId() != null) {
						super.load();
					}
					break;
				default:
					break;
				}
				
				
			}

		};
		if(bean.getUserId()!=null&&bean.getArticleId() != null){
		}
		return view;
	}

	public void callBack(Object obj) {
		// A callback reloads the replies from the first page.
		plus.loadTop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A header praise waits for the login; only the page whose header was tapped holds one.
		if (mArticleAdapter.getmClickIndex() >= 0)
			mArticleAdapter.onActivityResult(requestCode, resultCode, data);
	}
	
	/**加载高楼主题*/
	private void loadDetail() {
		try {
			mRequestDetail.addArticleIdParam(bean.getArticleId());
			mRequestDetail.addStartIndexParam(0);
			// Start index 0 and page size 1 fetch just this article, to refresh its reply count,
			// content and author.
			mRequestDetail.addPageSizeParam(1);
			// The one detailRunnable field is initialized with the request right before each run.
			detailRunnable.init(mRequestDetail, Constant.TYPE_PHONE_ARTICLE);
			mApp.getServiceManager().exeRunnableDelay(detailRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private HttpString<PhonePageList<Article>>	detailRunnable	= new HttpString<PhonePageList<Article>>() {

																	@Override
																	protected void success() {
																		 try {
																			 // If the page comes back empty, get(0) throws, the
																			 // catch takes it and the header keeps its old
																			 // values.
																			 Article article= result.getData().getRecords().get(0);
																			 bean.setReplycount(article.getReplycount());
																			 bean.setContent(article.getContent());
																			 bean.setUser(article.getUser());
																			 // The header view is updated directly through
																			 // setReplyCount rather than through
																			 // notifyDataSetChanged.
																			 mArticleAdapter.setReplyCount(topView, bean);
																		} catch (Exception e) {
																		}
																	}
																};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The one-item header list is emptied when the fragment is destroyed.
		mArticleData.clear();
	}
	
}
