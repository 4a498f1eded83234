/*
 * Binds Article search results into list rows, with the current keywords highlighted in each
 * title. Tapping a row or its title opens that article's detail. Each recycled row keeps its views
 * in a ViewHolder stored as the view's tag. setKeywords only changes the highlighting once the
 * list is redrawn. onActivityResult finishes a pending praise for the row held in the base
 * adapter's click index, then clears that index to -1.
 */
package com.lib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Article;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

public class ArticleSearchAdapter extends SimpleBaseAdapter<Article> {
    /**
     * Starts empty so getArticleSearchSpan gets a non-null string until setKeywords replaces it.
     */
    private String keywords="";
    public ArticleSearchAdapter(List<Article> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        final Article bean=mData.get(position);
        ViewHolder holder;
        // A new row inflates the layout and caches its lookups in a holder stored as the tag; a
        // recycled row reuses that holder and skips findViewById.
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(
                    R.layout.item_search_article, null);
            holder.tvPublic = (TextView) cv
                    .findViewById(R.id.tvPublic);
            holder.tvTitle = (TextView) cv
                    .findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) cv
                    .findViewById(R.id.tvTime);
            holder.tvFrom = (TextView) cv
                    .findViewById(R.id.tvFrom);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        // A new listener is made on each bind and captures this position's article, so a recycled
        // row opens the article it now shows, not the earlier one.
        View.OnClickListener listener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                // The tapped view's id goes through get16Id and becomes the request code for
                // showArticleDetail, so row taps and title taps can carry different codes.
                short rid=ViewUtils.get16Id(v.getId());
                ViewUtils.showArticleDetail(mCtx,bean,rid);
            }
        };
        holder.tvTime.setText(StringUtils.getTimeForChar(bean.getCreateTime()));
        holder.tvTitle.setText(StringUtils.getArticleSearchSpan(bean.getTitle(),keywords));
        holder.tvFrom.setText(bean.getBlock().getTitle());
        holder.tvPublic.setText(bean.getReplycount()+"");
        holder.tvTitle.setOnClickListener(listener);
        cv.setOnClickListener(listener);
        return cv;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            int rid=ViewUtils.get16Id(R.id.lnPraise);
            // Only a result whose request code equals get16Id of lnPraise praises the saved row;
            // setting the index back to -1 stops a later result from praising it again.
            if(requestCode==rid){
                Article bean=mData.get(getmClickIndex());
                ViewUtils.addPrasie(bean,null,null,this);
                setmClickIndex(-1);
            }
        }
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvFrom;
        TextView tvPublic;
    }
}
