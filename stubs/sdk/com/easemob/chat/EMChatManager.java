// Stand-in for the chat SDK's chat manager: a local chat service with no server. Login calls the
// callback back at once (an error for an empty user or password); the unread count is what it holds.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	/** The unread count reported to the app; nothing here receives messages, so it is set from outside. */
	public int unreadMsgsCount;
	/** The user of the last successful login, null before. */
	public String currentUser;
	public String currentUserNick;
	private EMChatOptions options = new EMChatOptions();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String userName, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			callback.onError(-1, "user name or password is empty");
			return;
		}
		currentUser = userName;
		callback.onSuccess();
	}

	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		currentUserNick = nick;
		return true;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void setChatOptions(EMChatOptions options) {
		this.options = options;
	}

	public int getUnreadMsgsCount() {
		return unreadMsgsCount;
	}

	public void activityResumed() {
	}
}
