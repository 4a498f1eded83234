// Stand-in for the chat helper's settings model; it keeps the message sound and notification flags.
package com.easemob.applib.controller;

public class HXSDKModel {
	public boolean settingMsgSound = true;
	public boolean settingMsgNotification = true;

	public void setSettingMsgSound(boolean on) {
		settingMsgSound = on;
	}

	public void setSettingMsgNotification(boolean on) {
		settingMsgNotification = on;
	}
}
