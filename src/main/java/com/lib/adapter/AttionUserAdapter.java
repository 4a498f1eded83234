/*
 * Lists followed UserInfo entries, each with name, head image and a button. The button cancels the
 * follow through ViewUtils.addCollect; on success the user is removed from the adapter's data and
 * the list is redrawn. Any other tap, on the head image or the row, opens that user's detail. Each
 * bind sets the user's friend flag before rendering, so the flag is already set when addCollect or
 * showUserDetail receives the user.
 */
package com.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.UserInfo;
import com.lib.util.ImageLoaderManager;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

public class AttionUserAdapter extends SimpleBaseAdapter<UserInfo> {
    public AttionUserAdapter(List<UserInfo> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        final UserInfo bean=mData.get(position);
        // Sets the flag on the list's own object on every bind, so it holds for any later call
        // that receives this user.
        bean.setFriend(true);
        ViewHolder holder;
        // A new row inflates the layout and caches its three views in a holder kept in the tag;
        // recycled rows reuse it.
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(
                    R.layout.item_attion, null);
            holder.tvName = (TextView) cv
                    .findViewById(R.id.tvName);
            holder.imgHead = (ImageView) cv
                    .findViewById(R.id.imgHead);
            holder.btnAddAttion = (Button)cv.findViewById(R.id.btnAddAttion);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        holder.tvName.setText(StringUtils.getUserName(bean));
        if(bean!=null){
            ImageLoaderManager.displayHead(bean.getImageUrl(),holder.imgHead);
        }else {
            holder.imgHead.setImageResource(R.drawable.ic_defaulthead);
        }
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dispatch by view id: only the button cancels the follow, and the head image and
                // the row itself fall through to default.
                switch (v.getId()) {
                    case R.id.btnAddAttion:
                        AttentCallBack callBack = new AttentCallBack() {
                            @Override
                            public void succes(UserInfo userInfo) {
                                // List.remove(Object) removes the first element equal to userInfo;
                                // notifyDataSetChanged then redraws the list without it.
                                getData().remove(userInfo);
                                notifyDataSetChanged();
                                ViewUtils.showMessage(getApp(), R.string.msg_toast_cancel_attent_success);
                            }

                            @Override
                            public void fail(UserInfo userInfo) {
                                ViewUtils.showMessage(getApp(), R.string.msg_toast_cancel_attent_fail);
                            }
                        };
                        // Passes the current user from the app's user manager and this row's user,
                        // and the callback's toasts report the result as a cancelled follow.
                        ViewUtils.addCollect(getApp().getUserManager().getUserInfo(), bean, getApp(), callBack);
                        break;
                    default:
                        ViewUtils.showUserDetail(bean,mCtx);
                        break;
                }
            }
        };
        holder.imgHead.setOnClickListener(listener);
        holder.btnAddAttion.setOnClickListener(listener);
        cv.setOnClickListener(listener);
        return cv;
    }

    class ViewHolder {
        Button btnAddAttion;
        TextView tvName;
        ImageView imgHead;
    }
}
