/*
 * Renders Article posts with author, title, block name, update time, praise and reply counts, an
 * optional advert image and the praise icon state. Each bind installs one listener on several
 * child views, which routes by view id to user detail, article detail, the share dialog, the block
 * screen or praise. Praise needs a login. When logged out, the row position is saved in the base
 * adapter's click index and LoginActivity is started with a request code from get16Id of the
 * tapped view. On RESULT_OK, onActivityResult praises that saved row and resets the index to -1.
 */
package com.lib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.BlockActivity;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Article;
import com.lib.util.DialogUtils;
import com.lib.util.ImageLoaderManager;
import com.lib.util.SharePrefUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

public class BlockAdapter extends SimpleBaseAdapter<Article> {

    public BlockAdapter(List<Article> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        final Article bean=mData.get(position);
        ViewHolder holder;
        // A new row inflates the layout and caches all child views in a holder stored as the tag;
        // recycled rows read it back.
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(R.layout.item_block, null);
            holder.line = cv.findViewById(R.id.line);
            holder.tvUserName = (TextView) cv.findViewById(R.id.tvName);
            holder.tvTitle = (TextView) cv.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) cv.findViewById(R.id.tvTime);
            holder.imgUserHead = (ImageView) cv.findViewById(R.id.imgUserHead);
            holder.imFav = (ImageView) cv.findViewById(R.id.imFav);
            holder.imgArticleAdvert = (ImageView) cv.findViewById(R.id.imgArticleAdvert);
            holder.tvBlockName = (TextView) cv.findViewById(R.id.tvBlockName);
            holder.tvPraiseCount = (TextView) cv.findViewById(R.id.tvPraiseCount);
            holder.tvMessageCount = (TextView) cv.findViewById(R.id.tvMessageCount);
            holder.tvIsActivity = (TextView) cv.findViewById(R.id.tvIsActivity);
            holder.lnParise = (LinearLayout) cv.findViewById(R.id.lnParise);
            holder.lnMessage = (LinearLayout)cv.findViewById(R.id.lnMessage);
            holder.lnShare = (LinearLayout)cv.findViewById(R.id.lnShare);
            holder.lnBlockName = (LinearLayout)cv.findViewById(R.id.lnBlockName);
            holder.lnUserDetail = (LinearLayout) cv.findViewById(R.id.lnUserDetail);
            holder.lnBottom = (LinearLayout) cv.findViewById(R.id.lnBottom);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        // Every field is bound again on each call because a recycled view still holds the previous
        // article's data.
        ImageLoaderManager.displayHead(bean.getUser().getImageUrl(),holder.imgUserHead);
        ImageLoaderManager.displayImageFill(bean.getAdvertUrl(),holder.imgArticleAdvert,getCtx());
        holder.tvUserName.setText(StringUtils.getUserName(bean.getUser()));
        holder.tvTitle.setText(StringUtils.getArticleSpan(bean));
        holder.tvBlockName.setText(bean.getBlock().getTitle());
        // getTimeOrgForChar's string is parsed as a long and formatted with Constant.sdfhhmmchat
        // after a fixed label; a non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        holder.tvTime.setText("更新于"
                + Constant.sdfhhmmchat.format(Long.valueOf(StringUtils.getTimeOrgForChar(bean.getCreateTime()))));
        holder.tvPraiseCount.setText(bean.getPraise() + "");
        holder.tvMessageCount.setText(bean.getReplycount() + "");
        ViewUtils.updatePariseView(holder.imFav,bean.getIsParise());
        // An empty or null advert URL hides the image; the explicit VISIBLE is needed because a
        // recycled row may have been hidden.
        if (TextUtils.isEmpty(bean.getAdvertUrl())) {
            holder.imgArticleAdvert.setVisibility(View.GONE);
        } else {
            holder.imgArticleAdvert.setVisibility(View.VISIBLE);
        }
        // A positive isActivity value shows the activity tag and hides the user area and bottom
        // bar; both branches set each visibility so a recycled row does not keep the other layout.
        if (bean.isActivity()>0) {
            holder.tvIsActivity.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            holder.lnUserDetail.setVisibility(View.GONE);
            holder.lnBottom.setVisibility(View.GONE);
        } else {
            holder.tvIsActivity.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.lnUserDetail.setVisibility(View.VISIBLE);
            holder.lnBottom.setVisibility(View.VISIBLE);
        }
        // Final copy so the anonymous listener can reach this bind's praise count and icon views.
        final ViewHolder clickHolder=holder;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rid is used only as the login request code in the praise branch, where it is
                // get16Id of lnParise or tvPraiseCount, the two codes onActivityResult accepts.
                short rid=ViewUtils.get16Id(v.getId());
                Intent intent = new Intent();
                switch (v.getId()){
                    case R.id.imgUserHead:
                        ViewUtils.showUserDetail(bean.getUser(), mCtx);
                        break;
                    case R.id.tvTitle:
                    // Title and message area pass an extra argument 1 to showArticleDetail; the
                    // advert and default paths pass only -1.
                    case R.id.lnMessage:
                        ViewUtils.showArticleDetail(mCtx,bean,-1,1);
                        break;
                    case R.id.lnShare:
                        DialogUtils.showShareDialog(getCtx(), bean);
                        break;
                    case R.id.lnBlockName:
                    case R.id.tvBlockName:
                        // The article's block goes into the "detail" extra for BlockActivity.
                        intent = new Intent(getCtx(), BlockActivity.class);
                        intent.putExtra("detail", bean.getBlock());
                        getCtx().startActivity(intent);
                        break;
                    case R.id.imgArticleAdvert:
                        ViewUtils.showArticleDetail(mCtx,bean,-1);
                        break;
                    case R.id.lnParise:
                    case R.id.tvPraiseCount:
                        // When logged in, addPrasie gets this row's count text and icon. Otherwise
                        // the position is saved so the same article can be praised when the login
                        // result comes back.
                        if(SharePrefUtils.getInstance().isLogin()){
                            ViewUtils.addPrasie(bean,clickHolder.tvPraiseCount,clickHolder.imFav,BlockAdapter.this);
                        }else {
                            setmClickIndex(position);
                            intent =new Intent(mCtx, LoginActivity.class);
                            mCtx.startActivityForResult(intent,rid);
                        }
                        break;
                    // Covers the row itself and any other view carrying this listener.
                    default:
                        ViewUtils.showArticleDetail(mCtx,bean,-1);
                        break;
                }

            }
        };
        // Listeners are set again on each bind so the captured bean and position match the current
        // row.
        holder.imgUserHead.setOnClickListener(listener);
        holder.tvBlockName.setOnClickListener(listener);
        holder.tvTitle.setOnClickListener(listener);
        holder.imgArticleAdvert.setOnClickListener(listener);
        holder.tvPraiseCount.setOnClickListener(listener);
        holder.lnParise.setOnClickListener(listener);
        holder.lnMessage.setOnClickListener(listener);
        holder.lnShare.setOnClickListener(listener);
        holder.lnBlockName.setOnClickListener(listener);
        cv.setOnClickListener(listener);
        return cv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            int rid=ViewUtils.get16Id(R.id.tvPraiseCount);
            // a praise started from either praise view waits for login
            if(requestCode==rid || requestCode==ViewUtils.get16Id(R.id.lnParise)){
                // The saved index picks the article; no views are passed here, unlike the in-row
                // praise, and the index is then cleared to -1.
                Article bean=mData.get(getmClickIndex());
                ViewUtils.addPrasie(bean,null,null,this);
                setmClickIndex(-1);
            }
        }
    }

    class ViewHolder {
        LinearLayout lnBlockName;
        View line;
        TextView tvUserName;
        TextView tvTitle;
        TextView tvTime;
        ImageView imgUserHead;
        ImageView imFav;
        ImageView imgArticleAdvert;
        TextView tvBlockName;
        TextView tvPraiseCount;
        TextView tvMessageCount;
        TextView tvIsActivity;
        LinearLayout lnParise;
        LinearLayout lnMessage;
        LinearLayout lnShare;
        LinearLayout lnUserDetail;
        LinearLayout lnBottom;
    }
}
