package com.lib.bean.common;

/**
 * Paging cursor: start is the index of the first record, pageSize the number asked for.
 */
public class PageRequest extends JSONResponseData {
	private int	start;
	private int	pageSize;
	
	public PageRequest(int start, int pageSize) {
		this.start = start;
		this.pageSize = pageSize;
	}
	
	public int getStart() {
		return start;
	}
	
	public void setStart(int start) {
		this.start = start;
	}
	
	public int getPageSize() {
		return pageSize;
	}
}
