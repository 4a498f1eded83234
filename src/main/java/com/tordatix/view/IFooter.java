/*
 * Contract for a list's status view: one view, plus switches between the loading, empty, reload,
 * login and hidden states.
 */
package com.tordatix.view;

import android.view.View;

public interface IFooter {

	public View getEmptyView();

	public void showLoading();

	public void showEmpty();

	public void showReload();

	public void showLogin();

	public void hideAll();
}
