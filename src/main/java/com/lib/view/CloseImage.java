/*
 * An image with a close control, inflated from a layout and added as this view's only child.
 * Callers set the bitmap and a listener; the listener goes only to the close control, so this
 * class adds no tap handling to the image itself.
 */
package com.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordatix.R;

public class CloseImage extends LinearLayout {
    private ImageView imgIcon;
    private View imgClose;

    public CloseImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CloseImage(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and added with default layout params.
        View view = inflate(context, R.layout.c_close_image, null);
        imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        imgClose = view.findViewById(R.id.imgClose);
        addView(view);
    }

    public CloseImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setClickListener(OnClickListener lis) {
        imgClose.setOnClickListener(lis);
    }

    public void setImageBitmap(Bitmap bmp) {
        imgIcon.setImageBitmap(bmp);
    }

}
