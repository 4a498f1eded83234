/*
 * Callback that receives a result code and an optional payload from a notifier.
 */
package com.lib.service.common;

public interface MessageListener {

	public void update(int resultCode, Object obj);

}
