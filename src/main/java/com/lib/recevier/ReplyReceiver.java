/*
 * On a broadcast, sends RESULT_GOREPLY with no payload to MessageTabHostObservable and then to
 * MessageObservable, in that order, and then cancels the notification with id 1.
 */
package com.lib.recevier;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageObservable;
import com.lib.service.common.MessageTabHostObservable;

public class ReplyReceiver extends BaseReceiver{
	@Override
	public void onReceive(Context ctx, Intent intent) {
		MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_GOREPLY, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_GOREPLY, null);
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(1);
	}
}
