/*
 * Base for an HTTP task run as a Runnable. run posts prepare, calls execute to fill result, then
 * posts success or fail to a Handler and calls asyncSuccess or asyncFail on the worker thread.
 * Subclasses supply execute and the hooks. init must be called before run to set the request and
 * result type.
 */
package com.lib.service.base;

import android.os.Handler;
import android.os.Message;

import com.lib.net.ApiAccessor;
import com.lib.net.data.Request;
import com.lib.net.data.Result;

import java.io.InputStream;
import java.lang.reflect.Type;

public class HttpBase<T> implements Runnable
{
	/**
	 * One accessor is shared by every task.
	 */
	protected static ApiAccessor accesser = new ApiAccessor();
	protected Request url;
	protected Result<T> result;

	protected Type type;

	public HttpBase<T> init(Request url, Type type)
	{
		this.url = url;
		this.type = type;

		// A null type falls back to the request's own type.
		if (type == null)
		{
			this.type = url.getType();
		}
		return this;
	}

	public HttpBase<T> init(Request url)
	{
		return this.init(url, null);
	}

	private boolean isRunning = false;

	public Request getUrl()
	{
		return url;
	}

	public void setUrl(Request url)
	{
		this.url = url;
	}

	public void run()
	{
		// A task whose flag is set is skipped, not queued.
		if (!isRunning)
		{
			isRunning = true;

			handler.sendEmptyMessage(2);

			execute();

			// Only -1 counts as failure; every other code is success. A download sets no result,
			// as download() and onFail() post its outcome.
			if (result == null)
			{
			} else if (result.getResult() == -1)
			{
				handler.sendEmptyMessage(1);
				asyncFail();
			} else
			{
				// The success message is posted before asyncSuccess runs, so success() can run
				// before the worker-side save finishes.
				handler.sendEmptyMessage(0);
				asyncSuccess();
			}

			isRunning = false;
		}

	}

	// 在线程中 操作
	protected void asyncSuccess()
	{

	}

	// 在线程中 操作
	protected void asyncFail()
	{

	}

	// 这里只是在UI中 刷新数据
	protected void success()
	{

	}

	// 这里只是在UI中 刷新数据
	protected void fail()
	{

	}

	/**
	 * Posts fail() to the handler's thread, like a failed run().
	 */
	public void onFail()
	{
		handler.sendEmptyMessage(1);
	}

	protected void prepare()
	{

	}

	protected void loading()
	{

	}

	public void execute()
	{

	}

	public void download(InputStream in, long length)
	{
	}

	/**
	 * new Handler() binds to the looper of the thread that builds the task, so the UI hooks run on
	 * that thread.
	 */
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message codes: 0 success, 1 fail, 2 prepare, 3 loading; any other code is ignored.
			switch (msg.what)
			{
			case 0:
				success();
				break;
			case 1:
				fail();
				break;
			case 2:
				prepare();
				break;
			case 3:
				loading();
				break;
			}
		}

	};

	public void addUserId(Object userid)
	{

	}

	public boolean isRunning()
	{
		return isRunning;
	}

	public Result<T> getResult()
	{
		return result;
	}
}
