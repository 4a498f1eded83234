/*
 * A second lazily created singleton that holds MessageListener callbacks, separate from
 * MessageObservable.
 */
package com.lib.service.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MessageTabHostObservable extends Observable {
	private static MessageTabHostObservable instance;

	private MessageTabHostObservable() {
	}

	public static MessageTabHostObservable getInstance() {
		synchronized (MessageTabHostObservable.class) {
			if (instance == null) {

				instance = new MessageTabHostObservable();
			}
		}
		return instance;
	}

	private List<MessageListener> observale = new ArrayList<MessageListener>();

	
	
	/**
	 * This overloads addObserver and does not override Observable.addObserver(Observer). Observers
	 * registered through the inherited method are kept in Observable's own set and never reach
	 * notifyMessage.
	 */
	public void addObserver(MessageListener activity) {
		observale.add(activity);
	}

	public void deleteObserver(MessageListener activity) {
		observale.remove(activity);
	}

	/**
	 * Calls only the listeners in observale; it never calls setChanged or notifyObservers.
	 */
	public void notifyMessage(int resultCode, Object obj) {
		// A copy, so a listener may add or remove observers from update.
		for (MessageListener listener : new ArrayList<MessageListener>(observale)) {
			listener.update(resultCode, obj);
		}
	}

}
