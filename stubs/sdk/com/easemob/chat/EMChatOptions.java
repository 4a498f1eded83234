// Stand-in for the chat SDK's notification options; it only keeps what was set.
package com.easemob.chat;

public class EMChatOptions {
	public boolean noticeBySound = true;
	public boolean notificationEnable = true;

	public void setNoticeBySound(boolean noticeBySound) {
		this.noticeBySound = noticeBySound;
	}

	public void setNotificationEnable(boolean notificationEnable) {
		this.notificationEnable = notificationEnable;
	}
}
