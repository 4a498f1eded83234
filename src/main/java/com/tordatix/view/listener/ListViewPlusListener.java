/*
 * Callbacks for a paged list: three get a Result wrapping a PhonePageList, one gets items read
 * from the database.
 */
package com.tordatix.view.listener;

import com.lib.net.data.PhonePageList;
import com.lib.net.data.Result;

import java.util.List;

public interface ListViewPlusListener<T> {
	public void onTopSuccess(Result<PhonePageList<T>> result);
	public void onTopFirstSuccess(Result<PhonePageList<T>> result);
	public void onLastSuccess(Result<PhonePageList<T>> result);
	public void onDBSuccess(List<T> result);
}
