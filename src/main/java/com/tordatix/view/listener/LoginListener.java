/*
 * Single callback run after a login succeeds.
 */
package com.tordatix.view.listener;

public interface LoginListener {
	public void onLoginSuccess();
}
