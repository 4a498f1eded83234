/*
 * Collects items of one type across calls and removes duplicates after each addList.
 */
package com.lib.service.process;

import com.lib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageData<T> {
	private List<T> data = new ArrayList<T>();

	public int getCount() {
		return data.size();
	}

	public void addList(List<T> list) {
		data.addAll(list);
		// data is reassigned to the list this call returns, so a reference taken from getData
		// before addList may not show the result.
		data = CollectionUtils.removeDuplicateWithOrder(data);
	}

	public void clear() {
		data.clear();
	}

	public List<T> getData() {
		return data;
	}

}
