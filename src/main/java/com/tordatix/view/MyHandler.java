/*
 * A Handler with message-code constants. send posts an empty message with code NOTIFY (0), which
 * is handled on the thread whose looper the handler was created with.
 */
package com.tordatix.view;

import android.os.Handler;

public class MyHandler extends Handler {
	public static final int NOTIFY = 0;
	public static final int TAB_MYDETAIL = 1;
	public static final int TAB_SEARCH_SHOP = 2;
	public static final int TAB_SEARCH_PRODUCT = 3;

	public void send() {
		sendEmptyMessage(NOTIFY);
	}
}
