/*
 * Binds one Article to a search-result row showing time, title, source block and reply count. When
 * a keyword has been set, the title is highlighted against it. Any tap on the title or the row
 * opens the article detail, passing the action value that ViewUtils.get16Id derives from the
 * tapped view's id. The keyword is per-holder state that setKeyword stores and that later binds
 * read.
 */
package com.tordatix.activity.fragments.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.fragments.adapter.BaseRecyclerAdapter;
import com.tordatix.activity.fragments.adapter.BaseViewHolder;
import com.lib.bean.data.Article;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

public class SearchArticleViewHolder extends BaseViewHolder<Article>{

	private TextView tvPublic,tvTitle,tvTime,tvFrom;
    private String keyword;

    public SearchArticleViewHolder(ViewGroup parent, BaseRecyclerAdapter adapter) {
        super(getInflate(parent, R.layout.item_search_article), adapter, -1);
    }

    @Override
    public void initView() {
    	tvPublic = f(R.id.tvPublic);
    	tvTitle = f(R.id.tvTitle);
    	tvTime = f(R.id.tvTime);
    	tvFrom = f(R.id.tvFrom);
    }

    public void onBindView(final Article bean) {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row passes the derived value on as the action, while the feed holder passes
                // -1.
                short act = ViewUtils.get16Id(v.getId());
                switch (v.getId()){
                    // tvTitle falls into default, so every tap opens the detail the same way.
                    case R.id.tvTitle:
                    default:
                        ViewUtils.showArticleDetail((Activity)mCtx, bean,act);
                        break;
                }
            }
        };
        tvTime.setText(StringUtils.getTimeForChar(bean.getCreateTime()));
        tvTitle.setText(bean.getTitle());
        // A null or empty keyword leaves the plain title; otherwise the title is replaced by a
        // span built from the title and keyword.
        if(!TextUtils.isEmpty(keyword)){
            tvTitle.setText(StringUtils.getArticleSearchSpan(bean.getTitle(),keyword));
        }else
            tvTitle.setText(bean.getTitle());
        // getBlock() is dereferenced, so each result must have a block.
        tvFrom.setText(bean.getBlock().getTitle());
        tvPublic.setText(""+bean.getReplycount());
        tvTitle.setOnClickListener(l);
        mView.setOnClickListener(l);

    }


    /**
     * The keyword is used only on the next onBindView, so set it before binding for highlighting
     * to appear.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
