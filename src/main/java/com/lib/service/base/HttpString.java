/*
 * Plain request task: execute stores the accessor's parsed reply as result.
 */
package com.lib.service.base;

public class HttpString<T> extends HttpBase<T>
{
	@Override
	public void execute()
	{
		result = accesser.exe(url, type);
	}
}
