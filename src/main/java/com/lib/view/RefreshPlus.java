/*
 * Connects a paged HTTP request to a list or grid adapter, with pull-to-refresh and
 * load-on-scroll. The constructor wires up the view, the adapter, an empty-view footer and a
 * scroll listener, but does not fetch anything itself; the first page comes from loadTop(),
 * load(), a pull or a scroll. load() adds the pager's start index and page size to the request and
 * passes the single shared post callback to the service manager. That callback either replaces or
 * appends rows and moves mPager's start forward. mPager's start, the adapter's data list and the
 * footer state are shared by every path.
 */
package com.lib.view;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.activity.BlockActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.common.PageRequest;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpString;
import com.lib.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

public class RefreshPlus<T> implements RefreshPlusListener {

	private Request mRequest;
	private Type mType;
	private PageRequest mPager;
	protected SimpleBaseAdapter<T> mAdapter;
	private PullToRefreshListView mPullView;
	private CommonFooter mFooter;
	private AdapterView mListView;

	public RefreshPlus(Request req, PullToRefreshListView listView, SimpleBaseAdapter<T> adapter, Type type, String emptyViewText, int emptyViewBtnId) {
		this(req, listView, adapter, type, emptyViewText, emptyViewBtnId, true, null);
	}

	/**
	 * The request's own type takes precedence over the type argument. listView must be a
	 * PullToRefreshListView, a ListView or a GridView; any other object leaves mListView null, and
	 * setAdapter below then throws a NullPointerException.
	 */
	public RefreshPlus(Request req, Object listView, SimpleBaseAdapter<T> adapter, Type type, String emptyViewText, int emptyViewBtnId, boolean addFooter, View view) {
		mRequest = req;
		// Paging starts at index 0 with 10 rows per page.
		mPager = new PageRequest(0, 10);
		if (mRequest.getType() != null) {
			mType = mRequest.getType();
		} else {
			mType = type;
		}
		mAdapter = adapter;
		mFooter = new CommonFooter(this, adapter.getCtx(), emptyViewText, emptyViewBtnId);
		// Only the pull-to-refresh view gets the refresh listener and Mode.BOTH, so pulling down
		// reloads from the top and pulling up fetches the next page.
		if (listView instanceof PullToRefreshListView) {
			mPullView = (PullToRefreshListView) listView;
			mPullView.setOnRefreshListener(refreshListener);
			mPullView.setMode(PullToRefreshBase.Mode.BOTH);
			mListView = mPullView.getRefreshableView();
		} else if (listView instanceof ListView) {
			mListView = (ListView) listView;
		} else if (listView instanceof GridView) {
			mListView = (GridView) listView;
		}
		// The header is added before setAdapter, because ListView on older platform versions
		// rejects headers added afterwards.
		if (view != null)
			addHeadView(view);
		mListView.setAdapter(adapter);
		if (addFooter)
			mListView.setEmptyView(mFooter.getEmptyView());
		autoLoadNextPage();
	}

	public RefreshPlus(Request req, Object listView, SimpleBaseAdapter<T> adapter, String emptyViewText, int emptyViewBtnId, boolean addFooter) {
		this(req, listView, adapter, null, emptyViewText, emptyViewBtnId, addFooter, null);
	}

	public RefreshPlus(Request req, PullToRefreshListView listView, SimpleBaseAdapter<T> adapter, Type type, String emptyViewText, boolean addFooter) {
		this(req, listView, adapter, type, emptyViewText, -1, addFooter, null);
	}

	public RefreshPlus(Request req, PullToRefreshListView listView, SimpleBaseAdapter<T> adapter, Type type, String emptyViewText) {
		this(req, listView, adapter, type, emptyViewText, -1);
	}

	public RefreshPlus(Request req, PullToRefreshListView listView, SimpleBaseAdapter<T> adapter, Type type) {
		this(req, listView, adapter, type, "", -1);
	}

	/**
	 * Pull down resets the start index to 0 through loadTop; pull up keeps the current start
	 * index, so it asks for the page after the rows already shown.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadTop();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			load();
		}
	};

	/**
	 * Uses mPager's current start without resetting it. The one post instance is re-initialised
	 * with the request and type on every call.
	 */
	public void load() {
		showLoading();
		mRequest.addStartIndexParam(mPager.getStart());
		mRequest.addPageSizeParam(mPager.getPageSize());
		post.init(mRequest, mType);
		mAdapter.getApp().getServiceManager().exeHttp(post);
	}

