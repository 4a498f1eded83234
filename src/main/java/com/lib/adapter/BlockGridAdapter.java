/*
 * Fills a grid with Block entries, each showing the block title and its head image. When the block
 * has no head URL, a bundled drawable is shown instead. Views are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.lib.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.base.SimpleBaseAdapter;
import com.lib.bean.data.Block;
import com.lib.util.ImageLoaderManager;

import java.util.List;

public class BlockGridAdapter extends SimpleBaseAdapter<Block> {

    public BlockGridAdapter(List<Block> mData, BaseActivity mCtx) {
        super(mData, mCtx);
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        final Block bean=mData.get(position);
        ViewHolder holder;
        // A new cell inflates the layout and caches its views in a holder; recycled cells reuse it
        // from the tag.
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(
                    R.layout.item_block_grid, null);
            holder.tvName = (TextView) cv
                    .findViewById(R.id.tvName);
            holder.imgHead = (ImageView) cv
                    .findViewById(R.id.imgHead);
            holder.btnAddAttion = (Button)cv.findViewById(R.id.btnAddAttion);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        holder.tvName.setText(bean.getTitle());
        // An empty or null URL sets the fallback drawable explicitly, which also replaces an image
        // left behind by a recycled cell.
        if(!TextUtils.isEmpty(bean.getHeadUrl())){
            ImageLoaderManager.displayHead(bean.getHeadUrl(),holder.imgHead);
        }else {
            holder.imgHead.setImageResource(R.drawable.ic_can);
        }
        return cv;
    }

    class ViewHolder {
        ImageView imgHead;
        TextView tvName;
        Button btnAddAttion;
    }
}
