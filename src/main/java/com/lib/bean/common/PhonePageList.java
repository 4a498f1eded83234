/*
 * Carries one page's records in a list that starts empty rather than null; setRecords replaces it
 * outright.
 */
package com.lib.bean.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of records.
 */
public class PhonePageList<T> {
	private List<T>	records	= new ArrayList<T>();
	
	public List<T> getRecords() {
		return records;
	}
	
	public void setRecords(List<T> records) {
		this.records = records;
	}
}
