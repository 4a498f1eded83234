/*
 * Lists groups matching the keyword passed as the "detail" string extra, which also becomes the
 * title. RefreshPlus drives loading, and its load is overridden to show the empty view without a
 * request when there is no keyword. Tapping a row opens BlockActivity, and results are forwarded
 * to the adapter. Login and logout messages reload the list. On finish, when the inherited
 * mChanged flag is set, a reload message is pushed to AddGroupActivity.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.BlockListAdapter;
import com.lib.bean.data.Block;
import com.lib.bean.data.Request;
import com.lib.service.common.MessageCode;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;
import java.util.List;

public class SearchBlockActivity  extends TopActivity {

    /**
     * 关键字搜索
     */
    private String mKeywords = "";
    /**
     * Backing list given to the adapter; RefreshPlus reaches it only through the adapter.
     */
    private List<Block> mData = new ArrayList<Block>();

    private PullToRefreshListView mRListView;
    private BlockListAdapter mAdapter;
    private RefreshPlus<Block> mPlus;

    private Request mRequest = new Request("forum3/searchBlock");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.c_search_block_listview);
        // A missing extra makes mKeywords null, which TextUtils.isEmpty in load treats like an
        // empty keyword, so the empty view is shown.
        mKeywords = getIntent().getStringExtra("detail");
        this.setTitle(mKeywords);
        mAdapter = new BlockListAdapter(mData, context);
        mRequest.addKeywordsParam(mKeywords);
        mRequest.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
        mRListView = (PullToRefreshListView) findViewById(R.id.lvResult);
        mPlus = new RefreshPlus<Block>(mRequest, mRListView, mAdapter, Constant.TYPE_PHONE_BLOCK, getString(R.string.msg_empty_search)) {
            @Override
            public void load() {
                if (TextUtils.isEmpty(mKeywords)) {
                    super.showEmpty();
                    this.onRefreshComplete();
                } else {
                    super.load();
                }
            }
        };
        mPlus.load();
        mRListView.getRefreshableView().setOnItemClickListener(mClickListener);
    }

    @Override
    public void finish() {
        // mChanged is inherited; when set, AddGroupActivity is sent the reload-followed-groups
        // message before this screen closes.
        if (mChanged) {
            mApp.getPageManager().pushMessage(MessageCode.RESULT_RELOAD_ATTENT_BLOCK, null, AddGroupActivity.class);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the adapter after the base class has seen them.
        mAdapter.onActivityResult(requestCode, resultCode, data);
    }

    private AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The bean is read through the AdapterView, which accounts for any header views,
            // unlike indexing mData by position.
            Block bean = (Block) adapterView.getItemAtPosition(position);
            Intent intent = new Intent(context,
                    BlockActivity.class);
            intent.putExtra("detail", bean);
            startActivity(intent);
        }
    };

    @Override
    public void update(int msg, Object args) {
        super.update(msg, args);
        switch (msg) {
            // 8002 only reloads. 8003 first drops the user id param, then reloads. The first
            // resume sends one of them too: reloading a moment later lets onCreate's load be
            // answered first (or be skipped while that load still runs), as a second load sent
            // before that answer is shown would list every group twice.
            case MessageCode.RESULT_LOGIN: {
                mPlus.loadTopLater();
            }
            break;
            case MessageCode.RESULT_LOGOUT: {
                mRequest.removeUserIdParam();
                mPlus.loadTopLater();
            }
            break;
        }
    }
}
