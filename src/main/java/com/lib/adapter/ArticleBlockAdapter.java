/*
 * Renders a list of articles as rows showing title, time, author and reply count, with badges for
 * pinned items, images, a fine flag and custom icons. getView binds one row through a cached
 * ViewHolder and then calls changeBg. changeBg looks at the neighbouring articles so that
 * consecutive pinned items and consecutive ordinary items form separate rounded groups. isTop is
 * the single pinned test both methods share, and taps on a row open the article detail screen
 * through ViewUtils.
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

public class ArticleBlockAdapter extends SimpleBaseAdapter<Article> {

    public ArticleBlockAdapter(List<Article> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvUserName;
        TextView tvPublic;
        TextView tvIsTop;
        TextView tvSpecArticle;
        TextView hasImage;
        TextView imgFine;
        View lineDivder;
        View lineDash;
        LinearLayout lnPublish;
        LinearLayout sep;
        LinearLayout lnContainer;
        LinearLayout lnMessage;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        final Article bean = mData.get(position);
        final ViewHolder holder;
        // Rows are recycled: a non-null cv already carries the holder stored with setTag, so
        // findViewById runs only when a row is first inflated.
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(R.layout.item_article_block, null);
            holder.lineDivder = cv.findViewById(R.id.lineDivder);
            holder.lineDash = cv.findViewById(R.id.lineDash);
            holder.tvTitle = (TextView) cv.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) cv.findViewById(R.id.tvTime);
            holder.tvUserName = (TextView) cv.findViewById(R.id.tvUserName);
            holder.tvIsTop = (TextView) cv.findViewById(R.id.tvIsTop);
            holder.tvPublic = (TextView) cv.findViewById(R.id.tvPublic);
            holder.tvSpecArticle = (TextView) cv.findViewById(R.id.tvSpecArticle);
            holder.hasImage = (TextView) cv.findViewById(R.id.imgImage);
            holder.imgFine = (TextView) cv.findViewById(R.id.imgFine);
            holder.lnPublish = (LinearLayout) cv.findViewById(R.id.lnPublish);
            holder.sep = (LinearLayout) cv.findViewById(R.id.sep);
            holder.lnContainer = (LinearLayout) cv.findViewById(R.id.lnContainer);
            holder.lnMessage = (LinearLayout) cv.findViewById(R.id.lnMessage);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }

        // The listener is rebuilt on each call so that it captures this position's bean; a
        // recycled row's old listener would open the article that row showed before. A tap on
        // lnMessage passes an extra argument 1 to showArticleDetail, and any other tapped view
        // opens the detail without it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.lnMessage:
                        ViewUtils.showArticleDetail(mCtx, bean, MessageCode.REPONSE_UPDATE_DETAIL, 1);
                        break;
                    default:
                        ViewUtils.showArticleDetail(mCtx, bean, MessageCode.REPONSE_UPDATE_DETAIL);
                        break;
                }
            }
        };
        holder.lnPublish.setOnClickListener(listener);
        holder.tvTitle.setOnClickListener(listener);
        holder.lnMessage.setOnClickListener(listener);
        holder.tvTime.setText(StringUtils.getTimeForChar(bean.getCreateTime()));
        holder.tvTitle.setText(StringUtils.getArticleSpan(bean));
        // Appending "" makes the argument a String, so setText's text overload is used and the
        // count is never taken as a resource id.
        holder.tvPublic.setText(bean.getReplycount() + "");
        // Both branches set the name, so a recycled row never keeps the previous author's name.
        if (bean.getUser() != null) {
            holder.tvUserName.setText(StringUtils.getUserName(bean.getUser()));
        } else {
            holder.tvUserName.setText("");
        }
        // Pinned items show only the pinned label and hide the reply, image, fine and custom
        // badges. Every badge's visibility is set in both branches because a recycled row may
        // carry any earlier state.
        if (isTop(bean)) {
            holder.tvIsTop.setText(R.string.msg_label_add_top);
            holder.tvIsTop.setVisibility(View.VISIBLE);
            holder.lnPublish.setVisibility(View.GONE);
            holder.hasImage.setVisibility(View.GONE);
            holder.imgFine.setVisibility(View.GONE);
            holder.tvSpecArticle.setVisibility(View.GONE);
        } else {
            holder.tvIsTop.setVisibility(View.GONE);
            holder.lnPublish.setVisibility(View.VISIBLE);
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                holder.hasImage.setVisibility(View.VISIBLE);
            } else {
                holder.hasImage.setVisibility(View.GONE);
            }
            if (bean.isFine() > 0) {
                holder.imgFine.setVisibility(View.VISIBLE);
            } else {
                holder.imgFine.setVisibility(View.GONE);
            }

            // Values 21 and 28 each set their own label text and background; any other value hides
            // the badge.
            switch (bean.getCustomIcon()) {
                case 21:
                    holder.tvSpecArticle.setText("荐");
                    holder.tvSpecArticle.setBackgroundResource(R.drawable.round_center_blue);
                    holder.tvSpecArticle.setVisibility(View.VISIBLE);
                    break;
                case 28:
                    holder.tvSpecArticle.setVisibility(View.VISIBLE);
                    holder.tvSpecArticle.setBackgroundResource(R.drawable.round_center_zise);
                    holder.tvSpecArticle.setText("例");
                    break;
                default:
                    holder.tvSpecArticle.setVisibility(View.GONE);
                    break;
            }
        }


        // Runs after the content is bound and sets the container background plus the sep, lineDash
        // and lineDivder views for this position.
        changeBg(position, holder);
        cv.setOnClickListener(listener);
        return cv;
    }

    /**
     * Picks the item background and separator lines from whether this item
     * and its neighbours are pinned to the top.
     */
    private void changeBg(int pos, ViewHolder holder) {
        Article bean = mData.get(pos);
        Article lastBean = null;
        Article preBean = null;
        // lastBean is the next item and preBean the previous one. lastBean stays null only for the
        // last position and preBean only for position 0, which the checks below rely on.
        if (pos != mData.size() - 1) {
            lastBean = mData.get(pos + 1);
        }
        if (pos != 0) {
            preBean = mData.get(pos - 1);
        }

        int bgRes;
        // Worked example for [pinned, pinned, normal, normal]: position 0 falls to this block's
        // last branch (round_top_bg, dashed line). Position 1 takes the first middle case
        // (round_bottom_bg, sep shown), position 2 the second middle case (round_top_bg, solid
        // divider), and position 3 the last-item case (round_bottom_bg, no lines). The pinned pair
        // and the ordinary pair each form one rounded block, split by sep.
        if (pos == 0) {
            // A lone item is both first and last, so it takes the fully rounded round_center with
            // sep shown and both lines hidden.
            if (mData.size() == 1) {
                bgRes = R.drawable.round_center;
                holder.sep.setVisibility(View.VISIBLE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.GONE);
            } else if (isTop(bean) && lastBean != null && !isTop(lastBean)) {
                bgRes = R.drawable.round_center;
                holder.sep.setVisibility(View.VISIBLE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.GONE);
            } else if (!isTop(bean) && lastBean == null) {
                bgRes = R.drawable.round_center;
                holder.sep.setVisibility(View.VISIBLE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.GONE);
            } else if (!isTop(bean) && lastBean != null && !isTop(lastBean)) {
                bgRes = R.drawable.round_top_bg;
                holder.sep.setVisibility(View.GONE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.VISIBLE);
            } else {
                bgRes = R.drawable.round_top_bg;
                holder.sep.setVisibility(View.GONE);
                holder.lineDash.setVisibility(View.VISIBLE);
                holder.lineDivder.setVisibility(View.GONE);
            }
        } else if (pos == mData.size() - 1) {
            if (isTop(bean) && lastBean == null && preBean == null) {
                bgRes = R.drawable.round_center;
                holder.sep.setVisibility(View.VISIBLE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.GONE);
            } else if (isTop(bean)) {
                bgRes = R.drawable.round_bottom_bg;
                holder.sep.setVisibility(View.GONE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.GONE);
            } else {
                bgRes = R.drawable.round_bottom_bg;
                holder.sep.setVisibility(View.GONE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.GONE);
            }
        } else {
            // A pinned item followed by an ordinary one ends the pinned group: bottom rounding,
            // plus sep to space it from the next group.
            if (isTop(bean) && lastBean != null && !isTop(lastBean)) {
                bgRes = R.drawable.round_bottom_bg;
                holder.sep.setVisibility(View.VISIBLE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.GONE);
            } else if (!isTop(bean) && preBean != null && isTop(preBean)) {
                bgRes = R.drawable.round_top_bg;
                holder.sep.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.VISIBLE);
                holder.lineDash.setVisibility(View.GONE);
            } else if (isTop(lastBean) && lastBean != null &&
                    preBean != null && isTop(preBean)) {
                bgRes = R.drawable.round_none;
                holder.sep.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.GONE);
                holder.lineDash.setVisibility(View.VISIBLE);
            } else {
                bgRes = R.drawable.round_none;
                holder.sep.setVisibility(View.GONE);
                holder.lineDash.setVisibility(View.GONE);
                holder.lineDivder.setVisibility(View.VISIBLE);
            }
        }
        holder.lnContainer.setBackgroundDrawable(getCtx().getResources().getDrawable(bgRes));
    }

    /**
     * An article counts as pinned only when topOrder is non-null and positive: 3 is pinned, while
     * 0, -1 and null are not.
     */
    private boolean isTop(Article bean) {
        return bean.getTopOrder() != null && bean.getTopOrder() > 0;
    }
}
