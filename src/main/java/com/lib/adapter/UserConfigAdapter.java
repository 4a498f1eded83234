/*
 * Lists UserConfig items as tappable heads with a check mark, in either multi-select or
 * single-select mode. Tapping a head flips the item's checked flag and mirrors it onto the head
 * and check views; in single-select mode every item is cleared first. getCheckedBeans gives the
 * caller the ids of the checked items.
 */
package com.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class UserConfigAdapter extends SimpleBaseAdapter<UserConfig> {
    /** 为-1时可多选，否则单选*/
    private int            mSelectedIndex;
    
    public UserConfigAdapter(List<UserConfig> mData, BaseActivity mCtx) {
        super(mData, mCtx);
        mSelectedIndex = -1;
    }
    
    /**
     * 单选模式
     * @param mData
     * @param mCtx
     * @param mSelectedIndex
     *            不为-1时单选
     */
    public UserConfigAdapter(List<UserConfig> mData, BaseActivity mCtx,
            int mSelectedIndex) {
        super(mData, mCtx);
        this.mSelectedIndex = mSelectedIndex;
    }
    
    /**
     * Sets every item's checked flag to false; a single-select tap calls this before checking the
     * tapped item.
     */
    private void setAllChecked() {
        for (UserConfig bean : mData) {
            bean.setChecked(false);
        }
    }
    
    /**
     * Returns the ids in list order, or an empty list when nothing is checked, and leaves the
     * items unchanged.
     */
    public List<Long> getCheckedBeans() {
        List<Long> data = new ArrayList<Long>();
        for (UserConfig bean : mData) {
            if (bean.getChecked()) {
                data.add(Long.valueOf(bean.getId()));
            }
        }
        return data;
    }
    
    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        final ViewHolder clickHolder;
        ViewHolder holder;
        final UserConfig bean = mData.get(position);
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(R.layout.c_checkbox_view,
                    null);
            holder.tvName = (TextView) cv.findViewById(R.id.tvName);
            holder.imgHead = (ImageView) cv.findViewById(R.id.imgHead);
            holder.imgChecked = (ImageView) cv.findViewById(R.id.imgChecked);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        holder.tvName.setText(bean.getName());
        holder.imgHead.setImageResource(bean.getImage());
        // Binding the selection from the item keeps recycled views in step, and the click handler
        // reads it back from imgChecked.
        holder.setSelected(bean.getChecked());
        clickHolder = holder;
        holder.imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = clickHolder.imgChecked.isSelected() ? false
                        : true;
                // In single-select mode a tap always ends checked: tapping a row that is already
                // checked clears everything and checks it again, so tapping cannot empty the
                // selection.
                if (mSelectedIndex != -1) {
                    setAllChecked();
                    checked = true;
                }
                clickHolder.setSelected(checked);
                bean.setChecked(checked);
                // Rebinding the visible rows shows the other rows that setAllChecked has cleared.
                notifyDataSetChanged();
            }
        });
        return cv;
    }
    
    class ViewHolder {
        TextView  tvName;
        ImageView imgChecked, imgHead;
        
        public void setSelected(boolean sel) {
            imgChecked.setSelected(sel);
            imgHead.setSelected(sel);
        }
    }
}
