/*
 * Shows Block entries as selectable rows with a title and a head image. Tapping the head toggles
 * the block's checked flag and the selected look of both the check mark and the head. A
 * selectedIndex other than -1 switches on single choice: every flag is cleared before the tapped
 * block is checked. getCheckedBeans collects the ids of the checked blocks.
 */
package com.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Block;
import com.lib.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class RecommentGroupAdapter extends SimpleBaseAdapter<Block> {

	/**
	 * -1 means multiple choice. Any other value only switches on single choice and is never used
	 * as a position.
	 */
	private int mSelectedIndex = -1;

	public RecommentGroupAdapter(List<Block> mData, BaseActivity mCtx) {
		super(mData, mCtx);
		this.mSelectedIndex = -1;
	}

	public RecommentGroupAdapter(List<Block> mData, BaseActivity mCtx, int selectedIndex) {
		super(mData, mCtx);
		this.mSelectedIndex = selectedIndex;
	}

	/**
	 * Clears the checked flag on every block.
	 */
	private void setAllChecked() {
		for (Block block : mData) {
			block.setChecked(false);
		}
	}

	/**
	 * Ids come back in list order, and the list is empty when nothing is checked.
	 */
	public List<Long> getCheckedBeans() {
		List<Long> data = new ArrayList<Long>();
		for (Block bean : mData) {
			if (bean.isChecked()) {
				data.add(bean.getBlockId());
			}
		}
		return data;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		final Block bean = mData.get(position);
		ViewHolder holder = null;
		if (cv == null) {
			holder = new ViewHolder();
			cv = mCtx.getLayoutInflater().inflate(R.layout.c_checkbox_group_view, null);
			holder.tvName = (TextView) cv.findViewById(R.id.tvName);
			holder.imgHead = (ImageView) cv.findViewById(R.id.imgHead);
			holder.imgChecked = (ImageView) cv.findViewById(R.id.imgChecked);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
		}
		holder.tvName.setText(bean.getTitle());
		ImageLoaderManager.displayImage(bean.getHeadUrl(), holder.imgHead);
		// The selected look is rebound from the model, so recycled rows show their own block's
		// state.
		holder.setSelected(bean.isChecked());
		final ViewHolder clickHolder = holder;
		holder.imgHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean checked;
				// The toggle reads the view's current selected state, not the model's.
				if (clickHolder.imgChecked.isSelected()) {
					checked = false;
				} else {
					checked = true;
				}
				// Single-selection mode: clear all others, redraw their rows and force this one
				// checked
				if (mSelectedIndex != -1) {
					setAllChecked();
					notifyDataSetChanged();
					checked = true;
				}
				// The flags are cleared first, then this block is set to true, so when the list is
				// redrawn only the tapped row shows as checked.
				clickHolder.setSelected(checked);
				bean.setChecked(checked);
			}
		});
		return cv;
	}

	class ViewHolder {
		TextView tvName;
		ImageView imgHead;
		ImageView imgChecked;

		/**
		 * Both views are marked, so selector drawables on either one can reflect the state.
		 */
		public void setSelected(boolean selected) {
			imgChecked.setSelected(selected);
			imgHead.setSelected(selected);
		}
	}

}
