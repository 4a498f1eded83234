/*
 * Lists favourite articles with an optional checkbox on each row for picking several at once. The
 * selection is kept as one set of article ids shared by all rows rather than per view, so it
 * survives row recycling. The checkbox listener adds or removes ids and notifies the registered
 * SelectedItemListener. removeCancelData drops the selected articles from the list, and
 * isSelectAll compares the set with the listed ids.
 */
package com.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Article;
import com.lib.service.common.MessageCode;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ArticleFavAdapter extends SimpleBaseAdapter<Article> {

	private boolean showSelected = false;
	/**
	 * Holds article ids, not positions, so the selection still matches its articles after items
	 * are removed or reordered.
	 */
	private TreeSet<Long> selecteds = new TreeSet<Long>();
	private SelectedItemListener mSelectedListener;

	public ArticleFavAdapter(List<Article> mData, BaseActivity mCtx) {
		super(mData, mCtx);
	}

	public boolean isShowSelected() {
		return showSelected;
	}

	public void setShowSelected(boolean showSelected) {
		this.showSelected = showSelected;
	}

	/**
	 * Only changes the set: the listener is not called, and the checkboxes show the new state
	 * after the list is redrawn. The same holds for unSeletceAll.
	 */
	public void seletceAll() {
		for (Article article : mData) {
			selecteds.add(article.getArticleId());
		}
	}

	private void updateListener() {
		if (mSelectedListener != null) {
			mSelectedListener.update();
		}
	}

	/**
	 * Keeps the given set itself, so later selections also change the caller's set.
	 */
	public void setSelecteds(TreeSet<Long> selecteds) {
		this.selecteds = selecteds;
	}

	public void unSeletceAll() {
		this.selecteds.clear();
	}

	/**
	 * Deletions are collected first because removing from mData inside its own for-each would
	 * throw ConcurrentModificationException. The selection is cleared with them.
	 */
	public void removeCancelData() {
		List<Article> deletes = new ArrayList<Article>();
		for (Article item : mData) {
			if (selecteds.contains(item.getArticleId())) {
				deletes.add(item);
			}
		}
		mData.removeAll(deletes);
		selecteds.clear();
	}

	public SelectedItemListener getmSelectedListener() {
		return mSelectedListener;
	}

	public void setmSelectedListener(SelectedItemListener mSelectedListener) {
		this.mSelectedListener = mSelectedListener;
	}

	/**
	 * Returns the live set, not a copy.
	 */
	public TreeSet<Long> getSelecteds() {
		return selecteds;
	}

	public interface SelectedItemListener {
		public void update();
	}

	class ViewHolder {

		TextView tvTitle;
		TextView tvTime;
		TextView tvUserName;
		TextView tvPublic;
		TextView tvIsTop;
		LinearLayout lnPublish;
		CheckBox chk;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		final Article bean = mData.get(position);
		final ViewHolder holder;
		if (cv == null) {
			holder = new ViewHolder();
			cv = mCtx.getLayoutInflater().inflate(R.layout.item_article_chk, null);
			holder.tvTitle = (TextView) cv.findViewById(R.id.tvTitle);
			holder.tvTime = (TextView) cv.findViewById(R.id.tvTime);
			holder.tvUserName = (TextView) cv.findViewById(R.id.tvUserName);
			holder.tvPublic = (TextView) cv.findViewById(R.id.tvPublic);
			holder.tvIsTop = (TextView) cv.findViewById(R.id.tvIsTop);
			holder.chk = (CheckBox) cv.findViewById(R.id.chk);
			holder.lnPublish = (LinearLayout) cv.findViewById(R.id.lnPublish);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.showArticleDetail(mCtx, bean, MessageCode.REPONSE_UPDATE_DETAIL);
			}
		};
		holder.lnPublish.setOnClickListener(listener);
		holder.tvTitle.setOnClickListener(listener);
		holder.tvTime.setText(StringUtils.getTimeForChar(bean.getCreateTime()));
		holder.tvTitle.setText(StringUtils.getArticleSpan(bean));
		if (bean.getUser() != null) {
			holder.tvUserName.setText(StringUtils.getUserName(bean.getUser()));
		} else {
			holder.tvUserName.setText("");
		}

		// Only the checkbox's visibility follows showSelected; the selection set is kept either
		// way.
		if (showSelected) {
			holder.chk.setVisibility(View.VISIBLE);
		} else {
			holder.chk.setVisibility(View.GONE);
		}

		// The new listener is set before setChecked so that a recycled checkbox never fires the
		// previous row's listener. If the state changes, this listener re-adds or removes this
		// same id, which leaves the set unchanged but still calls update().
		holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton v, boolean isChecked) {
				if (v.isChecked()) {
					selecteds.add(bean.getArticleId());
				} else {
					selecteds.remove(bean.getArticleId());
				}
				updateListener();
			}
		});
		holder.chk.setChecked(selecteds.contains(bean.getArticleId()));

		holder.tvIsTop.setVisibility(View.GONE);
		holder.lnPublish.setVisibility(View.VISIBLE);
		// String.valueOf turns the count into text, so setText does not read it as a resource id.
		holder.tvPublic.setText(String.valueOf(bean.getReplycount()));
		
		cv.setOnClickListener(listener);
		return cv;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * True when every listed article's id is selected; ids of articles no longer listed don't
	 * count. An empty list gives true.
	 */
	public boolean isSelectAll() {
		for (Article article : mData) {
			if (!selecteds.contains(article.getArticleId())) {
				return false;
			}
		}
		return true;
	}

}
