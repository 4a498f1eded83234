/*
 * Runs the request through the shared accessor and keeps the parsed result for run() to check.
 */
package com.lib.service.http;

public class HttpString<T> extends HttpBase<T> {

	@Override
	public void execute() {
		result = accesser.exe(url, type);
	}
}
