/*
 * Merges or deduplicates lists in place or into new lists, matching elements by equals() and
 * hashCode().
 */
package com.lib.util;

import com.lib.bean.common.JSONResponseData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CollectionUtils {
	/**
	 * For each incoming item, indexOf finds the first equal element, which is replaced; unmatched
	 * items are appended at the end. Duplicates inside messageData collapse, since the second one
	 * matches the copy just added.
	 */
	public static <T> void updateCollection(List<T> adapterData,
			List<T> messageData) {
		int index;
		T            data;
		for (int i = 0; i < messageData.size(); i++) {
			data  = messageData.get(i);
			index = adapterData.indexOf(data);
			if (index != -1) {
				adapterData.set(index, data);
			} else {
				adapterData.add(data);
			}
		}
	}
	/**
	 * Unmatched items are each inserted at index 0, so new items come out reversed: new [a, b] on
	 * [x] gives [b, a, x].
	 */
	public static <T extends JSONResponseData>  void updateCollectionValue(List<T> adapterData,
			List<T> messageData) {
		int index;
		T            data;
		for (int i = 0; i < messageData.size(); i++) {
			data  = messageData.get(i);
			index = adapterData.indexOf(data);
			if (index != -1) {
				adapterData.set(index, data);
			} else {
				adapterData.add(0, data);
			}
		}
	}
	/**
	 * Keeps the first occurrence of each element in its original order, so [a, b, a] gives [a, b].
	 */
	public static List removeDuplicateWithOrder(List list)
	{
		 Set set = new HashSet();
		 List newList = new ArrayList();
		 for (Iterator iter = list.iterator(); iter.hasNext();) {
		 Object element = iter.next();
		 if (set.add(element))
		 newList.add(element);
		 }
		 return newList;
	}

}
