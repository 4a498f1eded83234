package com.lib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.LoginActivity;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.common.DBConstant;
import com.lib.bean.data.AttentGroup;
import com.lib.bean.data.Block;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpString;
import com.lib.util.ImageLoaderManager;

import java.util.List;

/**
 * List of blocks, each with a follow/unfollow button. A toggle that succeeds flips the block's
 * friend flag and calls updateUi, which callers override to reload their lists.
 */
public class BlockListAdapter extends SimpleBaseAdapter<Block> {
	/**
	 * The block whose toggle waits for the login (request code 15).
	 */
	private Block mLoginBlock;

	public BlockListAdapter(List<Block> mData, BaseActivity mCtx) {
		super(mData, mCtx);
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		final Block bean = mData.get(position);
		ViewHolder holder;
		if (cv == null) {
			holder = new ViewHolder();
			cv = mCtx.getLayoutInflater().inflate(R.layout.item_block_grid, null);
			holder.tvName = (TextView) cv.findViewById(R.id.tvName);
			holder.imgHead = (ImageView) cv.findViewById(R.id.imgHead);
			holder.btnAddAttion = (Button) cv.findViewById(R.id.btnAddAttion);
			// The row is item_block_grid, whose button is hidden for the grid; the list shows it.
			holder.btnAddAttion.setVisibility(View.VISIBLE);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		holder.tvName.setText(bean.getTitle());
		if (!TextUtils.isEmpty(bean.getHeadUrl())) {
			ImageLoaderManager.displayHead(bean.getHeadUrl(), holder.imgHead);
		} else {
			holder.imgHead.setImageResource(R.drawable.ic_can);
		}
		holder.btnAddAttion.setText(bean.isFriend() ? R.string.msg_label_cancel_attent
				: R.string.msg_label_add_attent);
		// A focusable button in a row would take the row's item clicks.
		holder.btnAddAttion.setFocusable(false);
		holder.btnAddAttion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCollect(getApp().getUserManager().getUserInfo(), bean, BlockListAdapter.this);
			}
		});
		return cv;
	}

	/**
	 * Follows the block when the user does not follow it yet (type 1), unfollows it otherwise
	 * (type 2). With no user, the login screen opens first and the toggle is retried on its
	 * result.
	 */
	public void addCollect(final UserInfo me, final Block block, final BlockListAdapter adapter) {
		mCtx.setmChanged(true);
		if (me == null) {
			mLoginBlock = block;
			Intent intent = new Intent(mCtx, LoginActivity.class);
			mCtx.startActivityForResult(intent, MessageCode.RESULT_CODE_ADDGROUP);
		} else if (block != null) {
			AttentGroup attent = new AttentGroup();
			attent.setUserId(me.getUserId());
			attent.setBlockId(block.getBlockId());
			Request request = new Request("forum3/attentionBlock");
			request.addTypeParam(block.isFriend() ? DBConstant.REQ_ATTENT_CANCEL : DBConstant.REQ_ATTENT);
			request.addObject(attent);

			HttpString<Integer> http = new HttpString<Integer>() {
				@Override
				protected void success() {
					mCtx.showMsg(!block.isFriend() ? R.string.msg_toast_add_attent_success
							: R.string.msg_toast_cancel_attent_success);
					block.setFriend(!block.isFriend());
					adapter.updateUi(block);
					adapter.notifyDataSetChanged();
				}

				@Override
				protected void fail() {
					mCtx.showMsg(!block.isFriend() ? R.string.msg_toast_add_attent_fail
							: R.string.msg_toast_cancel_attent_fail);
				}
			};
			http.init(request, Constant.TYPE_INTEGER);
			getApp().getServiceManager().exeRunnableDelay(http);
		}
	}

	/**
	 * Called after a toggle succeeded. Empty here.
	 */
	public void updateUi(Block block) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == MessageCode.RESULT_CODE_ADDGROUP && mLoginBlock != null) {
			addCollect(getApp().getUserManager().getUserInfo(), mLoginBlock, this);
			mLoginBlock = null;
		}
	}

	class ViewHolder {
		ImageView imgHead;
		TextView tvName;
		Button btnAddAttion;
	}
}
