/*
 * Shows another user's profile, passed in as the UserInfo extra "detail": avatar, name, a
 * three-row list of latest article, followed nation and education, and a follow toggle button.
 * When the bean is present, onCreate wires the buttons and row taps, and getCollect fetches fresh
 * details from the server; initButton then redraws everything from mBean. Follow toggling goes
 * through uploadCollect, and a logged-out user is sent to login first, with onActivityResult
 * resuming the action. update swaps the send-message handler on login and logout, and finish hands
 * the possibly changed bean back to the caller.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.AttentCallBack;
import com.lib.adapter.SettingAdapter;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpString;
import com.lib.util.ImageLoaderManager;
import com.lib.util.SharePrefUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;
import com.lib.view.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人详细信息
 */
public class UserDetailActivity extends TopActivity {

    private ImageView mImgHead;
    private TextView mTvUserName;
    private ListView mLVDetail;
    private Button mBtnCancel;
    private Button mBtnSendMsg;

    private SettingAdapter mAdapter;

    private List<SettingItem> mDetailData = new ArrayList<SettingItem>();
    private UserInfo mBean;
    private Request mRequestGetDetail = new Request("user3/getUserDetail");
    /**
     * Placeholder text for empty fields, read from resources in onCreate before any row is built.
     */
    private String none = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_detail);
        setTitle(R.string.msg_title_ta);


        none = getString(R.string.msg_label_none);
        mBean = (UserInfo) getIntent().getSerializableExtra("detail");

        mImgHead = (ImageView) findViewById(R.id.imgHead);
        mTvUserName = (TextView) findViewById(R.id.tvUserName);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnSendMsg = (Button) findViewById(R.id.btnSendMsg);
        mLVDetail = (ListView) findViewById(R.id.lvMoney);
        // Rows are 0 latest article, 1 followed nation, 2 education; initButton and
        // feedbackListener rely on this order.
        mDetailData.add(new SettingItem("", getString(R.string.msg_label_his_article), SettingItem.SHOWTYPE_ARROW_TEXT, -1, none));
        mDetailData.add(new SettingItem("", getString(R.string.msg_label_attent_nation), SettingItem.SHOWTYPE_TEXT, -1, none));
        mDetailData.add(new SettingItem("", getString(R.string.msg_label_edu), SettingItem.SHOWTYPE_TEXT, -1, none));
        mAdapter = new SettingAdapter(mDetailData, context);
        mLVDetail.setAdapter(mAdapter);

        if (mBean != null) {
            mLVDetail.setOnItemClickListener(feedbackListener);
            mBtnCancel.setOnClickListener(listener);
            mBtnSendMsg.setOnClickListener(listener);
            // false means refresh the displayed data only, without toggling the follow state.
            getCollect(false);
        }
        // Runs even without a bean, leaving every row at the placeholder and the button in the
        // add-follow state.
        initButton();
        ViewUtils.setListViewHeightBasedOnChildren(mLVDetail);
        mApp.getUserDao().saveOrUpdate(mBean);
    }

    private void initButton() {
        String titleName = none, eduName = none, nationName = none;
        if (mBean != null) {
            ImageLoaderManager.displayHead(mBean.getImageUrl(), mImgHead);
            mTvUserName.setText(StringUtils.getUserName(mBean));
            // Education and nation are stored as config keys and turned into display names through
            // the config DAO; an empty name falls back to the placeholder.
            eduName = mApp.getUserConfigDao().getUserConfigNames(mBean.getEducation());
            nationName = mApp.getUserConfigDao().getUserConfigNames(mBean.getAttentNation());
            if (TextUtils.isEmpty(eduName)) eduName = none;
            if (TextUtils.isEmpty(nationName)) nationName = none;

            titleName = none;
            // The article row shows the newest article's title, or the placeholder when there is
            // no article or its title is empty.
            if (mBean.getNewArticle() != null && !TextUtils.isEmpty(mBean.getNewArticle().getTitle())) {
                titleName = mBean.getNewArticle().getTitle();
            } else titleName = none;
        }

        mDetailData.get(0).setDescript(titleName);

        mDetailData.get(1).setDescript(TextUtils.isEmpty(nationName) ? getString(R.string.msg_label_unset) : nationName);
        mDetailData.get(2).setDescript(TextUtils.isEmpty(eduName) ? getString(R.string.msg_label_unset) : eduName);
        mAdapter.notifyDataSetChanged();

        Drawable left;
        // A friend gets the cancel-follow label and icon; anyone else, or no bean at all, gets the
        // add-follow ones.
        if (mBean != null && mBean.isFriend()) {
            left = getResources().getDrawable(R.drawable.ic_nocare);
            mBtnCancel.setText(R.string.msg_label_cancel_attent);
        } else {
            left = getResources().getDrawable(R.drawable.ic_concern);
            mBtnCancel.setText(R.string.msg_label_add_attent);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        mBtnCancel.setCompoundDrawables(left, null, null, null);
    }

    private void getCollect(final boolean update) {
        if (mBean != null) {
            // The request object is a field, so repeated calls reuse it and set both id parameters
            // again.
            mRequestGetDetail.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
            mRequestGetDetail.addFriendIdParamNotLogin(mBean.getUserId());
            HttpString<UserInfo> http = new HttpString<UserInfo>() {
                @Override
                protected void success() {
                    // The server copy replaces mBean, is written to the user DAO and redraws the
                    // screen; with update true the follow state is then toggled on this fresh
                    // data.
                    mBean = result.getData();
                    mApp.getUserDao().update(mBean);
                    initButton();
                    if (update) uploadCollect();
                }

                // A failed fetch leaves the screen showing the bean from the intent.
                @Override
                protected void fail() {
                }
            };
            http.init(mRequestGetDetail, Constant.TYPE_USERINFO);
            mApp.getServiceManager().exeHttp(http);
        }
    }

    private void uploadCollect() {
        if (mBean != null) {
            AttentCallBack callBack = new AttentCallBack() {
                @Override
                public void succes(UserInfo bean) {
                    // The message is picked from the state before the toggle: a current friend
                    // gets the cancel-success text. Only then is isFriend flipped and the button
                    // redrawn.
                    ViewUtils.showMessage(context, mBean.isFriend() ? getString(R.string.msg_toast_cancel_attent_success) : getString(R.string.msg_toast_add_attent_success));
                    mBean.setFriend(!mBean.isFriend());
                    initButton();
                }

                @Override
                public void fail(UserInfo bean) {
                    // On failure isFriend is left as it was, so the button keeps its label.
                    ViewUtils.showMessage(context, mBean.isFriend() ? getString(R.string.msg_toast_cancel_attent_fail) : getString(R.string.msg_toast_add_attent_fail));
                }
            };
            ViewUtils.addCollect(mApp.getUserManager().getUserInfo(), mBean, mApp, callBack);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 9 comes from the send-message button and opens the chat; 15 from the follow
                // button refreshes the user and then toggles the follow.
                case 9:
                    // onLoginlistener ignores its view argument, so null is passed.
                    onLoginlistener.onClick(null);
                    break;
                case 15:
                    getCollect(true);
                    break;
            }
        }
    }

    /**
     * Only btnCancel has a case here. btnSendMsg also gets this listener in onCreate, and a tap on
     * it does nothing until update replaces its listener.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel:
                    // When logged out, the follow tap opens login with request 15, so the toggle
                    // runs only after a fresh fetch for the now logged-in user.
                    if (SharePrefUtils.getInstance().isLogin()) {
                        uploadCollect();
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 15);
                    }
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener feedbackListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    if (mBean != null) {
                        Intent intent = new Intent(context, OtherArticleActivity.class);
                        // Only the user id is passed under "detail", not the whole bean.
                        intent.putExtra("detail", mBean.getUserId());
                        startActivity(intent);
                    }
                    break;
            }

        }
    };

    private View.OnClickListener onLoginlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The user id is sent to the chat screen as a string. Without a user bean there is no
            // one to chat with.
            if (mBean != null) {
                startActivity(new Intent(context, ChatActivity.class).putExtra("userId", "" + mBean.getUserId()));
            }
        }
    };
    /**
     * Used while logged out: sends the user to login with request 9, after which onActivityResult
     * opens the chat.
     */
    private View.OnClickListener onLoginOutlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivityForResult(new Intent(context, LoginActivity.class), 9);
        }
    };

    @Override
    public void finish() {
        // Returns the current bean, including any follow change, with result code
        // REPONSE_UPDATE_DETAIL. setResult must run before super.finish for the caller to receive
        // it.
        Intent intent = new Intent();
        intent.putExtra("detail", mBean);
        setResult(MessageCode.REPONSE_UPDATE_DETAIL, intent);
        super.finish();
    }

    public void update(int msg, Object arg1) {
        super.update(msg, arg1);
        // Login and logout messages decide whether the send-message button opens the chat directly
        // or goes through login first.
        switch (msg) {
            case MessageCode.RESULT_LOGIN:
                mBtnSendMsg.setOnClickListener(onLoginlistener);
                break;
            case MessageCode.RESULT_LOGOUT:
                mBtnSendMsg.setOnClickListener(onLoginOutlistener);
                break;
        }
    }
}
