/*
 * Bindable service whose static methods submit tasks to one shared cached thread pool. The binder
 * only returns the service.
 */
package com.lib.service.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lib.service.http.HttpBase;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * android 中暂时用到的异步处理
 * 
 */
public class HttpService extends Service
{
	/**
	 * The cached pool reuses idle threads and creates new ones as needed.
	 */
	private static final ExecutorService exec = Executors.newCachedThreadPool();

	public class HttpBinder extends Binder
	{
		public HttpService getService()
		{
			return HttpService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return new HttpBinder();
	}

	public static void download(HttpBase runnable)
	{
		if (runnable != null)
		{
			// submit keeps any thrown exception in the discarded Future, so it is not reported.
			exec.submit(runnable);
		}
	}

	public static void run(BaseRunnable runnable)
	{
		if (runnable != null)
		{
			exec.submit(runnable);
		}
	}

	public static void execThread(Runnable run)
	{
		// Unlike download and run, this does no null check.
		exec.submit(run);
	}

	/**
	 * The returned Future yields the Callable's value or exception.
	 */
	public static Future execCallBack(Callable run)
	{
		return exec.submit(run);
	}
}
