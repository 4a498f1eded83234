/*
 * Binds one UserInfo to a search-result row with avatar, name and a follow/unfollow button.
 * Tapping the button sends a login screen when no one is signed in. Otherwise it sends a follow
 * request whose callback shows a toast and, on success, flips isFriend and redraws the button.
 * Other taps open the user's detail for a result. resetBtnView keeps the button text and icon in
 * step with isFriend, both at bind time and after a successful request.
 */
package com.tordatix.activity.fragments.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.UserDetailActivity;
import com.tordatix.activity.fragments.adapter.BaseRecyclerAdapter;
import com.tordatix.activity.fragments.adapter.BaseViewHolder;
import com.lib.adapter.AttentCallBack;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageDataFactory;
import com.lib.service.common.MessageCode;
import com.lib.util.ImageLoaderManager;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

public class SearchUserViewHolder extends BaseViewHolder<UserInfo> {

	private ImageView imgHead;
	private TextView tvName;
	private Button btnAddAttion;
	
    public SearchUserViewHolder(ViewGroup parent, BaseRecyclerAdapter adapter) {
        super(getInflate(parent, R.layout.item_search_user), adapter, -1);
    }

    @Override
    public void initView() {
    	imgHead = f(R.id.imgHead);
    	tvName = f(R.id.tvName);
    	btnAddAttion = f(R.id.btnAddAttion);
    	
    }

    public void onBindView(final UserInfo bean) {
    	tvName.setText(StringUtils.getUserName(bean));
    	// A null user gets the default head image instead of a loaded one.
    	if(bean != null){
    		ImageLoaderManager.displayHead(bean.getImageUrl(), imgHead);
    	}else{
    		imgHead.setImageResource(R.drawable.ic_defaulthead);
    	}
        View.OnClickListener l =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                switch (v.getId()){
                    case R.id.btnAddAttion:
                        // The label is fixed at tap time from the state before the request, so a
                        // friend gets the cancel label and anyone else the add label.
                        final String prefix;
                        if(bean != null && bean.isFriend())
                            prefix = mCtx.getString(R.string.msg_label_cancel);
                        else prefix = mCtx.getString(R.string.msg_label_add);
                        AttentCallBack call = new AttentCallBack() {
                            @Override
                            public void succes(UserInfo user) {
                                // The literal 添加 is cut out of the shared success text and the add
                                // or cancel label is put in front, so one resource serves both
                                // directions.
                                String outcome = mCtx.getString(R.string.msg_toast_add_attent_success).replace("添加","");
                                ViewUtils.showMessage(mCtx, prefix+outcome);
                                // The state is flipped on the user the callback returns, and the
                                // button is then redrawn from that object.
                                user.setFriend(!user.isFriend());
                                resetBtnView(user);

                            }

                            @Override
                            public void fail(UserInfo user) {
                                String outcome = mCtx.getString(R.string.msg_toast_add_attent_fail).replace("添加","");
                                ViewUtils.showMessage(mCtx, prefix+outcome);
                            }
                        };
                        // No signed-in user means the request is not sent; LoginActivity starts
                        // with request code 15.
                        if(ViewUtils.getApp(mCtx).getUserManager().getUserInfo()==null){
                            Intent intent = new Intent(mCtx, LoginActivity.class);
                            ((Activity) mCtx).startActivityForResult(intent, 15);
                            // Returning here also skips the removeFans call at the end.
                            return;
                        }else{
                            ViewUtils.addCollect(ViewUtils.getApp(mCtx).getUserManager().getUserInfo(), bean, ViewUtils.getApp(mCtx), call);
                        }

                        break;

                    default:
                        i = new Intent(mCtx, UserDetailActivity.class);
                        i.putExtra("detail", bean);
                        ((Activity)mCtx).startActivityForResult(i, MessageCode.REPONSE_UPDATE_DETAIL);
                        break;
                }
                // This runs after the follow request is sent or after the detail screen is opened,
                // whichever the tap led to.
                MessageDataFactory.getInstance().removeFans(bean);
            }
        };
        // The button is set from the bound user before any tap, so a reused row does not keep a
        // previous user's label.
        resetBtnView(bean);
        imgHead.setOnClickListener(l);
        btnAddAttion.setOnClickListener(l);
        mView.setOnClickListener(l);

    }

    /**
     * The button text and left icon follow isFriend; a null user gets the follow label.
     */
    private void resetBtnView(UserInfo bean) {
        Drawable drawable;

        if(bean != null && bean.isFriend()) {
            btnAddAttion.setText(R.string.msg_label_cancel_attent);
            drawable= mCtx.getResources().getDrawable(R.drawable.ic_nocare);
        }
        else {
            // The spaces around the label pad the follow text.
            btnAddAttion.setText(" "+mCtx.getString(R.string.msg_label_add_attent) + "  ");
            drawable= mCtx.getResources().getDrawable(R.drawable.ic_concern);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so without this step the
        // icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
        btnAddAttion.setCompoundDrawables(drawable, null, null, null);
    }

}
