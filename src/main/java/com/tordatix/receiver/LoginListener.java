/*
 * Callback contract for being told when a user logs in or out.
 */
package com.tordatix.receiver;

public interface LoginListener {
	public void onLogin();
	public void onLogOut();
}
