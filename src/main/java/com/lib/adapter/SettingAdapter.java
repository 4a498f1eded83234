/*
 * Binds SettingItem rows to recycled list views and decides for each row which trailing widgets
 * show: an arrow, a toggle, a tail text, a news marker and a count. getView reuses each row's
 * widgets through a HolderView kept in the view's tag, then sets every widget's visibility from
 * the item's type and flags. A toggle click writes the new state back into the item and then
 * reports the row position to the listener set through setListenre, if there is one.
 */
package com.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.BaseAdapter;
import com.lib.view.SettingItem;

import java.util.List;

public class SettingAdapter extends BaseAdapter<SettingItem, BaseActivity> {
    /**
     * Optional; while null, toggle clicks still update the item but nothing is notified.
     */
    private AdapterView.OnItemClickListener itemListener;
    
    public void setListenre(AdapterView.OnItemClickListener listenre) {
        this.itemListener = listenre;
    }
    
    public SettingAdapter(List<SettingItem> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }
    
    @Override
    public int getCount() {
        return mData.size();
    }
    
    @Override
    public SettingItem getItem(int position) {
        return mData.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position also serves as the id, which matches the id passed to itemListener from a
        // toggle click.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int position_final = position;
        final SettingItem bean = mData.get(position);
        HolderView holder;
        // Only a new view looks up its widgets; a recycled view carries its HolderView in its tag,
        // so findViewById runs once per row view.
        if (convertView == null) {
            holder = new HolderView();
            convertView = mCtx.getLayoutInflater().inflate(R.layout.item_setting, null);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvHeadTitle);
            holder.tvTail = (TextView) convertView.findViewById(R.id.tvTail);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.imgNews = (ImageView) convertView.findViewById(R.id.imgNews);
            holder.togArrow = (ToggleButton) convertView.findViewById(R.id.togArrow);
            holder.imgNews.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // An icon resource of -1 means the row has no icon, and the icon is hidden so a recycled
        // view does not keep showing the previous row's image.
        if (bean.getIconRes() != -1) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.imgIcon.setImageResource(bean.getIconRes());
        } else {
            holder.imgIcon.setVisibility(View.GONE);
        }
        final ToggleButton togArrow = holder.togArrow;
        // The handler captures this row's item and position, so a click writes the toggle's
        // checked state into the item shown now, then reports the position as both position and
        // id, with null parent and view.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.togArrow:
                        bean.setValue(togArrow.isChecked());
                        if (itemListener != null) {
                            itemListener.onItemClick(null, null, position_final, position_final);
                        }
                        break;
                    
                    default:
                        break;
                }
            }
        };
        // Each known type sets the arrow, toggle and tail visibility explicitly, because a
        // recycled view may still show another type's widgets. A type outside 0 to 3 changes none
        // of them and keeps whatever the recycled view last showed.
        switch (bean.getType()) {
        /**类型一**/
            case 0:
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.togArrow.setVisibility(View.GONE);
                holder.tvTail.setVisibility(View.GONE);
                holder.imgNews.setVisibility(View.GONE);
                if (bean.isNews()) {
                    holder.imgNews.setVisibility(View.VISIBLE);
                } else {
                    holder.imgNews.setVisibility(View.GONE);
                }
                break;
            /**类型二**/
            case 1:
                holder.imgArrow.setVisibility(View.GONE);
                holder.togArrow.setVisibility(View.VISIBLE);
                holder.tvTail.setVisibility(View.GONE);
                holder.imgNews.setVisibility(View.GONE);
                // The listener is replaced on every bind, so a recycled toggle never writes into
                // an item it showed earlier; the other types hide the toggle, so a leftover
                // listener there cannot be clicked.
                holder.togArrow.setOnClickListener(listener);
                break;
            /**类型三**/
            case 2:
                holder.tvTail.setVisibility(View.VISIBLE);
                holder.imgArrow.setVisibility(View.GONE);
                holder.togArrow.setVisibility(View.GONE);
                if (bean.isNews()) {
                    holder.imgNews.setVisibility(View.VISIBLE);
                } else {
                    holder.imgNews.setVisibility(View.GONE);
                }
                break;
            /**类型四**/
            case 3:
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.togArrow.setVisibility(View.GONE);
                holder.tvTail.setVisibility(View.VISIBLE);
                if (bean.isNews()) {
                    holder.imgNews.setVisibility(View.VISIBLE);
                } else {
                    holder.imgNews.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // The count shows only when it is enabled and above zero: a value of 3 shows "3", while 0
        // or a negative value hides it.
        if (bean.isShowCount()) {
            if (bean.getCountValue() > 0) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText(bean.getCountValue() + "");
            } else {
                holder.tvCount.setVisibility(View.GONE);
                
            }
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled toggle matches this item; setChecked does not fire the
        // click listener, so this does not write back into the item.
        holder.togArrow.setChecked(bean.getValue());
        holder.name.setText(bean.getName());
        holder.tvTail.setText(bean.getDescript());
        return convertView;
    }
    
    class HolderView {
        TextView name, tvTail, tvContent, tvCount;
        ImageView imgArrow, imgNews, imgIcon;
        ToggleButton togArrow;
    }
}
