/*
 * Shows each Tools item as a grid cell with its name and an image, and reuses cells through a
 * ViewHolder tag. When the item's data is a Video, the image is loaded from its icon URL;
 * otherwise it comes from the item's resource id.
 */
package com.lib.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.lib.adapter.base.SimpleBaseAdapterForActivity;
import com.lib.bean.data.Tools;
import com.lib.bean.data.Video;
import com.lib.util.ImageLoaderManager;

import java.util.List;

public class ToolsAdapter extends SimpleBaseAdapterForActivity<Tools> {
    
    public ToolsAdapter(List<Tools> mData, Activity mActivity) {
        super(mData, mActivity);
    }
    
    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder holder;
        Tools bean = mData.get(position);
        if (cv == null) {
            holder = new ViewHolder();
            cv = mCtx.getLayoutInflater().inflate(R.layout.item_grid_tools, null);
            holder.tvName = (TextView) cv.findViewById(R.id.tvName);
            holder.imgHead = (ImageView) cv.findViewById(R.id.imgHead);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        holder.tvName.setText(bean.getName());
        // instanceof is false for null, so an item with no data or with non-Video data uses
        // getRes.
        if (bean.getData() != null && bean.getData() instanceof Video) {
            Video video = (Video) bean.getData();
            ImageLoaderManager.displayHead(video.getIconUrl(), holder.imgHead);
        } else {
            holder.imgHead.setImageResource(bean.getRes());
        }
        // A new animation starts on every getView call, recycled cells included, so cells bounce
        // again when they scroll back into view. Each cell moves from 100 pixels below its place
        // over one second and stays at the end position.
        Animation animTranlate = new TranslateAnimation(0, 0, 100, 0);
        animTranlate.setDuration(1000);
        animTranlate.setFillAfter(true);
        animTranlate.setInterpolator(new BounceInterpolator());
        cv.startAnimation(animTranlate);
        return cv;
    }
    
    class ViewHolder {
        TextView tvName;
        ImageView imgHead;
    }
}
