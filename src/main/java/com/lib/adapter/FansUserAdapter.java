/*
 * Builds the rows of a follower list from UserInfo beans, showing each follower's name, avatar,
 * follow button and a "new" marker. The marker is shown while MessageDataFactory's fans set still
 * holds the user. Each row gets one listener, bound to its own bean, for the avatar, the button
 * and the row itself. A button tap sends a follow or unfollow request through
 * ViewUtils.addCollect, and any other tap opens UserDetailActivity for a result. After either tap
 * the user is removed from the fans set and the list is redrawn, so the marker goes away.
 */
package com.lib.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.UserDetailActivity;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageDataFactory;
import com.lib.util.ImageLoaderManager;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

public class FansUserAdapter extends SimpleBaseAdapter<UserInfo> {

    public FansUserAdapter(List<UserInfo> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        final UserInfo bean = mData.get(position);
        ViewHolder holder = null;
        // Views are inflated only when the list offers no recycled view, and the looked-up
        // children are cached in a ViewHolder stored as the view's tag.
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(R.layout.item_fans, null);
            holder.tvName = (TextView) cv.findViewById(R.id.tvName);
            holder.imgNew = (ImageView) cv.findViewById(R.id.imgNew);
            holder.imgHead = (ImageView) cv.findViewById(R.id.imgHead);
            holder.btnAddAttion = (Button) cv.findViewById(R.id.btnAddAttion);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        holder.tvName.setText(StringUtils.getUserName(bean));
        if (bean != null) {
            ImageLoaderManager.displayHead(bean.getImageUrl(), holder.imgHead);
        } else {
            holder.imgHead.setImageResource(R.drawable.ic_defaulthead);
        }
        // A new listener is made on each bind, so a recycled row always acts on the bean it is
        // showing now and not on the one it showed before.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.btnAddAttion:
                    // The label is picked from the friend state before the request goes out: an
                    // existing friend gets the cancel label, anyone else the add label.
                    final String msg = bean.isFriend() ? mCtx
                            .getString(R.string.msg_label_cancel) : mCtx
                            .getString(R.string.msg_label_add);
                    AttentCallBack callBack = new AttentCallBack() {
                        @Override
                        public void succes(UserInfo userInfo) {
                            String toast = mCtx.getString(
                                    R.string.msg_toast_add_attent_success).replace("添加", "");
                            ViewUtils.showMessage(getApp(), msg + toast);
                            // The friend flag is flipped only on success, and the redraw then
                            // rebinds the button text and icon from the new state.
                            userInfo.setFriend(!userInfo.isFriend());
                            notifyDataSetChanged();
                        }

                        @Override
                        public void fail(UserInfo userInfo) {
                            String toast = mCtx.getString(
                                    R.string.msg_toast_add_attent_fail).replace("添加", "");
                            ViewUtils.showMessage(getApp(), msg + toast);
                        }
                    };
                    // The logged-in user is the one following, and this row's bean is the user
                    // being followed or unfollowed.
                    ViewUtils.addCollect(getApp().getUserManager().getUserInfo(), bean, getApp(),
                            callBack);
                    break;
                default:
                    // This branch handles taps on the avatar and on the row.
                    Intent intent = new Intent(mCtx, UserDetailActivity.class);
                    intent.putExtra("detail", bean);
                    mCtx.startActivityForResult(intent, MessageCode.REPONSE_UPDATE_DETAIL);
                    break;
                }
                // This runs after both branches, so any tap on the row clears its "new" marker.
                MessageDataFactory.getInstance().removeFans(bean);
                notifyDataSetChanged();
            }
        };
        // The button text and its left icon both follow the friend flag: unfollow text with one
        // icon, or the padded follow text with the other.
        Drawable left = null;
        if (bean.isFriend()) {
            holder.btnAddAttion.setText(R.string.msg_label_cancel_attent);
            left = getApp().getResources().getDrawable(R.drawable.ic_nocare);
        } else {
            holder.btnAddAttion.setText(" " + getCtx().getString(R.string.msg_label_add_attent)
                    + "  ");
            left = getApp().getResources().getDrawable(R.drawable.ic_concern);
        }
        if (MessageDataFactory.getInstance().indexOfFans(bean)) {
            holder.imgNew.setVisibility(View.VISIBLE);
        } else {
            holder.imgNew.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws nothing unless the drawable's bounds are already set, so they
        // are set here to its minimum size.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        holder.btnAddAttion.setCompoundDrawables(left, null, null, null);
        holder.imgHead.setOnClickListener(listener);
        holder.btnAddAttion.setOnClickListener(listener);
        cv.setOnClickListener(listener);
        return cv;
    }

    class ViewHolder {
        Button btnAddAttion;
        TextView tvName;
        ImageView imgHead;
        ImageView imgNew;
    }

}