	public void loadTop() {
		mPager.setStart(0);
		load();
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one. time is a delay in milliseconds.
	 */
	public void loadTopLater(int time) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPager.setStart(0);
				load();
			}
		}, time);
	}

	public void loadTopLater() {
		loadTopLater(100);
	}

	/**
	 * Paging example with page size 10: a load at start 0 that returns 10 records clears the list,
	 * appends them and sets start to 10. A pull-up at start 10 that returns 4 records sets start
	 * to 14. A later empty page only hides the footer and keeps the rows.
	 */
	private HttpString<PhonePageList<T>> post = new HttpString<PhonePageList<T>>() {

		@Override
		protected void success() {
			// When the result or its data is null, the list is left as it is, but the refresh
			// still completes and onsuccess still runs.
			if (result == null || result.getData() == null) {

			} else {
				List<T> records = result.getData().getRecords();
				if (records.size() > 0) {
					// A start of 0 means a fresh load, so the old rows are removed before the new
					// ones are appended.
					if (mPager.getStart() == 0) {
						mAdapter.getData().clear();
						mAdapter.notifyDataSetChanged();
					}
					mAdapter.getData().addAll(records);
					mAdapter.notifyDataSetChanged();
					mPager.setStart(mPager.getStart() + records.size());
					mFooter.hideAll();
				} else {
					// An empty first page shows the empty footer. An empty later page only hides
					// the footer.
					if (mPager.getStart() == 0) {
						mAdapter.getData().clear();
						mAdapter.notifyDataSetChanged();
						mFooter.showEmpty();
					} else {
						mFooter.hideAll();
					}
				}
			}
			onRefreshComplete();
			onsuccess();
		}

		@Override
		protected void fail() {
			// Any failure clears every row, whatever page was being loaded, and offers a reload.
			mAdapter.getData().clear();
			mAdapter.notifyDataSetChanged();
			mFooter.showReload();
			onRefreshComplete();
			onfail();
		}
	};

	/**
	 * These hooks for subclasses run after onRefreshComplete, once per response.
	 */
	protected void onfail() {

	}

	protected void onsuccess() {

	}

	public void clearData() {
		mAdapter.getData().clear();
		mAdapter.notifyDataSetChanged();
		onRefreshComplete();
		mFooter.showEmpty();
	}

	protected void showLogin() {
		mFooter.showLogin();
		onRefreshComplete();
	}

	public void showLoading() {
		try {
			// In a BlockActivity with no rows, the empty view is pushed down by one sixth of the
			// screen height (1920 px gives 320 px); otherwise the margin is 0. Any exception here,
			// such as layout params of another type, is swallowed so that the loading state is
			// still shown.
			if (mAdapter.getCtx() instanceof BlockActivity) {
				LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) mFooter.getEmptyView().getLayoutParams();
				if (mAdapter.getData().size() == 0)
					para.topMargin = ViewUtils.getScreenHeight(mAdapter.getCtx()) / 6;
				else
					para.topMargin = 0;
			}
		} catch (Exception e) {

		}
		mFooter.showLoading();
	}

	public void showEmpty() {
		mFooter.showEmpty();
		onRefreshComplete();
	}

	public void hideAll() {
		mFooter.hideAll();
		onRefreshComplete();
	}

	/**
	 * Ends the pull animation only when there is a pull view, and always dismisses the context's
	 * progress bar.
	 */
	protected void onRefreshComplete() {
		if (mPullView != null) {
			mPullView.onRefreshComplete();
		}
		mAdapter.getCtx().getProcessbar().dismiss();
	}

	public SimpleBaseAdapter<T> getAdapter() {
		return mAdapter;
	}

	@Override
	public void updateItem(Object obj) {
		// A null object triggers a reload from the top.
		if (obj == null) {
			loadTop();
		}
		ViewUtils.updateItemData(mAdapter, obj);
	}

	@Override
	public void removeItemFromdata(Object obj) {
		if (obj == null) {
			loadTop();
		}
		ViewUtils.removeItemData(mAdapter, obj);
		// Removing the last remaining row switches the footer to its empty state.
		if (mAdapter.getData().size() == 0)
			showEmpty();
	}

	/**
	 * Index of the last visible row, updated on every scroll event.
	 */
	private int lastItem = 0;

	public void autoLoadNextPage() {
		AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 鼠标停止在最后一项，且状态为滚动停止是加载
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == view.getCount() - 1) {
					load();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};

		// Only ListView instances get the listener; a GridView never auto-loads.
		if (mListView instanceof ListView) {
			((ListView) mListView).setOnScrollListener(listener);
		}
	}

	public void addHeadView(View view) {
		if (mListView instanceof ListView) {
			((ListView) mListView).addHeaderView(view);
		}
		// view must be a ViewGroup. The footer's empty view is placed inside it, and in a
		// BlockActivity it fills the header.
		ViewGroup group = (ViewGroup) view;
		if (mAdapter.getCtx() instanceof BlockActivity) {
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			group.addView(mFooter.getEmptyView(), para);
		} else {
			group.addView(mFooter.getEmptyView());
		}

	}

	/**
	 * Puts the empty view into a caller-chosen container instead of the header.
	 */
	public void setEmptyViewParent(ViewGroup view) {
		view.addView(mFooter.getEmptyView());
	}
}
