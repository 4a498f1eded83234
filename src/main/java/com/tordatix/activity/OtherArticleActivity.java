/*
 * Lists the articles written by one author, whose id arrives as the "detail" long extra, in a
 * pull-to-refresh list. The request is fully prepared before RefreshPlus is built around it, and
 * RefreshPlus then loads the first page and later receives edited-detail results.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.ArticleTAAdapter;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.service.common.MessageCode;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;

public class OtherArticleActivity extends TopActivity {
    private PullToRefreshListView mRListView;
    private ArticleTAAdapter mAdapter;
    private RefreshPlus<Article> mPlus;
    private Request mRequest = new Request("forum3/getArticles");



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.c_common_refresh_listview);
        this.setTitle(R.string.msg_title_ta_article);
        // Without the extra the id falls back to -1, and that value is still added as the author
        // id param.
        long id = getIntent().getLongExtra("detail", -1L);
        mRequest.addAuthorIdParam(id);
        mAdapter = new ArticleTAAdapter(new ArrayList<Article>(), context);
        mRListView = (PullToRefreshListView) findViewById(R.id.lvResult);
        // RefreshPlus is handed this same Request object, so the author id added above is already
        // in it when loading starts.
        mPlus = new RefreshPlus<Article>(mRequest, mRListView, mAdapter, Constant.TYPE_PHONE_ARTICLE,
                this.getString(R.string.msg_empty_other_detail));
        mPlus.loadTop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Only the updated-detail result code is acted on; its intent goes to
            // RefreshPlus.updateItem, and every other code is ignored.
            case MessageCode.REPONSE_UPDATE_DETAIL:
                mPlus.updateItem(data);
                break;
            default:
                break;

        }
    }
}
