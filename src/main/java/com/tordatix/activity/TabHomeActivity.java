/*
 * Home tab listing hot articles through a RefreshPlus helper, which ties together the
 * pull-to-refresh list, the BlockAdapter and the article request. On create it loads the first
 * page and then fetches the app config, showing an update dialog when the config reports a newer
 * version. Login and logout messages only add or remove the user id on the request; they start no
 * reload here.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.MyTabActivity;
import com.lib.adapter.BlockAdapter;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpConfig;
import com.lib.view.RefreshPlus;
import com.lib.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:关注界面
 */
public class TabHomeActivity extends MyTabActivity {

    private PullToRefreshListView mRListView;
    private RefreshPlus<Article> mPlus;
    private Request mRequest = new Request("forum3/getHotArticles");
    private BlockAdapter mAdapter;
    private List<Article> mData;
    private UpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tab_home);
        mData = new ArrayList<>();
        mAdapter = new BlockAdapter(mData, this);
        // The user id is attached before RefreshPlus receives the request, so the first loadTop
        // carries it.
        mRequest.addUserIdParam(mApp.getUserManager().getUserId());
        mRListView = (PullToRefreshListView) findViewById(R.id.lvResult);
        mPlus = new RefreshPlus<>(mRequest, mRListView, mAdapter, Constant.TYPE_PHONE_ARTICLE, getString(R.string.msg_empty_tabhome),
                R.drawable.ic_loadempty_attent);
        mRListView.getRefreshableView().setSelector(android.R.color.transparent);
        mPlus.loadTop();
        loadConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAdapter.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. A screen that returns
        // REPONSE_UPDATE_DETAIL has its returned intent passed to mPlus.updateItem.
        switch (resultCode) {
            case MessageCode.REPONSE_UPDATE_DETAIL: {
                mPlus.updateItem(data);
            }
            break;
            default:
                break;
        }
    }

    private void loadConfig() {
        HttpConfig httpInit = new HttpConfig(mApp) {

            @Override
            protected void success() {
                super.success();
                if (mApp.getConfigManager().hasNewVersion()) {
                    // Built once per activity and reused on later config successes.
                    if (updateDialog == null) {
                        updateDialog = new UpdateDialog(TabHomeActivity.this, mApp.getConfigManager().getVersion());
                    }
                    updateDialog.show();
                }
            }

            @Override
            public void load() {
                // Adds the config manager's version code to this activity's article request, not
                // to the config request, before the config load goes ahead.
                mRequest.addVersionCodeParam(mApp.getConfigManager().getVersionCode());
                super.load();
            }
        };
        httpInit.load();
    }

    @Override
    public void update(int msg, Object args) {
        super.update(msg, args);
        switch (msg) {
            case MessageCode.RESULT_LOGIN:
                mRequest.addUserIdParam(mApp.getUserManager().getUserId());
                break;
            case MessageCode.RESULT_LOGOUT: {
                mRequest.removeUserIdParam();
            }
            break;
        }
    }
}
