package com.lib.bean.data;

import com.lib.bean.common.JSONResponseData;

/**
 * Payload of following (or no longer following) a block.
 */
public class AttentGroup extends JSONResponseData {
	private Long	userId;
	private Long	blockId;
	
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public void setBlockId(Long blockId) {
		this.blockId = blockId;
	}
}
