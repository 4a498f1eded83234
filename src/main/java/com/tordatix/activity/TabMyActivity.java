/*
 * Shows the user's own tab: a header with avatar and name, a four-row list of the user's posts,
 * follows, fans and favourites, and a one-row settings list. onCreate builds both lists and calls
 * update(RESULT_FANS) so that resetPop fills in the fans count and the name before the list
 * heights are fixed. update reacts to fans, login, logout and avatar messages. On login and logout
 * it swaps the first list's click listener between one that opens each screen and one that opens
 * login with a request code for each row. onActivityResult then opens the screen the user first
 * tapped once login returns RESULT_OK.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.MyTabActivity;
import com.lib.adapter.SettingAdapter;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageDataFactory;
import com.lib.util.ImageLoaderManager;
import com.lib.util.SharePrefUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;
import com.lib.view.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的tab
 */
public class TabMyActivity extends MyTabActivity {

    private ImageView mImgHead;
    private TextView mTvUserName;
    private ListView mLvAttion;
    private ListView mLvSetting;

    private SettingAdapter mAttionAdapter;
    private SettingAdapter mSettingAdapter;

    private View mLnHeadBb;
    private View mHeadlayout;

    /**
     * Row order is fixed by onCreate: 0 articles, 1 follows, 2 fans, 3 favourites. resetPop and
     * both item listeners index rows by these positions.
     */
    private List<SettingItem> mAttionData = new ArrayList<SettingItem>();
    private List<SettingItem> mSettingData = new ArrayList<SettingItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_user_detail);
        setTitle(R.string.msg_title_my);

        mLnHeadBb = findViewById(R.id.lnHeadBb);
        mHeadlayout = findViewById(R.id.rvHead);
        mImgHead = (ImageView) findViewById(R.id.imgHead);
        mTvUserName = (TextView) findViewById(R.id.tvUserName);
        mLvAttion = (ListView) findViewById(R.id.lvMoney);
        mAttionData.add(new SettingItem("", getString(R.string.msg_label_my_article), SettingItem.T_ARROW, true, R.drawable.ic_post));
        mAttionData.add(new SettingItem("", getString(R.string.msg_label_my_attent), SettingItem.T_ARROW, true, R.drawable.ic_care));
        // Only the fans row uses the longer constructor with a count argument, starting at 0;
        // resetPop later writes the real fans count into it.
        mAttionData.add(new SettingItem("", getString(R.string.msg_label_my_fans), SettingItem.T_ARROW, true, R.drawable.ic_group, true, 0));
        mAttionData.add(new SettingItem("", getString(R.string.msg_label_my_fav), SettingItem.T_ARROW, true, R.drawable.ic_start));
        mAttionAdapter = new SettingAdapter(mAttionData, context);
        // No item listener is set on this list here; update assigns one only on RESULT_LOGIN or
        // RESULT_LOGOUT.
        mLvAttion.setAdapter(mAttionAdapter);

        mLvSetting = (ListView) findViewById(R.id.lvBrowser);
        mSettingData.add(new SettingItem("", getString(R.string.msg_label_setting), SettingItem.T_ARROW, true, R.drawable.ic_install));
        mSettingAdapter = new SettingAdapter(mSettingData, context);
        mLvSetting.setAdapter(mSettingAdapter);
        mLvSetting.setOnItemClickListener(mSettingListener);
        // Flags the single settings row when the config manager reports a newer app version.
        mSettingData.get(0).setNews(mApp.getConfigManager().hasNewVersion());

        // Runs the fans case of update, so the fans count and user name are in place before the
        // list heights below are measured.
        update(MessageCode.RESULT_FANS, null);

        // Called after both lists are filled, so the sizing covers every row.
        ViewUtils.setListViewHeightBasedOnChildren(mLvAttion);
        ViewUtils.setListViewHeightBasedOnChildren(mLvSetting);
        mHeadlayout.setOnClickListener(clickHeadListener);
    }

    public void onResume() {
        super.onResume();
        // Rereads the fans count and the name each time the tab comes back to the front.
        resetPop();
    }

    private void resetPop() {
        // Index 2 is the fans row; the count comes from the shared message data singleton.
        mAttionData.get(2).setCountValue(MessageDataFactory.getInstance().getMessageFans().getCount());
        mAttionAdapter.notifyDataSetChanged();
        // Shows the stored user's name when logged in, otherwise the not-logged-in label.
        if (SharePrefUtils.getInstance().isLogin())
            mTvUserName.setText(StringUtils.getUserName(mApp.getUserManager().getUserInfo()));
        else mTvUserName.setText(R.string.msg_label_unlogin);
    }

    private void updateHead() {
        ImageLoaderManager.displayHead(mApp.getUserManager().getUserInfo().getImageUrl(), mImgHead);
    }

    private void startAct(Class cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    @Override
    public void update(int msg, Object args) {
        // The base class handles the message first; the cases below only touch this tab's views.
        super.update(msg, args);
        switch (msg) {
            case MessageCode.RESULT_FANS:
                resetPop();
                break;
            case MessageCode.RESULT_LOGIN:
                resetPop();
                updateHead();
                mLvAttion.setOnItemClickListener(mAttionOnLoginListener);
                break;
            case MessageCode.REPONSE_UPDATE_MYHEAD:
                updateHead();
                break;
            // Logout puts back the default avatar, routes row taps to login and clears the header
            // background.
            case MessageCode.RESULT_LOGOUT:
                resetPop();
                mImgHead.setImageResource(R.drawable.ic_defaulthead);
                mLvAttion.setOnItemClickListener(mAttionUnLoginListener);
                mLnHeadBb.setBackgroundResource(android.R.color.transparent);
                break;
        }
    }

    private AdapterView.OnItemClickListener mAttionOnLoginListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    startAct(MyArticleActivity.class);
                    break;
                case 1: {
                    startAct(MyAttionActivity.class);
                }
                break;
                case 2: {
                    startAct(MyFansActivity.class);
                }
                break;
                case 3: {
                    Intent intent = new Intent(context, MyFavArticleActivity.class);
                    // Favourites is the only row started for a result, with request code 1.
                    startActivityForResult(intent, 1);
                    break;
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mAttionUnLoginListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // One login intent serves every row; the request code records which row was tapped so
            // onActivityResult can open that screen after login.
            Intent intent = new Intent(context, LoginActivity.class);
            switch (position) {
                case 0:
                    startActivityForResult(intent, MessageCode.RESULT_CODE_MYARTICLE);
                    break;
                case 1:
                    startActivityForResult(intent, MessageCode.RESULT_CODE_ATTION);
                    break;
                case 2:
                    startActivityForResult(intent, MessageCode.RESULT_CODE_FANS);
                    break;
                case 3:
                    startActivityForResult(intent, MessageCode.RESULT_CODE_FAV);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mSettingListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = null;
            switch (position) {
                case 0:
                    intent = new Intent(context, SettingActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private View.OnClickListener clickHeadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Logged-in users go straight to their details; others log in first, and
            // onActivityResult opens the details on RESULT_CODE_HEAD.
            if (SharePrefUtils.getInstance().isLogin()) {
                Intent intent = new Intent(context, MyDetailActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, MessageCode.RESULT_CODE_HEAD);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return leads on to a screen; any other result code does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MessageCode.RESULT_CODE_FANS:
                    startAct(MyFansActivity.class);
                    break;
                case MessageCode.RESULT_CODE_ATTION:
                    startAct(MyAttionActivity.class);
                    break;
                case MessageCode.RESULT_CODE_FAV:
                    startAct(MyFavArticleActivity.class);
                    break;
                case MessageCode.RESULT_CODE_HEAD:
                    startAct(MyDetailActivity.class);
                    break;
                case MessageCode.RESULT_CODE_MYARTICLE:
                    startAct(MyArticleActivity.class);
                    break;
            }
        }
    }
}
