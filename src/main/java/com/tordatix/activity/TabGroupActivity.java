/*
 * Group home tab that shows three sections: the user's own blocks in a grid, a short list of
 * recommended blocks and an advert pager. loadData starts all three requests. It runs on create,
 * on pull-to-refresh, from either footer through HomePlus or GridViewPlus, and on reload or login
 * messages. Each block request replaces its list on success and then calls updateUI, which
 * refreshes both counters and empty views and ends the pull-to-refresh. Adverts are fetched only
 * while none are held, and tapping the pager opens an article or a link.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.MyTabActivity;
import com.lib.adapter.AdvertHomeAdapter;
import com.lib.adapter.BlockGridAdapter;
import com.lib.adapter.BlockListAdapter;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.common.PageRequest;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Advert;
import com.lib.bean.data.Article;
import com.lib.bean.data.Block;
import com.lib.bean.data.Request;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpString;
import com.lib.util.DialogUtils;
import com.lib.util.JumpAction;
import com.lib.util.ViewUtils;
import com.lib.view.ChildViewPager;
import com.lib.view.CommonFooter;
import com.lib.view.GroupTitleView;
import com.lib.view.MyGroupFooter;
import com.lib.view.RefreshPlusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户圈子首页
 *
 */
public class TabGroupActivity extends MyTabActivity {

    private GridView mGv;
    private ListView mLvFans;
    private LinearLayout mEmptyListView;
    private PullToRefreshScrollView scrollview;

    private BlockGridAdapter mGridAdapter;
    private BlockListAdapter mListAdapter;
    /**
     * Both lists are cleared and refilled in place by the success handlers, never reassigned.
     */
    private List<Block> mGridData = new ArrayList<>();
    private List<Block> mListData = new ArrayList<>();

    private List<Advert> mAdvertData = new ArrayList<>();
    /**
     * These request objects are reused across loads; the user id is added on each block load and
     * removed on logout.
     */
    private Request mRequest = new Request("forum3/getUserBlocks");
    private Request mRequestAdv = new Request("forum3/advert");
    private Request mRequestRecommend = new Request("forum3/getRecommendBlocks");
    /**
     * Both footer listeners' load() calls loadData, so whichever footer triggers a load refreshes
     * grid, list and adverts.
     */
    private HomePlus mListPlus = new HomePlus();
    private GridViewPlus mGridPlus = new GridViewPlus();
    private CommonFooter mListooter;
    private MyGroupFooter mGridFooter;

