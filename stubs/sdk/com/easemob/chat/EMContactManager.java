// Stand-in for the chat SDK's contact manager: contact and black lists kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact and black lists live in memory; the server-named getter copies the local list.
 */
public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public final List<String> contacts = new ArrayList<String>();
	public final List<String> blackList = new ArrayList<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(contacts);
	}

	public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>(blackList);
	}

	public synchronized void saveBlackList(List<String> names) {
		blackList.clear();
		blackList.addAll(names);
	}
}
