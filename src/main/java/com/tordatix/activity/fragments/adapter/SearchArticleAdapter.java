/*
 * Article list adapter that uses SearchArticleViewHolder and gives each holder the request's
 * search keywords before the item is bound.
 */
package com.tordatix.activity.fragments.adapter;

import android.content.Context;

import com.tordatix.activity.fragments.adapter.holder.SearchArticleViewHolder;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;

public class SearchArticleAdapter extends BaseRecyclerAdapter<Article, SearchArticleViewHolder> {
	private Request mRequest;

	public SearchArticleAdapter(Context context, Class<SearchArticleViewHolder> vhClassName) {
		super(context, vhClassName);
	}

	public SearchArticleAdapter(Context context) {
		super(context, SearchArticleViewHolder.class);
	}

	public void setmRequest(Request mRequest) {
		this.mRequest = mRequest;
	}

	@Override
	public void onBindViewHolder(SearchArticleViewHolder holder, int position) {
		// mRequest is read here, so setmRequest must be called before the first bind. The keyword
		// is set before super binds, so onBindView can use it.
		holder.setKeyword(mRequest.getKeywordsParams());
		super.onBindViewHolder(holder, position);
	}

}
