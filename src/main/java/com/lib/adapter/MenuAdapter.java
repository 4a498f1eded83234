/*
 * Backs a menu list of MenuItem rows, which shows a name, an optional icon, a news dot and an
 * arrow for each item. A tap stores the row position as the selected index. If a sub-menu adapter
 * is linked, the tap then replaces that adapter's contents with the selected item's value, and
 * last it passes the index to the PopupMenuListener. Subclasses change only the row layout,
 * through getLayoutId.
 */
package com.lib.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.lib.adapter.base.BaseAdapter;
import com.lib.view.MenuItem;
import com.lib.view.MoreMenu;

import java.util.List;

public class MenuAdapter<T> extends BaseAdapter<MenuItem<T>, Activity> {
    /**
     * The selected position, starting at 0, which onMenuClick passes to the listener.
     */
    protected int mIndex = 0;
    /**
     * The adapter that is refilled when the selection changes, or null when this menu has no
     * sub-menu.
     */
    protected MenuAdapter mSubMenu;
    private MoreMenu.PopupMenuListener mMenuItemListener;
    private boolean isOnleyme = true;

    public MenuAdapter(List<MenuItem<T>> mData, Activity mCtx, MenuAdapter subMenu, boolean isOnleyme) {
        super(mData, mCtx);
        this.mData = mData;
        this.mCtx = mCtx;
        this.mSubMenu = subMenu;
    }

    @Override
    public List<MenuItem<T>> getData() {
        return mData;
    }

    /**
     * The selected item's value must be a List, because it is cast raw and copied into the
     * sub-menu's own list in place. For example, selecting position 2 clears the sub-menu and
     * fills it with the entries of mData.get(2).getValue(). The guard skips the copy when this
     * menu is empty.
     */
    public void setSelectedIndex(int position) {
        mIndex = position;
        notifyDataSetInvalidated();
        if (mSubMenu != null && mData.size() > 0) {
            mSubMenu.getData().clear();
            mSubMenu.getData().addAll((List) mData.get(mIndex).getValue());
            mSubMenu.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MenuItem<T> getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    class ViewHolder {

        TextView name;
        View imgLeft;
        ImageView imgArrow, imgIcon, imgNews;
        CheckBox chk;
    }

    /**
     * This is the hook that MenuRightAdapter overrides to use a different row layout.
     */
    public int getLayoutId() {
        return R.layout.menu_item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MenuItem<T> bean = mData.get(position);
        MenuAdapter<T>.ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mCtx.getLayoutInflater().inflate(getLayoutId(), null);
            holder.name = (TextView) convertView.findViewById(R.id.tvSimpleName);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.imgNews = (ImageView) convertView.findViewById(R.id.imgNews);
            holder.imgLeft = convertView.findViewById(R.id.imgLeft);
            holder.chk = (CheckBox) convertView.findViewById(R.id.chkBox);
            // The checkbox is hidden once, at inflate time, and this adapter never shows it again.
            holder.chk.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MenuAdapter<T>.ViewHolder) convertView.getTag();
        }
        holder.name.setText(bean.getName());

        // An Integer value is treated as a drawable resource id for the icon, and any other value,
        // such as a sub-menu list, hides the icon.
        if (bean.getValue() instanceof Integer) {
            int imgRes = (Integer) bean.getValue();
            holder.imgIcon.setImageResource(imgRes);
            holder.imgIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imgIcon.setVisibility(View.GONE);
        }
        // Type 0 hides the news dot and type 1 shows it. For any other type the dot keeps whatever
        // state the recycled view had.
        switch (bean.getType()) {
        case 0:
            holder.imgNews.setVisibility(View.GONE);
            break;
        case 1:
            holder.imgNews.setVisibility(View.VISIBLE);
            break;
        }
        // A length of 0 hides the arrow, and any other length shows it.
        if (bean.getLength() == 0) {
            holder.imgArrow.setVisibility(View.GONE);
        } else {
            holder.imgArrow.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index is stored before the listener is told, so onMenuClick reports this
                // row's position.
                setSelectedIndex(position);
                onMenuClick();
            }
        });
        return convertView;
    }
    
    /**
	 * @description: 通知监听器当前选中的菜单项
	 */
	public void onMenuClick() {
		// Nothing happens when no listener has been set.
		if (mMenuItemListener != null) {
			mMenuItemListener.onMenuClick(mIndex);
		}
	}

	public MoreMenu.PopupMenuListener getmMenuItemListener() {
		return mMenuItemListener;
	}

	public void setmMenuItemListener(MoreMenu.PopupMenuListener mMenuItemListener) {
		this.mMenuItemListener = mMenuItemListener;
	}

}
