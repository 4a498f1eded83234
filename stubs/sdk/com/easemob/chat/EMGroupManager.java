// Stand-in for the chat SDK's group manager: groups are kept in memory. A group asked for is
// created on first use; joining adds it to the joined list, an application is only recorded.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<EMGroup> joined = new ArrayList<EMGroup>();
	/** Group id to the reason given, for members-only groups applied for. */
	public final Map<String, String> applications = new LinkedHashMap<String, String>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public synchronized void loadAllGroups() {
	}

	public synchronized List<EMGroup> getGroupsFromServer() throws EaseMobException {
		return new ArrayList<EMGroup>(joined);
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId);
			groups.put(groupId, group);
		}
		return group;
	}

	public synchronized void joinGroup(String groupId) throws EaseMobException {
		EMGroup group = getGroupFromServer(groupId);
		if (!joined.contains(group)) {
			joined.add(group);
		}
	}

	public synchronized void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		getGroupFromServer(groupId);
		applications.put(groupId, reason);
	}
}
