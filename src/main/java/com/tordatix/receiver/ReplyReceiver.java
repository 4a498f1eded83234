/*
 * On any broadcast, posts code 7000 with no payload to both message observables and cancels the
 * notification with id 1. Observers of either observable hear the event, and that notification is
 * removed.
 */
package com.tordatix.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lib.service.util.MessageObservable;
import com.lib.service.util.MessageTabHostObservable;

public class ReplyReceiver extends BaseReceiver {
	public ReplyReceiver() {
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		MessageTabHostObservable.getInstance().notifyMessage(7000,
				null);
		MessageObservable.getInstance().notifyMessage(7000, null);
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
	}

}
