/*
 * Empty Runnable accepted by HttpService.run; subclasses supply run.
 */
package com.lib.service.common;

public class BaseRunnable implements Runnable
{
	@Override
	public void run()
	{

	}
}
