/*
 * Shows a GIF loaded from a URL in a fixed-size view that is as wide as the screen and 1000 px
 * high. load maps the URL to a hashed file name. It shows that file at once when it already
 * exists, or downloads it through the service manager while a progress bar and a percentage are
 * shown. success and fail hide both indicators, and only success shows the image.
 */
package com.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.tordatix.R;
import com.lib.bean.data.Request;
import com.lib.service.http.HttpDownload;
import com.lib.util.FileUtils;
import com.lib.util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MyGifView extends FrameLayout {
	private GifView imgLogo;
	private ProgressBar pb;
	private TextView tvCopyright;

	public MyGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.c_gifview, null);

		tvCopyright = (TextView) view.findViewById(R.id.tvCopyright);
		pb = (ProgressBar) view.findViewById(R.id.pb);

		imgLogo = (GifView) view.findViewById(R.id.gif);
		// SYNC_DECODER is the decode mode asked of the GifView.
		imgLogo.setGifImageType(GifView.GifImageType.SYNC_DECODER);
		// The shown size is screen width by 1000, matching the layout params below.
		imgLogo.setShowDimension(ViewUtils.getScreenWidth(getContext()), 1000);

		LayoutParams lpGif = new LayoutParams(ViewUtils.getScreenWidth(getContext()), 1000);

		addView(view, lpGif);
	}

	public void load(String url) {
		@SuppressWarnings("unchecked")
		HttpDownload<File> down = new HttpDownload<File>() {
			@Override
			public void fail() {
				pb.setVisibility(View.GONE);
				tvCopyright.setVisibility(View.GONE);
			}

			@Override
			public void success() {
				pb.setVisibility(View.GONE);
				tvCopyright.setVisibility(View.GONE);
				showImage(this);
			}

			@Override
			protected void loading() {
				tvCopyright.setText(getPercent() + "%");
			}

			@Override
			protected void prepare() {
				pb.setVisibility(View.VISIBLE);
				tvCopyright.setVisibility(View.VISIBLE);
			}
		};

		Request request = new Request(null);
		request.setBaseUrl(url);
		down.init(request);
		// The same URL always hashes to the same name, so a second load of it finds the file and
		// skips the download.
		String fileName = FileUtils.getHashFileName(url);
		down.setFile(fileName);
		if (down.getFile().exists()) {
			showImage(down);
		} else {
			ViewUtils.getApp(getContext()).getServiceManager().exeHttp(down);
		}
	}

	@SuppressWarnings("rawtypes")
	private void showImage(HttpDownload down) {
		try {
			// A missing file only prints the stack trace and leaves the GIF unchanged.
			InputStream is = new FileInputStream(down.getFile());
			imgLogo.setGifImage(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
