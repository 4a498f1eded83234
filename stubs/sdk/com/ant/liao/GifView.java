// Stand-in for the GIF view library: an ImageView that shows the first frame of the image stream
// it is given, at the size set by setShowDimension when one is set.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {

	public enum GifImageType {
		SYNC_DECODER
	}

	private int showWidth;
	private int showHeight;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImageType(GifImageType type) {
		// one way of decoding only: the first frame, at once
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	public void setGifImage(InputStream is) {
		final Bitmap frame = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			setImageBitmap(frame);
		} else {
			post(new Runnable() {
				public void run() {
					setImageBitmap(frame);
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (showWidth > 0 && showHeight > 0) {
			setMeasuredDimension(resolveSize(showWidth, widthMeasureSpec), resolveSize(showHeight, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
