/*
 * Holds a list that grows by appending a batch and then dropping duplicates while keeping order.
 * getData returns the held list itself, so changes made through it change this data.
 */
package com.lib.service.common;

import com.lib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageData<T extends Object> {
	private List<T> data = new ArrayList<T>();
	
	public int getCount(){
		return data.size();
	}
	
	/**
	 * 添加列表，后面
	 * @param list
	 */
	public void addList(List<T> list){		
    	data.addAll(list);
    	data = CollectionUtils.removeDuplicateWithOrder(data);
	}
	
	public void clear(){
		data.clear();
	}
	
	public List<T>  getData(){		
		return data;
	}	
}
