/*
 * Shows Block titles as a single-select list; the selected row gets an arrow and the selected text
 * colour. The selection is the base adapter's click index. The constructor and
 * notifyDataSetChanged select row 0 whenever data exists and the index is -1. A tap stores the
 * tapped position, redraws, and passes the position to an optional OnItemClickListener.
 */
package com.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Block;

import java.util.List;

public class BlockCatalougAdapter extends SimpleBaseAdapter<Block> {
    private AdapterView.OnItemClickListener itemClickListener;

    public BlockCatalougAdapter(List<Block> mData, BaseActivity mCtx) {
        super(mData, mCtx);
        if (mData.size() > 0) {
            setmClickIndex(0);
        }
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        Block bean = mData.get(position);
        ViewHolder holder;
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(
                    R.layout.item_block_cataloug, null);
            holder.tvName = (TextView) cv.findViewById(R.id.tvName);
            holder.imgArrow = (ImageView) cv.findViewById(R.id.imgArrow);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        // Both branches set the arrow and the colour so recycled rows lose an old selected look;
        // INVISIBLE keeps the arrow's space so titles stay aligned.
        if (getmClickIndex() == position) {
            holder.imgArrow.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(getCtx().getResources().getColor(R.color.add_group_left_text_sl_color));
        } else {
            holder.imgArrow.setVisibility(View.INVISIBLE);
            holder.tvName.setTextColor(getCtx().getResources().getColor(R.color.add_group_left_text_unsl_color));
        }
        holder.tvName.setText(bean.getTitle());
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store the selection before redrawing, so the redraw marks only the tapped row.
                setmClickIndex(position);
                notifyDataSetChanged();
                if(itemClickListener!=null){
                    // The parent and view arguments are null, and the position is also passed as
                    // the id, so receivers must use only the position.
                    itemClickListener.onItemClick(null,null,position,position);
                }
            }
        };
        cv.setOnClickListener(listener);
        return cv;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mData.size() > 0 && getmClickIndex()==-1) {
            setmClickIndex(0);
        }
    }

    class ViewHolder {
        TextView tvName;
        ImageView imgArrow;
    }
}
