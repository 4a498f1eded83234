/*
 * Lists the signed-in user's collected articles and lets the user remove several at once. The top
 * bar button toggles an edit mode that shows selection boxes and a bottom bar holding a select-all
 * box and a delete button. Delete sends the selected article ids to "forum3/addCollects" with the
 * cancel type. On success the adapter drops the cancelled items and edit mode ends. A detail
 * screen that returns an article as no longer collected also removes it from the list.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.ArticleFavAdapter;
import com.lib.bean.common.DBConstant;
import com.lib.bean.data.Article;
import com.lib.bean.data.Request;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpString;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;

public class MyFavArticleActivity extends TopActivity {

	private CheckBox mChkAll;
	private PullToRefreshListView mRListView;
	private Button mBtnDelete;
	private ArticleFavAdapter mAdapter;
	private View mLnBottom;
	/**
	 * True while the selection boxes and the bottom bar are shown; only updateUI and updateFavText
	 * change it.
	 */
	private boolean mIsEdit = false;
	private RefreshPlus<Article> mPlus;

	private Request mRequest = new Request("forum3/getArticleByCollect");
	private Request mRequestUpdateCollect = new Request("forum3/addCollects");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_my_fav);
		setTitle(R.string.msg_title_my_fav);

		mRequest.addUserIdParam(mApp.getUserManager().getUserId());

		mLnBottom = findViewById(R.id.lnBottom);
		mChkAll = (CheckBox) findViewById(R.id.chkAll);
		mBtnDelete = (Button) findViewById(R.id.btnDelete);

		mAdapter = new ArticleFavAdapter(new ArrayList<Article>(), context);
		mAdapter.setmSelectedListener(selectedListener);

		mRListView = (PullToRefreshListView) findViewById(R.id.lvResult);
		mPlus = new RefreshPlus<Article>(mRequest, mRListView, mAdapter, Constant.TYPE_PHONE_ARTICLE, getString(R.string.msg_empty_my_fav));

		topBar.getBtnModify().setVisibility(View.VISIBLE);
		topBar.getBtnModify().setText(R.string.msg_label_edit);
		topBar.getBtnModify().setOnClickListener(listener);

		mChkAll.setOnClickListener(listener);
		mBtnDelete.setOnClickListener(listener);

		mPlus.loadTop();
	}

	/**
	 * The adapter calls this when an item's selection changes, so the select-all box stays checked
	 * only while every item is selected.
	 */
	ArticleFavAdapter.SelectedItemListener selectedListener = new ArticleFavAdapter.SelectedItemListener() {

		@Override
		public void update() {
			mChkAll.setChecked(mAdapter.isSelectAll());
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chkAll:
				// A CheckBox toggles before its click listener runs, so isChecked already gives
				// the new state.
				if (mChkAll.isChecked()) {
					mAdapter.seletceAll();
				} else {
					mAdapter.unSeletceAll();
				}
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.btnDelete:
				uploadCollect();
				break;
			case R.id.btnModify:
				updateUI();
				break;
			}
		}
	};

	/**
	 * 切换编辑与完成字体显示
	 */
	private void updateUI() {
		// With an empty list, edit mode is always switched off, whatever mIsEdit was.
		if (mAdapter.getData().size() > 0) {
			if (mIsEdit) {// 表示现在要切换成编辑
				topBar.getBtnModify().setText(R.string.msg_label_edit);
				mLnBottom.setVisibility(View.GONE);
				mIsEdit = false;
				mAdapter.setShowSelected(mIsEdit);
			} else {// 表示现在要切换成取消
				topBar.getBtnModify().setText(R.string.msg_label_cancels);
				mLnBottom.setVisibility(View.VISIBLE);
				mAdapter.setShowSelected(true);
				mIsEdit = true;
			}
			mAdapter.notifyDataSetChanged();
		} else {
			topBar.getBtnModify().setText(R.string.msg_label_edit);
			mLnBottom.setVisibility(View.GONE);// 隐藏底部
			mIsEdit = false;
			mAdapter.setShowSelected(false);
		}
	}

	// 服务端更新完后执行
	private void updateFavText() {
		mAdapter.removeCancelData();// 移除掉取消收藏的

		// Example: deleting all three remaining items leaves size 0, so the list shows its empty
		// view. The updateUI call below then takes its empty branch and leaves the button reading
		// edit with the bottom bar hidden.
		if (mAdapter.getData().size() <= 0) {// 如果已经没有收藏文章的时候
			topBar.getBtnModify().setText(R.string.msg_label_cancels);
			mLnBottom.setVisibility(View.GONE);
			mIsEdit = false;
			mAdapter.setShowSelected(false);
			mPlus.showEmpty();
		}
		mAdapter.notifyDataSetChanged();

		// With items left, mIsEdit is still true here, so updateUI leaves edit mode after every
		// successful delete.
		updateUI();
	}

	private void uploadCollect() {
		// The selected ids are joined through the list's toString. For ids 12 and 34 this gives
		// "[12, 34]", which is sent as "12, 34".
		String value = mAdapter.getSelecteds().toString().replace("[", "").replace("]", "");
		mRequestUpdateCollect.addArticleIdsParam(value);
		mRequestUpdateCollect.addUserIdParam(mApp.getUserManager().getUserId());
		mRequestUpdateCollect.addTypeParam(DBConstant.REQ_COLLECT_CANCEL);

		HttpString<Integer> http = new HttpString<Integer>() {

			@Override
			protected void success() {
				showMsg(getString(R.string.msg_toast_add_cancel_fav_success));
				updateFavText();
			}

			@Override
			protected void fail() {
				showMsg(getString(R.string.msg_toast_add_cancel_fav_fail));
			}
		};
		http.init(mRequestUpdateCollect, Constant.TYPE_INTEGER);
		mApp.getServiceManager().exeHttp(http);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case MessageCode.REPONSE_UPDATE_DETAIL:
			// Here the "title" extra carries the article's collected flag. A missing extra counts
			// as not collected and removes the row.
			boolean collect = data.getBooleanExtra("title", false);
			if (!collect) {
				mPlus.removeItemFromdata(data);
			}
			break;
		}
	}
}
