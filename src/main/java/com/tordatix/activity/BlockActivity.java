/*
 * Shows one block: a header with its icon, title, post count and follow button above a
 * pull-to-refresh list of its articles. The block arrives as the "detail" extra. onCreate fills
 * the header and starts the article load. When the block has no head URL, onCreate also fetches it
 * again through forum3/getBlocks, and postReloadBlock redraws the header from the first record
 * returned. The follow button goes through addCollect, which first sends a user who is not logged
 * in to log in and retries from onActivityResult. Login and logout messages swap what the top-bar
 * button does.
 */
package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;
import com.lib.adapter.ArticleBlockAdapter;
import com.lib.bean.common.DBConstant;
import com.lib.bean.common.PageRequest;
import com.lib.bean.common.PhonePageList;
import com.lib.bean.data.Article;
import com.lib.bean.data.AttentGroup;
import com.lib.bean.data.Block;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpString;
import com.lib.util.ImageLoaderManager;
import com.lib.view.RefreshPlus;

import java.util.ArrayList;

public class BlockActivity extends TopActivity {

	private ImageView mImgAdd;
	private Block mBean;
	private RefreshPlus<Article> mPlus;
	private ArticleBlockAdapter mAdapter;
	private TextView mTvCount;
	private ImageView mImgHead;
	private TextView mTvBlockTitle;
	private PullToRefreshListView mRListView;
	/**
	 * Page 0 with size 10 is sent with every reloadBlock call.
	 */
	private PageRequest mPage = new PageRequest(0, 10);
	private Request mRequestGetData = new Request("forum3/getArticles");
	private Request mRequestReloadBlock = new Request("forum3/getBlocks");

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			addCollect(mApp.getUserManager().getUserInfo(), mBean);
		}
	};
	private View.OnClickListener onLoginlistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Reacts only to the top bar's right button. A masked user gets a toast instead of the
			// publishing screen.
			if (view == topBar.getRightButton()) {
				if (mApp.getUserManager().getUserInfo().getIsMask() != DBConstant.DB_USER_MASK) {
					Intent intent = new Intent(context,
							PublicArticleActivity.class);
					intent.putExtra("detail", mBean);
					startActivityForResult(intent, MessageCode.RESULT_CODE_PUBLISH);
				} else {
					showMsg(R.string.msg_toast_user_has_mask);
				}
			}
		}
	};

	private View.OnClickListener onLoginOutlistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == topBar.getRightButton()) {
				Intent intent = new Intent(context, LoginActivity.class);
				// Request code 9 is handled in onActivityResult, which opens the publishing screen
				// once the login returns RESULT_OK.
				startActivityForResult(intent, 9);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_block_detail);
		// initView and addBlockIdParam below call methods on this bean, so the extra must be
		// present.
		mBean = (Block) getIntent().getSerializableExtra("detail");
		initTopBar();

		// The header is inflated without a parent, and its widgets are looked up before the view
		// is handed to RefreshPlus as its last argument.
		View view = getLayoutInflater()
				.inflate(R.layout.c_block_detail_top, null);
		mImgAdd = (ImageView) view.findViewById(R.id.imgAdd);
		mTvCount = (TextView) view.findViewById(R.id.tvCount);
		mImgHead = (ImageView) view.findViewById(R.id.imgHead);
		mTvBlockTitle = (TextView) view.findViewById(R.id.tvBlockTitle);

		initView(mBean);
		updateUi();

		mRequestGetData.addBlockIdParam(mBean.getBlockId());
		mAdapter = new ArticleBlockAdapter(new ArrayList<Article>(), context);
		mRListView = (PullToRefreshListView) findViewById(R.id.lvResult);
		mPlus = new RefreshPlus<Article>(mRequestGetData, mRListView, mAdapter,
				Constant.TYPE_PHONE_ARTICLE,
				context.getString(R.string.msg_empty_block), -1, false, view);
		mRListView.getRefreshableView().setSelector(R.drawable.selector_sl_item);
		mImgAdd.setOnClickListener(mListener);
		mPlus.loadTop();

		// A block with no head URL is fetched again, and postReloadBlock fills in the header once
		// the answer arrives.
		if (mBean != null && TextUtils.isEmpty(mBean.getHeadUrl())) {
			reloadBlock();
		}
	}

	private void updateUi() {
		// The button image follows mBean.isFriend(): one drawable when it is set, another when it
		// is not.
		if (mBean.isFriend()) {
			mImgAdd.setImageResource(R.drawable.tata_out);
		} else {
			mImgAdd.setImageResource(R.drawable.tata_add);
		}
	}

	/**
	 * Sets mChanged even when it only detours to login, so finish() broadcasts a reload. With no
	 * user, the login screen is started with RESULT_CODE_ADDGROUP and this method runs again on
	 * RESULT_OK. Otherwise the current flag picks the request type: a block that is not followed
	 * sends REQ_ATTENT. On success the toast is chosen before the flag is flipped, so that case
	 * shows the add-success message, then isFriend becomes true and the icon is redrawn.
	 */
	public void addCollect(final UserInfo me, final Block block) {
		mChanged = true;
		if (me == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, MessageCode.RESULT_CODE_ADDGROUP);
		} else if (block != null) {
			AttentGroup attent = new AttentGroup();
			attent.setUserId(me.getUserId());
			attent.setBlockId(block.getBlockId());
			Request mRequestUpdateCollect = new Request("forum3/attentionBlock");
			mRequestUpdateCollect.addTypeParam(2);
			mRequestUpdateCollect.addTypeParam(block.isFriend() ? DBConstant.REQ_ATTENT_CANCEL : DBConstant.REQ_ATTENT);
			mRequestUpdateCollect.addObject(attent);

			HttpString<Integer> http = new HttpString<Integer>() {
				@Override
				protected void success() {
					showMsg(!block.isFriend() ? R.string.msg_toast_add_attent_success
							: R.string.msg_toast_cancel_attent_success);
					block.setFriend(!block.isFriend());
					updateUi();
				}

				@Override
				protected void fail() {
					showMsg(!block.isFriend() ? R.string.msg_toast_add_attent_fail
							: R.string.msg_toast_cancel_attent_fail);
				}
			};
			http.init(mRequestUpdateCollect, Constant.TYPE_INTEGER);
			mApp.getServiceManager().exeRunnableDelay(http);
		}
	}

	private void initView(Block bean) {
		 ImageLoaderManager.displayImage(bean.getHeadUrl(), mImgHead);
		mTvBlockTitle.setText(bean.getTitle());
		// Concatenating with an empty string turns the numeric count into text for the TextView.
		mTvCount.setText(bean.getCount() + "");
		setTitle(bean.getTitle());
		updateUi();
	}

	private void initTopBar() {
		topBar.showSearch();
		topBar.getRightButton().setImageResource(R.drawable.icon_operation_info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This if guards only the switch on request codes; the result-code switch and the adapter
		// forwarding below run for every result.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case MessageCode.RESULT_CODE_PUBLISH:
				mPlus.loadTop();
				reloadBlock();
				break;
			case MessageCode.RESULT_CODE_ADDGROUP:
				addCollect(mApp.getUserManager().getUserInfo(), mBean);
				break;
			// After the login started by the logged-out top-bar listener, the publishing screen is
			// opened with startActivity. That means the RESULT_CODE_PUBLISH reload does not follow
			// a post made on this path.
			case 9:
				if (mApp.getUserManager().getUserInfo().getIsMask() != DBConstant.DB_USER_MASK) {
					Intent intent = new Intent(context,
							PublicArticleActivity.class);
					intent.putExtra("detail", mBean);
					startActivity(intent);
				} else {
					showMsg(R.string.msg_toast_user_has_mask);
				}
				break;
			}
		switch (resultCode) {
		// Matched on the result code alone, so an updated item is applied whatever screen returned
		// it.
		case MessageCode.REPONSE_UPDATE_DETAIL:
			mPlus.updateItem(data);
			break;
		}
		mAdapter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The user id, mPage and the block id are written into the same request object on each call,
	 * and the shared postReloadBlock handler is re-initialised before it is queued.
	 */
	public void reloadBlock() {
		mRequestReloadBlock.addUserIdParamNotLogin(mApp.getUserManager()
				.getUserId());
		mRequestReloadBlock.addObject(mPage);
		mRequestReloadBlock.addIdsParam(mBean.getBlockId());
		postReloadBlock.init(mRequestReloadBlock, Constant.TYPE_PHONE_BLOCK);
		mApp.getServiceManager().exeRunnableDelay(postReloadBlock);
	}

	@Override
	public void finish() {
		if (mChanged) {
			// Unlike AddGroupActivity, the reload message goes to every page, not one target
			// class.
			mApp.getPageManager().pushAllMessage(MessageCode.RESULT_RELOAD_ATTENT_BLOCK, null);

		}
		super.finish();
	}
	
	@Override
	public void update(int msg, Object args) {
		super.update(msg, args);
		switch (msg) {
		case MessageCode.RESULT_LOGIN:
			// Logged in: the right button opens publishing. Logged out: the same button leads to
			// login first, with request code 9.
			topBar.getRightButton().setOnClickListener(onLoginlistener);
			break;
		case MessageCode.RESULT_LOGOUT:
			topBar.getRightButton().setOnClickListener(onLoginOutlistener);
			break;
		}
	}

	private HttpString<PhonePageList<Block>> postReloadBlock = new HttpString<PhonePageList<Block>>() {
		@Override
		protected void success() {
			super.success();
			// Only the first record is used; an empty result leaves mBean and the header as they
			// were.
			if (getResult().getData().getRecords().size() > 0) {
				mBean = getResult().getData().getRecords().get(0);
				initView(mBean);
			}
		}
	};
}