    private GroupTitleView mGroupTitle;
    private GroupTitleView mGroupParise;
    private ChildViewPager mViewPager;
    private ViewGroup mIndictor;
    private AdvertHomeAdapter mAdvAdapter;
    private RelativeLayout mLayoutHome;
    private TextView mTvTitle;
    private LinearLayout mEmptyGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tab_group);

        mLvFans = (ListView) findViewById(R.id.lvAllBlock);
        mGv = (GridView) findViewById(R.id.gvTopBlock);
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        scrollview.setOnRefreshListener(refreshListener);

        mEmptyListView = (LinearLayout) findViewById(R.id.emptyView);
        mEmptyGridView = (LinearLayout) findViewById(R.id.emptyGridView);

        // When the adapter reports a change to a block, both the user's blocks and the
        // recommendations are requested again, so both sections and their counts are refetched.
        mListAdapter = new BlockListAdapter(mListData, this) {
            @Override
            public void updateUi(Block block) {
                loadMyAttent();
                loadRecommend();
            }
        };

        mLvFans.setAdapter(mListAdapter);

        mGridAdapter = new BlockGridAdapter(mGridData, this);
        mGv.setAdapter(mGridAdapter);
        // Grid and list share one click listener; it takes the item from whichever AdapterView was
        // clicked and sends it to BlockActivity as the "detail" extra.
        mGv.setOnItemClickListener(listener);
        // Only the grid of the user's own blocks gets the long-press dialog.
        mGv.setOnItemLongClickListener(onItemLongClick);
        mLvFans.setOnItemClickListener(listener);

        mListooter = new CommonFooter(mListPlus, context, getString(R.string.msg_empty_tabgroup));
        mGridFooter = new MyGroupFooter(mGridPlus, context, getString(R.string.msg_empty_my_group));
        mEmptyListView.addView(mListooter.getEmptyView());
        mEmptyGridView.addView(mGridFooter.getEmptyView());

        mViewPager = (ChildViewPager) findViewById(R.id.home_ad);
        mIndictor = (ViewGroup) findViewById(R.id.viewIndicator);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mLayoutHome = (RelativeLayout) findViewById(R.id.layout_home_content);
        mGroupTitle = (GroupTitleView) findViewById(R.id.groupTitle);
        mGroupParise = (GroupTitleView) findViewById(R.id.groupParise);
        mGroupTitle.setTitle(getString(R.string.msg_label_group_my));
        mGroupParise.setTitle(getString(R.string.msg_label_group_parise));

        loadData();
    }

    private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            loadData();
        }
    };

    /**
     * The three requests are started one after another without waiting. Whichever block request
     * finishes first, by success or failure, ends the refresh indicator.
     */
    private void loadData() {
        loadMyAttent();
        loadRecommend();
        loadAdvert();
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Block bean = (Block) parent.getItemAtPosition(position);
            Intent intent = new Intent(context, BlockActivity.class);
            intent.putExtra("detail", bean);
            startActivity(intent);
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The pressed block is stored in the shared itemlistener before the dialog opens, so
            // the dialog's choice applies to this block; a later long press overwrites it.
            Block block = (Block) parent.getItemAtPosition(position);
            itemlistener.setBlock(block);
            DialogUtils.showRemoveDialog(context, itemlistener);
            return true;
        }
    };

    private OnItemClickListeners itemlistener = new OnItemClickListeners();

    /**
     * Receives the dialog's selection. Position 0 is the only handled choice; it calls addCollect
     * on the list adapter with the stored block and passes that same adapter as an argument.
     */
    private class OnItemClickListeners implements AdapterView.OnItemClickListener {

        private Block block;

        public void setBlock(Block block) {
            this.block = block;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {

                case 0:
                    mListAdapter.addCollect(mApp.getUserManager().getUserInfo(), block, mListAdapter);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A single HttpString is reused for every grid load, and init re-points it at mRequest each
     * time. prepare shows the grid footer's loading state; fail ends the refresh, shows a toast
     * and offers reload.
     */
    private HttpString<PhonePageList<Block>> postGrid = new HttpString<PhonePageList<Block>>() {

        @Override
        protected void success() {
            mGridData.clear();
            // The returned records replace everything held, so entries missing from a new result
            // disappear from the grid.
            List<Block> data = getResult().getData().getRecords();
            mGridData.addAll(data);
            mGridAdapter.notifyDataSetChanged();
            updateUI();
        }

        @Override
        protected void fail() {
            closeRefresh();
            showMsg(getString(R.string.msg_toast_load_top_fail));
            mGridFooter.showReload();
        }

        @Override
        protected void prepare() {
            mGridFooter.showLoading();
        }
    };

    /**
     * Mirrors postGrid for the recommended list and drives the list footer instead.
     */
    private HttpString<PhonePageList<Block>> postList = new HttpString<PhonePageList<Block>>() {
        @Override
        protected void success() {

            mListData.clear();
            List<Block> data = getResult().getData().getRecords();
            mListData.addAll(data);
            mListAdapter.notifyDataSetChanged();
            updateUI();
        }

        @Override
        protected void fail() {
            closeRefresh();
            showMsg(getString(R.string.msg_toast_load_top_fail));
            mListooter.showReload();
        }

        @Override
        protected void prepare() {
            mListooter.showLoading();
        }
    };

    /**
     * Page arguments here are (0, 100), against (0, 3) for recommendations. The user id is added
     * before each send, which puts it back after logout removed it.
     */
    private void loadMyAttent() {
        mRequest.addUserIdParam(mApp.getUserManager().getUserId());
        PageRequest preq = new PageRequest(0, 100);
        mRequest.addObject(preq);
        postGrid.init(mRequest, Constant.TYPE_PHONE_BLOCK);
        mApp.getServiceManager().exeHttp(postGrid);
    }

    /**
     * Uses the not-logged-in variant of the user-id parameter and a different service call than
     * the grid request.
     */
    private void loadRecommend() {
        mRequestRecommend.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
        PageRequest preq = new PageRequest(0, 3);
        mRequestRecommend.addObject(preq);
        postList.init(mRequestRecommend, Constant.TYPE_PHONE_BLOCK);
        mApp.getServiceManager().exeRunnableDelay(postList);
    }

    /**
     * Counters come from the sizes of the two data lists. For each list, any entries hide its
     * footer and none shows the empty view; for example, logout clears the grid, so its counter
     * drops to 0 and the grid footer shows empty.
     */
    private void updateUI() {
        mGroupTitle.setCount(mGridData.size());
        mGroupParise.setCount(mListData.size());

        if (mListData.size() > 0) {
            mListooter.hideAll();
        } else if (mListData.size() == 0) {
            mListooter.showEmpty();
        }

        if (mGridData.size() > 0) {
            mGridFooter.hideAll();
        } else if (mGridData.size() == 0) {
            mGridFooter.showEmpty();
        }
        // Ending the refresh here means a successful block load stops the pull indicator.
        closeRefresh();
    }

    private void closeRefresh() {
        scrollview.onRefreshComplete();
    }

    public void clickMore(View view) {
        Intent intent = new Intent(this, AddGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the pager's tap handler and is called after every advert load, replacing the previous
     * handler. The tapped advert is looked up in mAdvertData by the adapter's current index.
     */
    private void initViewPager() {
        mViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                Advert bean = mAdvertData.get(mAdvAdapter.getCurrent());
                bean.getLinktype();
                // An advert without an article id links elsewhere: its link url opens, if it has one.
                if (TextUtils.isEmpty(bean.getArticleId())) {
                    if (!TextUtils.isEmpty(bean.getLinkurl())) new JumpAction(context, bean).jump();
                    return;
                }
                // Otherwise the article id string is parsed to a long and the article detail is
                // opened, with REPONSE_UPDATE_DETAIL passed as the code.
                Article article = new Article();
                article.setArticleId(Long.parseLong(bean.getArticleId()));
                ViewUtils.showArticleDetail(context, article, MessageCode.REPONSE_UPDATE_DETAIL);
            }
        });
    }

    /**
     * Adverts are fetched only while the list is empty. After a success with data, later refreshes
     * skip this request; after a failure or a null payload the list stays empty, so the next
     * refresh tries again.
     */
    private void loadAdvert() {
        if (mAdvertData.size() == 0) {
            runnableAdvert.init(mRequestAdv, Constant.TYPE_LIST_ADVERT);
            mApp.getServiceManager().exeRunnableDelay(runnableAdvert);
        }
    }

    private HttpString<List<Advert>> runnableAdvert = new HttpString<List<Advert>>() {
        @Override
        protected void success() {
            super.success();
            // A null payload leaves the current adverts, pager and visibility unchanged.
            if (getResult().getData() != null) {
                mAdvertData.clear();
                mAdvertData.addAll(getResult().getData());
                // An existing adapter is cleared and rebuilt from the new data. The first success
                // creates it instead, bound to the indicator and pager views, with a page listener
                // that shows the selected advert's article title.
                if (null != mAdvAdapter) {
                    mAdvAdapter.clear();
                    mAdvAdapter.initView(getResult().getData());
                    mAdvAdapter.notifyDataSetChanged();
                }
                if (null == mAdvAdapter) {
                    mAdvAdapter = new AdvertHomeAdapter(context, mAdvertData, mIndictor, mViewPager);
                    mAdvAdapter.setOnPagerListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            Advert advert = mAdvertData.get(position);
                            mTvTitle.setText(advert.getArticleTitle());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
                // Resets the adapter to page 0, rebinds the tap handler and makes the advert area
                // visible again after any earlier failure hid it.
                mAdvAdapter.onPageSelected(0);
                initViewPager();
                mLayoutHome.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void fail() {
            super.fail();
            // Any failure hides the whole advert area.
            mLayoutHome.setVisibility(View.GONE);
            showMsg(R.string.msg_toast_loaderror);
        }
    };

    /**
     * Reload and login messages refetch all three sections. Logout strips the user id from both
     * block requests, clears the user's grid locally, refreshes counts and empty views, and
     * refetches only the recommendations.
     */
    @Override
    public void update(int msg, Object args) {
        super.update(msg, args);
        switch (msg) {
            case MessageCode.RESULT_RELOAD_ATTENT_BLOCK:
                loadData();
                break;
            case MessageCode.RESULT_LOGIN:
                loadData();
                break;
            case MessageCode.RESULT_LOGOUT: {
                mRequest.removeUserIdParam();
                mRequestRecommend.removeUserIdParam();
                mGridData.clear();
                updateUI();
                loadRecommend();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the list adapter only.
        mListAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Connects the list footer to this screen: loads go through loadData and item updates go to
     * the list adapter.
     */
    class HomePlus implements RefreshPlusListener {
        @Override
        public void load() {
            loadData();
        }

        @Override
        public SimpleBaseAdapter getAdapter() {
            return mListAdapter;
        }

        @Override
        public void updateItem(Object obj) {
            ViewUtils.updateItemData(mListAdapter, obj);
        }

        @Override
        public void removeItemFromdata(Object obj) {

        }
    }

    /**
     * Same wiring for the grid footer, aimed at the grid adapter.
     */
    class GridViewPlus implements RefreshPlusListener {
        @Override
        public void load() {
            loadData();
        }

        @Override
        public SimpleBaseAdapter getAdapter() {
            return mGridAdapter;
        }

        @Override
        public void updateItem(Object obj) {
            ViewUtils.updateItemData(mGridAdapter, obj);
        }

        @Override
        public void removeItemFromdata(Object obj) {

        }
    }
}
