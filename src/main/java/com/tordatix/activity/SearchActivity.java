/*
 * Search screen with two pager tabs, articles and users, each a testFragment bound to its own
 * Request and adapter, sharing one keyword field. A search puts the field's text on the request of
 * the page now shown and calls loadTop on that fragment. Swiping or picking a tab reruns the
 * search on the new page, doing nothing silently if the field is empty. Each fragment's listener
 * re-checks the keyword through onPreLoad and shows a toast when its adapter ends up empty. The
 * clear icon empties the field and drops the keyword params from both requests.
 */
package com.tordatix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.BaseFragment;
import com.tordatix.activity.base.TopSearchActivity;
import com.tordatix.activity.fragments.adapter.MessageTabAdapter1;
import com.tordatix.activity.fragments.adapter.SearchArticleAdapter;
import com.tordatix.activity.fragments.adapter.SearchUserAdapter;
import com.tordatix.activity.fragments.testFragment;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主界面
 *
 */
public class SearchActivity extends TopSearchActivity {
    private EditText mEtSearch;
    private ImageView mImgClear;

    /**
     * Article tab request; the keyword is sent in it as the keywords param.
     */
    private Request mRequestArticle = new Request("forum3/getArticles");
    private SearchArticleAdapter mSearchArticleAdapter;
    private testFragment mSearchArticle;
    /**
     * User tab request; the keyword is sent in it as the nickname param, and the current user id
     * is added once when the tab is built.
     */
    private Request mRequestUser = new Request("user3/findUser");
    private SearchUserAdapter mSearchUserAdapter;
    private testFragment mSearchUser;

    private MessageTabAdapter1 mPagerAdapter;
    private ViewPager mPager;
    private TabLayout mTabLayout;
    /**
     * List order fixes page positions: index 0 is articles and 1 is users, matching the cases in
     * changeTab and the tab listener.
     */
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The search pages are built below with their requests and adapters. The system would
        // restore them through testFragment's no-arg constructor, without either, and the pager
        // would show those; so no fragments are restored.
        super.onCreate(null);
        this.setContentView(R.layout.a_searchview);
        this.setTitle(R.string.msg_title_search);
        mEtSearch = (EditText) findViewById(R.id.etSearch);
        mImgClear = (ImageView) findViewById(R.id.imgClear);
        topBar.getRightButton().setOnClickListener(listener);
        mImgClear.setOnClickListener(listener);
        mPager = (ViewPager) findViewById(R.id.vPager);
        mFragmentList.add(addHomeTab());
        mFragmentList.add(addUserTab());
        mPagerAdapter = new MessageTabAdapter1(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mPagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        // 将ViewPager和TableLayout绑定
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A page change calls changeTab(false), so swiping with an empty field loads nothing and
        // shows no toast.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeTab(false);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager is moved by matching the tab text against the two label strings, so
                // tab titles must equal them. The page change then reruns the search (once).
                if (getString(R.string.msg_label_search_article).equals(tab.getText())) {
                    mPager.setCurrentItem(0);
                } else if (getString(R.string.msg_label_search_user).equals(tab.getText())) {
                    mPager.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Either the IME search action or an Enter key event triggers a search; && binds
                // tighter than ||, so the key code is read only when event is non-null.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // 触发按钮点击事件
                    topBar.getRightButton().performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * onSearchFinish checks the adapter's data, not the list passed in, so the toast appears only
     * when the list on screen holds nothing after loading. onPreLoad returns the keyword check's
     * result.
     */
    testFragment.SearchListener<Article> mArticleSearchListener = new testFragment.SearchListener<Article>() {
        @Override
        public void onSearchFinish(List<Article> data) {
            // 显示提示框
            if (mSearchArticleAdapter.getData().size() == 0) {
                showMsg(R.string.msg_toast_not_search_article);
            }
        }

        @Override
        public void onSearchFail() {

        }

        @Override
        public boolean onPreLoad() {
            return verfiyKeyword();
        }
    };

    /**
     * Same checks for the user tab, with its own no-result message.
     */
    testFragment.SearchListener<Article> mUserSearchListener = new testFragment.SearchListener<Article>() {
        @Override
        public void onSearchFinish(List<Article> data) {
            // 显示提示框
            if (mSearchUserAdapter.getData().size() == 0) {
                showMsg(R.string.msg_toast_not_search_user);
            }

        }

        @Override
        public void onSearchFail() {

        }

        @Override
        public boolean onPreLoad() {
            return verfiyKeyword();
        }
    };

    /**
     * The adapter and fragment are given the same Request object, so params set in changeTab reach
     * both. The title set here must equal the string the tab listener compares against.
     */
    private BaseFragment addHomeTab() {
        mSearchArticleAdapter = new SearchArticleAdapter(this);
        mSearchArticleAdapter.setmRequest(mRequestArticle);
        mRequestArticle.setType(Constant.TYPE_PHONE_ARTICLE);
        mSearchArticle = new testFragment<Article>(mRequestArticle, mSearchArticleAdapter);
        mSearchArticle.setTitle(getString(R.string.msg_label_search_article));
        mSearchArticle.setSearchListener(mArticleSearchListener);
        return mSearchArticle;
    }

    /**
     * Shows the input-keywords toast and returns false when the field is empty; any other text,
     * spaces alone included, passes.
     */
    private boolean verfiyKeyword() {
        String keyword = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            showMsg(R.string.msg_toast_input_keywords);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The current user id is added to the user request once, here, with addUserIdParamNotLogin.
     */
    private BaseFragment addUserTab() {
        mSearchUserAdapter = new SearchUserAdapter(this);
        mSearchUserAdapter.setmRequest(mRequestUser);
        mRequestUser.setType(Constant.TYPE_PHONE_USER);
        mRequestUser.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
        mSearchUser = new testFragment<>(mRequestUser, mSearchUserAdapter);
        mSearchUser.setTitle(getString(R.string.msg_label_search_user));
        mSearchUser.setSearchListener(mUserSearchListener);
        return mSearchUser;
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clearing only resets the field and request params; lists already shown are left as
            // they are until the next search.
            switch (view.getId()) {
                case R.id.imgClear:
                    mEtSearch.setText("");
                    mRequestUser.removeKeywordsParams();
                    mRequestArticle.removeKeywordsParams();
                    break;
                case R.id.btnSearch:
                    changeTab(true);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Example: with "abc" in the field and the pager on page 1, "abc" becomes the nickname param,
     * mSearchUser.loadTop runs and the soft keyboard is hidden. With an empty field, only a button
     * or keyboard search (true) shows the toast.
     */
    private void changeTab(boolean showEmptyToast) {
        String keyword = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            if (showEmptyToast) {
                showMsg(R.string.msg_toast_input_keywords);
            }
        } else {
            switch (mPager.getCurrentItem()) {
                case 0:
                    mRequestArticle.addKeywordsParam(keyword);
                    mSearchArticle.loadTop();
                    break;
                case 1:
                    mRequestUser.addNickNameParam(keyword);
                    mSearchUser.loadTop();
                    break;
                default:
                    break;
            }
            ViewUtils.hideSoftKeyBoard(context);
        }
    }
}
