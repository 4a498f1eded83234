/*
 * Eagerly created singleton holding five MessageData lists shared across the app. Lookups and
 * removals match replies by content id and users by user id. Each removal that changes a list
 * notifies MessageTabHostObservable and then MessageObservable with RESULT_REPLY or RESULT_FANS,
 * so listeners can refresh.
 */
package com.lib.service.common;

import com.lib.bean.data.Article;
import com.lib.bean.data.UserInfo;

import java.util.List;

public class MessageDataFactory{
	private static final MessageDataFactory instance = new MessageDataFactory();
	
	private MessageData<Article> 	messageFav   = new MessageData<Article>();
	private MessageData<Article>  	messageVersion   = new MessageData<Article>();
	private MessageData<Article> 	messageReply = new MessageData<Article>();
	private MessageData<UserInfo> 	messageFans  = new MessageData<UserInfo>();
	private MessageData<UserInfo> 	messageAttent= new MessageData<UserInfo>();	

	
	/**
	 * Empties four of the lists and leaves messageVersion as is. Unlike removeAllFans and
	 * removeAllReply, it notifies no one.
	 */
	public void clear(){
		messageFav.clear();
		messageReply.clear();
		messageFans.clear();
		messageAttent.clear();
	}
	
	public static MessageDataFactory getInstance(){		
		return instance;
	}

	public MessageData<Article> getMessageFav() {
		return messageFav;
	}

	/**
	 * Setters replace the held object, so anyone holding the old one keeps seeing the old data.
	 */
	public void setMessageFav(MessageData<Article> messageFav) {
		this.messageFav = messageFav;
	}

	public MessageData<Article> getMessageReply() {
		return messageReply;
	}

	public MessageData<Article> getMessageVersion() {
		return messageVersion;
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
	 * Scans the whole reply list and reports whether any item has an equal content id. Each item's
	 * id must be non-null, since equals is called on it.
	 */
	public boolean  indexOfReply(Article reply){
		Article found = null;
		List<Article>   data = messageReply.getData();
		for (Article article : data) {
			if(article.getContentId().equals(reply.getContentId())){
				found = article;
			}
		}
		return found!=null;
	}
	
	public boolean  indexOfFans(UserInfo fan){
		UserInfo found = null;
		List<UserInfo>   data = messageFans.getData();
		for (UserInfo user : data) {
			if(user.getUserId().equals(fan.getUserId())){
				found = user;
			}
		}
		return found!=null;
	}
	
	/**
	 * found is overwritten on each match, so only the last matching user is removed: with two
	 * entries of user id 7, the later one goes and the earlier one stays. Observers are told only
	 * when something was removed.
	 */
	public void removeFans(UserInfo fan){
		UserInfo found = null;
		List<UserInfo>   data = messageFans.getData();
		for (UserInfo user : data) {
			if(user.getUserId().equals(fan.getUserId())){
				found = user;
			}
		}
		if(found!=null){
			data.remove(found);
			MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_FANS, null);
			MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_FANS, null);
		}
	}
	
	public void removeReply(Article reply){
		Article   found = null;
		List<Article>   data = messageReply.getData();
		for (Article article : data) {
			if(article.getContentId().equals(reply.getContentId())){
				found = article;
			}
		}
		if(found!=null){
			data.remove(found);
			MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_REPLY, null);
			MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_REPLY, null);
		}
	}
	
	/**
	 * Notifies observers even if the list was already empty.
	 */
	public void removeAllFans(){
		messageFans.clear();
		MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_FANS, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_FANS, null);
	}
	
	public void removeAllReply(){
		messageReply.clear();
		MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_REPLY, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_REPLY, null);
	}
}
