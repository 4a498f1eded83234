// Stand-in for the chat SDK's group: an id and whether joining needs an application.
package com.easemob.chat;

public class EMGroup {
	private final String groupId;
	private boolean membersOnly;

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public boolean isMembersOnly() {
		return membersOnly;
	}

	public void setMembersOnly(boolean membersOnly) {
		this.membersOnly = membersOnly;
	}
}
