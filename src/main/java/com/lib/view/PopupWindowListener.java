/*
 * Callback pair fired when a popup window is shown and hidden.
 */
package com.lib.view;

public interface PopupWindowListener {
	public void onShow();
	
	public void onHide();
}
