/*
 * Lists articles as simple rows showing title, source block title, creation time and reply count,
 * reusing views through a ViewHolder. Tapping the row, its title or the reply area opens the
 * article detail screen.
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

public class ArticleMeAdapter extends SimpleBaseAdapter<Article> {

    public ArticleMeAdapter(List<Article> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvFrom;
        TextView tvPublic;
        LinearLayout lnPublish;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        final Article bean = mData.get(position);
        final ViewHolder holder;
        // A null cv means a new row: the layout is inflated and its views are cached in a holder
        // stored as the view's tag. Recycled rows reuse that holder.
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(R.layout.item_article_ta, null);
            holder.tvTitle = (TextView) cv.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) cv.findViewById(R.id.tvTime);
            holder.tvFrom = (TextView) cv.findViewById(R.id.tvFrom);
            holder.tvPublic = (TextView) cv.findViewById(R.id.tvPublic);
            holder.lnPublish = (LinearLayout) cv.findViewById(R.id.lnPublish);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }

        // Built on each bind so the tap opens this position's bean, not the article a recycled row
        // showed before.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.showArticleDetail(mCtx, bean, MessageCode.REPONSE_UPDATE_DETAIL);
            }
        };
        holder.lnPublish.setOnClickListener(listener);
        holder.tvTitle.setOnClickListener(listener);
        holder.tvFrom.setText(bean.getBlock().getTitle());
        holder.tvTime.setText(StringUtils.getTimeForChar(bean.getCreateTime()));
        holder.tvTitle.setText(StringUtils.getArticleSpan(bean));
        
        // String.valueOf turns the count into text, so setText does not read it as a resource id.
        holder.tvPublic.setText(String.valueOf(bean.getReplycount()));
      


        cv.setOnClickListener(listener);
        return cv;
    }

}
