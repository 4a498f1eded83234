/*
 * Binds articles into detailed rows showing title, content or images, author avatar, source block,
 * praise and reply counts, and wires taps to the host activity. getView delegates to refreshView,
 * which does the binding through a cached ViewHolder. setReplyCount rebinds an already shown row
 * by looking up its views directly. Praising needs a login: when logged out, the tapped position
 * is saved and LoginActivity is started, and onActivityResult finishes the praise for that saved
 * position. The showTop flag switches the badge to the floor-master label and stops content taps
 * from opening the detail screen.
 */
package com.lib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.base.BaseActivity;
import com.tordatix.activity.base.FragmentListener;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Article;
import com.lib.util.DialogUtils;
import com.lib.util.ImageLoaderManager;
import com.lib.util.SharePrefUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

public class ArticleDetailAdapter extends SimpleBaseAdapter<Article> {

    public ArticleDetailAdapter(List<Article> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    /**
     * Set only by the three-argument constructor; it stays false otherwise.
     */
    private boolean showTop = false;

    public ArticleDetailAdapter(List<Article> mData, BaseActivity mCtx, boolean topText) {
        super(mData, mCtx);
        this.showTop = topText;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvUserName;
        TextView tvPublic;
        TextView tvIsTop;
        TextView tvPraise;
        TextView tvFrom;
        TextView tvShare;
        ImageView imgHead;
        ImageView imFav;
        LinearLayout lnPublish;
        LinearLayout lnPraise;
        LinearLayout lnShare;
        TextView tvContent;
        LinearLayout imgPic;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        return refreshView(position, cv);
    }

    /**
     * Looks up each view by id rather than through the holder, so it works on any inflated
     * item_article_detail view. It refreshes block title, title, content, praise icon, author and
     * reply count, but not time or praise count.
     */
    public void setReplyCount(View view, Article bean) {
        TextView tvCount = (TextView) view.findViewById(R.id.tvPublic);
        TextView tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
        TextView tvFrom = (TextView) view.findViewById(R.id.tvFrom);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ImageView imFav = (ImageView) view.findViewById(R.id.imFav);

        if (bean.getBlock() != null) {
            tvFrom.setText(bean.getBlock().getTitle());
        } else {
            tvFrom.setText("");
        }

        tvTitle.setText(bean.getTitle());
        ViewUtils.addSupportEmo(getCtx(),bean.getContent(), tvContent);
        ViewUtils.updatePariseView(imFav, bean.getIsParise());

        if (bean.getUser() != null) {
            ImageLoaderManager.displayHead(bean.getUser().getImageUrl(), imgHead);
            tvUserName.setText(StringUtils.getUserName(bean.getUser()));
        } else {
            tvUserName.setText("");
        }

        // A reply count that StringUtils.isEmpty reports as empty is shown as "0".
        tvCount.setText(StringUtils.isEmpty(bean.getReplycount()) ? "0" : bean.getReplycount() + "");
    }

    /**
     * Returns cv bound to the article at position, inflating a new row when cv is null; getView
     * returns this result unchanged.
     */
    public View refreshView(int position, View cv) {
        final Article bean = mData.get(position);
        final ViewHolder holder;
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(R.layout.item_article_detail, null);
            holder.tvPublic = (TextView) cv.findViewById(R.id.tvPublic);
            holder.tvTitle = (TextView) cv.findViewById(R.id.tvTitle);
            holder.tvContent = (TextView) cv.findViewById(R.id.tvContent);
            holder.tvFrom = (TextView) cv.findViewById(R.id.tvFrom);
            holder.tvTime = (TextView) cv.findViewById(R.id.tvTime);
            holder.tvUserName = (TextView) cv.findViewById(R.id.tvUserName);
            holder.tvPraise = (TextView) cv.findViewById(R.id.tvPraise);
            holder.tvShare = (TextView) cv.findViewById(R.id.tvShare);
            holder.tvIsTop = (TextView) cv.findViewById(R.id.tvIsTop);
            holder.imgHead = (ImageView) cv.findViewById(R.id.imgHead);
            holder.imFav = (ImageView) cv.findViewById(R.id.imFav);
            holder.imgPic = (LinearLayout) cv.findViewById(R.id.imgUserHead);
            holder.lnPublish = (LinearLayout) cv.findViewById(R.id.lnPublish);
            holder.lnPraise = (LinearLayout) cv.findViewById(R.id.lnPraise);
            holder.lnShare = (LinearLayout) cv.findViewById(R.id.lnShare);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }

        // Rebuilt on each bind so it captures this row's bean and holder. rid, the short that
        // get16Id returns for the tapped view's id, is used as the activity request code. The host
        // activity must implement FragmentListener, because the publish case and the default case
        // cast mCtx to it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                short rid = ViewUtils.get16Id(v.getId());
                switch (v.getId()) {
                    case R.id.lnPublish:
                        FragmentListener callback = (FragmentListener) mCtx;
                        callback.callBack(bean);
                        break;
                    case R.id.imgHead:
                        ViewUtils.showUserDetail(bean.getUser(), mCtx);
                        break;
                    case R.id.lnPraise:
                        // When logged out, the position is stored with setmClickIndex and
                        // LoginActivity is started with the code derived from lnPraise.
                        // onActivityResult matches that code to complete the praise.
                        if (SharePrefUtils.getInstance().isLogin()) {
                            ViewUtils.addPrasie(bean, holder.tvPraise, holder.imFav, ArticleDetailAdapter.this);
                        } else {
                            setmClickIndex(position);
                            intent.setClass(mCtx, LoginActivity.class);
                            mCtx.startActivityForResult(intent, rid);
                        }
                        break;
                    case R.id.lnShare:
                        DialogUtils.showShareDialog(getCtx(), bean);
                        break;
                    // Taps on the content, the picture area and the whole row land here. Without
                    // showTop the detail screen opens with rid as the request code, and in both
                    // cases the host then receives callBack(null).
                    default:
                        if (!showTop) {
                            ViewUtils.showArticleDetail(mCtx, bean, rid);
                        }
                        ((FragmentListener) mCtx).callBack(null);
                        break;
                }
            }
        };
        holder.lnPublish.setOnClickListener(listener);
        holder.lnPraise.setOnClickListener(listener);
        holder.lnShare.setOnClickListener(listener);
        holder.imgHead.setOnClickListener(listener);
        holder.tvContent.setOnClickListener(listener);
        holder.imgPic.setOnClickListener(listener);

        holder.tvTime.setText(StringUtils.getTimeForChar(bean.getCreateTime()));
        ViewUtils.addSupportEmo(getCtx(),bean.getContent(), holder.tvContent);
        ViewUtils.updatePariseView(holder.imFav, bean.getIsParise());
        holder.tvTitle.setText(bean.getTitle());
        // Praise and reply counts fall back to "0" when StringUtils.isEmpty reports them empty.
        holder.tvPraise.setText(StringUtils.isEmpty(bean.getPraise()) ? "0" : bean.getPraise() + "");
        holder.tvPublic.setText(StringUtils.isEmpty(bean.getReplycount()) ? "0" : bean.getReplycount() + "");

        if (bean.getBlock() != null) {
            holder.tvFrom.setText(bean.getBlock().getTitle());
        } else {
            holder.tvFrom.setText("");
        }

        // The name is cleared for a missing user so a recycled row does not keep the previous
        // author.
        if (bean.getUser() != null) {
            holder.tvUserName.setText(StringUtils.getUserName(bean.getUser()));
            ImageLoaderManager.displayHead(bean.getUser().getImageUrl(), holder.imgHead);
        } else {
            holder.tvUserName.setText("");
        }

        if (bean.getTopOrder() != null && bean.getTopOrder() == -1) {
            holder.tvIsTop.setVisibility(View.GONE);
        } else {
            holder.tvIsTop.setText(R.string.msg_label_add_top);
            holder.tvIsTop.setVisibility(View.VISIBLE);
        }

        // With showTop the badge reads the floor-master label; without it the badge is hidden.
        if (showTop) {
            holder.tvIsTop.setText(R.string.msg_label_floor_master);
            holder.tvIsTop.setVisibility(View.VISIBLE);
        } else {
            holder.tvIsTop.setVisibility(View.GONE);
        }

        List<String> images = bean.getImages();
        final boolean hasImages = images != null && images.size() > 0;
        // With images, createImageAndTextViews fills the picture area and the plain content view
        // is hidden. Without them, the picture area is emptied and the plain content view is shown.
        if (hasImages) {
            ViewUtils.createImageAndTextViews(mCtx, holder.imgPic, bean);
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.imgPic.removeAllViews();
            holder.tvContent.setVisibility(View.VISIBLE);
        }


        cv.setOnClickListener(listener);
        return cv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result whose request code equals get16Id(R.id.lnPraise) counts as a
        // login finished for praise. This is the same derivation the click handler used for rid.
        if (resultCode == Activity.RESULT_OK) {
            int rid = ViewUtils.get16Id(R.id.lnPraise);
            boolean isPariseType = requestCode == rid;
            if (isPariseType) {
                // The stored index is used as is, so mData must keep the same order between the
                // login launch and the result. Views are passed as null here, unlike the logged-in
                // click path, and the index is then reset to -1.
                Article bean = mData.get(getmClickIndex());
                ViewUtils.addPrasie(bean, null, null, this);
                setmClickIndex(-1);
            }
        }
    }
}
