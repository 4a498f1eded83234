/*
 * Carries a forum block from the server, with isFriend tracking whether the current user follows
 * it, and identifies blocks by blockId alone so lists and sets treat two copies with the same
 * blockId as one block, whatever their title, count or flags.
 */
package com.lib.bean.data;

import com.lib.bean.common.JSONResponseData;

/**
 * A forum block (group). checked is a client-side selection flag.
 */
public class Block extends JSONResponseData {
	private Long	blockId;
	private String	title;
	private String	headUrl;
	private long	count;
	private boolean	isFriend;
	private boolean	checked;
	
	public Long getBlockId() {
		return blockId;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getHeadUrl() {
		return headUrl;
	}
	
	public long getCount() {
		return count;
	}
	
	public boolean isFriend() {
		return isFriend;
	}
	
	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		Block other = (Block) obj;
		// A block without blockId equals only itself; two id-less blocks never match.
		return blockId != null && blockId.equals(other.blockId);
	}
	
	@Override
	public int hashCode() {
		return blockId == null ? 0 : blockId.hashCode();
	}
}
