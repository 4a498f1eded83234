/*
 * Binds one Article to a feed row and routes taps on its parts. The bind step fills the user name,
 * title, block name, time, counts, avatar and like state. It shows one picture, taken from the
 * advert URL or else the first image, and hides the picture when there is neither. A single click
 * listener is shared by all tappable views and the whole row, and it chooses a destination by the
 * tapped view's id: user detail, article detail, the share dialog or the block screen. onBindView
 * relies on the view fields that initView looks up.
 */
package com.tordatix.activity.fragments.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.BlockActivity;
import com.tordatix.activity.UserDetailActivity;
import com.tordatix.activity.base.BaseActivity;
import com.tordatix.activity.fragments.adapter.BaseRecyclerAdapter;
import com.tordatix.activity.fragments.adapter.BaseViewHolder;
import com.lib.bean.data.Article;
import com.lib.util.DialogUtils;
import com.lib.util.ImageLoaderManager;
import com.lib.util.SharePrefUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

public class HomeItemViewHolder extends BaseViewHolder<Article> {

	public ImageView imgUserHead;
	public TextView tvBlockName;
    public TextView tvUserName;
    public TextView tvTitle;
    public TextView tvTime;
    public LinearLayout lnParise,lnMessage,lnShare;
    public TextView tvPraiseCount,tvMessageCount;
    public ImageView imFav;
    public ImageView imgArticleAdvert;
    public LinearLayout lnBlockName;

    public HomeItemViewHolder(ViewGroup parent, BaseRecyclerAdapter adapter) {
        super(getInflate(parent, R.layout.item_block1), adapter, -1);
    }

    @Override
    public void initView() {
    	// Each lookup goes to the item_block1 layout inflated in the constructor, so every id must
    	// exist there or the field stays unusable for onBindView.
    	tvUserName = f(R.id.tvName);
    	tvTitle = f(R.id.tvTitle);
    	tvTime = f(R.id.tvTime);
    	imgUserHead = f(R.id.imgUserHead);
    	imgArticleAdvert = f(R.id.imgArticleAdvert);
    	imFav = f(R.id.imFav);
    	tvBlockName = f(R.id.tvBlockName);
    	tvPraiseCount = f(R.id.tvPraiseCount);
    	tvMessageCount = f(R.id.tvMessageCount);
    	lnParise = f(R.id.lnParise);
    	lnMessage = f(R.id.lnMessage);
    	lnShare = f(R.id.lnShare);
        lnBlockName = f(R.id.lnBlockName);
    }

    public void onBindView(final Article bean) {
    	tvUserName.setText(StringUtils.getUserName(bean.getUser()));
    	tvTitle.setText(StringUtils.getArticleSpan(bean));
    	// getBlock() and, below, getUser() are dereferenced without checks, so an article must
    	// carry both a block and a user.
    	tvBlockName.setText(bean.getBlock().getTitle());
    	tvTime.setText(StringUtils.getTimeForChar(bean.getCreateTime()));
    	// Appending "" turns the count into text; a bare int passed to setText would be read as a
    	// string resource id.
    	tvPraiseCount.setText(bean.getPraise()+"");
    	tvMessageCount.setText(bean.getReplycount()+"");
    	ImageLoaderManager.displayHead(bean.getUser().getImageUrl(), imgUserHead);
    	String path = "";
    	ViewUtils.updatePariseView(imFav, bean.getIsParise());
    	// The advert URL wins over article images; with no advert and images [a, b], path becomes
    	// a, and with neither, path stays empty.
    	if(!TextUtils.isEmpty(bean.getAdvertUrl()))
    		path = bean.getAdvertUrl();
    	else if(bean.getImages() != null && bean.getImages().size() > 0){
    		path = bean.getImages().get(0);
    	}
    	// Both branches set visibility, so a row that showed a picture for an earlier article does
    	// not keep it when rebound to one without.
    	if(TextUtils.isEmpty(path)){
    		imgArticleAdvert.setVisibility(View.GONE);
    	}else{
    		imgArticleAdvert.setVisibility(View.VISIBLE);
    		ImageLoaderManager.displayImageFill(path, imgArticleAdvert, mCtx);
    	}
        // The listener is rebuilt on every bind so that it captures the current bean rather than
        // an article bound earlier.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                ViewUtils.get16Id(v.getId());
                switch (v.getId()){
                    case R.id.imgUserHead:
                        // The user is sent under the key "detail", the same key the block branch
                        // uses for a block.
                        i.setClass(mCtx, UserDetailActivity.class);
                        i.putExtra("detail",bean.getUser());
                        mCtx.startActivity(i);

                        break;
                    case R.id.tvTitle:
                    case R.id.lnMessage:
                    case R.id.imgArticleAdvert:
                        // Title, comment area, picture and, through default, the row itself all
                        // open the same article detail with -1. The cast requires the holder's
                        // context to be an Activity.
                        ViewUtils.showArticleDetail((Activity)mCtx,bean,-1);
                        break;
                    case R.id.lnShare:
                        // This cast requires the context to be a BaseActivity.
                        DialogUtils.showShareDialog((BaseActivity)mCtx,bean);
                        break;
                    case R.id.lnBlockName:
                    case R.id.tvBlockName:
                        i.setClass(mCtx, BlockActivity.class);
                        i.putExtra("detail", bean.getBlock());
                        mCtx.startActivity(i);
                        break;
                    case R.id.lnParise:
                    case R.id.tvPraiseCount:
                        SharePrefUtils.getInstance().isLogin();
                        break;

                    default:
                        ViewUtils.showArticleDetail((Activity)mCtx,bean,-1);
                        break;

                }
            }
        };
        imgUserHead.setOnClickListener(l);
        tvBlockName.setOnClickListener(l);
        tvTitle.setOnClickListener(l);
        imgArticleAdvert.setOnClickListener(l);
        tvPraiseCount.setOnClickListener(l);
        lnParise.setOnClickListener(l);
        lnMessage.setOnClickListener(l);
        lnShare.setOnClickListener(l);
        lnBlockName.setOnClickListener(l);
        // Setting the listener on mView sends taps outside the listed children to the default
        // branch.
        mView.setOnClickListener(l);
    }


}
