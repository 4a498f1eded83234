/*
 * Paged list fragment: a RecyclerView with pull-to-refresh, fed by one HttpString request whose
 * start index moves forward as pages arrive. Pull-down calls loadTop, which resets the start index
 * and marks the next result to replace the list. Scrolling near the end calls loadNext. A
 * SearchListener can veto each load through onPreLoad, and it is told about results and failures.
 * mData is the same list the adapter returns from getData, so adding to it changes what the
 * adapter shows.
 */
package com.tordatix.activity.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tordatix.R;
import com.tordatix.activity.base.BaseFragment;
import com.tordatix.activity.fragments.adapter.BaseRecyclerAdapter;
import com.lib.bean.common.PageRequest;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.util.ViewUtils;

import java.util.List;

/**
 * 带有RecyclerView的Fragment样板页面<br>
 * 
 */
public class testFragment<T> extends BaseFragment {
	private View mContentView;

	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ProgressBar mProgressBar;
	private View mLnFooter;

	private LinearLayoutManager mLayoutManager;
	private boolean isLoadingMore = false;
	/**
	 * Tells success to clear the current items before adding the new page.
	 */
	private boolean isLoadingTop = false;

	/**
	 * Only the page size of 10 is used from this, sent as the page-size parameter in initLoad.
	 */
	private PageRequest mPager = new PageRequest(0, 10);

	private BaseRecyclerAdapter mAdapter;
	private Request mRequest = new Request("forum3/getArticles");

	private SearchListener<T> searchListener;

	private List<T> mData;

	/**
	 * Returning false from onPreLoad cancels that load; onSearchFinish receives only the newly
	 * fetched page, not the whole list.
	 */
	public interface SearchListener<T> {
		void onSearchFinish(List<T> datas);

		boolean onPreLoad();

		void onSearchFail();
	}

	public testFragment() {
	}

	@SuppressLint("ValidFragment")
	public testFragment(Request req, BaseRecyclerAdapter adapter) {
		this.mRequest = req;
		this.mAdapter = adapter;
		this.mData = adapter.getData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLayoutManager = new LinearLayoutManager(context);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// initLoad runs here, before any load, so the request is bound to http before it is first
		// executed.
		initLoad();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused on later onCreateView calls, so the wiring below
		// runs once per instance.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_cheese_list, container, false);
			mLnFooter = mContentView.findViewById(R.id.lnFooter);
			mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview);
			mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_container);
			mProgressBar = (ProgressBar) mContentView.findViewById(R.id.progressBar);

			// 为RecyclerView设置布局管理器
			mRecyclerView.setLayoutManager(mLayoutManager);
			// 设置数据适配器
			mRecyclerView.setAdapter(mAdapter);

			// 初始化下拉刷新
			mSwipeRefreshLayout.setRefreshing(false);
			// 设置下拉刷新监听
			mSwipeRefreshLayout.setOnRefreshListener(refreshListener);

			mRecyclerView.setOnScrollListener(rvonscrolllistener);
			// Stops both spinners after setup without touching the footer.
			onCompleteFirst();

		}
		return mContentView;
	}

	private void showProgressBar() {
		mSwipeRefreshLayout.setRefreshing(true);
	}

	private void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	private void onComplete() {
		// 完成
		mSwipeRefreshLayout.setRefreshing(false);
		hideProgressBar();
		resetFooter();
	}

	private void onCompleteFirst() {
		// 完成
		mSwipeRefreshLayout.setRefreshing(false);
		hideProgressBar();
	}

	/**
	 * Called after each finished load; works only if the footer view was found.
	 */
	private void resetFooter() {
		if (mLnFooter != null) {
			if (mData.size() == 0) {
				// 数量为0禁用footer
				mLnFooter.setVisibility(View.GONE);
			} else {
				mLnFooter.setVisibility(View.GONE);
			}
		}
	}

	RecyclerView.OnScrollListener rvonscrolllistener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
			int totalItemCount = mAdapter.getItemCount();
			// A new page is requested only while no request is in flight, which keeps scrolling
			// from stacking duplicate loads. Example: with 10 items, reaching last visible
			// position 8 (8 >= 10 - 2) triggers loadNext.
			if (!http.isRunning()) {
				// 达到倒数第二个，就加载下一页
				if (lastVisibleItem >= mData.size() - 2) {
					loadNext();
				}
			}
		}
	};

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			loadTop();
		}
	};

	/**
	 * 加载最顶部
	 */
	public void loadTop() {
		// 下拉刷新，加载第一页替换掉当前页
		showProgressBar();
		isLoadingTop = true;
		// Setting the start index to 0 makes the shared request fetch the first page again.
		mRequest.addStartIndexParam(0);
		load();
	}

	private void loadNext() {
		load();
	}

	private HttpString<PhonePageList<T>> http = new HttpString<PhonePageList<T>>() {
		protected void success() {
			PhonePageList<T> list = result.getData();
			List<T> ds = list.getRecords();
			// Example: 30 items are shown and a refresh returns 10. The list is cleared, the 10
			// are added, and the start index becomes 10.
			if (isLoadingTop) {
				mData.clear();
				mAdapter.notifyDataSetChanged();
				isLoadingTop = false;
			}
			// An empty page leaves the start index unchanged, so the next scroll asks for the same
			// index again.
			if (ds.size() > 0) {
				mData.addAll(ds);
				mAdapter.notifyDataSetChanged();
				// 请求下一页
				mRequest.addStartIndexParam(mData.size());
			}

			if (searchListener != null) {
				searchListener.onSearchFinish(ds);
			}
			onComplete();
		}

		@Override
		protected void fail() {
			// A failure clears the spinners and footer first, then informs the listener.
			ViewUtils.showMessage(getActivity(), getString(R.string.msg_label_footer_load_fail));
			onComplete();
			if (searchListener != null) {
				searchListener.onSearchFail();
			}
		}

		// prepare is overridden with an empty body, so nothing else happens before the request is
		// sent.
		@Override
		protected void prepare() {

		}
	};

	private void initLoad() {
		// The page-size parameter is set once; http.init must run before the first exeHttp.
		mRequest.addPageSizeParam(mPager.getPageSize());
		http.init(mRequest);
	}

	private void load() {
		if (searchListener != null) {
			// When onPreLoad refuses, no request is sent. isLoadingTop is cleared so a later
			// result is not treated as a refresh, and the spinner is hidden.
			if (searchListener.onPreLoad()) {
				// Requests are run through the application's service manager, which calls back
				// success or fail on http.
				ViewUtils.getApp(getActivity()).getServiceManager().exeHttp(http);
			} else {
				isLoadingTop = false;
				hideProgressBar();
			}
		} else {
			ViewUtils.getApp(getActivity()).getServiceManager().exeHttp(http);
		}
	}

	public SearchListener<T> getSearchListener() {
		return searchListener;
	}

	public void setSearchListener(SearchListener<T> searchListener) {
		this.searchListener = searchListener;
	}

}
