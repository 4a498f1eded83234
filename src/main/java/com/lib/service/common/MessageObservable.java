/*
 * Keeps one shared list of MessageListener callbacks and passes a result code and payload to each
 * of them in the order they were added. getInstance creates the single instance lazily under a
 * class lock; adding, removing and notifying do not lock the list.
 */
package com.lib.service.common;

import java.util.ArrayList;
import java.util.List;

public class MessageObservable {
	private static MessageObservable instance;

	private MessageObservable() {
	}

	public static MessageObservable getInstance() {
		synchronized (MessageObservable.class) {
			if (instance == null) {

				instance = new MessageObservable();
			}
		}
		return instance;
	}

	private List<MessageListener> observale = new ArrayList<MessageListener>();

	public void addObserver(MessageListener activity) {
		// There is no duplicate check, so a listener added twice is called twice for each
		// notification.
		observale.add(activity);
	}

	public void deleteObserver(MessageListener activity) {
		observale.remove(activity);
	}

	public void notifyMessage(int resultCode, Object obj) {
		// A copy, so a listener may add or remove observers from update.
		for (MessageListener listener : new ArrayList<MessageListener>(observale)) {
			listener.update(resultCode, obj);
		}
	}

}
