/*
 * Binds one reply in a thread: the content with emoji support, a relative time, the floor label,
 * the author's name and avatar, and a badge for users whose group is "100". An article with images
 * fills the image container and hides the text view; one without images does the opposite. A
 * single listener sends taps on the image container to ImageDetailActivity and taps on the avatar
 * to the user detail screen. Taps on the name or anywhere else on the row pass the article to the
 * host activity, which must implement FragmentListener.
 */
package com.lib.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.ImageDetailActivity;
import com.tordatix.activity.base.BaseActivity;
import com.tordatix.activity.base.FragmentListener;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Article;
import com.lib.bean.data.UserInfo;
import com.lib.util.ImageLoaderManager;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.List;

/**
 * 
 * @description:主贴回复类
 */
public class ReplayMasterAdapter extends SimpleBaseAdapter<Article> {

	public ReplayMasterAdapter(List<Article> mData, BaseActivity mCtx) {
		super(mData, mCtx);
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		final Article bean = mData.get(position);
		ViewHolder holder = null;
		if (cv == null) {
			holder = new ViewHolder();
			cv = mCtx.getLayoutInflater().inflate(R.layout.item_replay_master, null);
			holder.tvTitle = (TextView) cv.findViewById(R.id.tvTitle);
			holder.tvIsNormal = (TextView) cv.findViewById(R.id.tvIsNormal);
			holder.tvTime = (TextView) cv.findViewById(R.id.tvTime);
			holder.tvFloor = (TextView) cv.findViewById(R.id.tvFloor);
			holder.tvUserName = (TextView) cv.findViewById(R.id.tvUserName);
			holder.imgPic = (LinearLayout) cv.findViewById(R.id.imgUserHead);
			holder.imgHead = (ImageView) cv.findViewById(R.id.imgHead);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		String time = StringUtils.getTimeForChar(bean.getCreateTime());
		ViewUtils.addSupportEmo(getCtx(), bean.getContent(), holder.tvTitle);
		holder.tvTime.setText(time);
		UserInfo userInfo = bean.getUser();
		String username = "";
		if (userInfo != null) {
			username = StringUtils.getUserName(userInfo);
			ImageLoaderManager.displayHead(userInfo.getImageUrl(), holder.imgHead);
		}
		holder.tvUserName.setText(username);
		// The floor number is joined to the localised label; for example, floor 3 gives "3"
		// followed by that label.
		holder.tvFloor.setText(bean.getFloor() + getCtx().getString(R.string.msg_label_floor));
		// With null or empty images the row shows only the text view.
		if (bean.getImages() != null && bean.getImages().size() > 0) {
			ViewUtils.createImageAndTextViews(mCtx, holder.imgPic, bean);
			holder.imgPic.setVisibility(View.VISIBLE);
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.imgPic.setVisibility(View.GONE);
		}
		// The constant is on the left, so a null group counts as not matching and hides the badge.
		if(userInfo != null && "100".equals(userInfo.getPersonGroup())){
			holder.tvIsNormal.setVisibility(View.VISIBLE);
		}else{
			holder.tvIsNormal.setVisibility(View.GONE);
		}
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the image branch uses this intent; the other branches ignore it.
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.imgUserHead:
	                intent.setClass(mCtx, ImageDetailActivity.class);
	                intent.putExtra("detail", bean); 
	                mCtx.startActivity(intent);
					break;
				case R.id.imgHead:
					ViewUtils.showUserDetail(bean.getUser(), mCtx);
					break;
				case R.id.tvUserName:
					// The host must implement FragmentListener, or this cast throws a
					// ClassCastException.
					FragmentListener callback = (FragmentListener) mCtx;
					callback.callBack(bean);
					break;
				// This branch handles taps on the row outside the three child views.
				default:
					callback = (FragmentListener) mCtx;
					callback.callBack(bean);
					break;
				}
			}
		};
		holder.imgHead.setOnClickListener(listener);
		holder.imgPic.setOnClickListener(listener);
		holder.tvUserName.setOnClickListener(listener);
		cv.setOnClickListener(listener);
		return cv;
	}

	class ViewHolder {
		LinearLayout imgPic;
		ImageView imgHead;
		TextView tvTitle;
		TextView tvUserName;
		TextView tvFloor;
		TextView tvReplay;
		TextView tvTime;
		TextView tvIsNormal;
	}

}
