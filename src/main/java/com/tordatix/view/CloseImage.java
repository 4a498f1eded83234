/*
 * Compound view made of an image and a separate close control, inflated from a layout in every
 * constructor. setImageBitmap fills the image, and setClickListener attaches the handler to the
 * close control only, so taps on the image itself are not handled here.
 */
package com.tordatix.view;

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
		View view = this.inflate(context, R.layout.c_close_image, null);
		imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		imgClose = (View) view.findViewById(R.id.imgClose);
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
