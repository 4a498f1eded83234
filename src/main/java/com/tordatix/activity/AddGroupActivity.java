/*
 * Shows a two-pane group picker: a catalogue of parent blocks, and the child blocks of the
 * selected parent. onCreate builds a RefreshPlus loader for each list but starts only the
 * catalogue load. When that load succeeds, the block at mGroupIndex goes to loadByParentId, which
 * points the detail request at that block and reloads the detail list. Tapping a catalogue row
 * moves mGroupIndex and takes the same path, while tapping a detail row opens that block in
 * BlockActivity. addUserId and removeUserId always change both requests together.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.BlockCatalougAdapter;
import com.lib.adapter.BlockListAdapter;
import com.lib.bean.data.Block;
import com.lib.bean.data.Request;
import com.lib.service.common.MessageCode;
import com.lib.view.RefreshPlus;
import com.lib.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class AddGroupActivity extends TopActivity {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ***初始化数据**
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private List<Block> mCatalougData;
	/**
	 * Both lists are handed to their adapters in onCreate, and the catalogue list is also read by
	 * index in updateUi and the catalogue click listener, so it must hold the rows the catalogue
	 * adapter shows.
	 */
	private List<Block> mDetailData;
	private BlockListAdapter mDetailAdapter;
	private BlockCatalougAdapter mCatalougAdapter;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ***初始化VIEW**
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private RefreshPlus<Block> mDetailPlus;
	/**
	 * Built in createCatalougPlus, whose success handler chains the detail load.
	 */
	private RefreshPlus<Block> mCatalougPlus;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ***初始化默认数据**
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private int mGroupIndex = 0;
	/**
	 * Its parent id starts as 1 in onCreate and is replaced with the chosen catalogue block's id
	 * on every loadByParentId call.
	 */
	private Request mRequestDetail = new Request("forum3/searchBlock");
	private Request mRequestCataluge = new Request("forum3/getLeftBlock");

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ***初始化VIEW**
	// ///////////////////////////////////////////////////////////////////////////////////////////
	private SearchView mSearchView;
	private ListView mLvDetail;
	private LinearLayout mEmpLayout;
	private PullToRefreshListView mLvCatalouge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_add_group);
		setTitle(R.string.msg_title_add_group);
		mDetailData = new ArrayList<Block>();
		mCatalougData = new ArrayList<Block>();
		mDetailAdapter = new BlockListAdapter(mDetailData, this) {
			@Override
			public void updateUi(Block bean) {
				// Reloads the children of the currently selected catalogue block, so it relies on
				// the catalogue list already holding an entry at mGroupIndex.
				loadByParentId(mCatalougData.get(mGroupIndex));
			}
		};
		mCatalougAdapter = new BlockCatalougAdapter(mCatalougData, this);

		mSearchView = (SearchView) findViewById(R.id.searchView);
		mLvDetail = (ListView) findViewById(R.id.lvDetail);
		mEmpLayout = (LinearLayout) findViewById(R.id.empLayout);
		mLvCatalouge = (PullToRefreshListView) findViewById(R.id.lvCatalouge);
		mSearchView.setOnSearchButtonListener(mSearchListener);
		createCatalougPlus();
		mDetailPlus = new RefreshPlus<Block>(mRequestDetail, mLvDetail,
				mDetailAdapter, Constant.TYPE_PHONE_BLOCK,
				getString(R.string.msg_empty_attent),
				R.drawable.ic_loadempty_attent, false, null);
		// Once the catalogue has loaded, loadByParentId replaces this parent id with a real block
		// id.
		mRequestDetail.addParentIdParam(1);
		addUserId();
		// Only the catalogue is fetched here; the detail list just shows its loading state until
		// the catalogue's success handler calls loadByParentId.
		mCatalougPlus.load();
		mCatalougAdapter.setItemClickListener(itemClickListener);
		// Pull-to-refresh is switched off, so the catalogue is loaded only by the call above.
		mLvCatalouge.setMode(PullToRefreshBase.Mode.DISABLED);
		mLvDetail.setSelector(android.R.color.transparent);
		mLvDetail.setOnItemClickListener(mClickListener);
		mDetailPlus.setEmptyViewParent(mEmpLayout);
		mDetailPlus.showLoading();
	}

	/**
	 * Called before every detail load, so the detail request always carries the user id that is
	 * current at that moment.
	 */
	private void addUserId() {
		mRequestCataluge.addUserIdParamNotLogin(mApp.getUserManager()
				.getUserId());
		mRequestDetail.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
	}

	private void removeUserId() {
		mRequestCataluge.removeUserIdParam();
		mRequestDetail.removeUserIdParam();
	}

	private void createCatalougPlus() {
		mCatalougPlus = new RefreshPlus<Block>(mRequestCataluge, mLvCatalouge,
				mCatalougAdapter, Constant.TYPE_PHONE_BLOCK,
				getString(R.string.msg_empty_attent),
				R.drawable.ic_loadempty_attent, false, null) {
			@Override
			protected void onsuccess() {
				super.onsuccess();
				// An empty catalogue starts no detail load, and the detail list keeps its loading
				// state. On the first answer mGroupIndex is 0, so the first catalogue block is
				// loaded.
				if (getAdapter().getCount() > 0) {
					Block block = getAdapter().getData().get(mGroupIndex);
					loadByParentId(block);
				}
			}
		};
	}

	/**
	 * A null block does nothing. Otherwise the block's id becomes the detail parent id, the user
	 * id is refreshed, the detail list reloads from the top, and the screen title becomes the
	 * block's title.
	 */
	private void loadByParentId(Block block) {
		if (block != null) {
			mRequestDetail.addParentIdParam(block.getBlockId());
			addUserId();
			mDetailPlus.loadTop();
			setTitle(block.getTitle());
		}
	}

	@Override
	public void finish() {
		// A reload message is pushed, addressed only to TabGroupActivity, and only when mChanged
		// is set.
		if (mChanged) {
			mApp.getPageManager().pushMessage(MessageCode.RESULT_RELOAD_ATTENT_BLOCK, null, TabGroupActivity.class);
		}
		super.finish();
	}
	
	@Override
	public void update(int msg, Object args) {
		super.update(msg, args);
		// 8002 re-adds the user id without reloading. 8003 drops it and reloads the detail list a
		// moment later: the first resume sends it too, and reloading at once could cross the load
		// the catalogue's answer starts, listing every group twice. 7002 only reloads.
		switch (msg) {
		case MessageCode.RESULT_LOGIN:
			addUserId();
			break;
		case MessageCode.RESULT_LOGOUT:
			removeUserId();
			mDetailPlus.loadTopLater();
			break;
		case MessageCode.RESULT_RELOAD_ATTENT_BLOCK:
			mDetailPlus.loadTop();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that the detail adapter can handle results from screens it started.
		mDetailAdapter.onActivityResult(requestCode, resultCode, data);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Keeping the index lets later reloads from the detail adapter's updateUi target the
			// same parent. For example, tapping the third row sets it to 2.
			mGroupIndex = position;
			loadByParentId(mCatalougData.get(position));
		}

	};

	private View.OnClickListener mSearchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 开始搜索
			if (!TextUtils.isEmpty(mSearchView.getSearchText())) {
				Intent intent = new Intent(context, SearchBlockActivity.class);
				intent.putExtra("detail", mSearchView.getSearchText());
				context.startActivity(intent);
			}
		}
	};

	private AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Block bean = (Block) parent.getItemAtPosition(position);
			Intent intent = new Intent(context, BlockActivity.class);
			// The whole Block goes as the "detail" extra, which BlockActivity reads back with
			// getSerializableExtra.
			intent.putExtra("detail", bean);
			startActivity(intent);
		}
	};
}
