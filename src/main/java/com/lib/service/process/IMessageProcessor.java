/*
 * Handles one incoming message string and supplies its title and content text.
 */
package com.lib.service.process;

public interface IMessageProcessor<T> {

	public void process(String msg);
	public String getTitle();
	public String getContent();
}
