/*
 * Downloads one image URL to a file on the SD card and hands the decoded bitmap to a
 * ProcessListener. The constructor builds the request and the target path. start calls onPrepare
 * and then queues the download on the application, whose fail and success callbacks report back to
 * the listener.
 */
package com.tordatix.view;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tordatix.ECApplication;
import com.tordatix.view.listener.ProcessListener;
import com.lib.net.data.Request;
import com.lib.service.base.HttpDownload;
import com.lib.util.FileUtils;
import com.lib.util.ViewUtils;

import java.io.File;

public class ImageDownloader {

	private ECApplication mApp;

	ProcessListener listener;
	private HttpDownload<File> down = new HttpDownload<File>() {

		public void fail() {
			listener.onFail();
		}

		public void success() {
			// Decodes the whole file at full size. decodeFile returns null for a file it cannot
			// decode, and that null is passed to the listener.
			listener.onSuccess(BitmapFactory.decodeFile(getFile().getPath()));
		}

		protected void loading() {
			super.loading();
		}
	};

	public ImageDownloader(Context ctx, String url, ProcessListener listener) {
		this.listener = listener;
		mApp = ViewUtils.getApp(ctx);
		Request request = new Request(null);
		request.setBaseUrl(url);
		down.init(request);
		// The name keeps everything from the last slash on, slash included; for example, a URL
		// ending in /a/b.png gives <sdcard>/tordatix/b.png.
		int idx = url.lastIndexOf("/");
		fileName = FileUtils.getSDCard() + File.separator + "tordatix" + url.substring(idx);
		down.setFile(fileName);
	}

	private String fileName;

	public void start() {
		listener.onPrepare();
		mApp.exeHttp(down);
	}
}
