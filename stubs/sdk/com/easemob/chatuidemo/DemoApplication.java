// Stand-in for the chat demo's Application: it keeps the chat user, password and contact list in
// memory. Logout clears them, ends the chat manager's session and reports success.
package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

public class DemoApplication extends Application {
	private static DemoApplication instance;

	public static String currentUserNick = "";

	private String userName;
	private String password;
	private Map<String, User> contactList;

	public DemoApplication() {
		instance = this;
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public void logout(EMCallBack callback) {
		userName = null;
		password = null;
		contactList = null;
		EMChatManager.getInstance().currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
