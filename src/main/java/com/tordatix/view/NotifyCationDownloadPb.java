/*
 * Downloads a file to a fixed SD card path while showing progress in an ongoing notification built
 * from a custom RemoteViews layout. The download's loading callback posts to a MyHandler, whose
 * handleMessage reads the current percent, updates the text and bar and reposts the notification.
 * When the percent reaches 100, the tap intent switches to an activity of the class passed in,
 * with the file path as the "detail" extra. start queues the download on the application and posts
 * the first notification.
 */
package com.tordatix.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.RemoteViews;

import com.tordatix.ECApplication;
import com.tordatix.R;
import com.lib.net.data.Request;
import com.lib.service.base.HttpDownload;
import com.lib.util.FileUtils;
import com.lib.util.ViewUtils;

import java.io.File;

public class NotifyCationDownloadPb {

	/** 最大进度 */
	private static final int MAX_SIZE = 100;
	private Context mCtx;
	private ECApplication mApp;
	private Notification mNotifycation;
	/**
	 * Fixed target path, the same for every instance.
	 */
	private String fileName = FileUtils.getSDCard() + File.separator + "tordatix" + "/"
			+ "东煤超市.apk";
	private String url;
	private PendingIntent contentIntent;
	private NotificationManager mNManager;
	/**
	 * Every post reuses id 0, so notify replaces the one notification instead of adding new ones.
	 */
	private static final int NOTIFY_ID = 0;
	private RemoteViews mRemoteView;
	private Class mClass;

	private HttpDownload<File> down = new HttpDownload<File>() {

		@Override
		protected void loading() {
			// Progress is forwarded as a message, and the handler applies it to the notification.
			mHandler.sendEmptyMessage(0);
		}
	};

	private MyHandler mHandler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Below 100 only the bar moves, for example 42 draws it at 42 of 100. At exactly 100
			// the text and tap intent change, and values above 100 leave the notification as is.
			if (down.getPercent() < MAX_SIZE) {
				mRemoteView
						.setTextViewText(R.id.tv_rv, mCtx.getString(R.string.msg_toast_downloading));
				mRemoteView.setProgressBar(R.id.pb_rv, MAX_SIZE, down.getPercent(), false);
				mNManager.notify(NOTIFY_ID, mNotifycation);
			} else if (down.getPercent() == MAX_SIZE) {
				mRemoteView.setTextViewText(R.id.tv_rv,
						mCtx.getString(R.string.msg_label_click_install));
				mRemoteView.setProgressBar(R.id.pb_rv, MAX_SIZE, down.getPercent(),
						false);
				mNotifycation.contentIntent = pendingIntentFinish;
				mNManager.notify(NOTIFY_ID, mNotifycation);
			}
		};
	};
	private PendingIntent pendingIntentFinish;

	public NotifyCationDownloadPb(Context ctx, Class cls, String url) {
		this.url = url;
		mCtx = ctx;
		mClass = cls;
		mApp = ViewUtils.getApp(ctx);
		mNManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 创建一个通知
		long when = System.currentTimeMillis();
		mNotifycation = new Notification(R.drawable.icon,
				mCtx.getString(R.string.msg_toast_downloading), when);
		// 设置remoteviews
		mRemoteView = new RemoteViews(ctx.getPackageName(),
				R.layout.c_noti_layout);
		mNotifycation.contentView = mRemoteView;
		// 常驻通知
		mNotifycation.flags = Notification.FLAG_ONGOING_EVENT;
		contentIntent = PendingIntent.getActivity(ctx, 0, null, 0);
		mNotifycation.contentIntent = contentIntent;
		Intent intent = new Intent(mCtx, mClass);
		intent.putExtra("detail", fileName);
		// Built here but attached only when the percent reaches 100 in handleMessage.
		pendingIntentFinish = PendingIntent.getActivity(mCtx, 0, intent, 0);

		Request request = new Request(null);
		request.setBaseUrl(url);
		down.init(request);
		down.setFile(fileName);
	}

	public void start() {
		mApp.exeHttp(down);
		// Posted right after the download is queued, so the downloading ticker shows before any
		// progress arrives.
		mNManager.notify(NOTIFY_ID, mNotifycation);
	}
}
