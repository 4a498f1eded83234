/*
 * Lets a list host reload, remove or update items and expose its SimpleBaseAdapter.
 */
package com.tordatix.view.listener;

import com.lib.adapter.base.SimpleBaseAdapter;

public interface RefreshPlusListener {
	public void load();
	public void removeItemFromdata(Object item);
	public void updateItem(Object item);
	public SimpleBaseAdapter getAdapter();
}
