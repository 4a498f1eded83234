/*
 * Single callback signalling that a refresh has completed.
 */
package com.tordatix.view.listener;

public interface RefreshListener {
	public void onRefeshComplete();
}
