/*
 * Lists reply messages, showing each one's content with emoji support after its ▓ marks are
 * removed, along with its time, the author's name and a "new" marker. The marker is shown while
 * MessageDataFactory still holds the reply in its unread set. Tapping a row first clears that
 * reply from the set and redraws the list, then opens the article detail screen with
 * REPONSE_UPDATE_DETAIL as the request code.
 */
package com.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Article;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageDataFactory;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

/**
 * 
 * @description: 回复消息列表
 */
public class ReplayMessageAdapter extends SimpleBaseAdapter<Article> {

	public ReplayMessageAdapter(List<Article> mData, BaseActivity mCtx) {
		super(mData, mCtx);
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		final Article bean = mData.get(position);
		ViewHolder holder = null;
		if (cv == null) {
			holder = new ViewHolder();
			cv = mCtx.getLayoutInflater().inflate(R.layout.item_replay_message, null);
			holder.tvTime = (TextView) cv.findViewById(R.id.tvTime);
			holder.imgNew = (ImageView) cv.findViewById(R.id.imgNew);
			holder.tvTitle = (TextView) cv.findViewById(R.id.tvTitle);
			holder.tvUserName = (TextView) cv.findViewById(R.id.tvUserName);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		String time = StringUtils.getTimeForChar(bean.getCreateTime());
		// 去掉内容中的 ▓ 标记
		String title = bean.getContent().replace("▓", "");
		ViewUtils.addSupportEmo(getCtx(), title, holder.tvTitle);
		holder.tvTime.setText(time);
		// The name stays empty when the article has no user.
		String username = "";
		if (bean.getUser() != null) {
			username = StringUtils.getUserName(bean.getUser()) + "";
		}
		// The marker state is read once at bind time, and the click handler uses that same value.
		final boolean showPop = MessageDataFactory.getInstance().indexOfReply(bean);
		if (showPop) {
			holder.imgNew.setVisibility(View.VISIBLE);
		} else {
			holder.imgNew.setVisibility(View.GONE);
		}
		holder.tvUserName.setText(username);
		cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply is removed and the list redrawn only if the marker was showing, which
				// avoids a needless refresh.
				if (showPop) {
					MessageDataFactory.getInstance().removeReply(bean);
					notifyDataSetChanged();
				}
				// The detail screen opens whether or not the marker was showing.
				ViewUtils.showArticleDetail(mCtx, bean, MessageCode.REPONSE_UPDATE_DETAIL);
			}
		});
		return cv;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvUserName;
		TextView tvTime;
		ImageView imgNew;
	}

}
