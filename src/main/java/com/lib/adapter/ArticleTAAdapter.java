/*
 * Renders Article rows with block title, formatted creation time, title span and reply count. A
 * tap on the row, its title or its publish area opens the article detail with
 * MessageCode.REPONSE_UPDATE_DETAIL as the request code. Views are recycled through a ViewHolder
 * kept in the view's tag, and each bind installs a new listener bound to that row's article.
 */
package com.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Article;
import com.lib.service.common.MessageCode;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

public class ArticleTAAdapter extends SimpleBaseAdapter<Article> {
    public ArticleTAAdapter(List<Article> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        final Article bean=mData.get(position);
        ViewHolder holder;
        // First use inflates the layout and stores the lookups in a holder; recycled views fetch
        // it back from the tag.
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(
                    R.layout.item_article_ta, null);
            holder.tvTitle = (TextView) cv.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) cv.findViewById(R.id.tvTime);
            holder.tvFrom = (TextView) cv.findViewById(R.id.tvFrom);
            holder.tvPublic = (TextView) cv.findViewById(R.id.tvPublic);
            holder.lnPublish = (LinearLayout) cv.findViewById(R.id.lnPublish);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        // One listener serves all three tap targets, so they all open the same detail, and the
        // fixed request code lets the caller recognise the return from it.
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.showArticleDetail(mCtx, bean, MessageCode.REPONSE_UPDATE_DETAIL);
            }
        };
        holder.lnPublish.setOnClickListener(listener);
        holder.tvTitle.setOnClickListener(listener);
        // Every field is set again on each bind because a recycled view still shows the previous
        // article.
        holder.tvFrom.setText(bean.getBlock().getTitle());
        holder.tvTime.setText(StringUtils.getTimeForChar(bean.getCreateTime()));
        holder.tvTitle.setText(StringUtils.getArticleSpan(bean));
        holder.tvPublic.setText(String.valueOf(bean.getReplycount()));
        cv.setOnClickListener(listener);
        return cv;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvFrom;
        TextView tvPublic;
        LinearLayout lnPublish;
    }
}
