/*
 * Holds one process-wide store of four MessageData lists: two of Article (messageFav,
 * messageReply) and two of UserInfo (messageFans, messageAttent). Lookups match articles by
 * content id and users by user id. Removals change the live list returned by getData. They then
 * notify MessageTabHostObservable first and MessageObservable second with RESULT_FANS or
 * RESULT_REPLY, so listeners can refresh. A single removal sends these signals only when a match
 * was found, but removeAll* always sends them.
 */
package com.lib.service.process;

import com.lib.net.data.Article;
import com.lib.net.data.UserInfo;
import com.lib.service.util.MessageObservable;
import com.lib.service.util.MessageTabHostObservable;
import com.lib.util.MessageCode;

import java.util.List;

public class MessageDataFactory {

	private MessageData<Article> messageFav = new MessageData<Article>();
	private MessageData<Article> messageReply = new MessageData<Article>();
	private MessageData<UserInfo> messageFans = new MessageData<UserInfo>();
	private MessageData<UserInfo> messageAttent = new MessageData<UserInfo>();

	/**
	 * Empties all four lists without notifying any listener, unlike removeAllFans and
	 * removeAllReply.
	 */
	public void clear() {
		messageFav.clear();
		messageReply.clear();
		messageFans.clear();
		messageAttent.clear();

	}

	/**
	 * Built eagerly when the class loads, so getInstance needs no lock.
	 */
	private final static MessageDataFactory instance = new MessageDataFactory();

	public static MessageDataFactory getInstance() {
		return instance;
	}

	public MessageData<Article> getMessageFav() {
		return messageFav;
	}

	/**
	 * Replacing a holder leaves any MessageData already fetched through getMessageFav pointing at
	 * the old one.
	 */
	public void setMessageFav(MessageData<Article> messageFav) {
		this.messageFav = messageFav;
	}

	public MessageData<Article> getMessageReply() {
		return messageReply;
	}

	public void setMessageReply(MessageData<Article> messageReply) {
		this.messageReply = messageReply;
	}

	public MessageData<UserInfo> getMessageFans() {
		return messageFans;
	}

	public void setMessageFans(MessageData<UserInfo> messageFans) {
		this.messageFans = messageFans;
	}

	public MessageData<UserInfo> getMessageAttent() {
		return messageAttent;
	}

	public void setMessageAttent(MessageData<UserInfo> messageAttent) {
		this.messageAttent = messageAttent;
	}

	/**
	 * Returns true when any stored reply has a content id equal to the argument's. The whole list
	 * is scanned even after a match, and only the boolean is returned.
	 */
	public boolean indexOfReply(Article replyId) {
		Article result = null;
		List<Article> data = messageReply.getData();
		for (Article p : data) {
			if (p.getContentId().equals(replyId.getContentId())) {
				result = p;
			}
		}
		return result != null;
	}

	/**
	 * Returns true when any stored fan has a user id equal to the argument's, using equals on the
	 * ids.
	 */
	public boolean indexOfFans(UserInfo replyId) {
		UserInfo result = null;
		List<UserInfo> data = messageFans.getData();
		for (UserInfo p : data) {
			if (p.getUserId().equals(replyId.getUserId())) {
				result = p;
			}
		}
		return result != null;
	}

	public void removeFans(UserInfo replyId) {
		UserInfo result = null;
		List<UserInfo> data = messageFans.getData();
		// The loop keeps the last match, so if several entries share a user id, only the last one
		// is removed.
		for (UserInfo p : data) {
			if (p.getUserId().equals(replyId.getUserId())) {
				result = p;
			}
		}
		if (result != null) {
			// Removal happens after the loop ends, so the list is not changed while it is being
			// iterated.
			data.remove(result);
			MessageTabHostObservable.getInstance().notifyMessage(
					MessageCode.RESULT_FANS, null);
			MessageObservable.getInstance().notifyMessage(
					MessageCode.RESULT_FANS, null);
		}
	}
	

	/**
	 * Same steps as removeFans, keyed on content id, and it signals RESULT_REPLY.
	 */
	public void removeReply(Article replyId) {
		Article result = null;
		List<Article> data = messageReply.getData();
		for (Article p : data) {
			if (p.getContentId().equals(replyId.getContentId())) {
				result = p;
			}
		}
		if (result != null) {
			data.remove(result);
			MessageTabHostObservable.getInstance().notifyMessage(
					MessageCode.RESULT_REPLY, null);
			MessageObservable.getInstance().notifyMessage(
					MessageCode.RESULT_REPLY, null);
		}

	}

	/**
	 * Notifies even when the list was already empty.
	 */
	public void removeAllFans() {
		messageFans.clear();
		MessageTabHostObservable.getInstance().notifyMessage(
				MessageCode.RESULT_FANS, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_FANS,
				null);

	}

	public void removeAllReply() {
		messageReply.clear();
		MessageTabHostObservable.getInstance().notifyMessage(
				MessageCode.RESULT_REPLY, null);
		MessageObservable.getInstance().notifyMessage(
				MessageCode.RESULT_REPLY, null);
	}

}
