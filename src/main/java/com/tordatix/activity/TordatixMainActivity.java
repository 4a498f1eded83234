package com.tordatix.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.MainActivity;
import com.tordatix.ECApplication;
import com.tordatix.R;
import com.tordatix.activity.base.ActivityPlugin;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageDataFactory;
import com.lib.service.common.MessageListener;
import com.lib.service.common.MessageObservable;
import com.lib.util.SharePrefUtils;
import com.lib.view.DialogPopup;
import com.lib.view.TabEnitiy;
import com.lib.view.TabItem;
import com.lib.view.TabListener;
import com.lib.view.TitleBarView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

public class TordatixMainActivity extends TabActivity implements MessageListener {

    private ECApplication mApp;
    private TabHost mTabHost;
    private ActivityPlugin mPlugin;
    private boolean goGroup = false;
    private DialogPopup mPopupView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlugin = new ActivityPlugin(this);
        mApp = mPlugin.getApp();
        mPlugin.onCreate();
        setContentView(R.layout.a_main);

        initView();
        setUnReadCount();
    }

    private TitleBarView mTitlBar;
    private TabItem tabChat;
    private LinearLayout tabBar;

    @SuppressWarnings("deprecation")
    private void initView() {
        mTabHost = getTabHost();
        mTabHost.setup();
        initTab();
        mTitlBar = (TitleBarView) findViewById(R.id.titlBar);
        mTitlBar.init(this);

        tabChat = (TabItem) findViewById(R.id.tabChat);
        tabBar = (LinearLayout) findViewById(R.id.tabBar);

        String currenttab = getIntent().getStringExtra("tabname");
        setCurrent(currenttab);
        mTitlBar.hideMenu();

        tabChat.setOnClickListener(mClickListener);
        mTitlBar.getRightButton().setOnClickListener(mClickListener);

        mPopupView = new DialogPopup(this, null);
    }

    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == tabChat) {
                mPopupView.showAtLocation(v, Gravity.BOTTOM, 0, tabBar.getHeight());
            } else if (v == mTitlBar.getRightButton()) {
                Intent intent = new Intent(TordatixMainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        }
    };

    private OnClickListener addGroupListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TordatixMainActivity.this, AddGroupActivity.class);
            startActivity(intent);
        }
    };

    TabListener tabListener = new TabListener() {

        @Override
        public void onTabClick(TabEnitiy tab) {
            setCurrent(tab.mKey);
        }

    };

    public void setCurrent(String tag) {
        if (tag == null) {
            return;
        }
        Iterator<Entry<String, TabEnitiy>> ite = tabs.entrySet().iterator();
        while (ite.hasNext()) {
            Entry<String, TabEnitiy> entry = ite.next();
            TabEnitiy tab = entry.getValue();

            if (tag.equals(tab.mKey)) {
                tab.setSelected(true);
                if (mTabHost != null) {
                    if (tab == tabMessage) {
                        mTabHost.setCurrentTabByTag(tag);
                    } else {
                        showFragmentTab(tab);
                    }
                }
                mTitlBar.setTitle(tab.getTitle());
                tab.setTitle(tab.getTitle());
                if (tab == tabHome) {
                    mTitlBar.showSearch();
                    mTitlBar.setTitleImage(R.drawable.ic_title);
                    mTitlBar.getRightButton().setImageResource(R.drawable.ic_ab_search_normal);
                    mTitlBar.getRightButton().setOnClickListener(mClickListener);
                } else if (tab == tabGroup) {
                    mTitlBar.showSearch();
                    mTitlBar.getRightButton().setImageResource(R.drawable.apk_all_top_add);
                    mTitlBar.getRightButton().setOnClickListener(addGroupListener);
                } else {
                    mTitlBar.hideSearch();
                }
            } else {
                tab.setSelected(false);
            }
        }
    }

    private void showFragmentTab(TabEnitiy tab) {
        mTabHost.setCurrentTabByTag(tab.mKey);
    }

    private TabEnitiy tabHome;
    private TabEnitiy tabGroup;
    private TabEnitiy tabMessage;
    private TabEnitiy tabMy;
    private HashMap<String, TabEnitiy> tabs = new LinkedHashMap<String, TabEnitiy>();

    @SuppressWarnings("deprecation")
    private void initTab() {
        tabHome = new TabEnitiy(R.id.tabHome, TabHomeActivity.class, this);
        tabGroup = new TabEnitiy(R.id.tabGroup, TabGroupActivity.class, this);

        tabMessage = new TabEnitiy(R.id.tabMessage, MainActivity.class, this);

        tabMy = new TabEnitiy(R.id.tabMy, TabMyActivity.class, this);

        tabs.put(tabHome.mKey, tabHome);
        tabs.put(tabGroup.mKey, tabGroup);
        tabs.put(tabMessage.mKey, tabMessage);
        tabs.put(tabMy.mKey, tabMy);

        Iterator<Entry<String, TabEnitiy>> iter = tabs.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, TabEnitiy> entry = iter.next();
            TabEnitiy tab = entry.getValue();

            try {
                if (tab == tabMessage) {
                    mTabHost.addTab(mTabHost.newTabSpec(tab.mKey).setIndicator(tab.mKey)
                            .setContent(tab.mIntent));
                } else {
                    mTabHost.addTab(mTabHost.newTabSpec(tab.mKey).setIndicator(tab.mKey)
                            .setContent(tab.mIntent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tab.setListener(tabListener);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mPlugin.onResume(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlugin.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlugin.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlugin.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlugin.onDestory();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mPlugin.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void setUnReadCount() {
        int unread = 0;
        if (SharePrefUtils.getInstance().isLogin()) {
            unread = EMChatManager.getInstance().getUnreadMsgsCount();
        }
        int count = MessageDataFactory.getInstance().getMessageReply().getCount() + unread;

        tabMessage.mTabItem.setTextCount(count);
        tabMy.mTabItem.setTextCount(MessageDataFactory.getInstance().getMessageFans().getCount());
    }

    @Override
    public void update(int type, Object data) {
        mPlugin.update(type, data);
        switch (type) {
            case MessageCode.RESULT_GOREPLY:
                String currenttab = MainActivity.class.getSimpleName();
                setCurrent(currenttab);
                MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_GOREPLY, null);
                break;
            case MessageCode.RESULT_REPLY:
            case MessageCode.RESULT_FANS:
            case MessageCode.RESULT_LOGOUT:
            case MessageCode.RESULT_HXMESSAGE:
                setUnReadCount();
                break;
            case MessageCode.RESULT_RELOAD_LOGIN:
                if (goGroup) {
                    goGroup = false;
                    startActivity(new Intent(this, GroupsActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MessageCode.RESULT_CODE_INGOURPCHAT:
                    // opened on the next 8005 message
                    goGroup = true;
                    break;
            }
        }
    }
}
