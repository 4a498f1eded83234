/*
 * Lazily created singleton that keeps its own listener list, apart from Observable's, and calls
 * update on each listener synchronously in the order added. Its addObserver and deleteObserver
 * take MessageListener, so they overload Observable's methods rather than override them.
 */
package com.lib.service.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MessageTabHostObservable extends Observable{
	private List<MessageListener> observale;
	private static MessageTabHostObservable instance = null;
	private MessageTabHostObservable(){
		observale = new ArrayList<MessageListener>();
	}

	public static MessageTabHostObservable getInstance(){
		synchronized (MessageTabHostObservable.class) {
			if(instance == null){
				instance = new MessageTabHostObservable();
			}
		}
		return instance;
	}

	/**
	 * A listener added twice is updated twice, and deleteObserver removes only one occurrence.
	 */
	public void addObserver(MessageListener activity) {
		observale.add(activity);
	}

	public void deleteObserver(MessageListener activity) {
		observale.remove(activity);
	}	
	
	public void  notifyMessage(int resultCode,Object obj){
		// A copy, so a listener may add or remove observers from update.
		for (MessageListener listener : new ArrayList<MessageListener>(observale)) {
			listener.update(resultCode, obj);
		}
	}
}
