/*
 * Lists the states a list footer switches between, and the view to attach.
 */
package com.lib.view;

import android.view.View;

public interface IFooter {
	void showLoading();
	
	void showReload();
	
	void showEmpty();
	
	void showLogin();

	void hideAll();

	View getEmptyView();
}
