/*
 * Callbacks a list controller offers for loading, updating and removing rows.
 */
package com.lib.view;

import com.lib.adapter.base.SimpleBaseAdapter;

public interface RefreshPlusListener {
	public void load();

	public void updateItem(Object obj);

	@SuppressWarnings("rawtypes")
	public SimpleBaseAdapter getAdapter();

	public void removeItemFromdata(Object data);
}
